/*
 * Shows one movie category as a banner slider of featured covers, a horizontal row of categories,
 * and a vertical movie list that loads more pages whenever the outer NestedScrollView reaches its
 * bottom. onCreateView reads the Category from the arguments. onViewCreated then starts the
 * category-row and slider requests, builds the movie list, asks for the first page and only
 * afterwards installs the scroll listener. The inherited pageNumber and pageSize, together with
 * loading and hasMore, are shared between that listener and the Retrofit callbacks. Taps on a
 * movie or cover go to MainActivity.playContent, and taps on a category replace this fragment
 * inside content_main.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.MovieCategoryAdapter;
import com.valvatia.icom.tvplay.adapter.MovieRelationAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.model.Cover;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.model.MenuType;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.valvatia.icom.tvplay.view.TextSliderView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class MovieSingleCateFragment extends SessionAwareFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and null before that call, so nothing that
     * touches these views may run earlier.
     */
    @BindView(R.id.slider)
    SliderLayout slider;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;
    /**
     * Created in onViewCreated before the first loadMovies call, so each page callback has an
     * adapter to append to.
     */
    MovieRelationAdapter movieAdapter;
    /**
     * loading stops overlapping page requests. hasMore becomes false once the page just loaded is
     * the last of the response's getPageCount() pages.
     */
    boolean loading = false;
    boolean hasMore = true;

    LinearLayoutManager controllerLayoutManager;
    @BindView(R.id.recyclerViewControler)
    RecyclerView recyclerViewControler;
    /**
     * Starts empty; loadCategories appends the category tree when its response arrives.
     */
    MovieCategoryAdapter categoryAdapter;


    private int selectedIndex = 0;


    /**
     * Read from the arguments in onCreateView. Its id and media type select the movies and its id
     * selects the slider covers, while the category row uses AppContext's currentCategory instead.
     */
    private Category category;

    /**
     * Stores the category under the Category class's simple name, the same key onCreateView reads
     * back. The framework keeps arguments set this way when it re-creates the fragment.
     */
    public static MovieSingleCateFragment newInstance(Category category) {
        Bundle args = new Bundle();
        args.putParcelable(Category.class.getSimpleName(), category);
        MovieSingleCateFragment fragment = new MovieSingleCateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_movie_single_cate, container, false);
        ButterKnife.bind(this, rootView);

        selectedIndex = 0;
        // Runs before onViewCreated, whose loadSliders and loadMovies dereference category;
        // arguments not built by newInstance leave it null.
        category = getArguments().getParcelable(Category.class.getSimpleName());
        return rootView;
    }


    /**
     * After the first page, pages are requested only from this listener. Reaching the bottom while
     * no request is pending and more pages exist advances pageNumber and calls loadMovies.
     */
    private void setupScrollListener() {
        //setup scroll view listener
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is the largest scroll offset, content height minus viewport height.
                // With a 2400 px child in a 1600 px view only scrollY 800 matches, so the view
                // must settle exactly at its end.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    //load more data
                    if (!loading && hasMore) {
                        // Advanced before the request because loadMovies reads pageNumber when it
                        // builds the call; onFailure steps it back.
                        pageNumber += 1;
                        loadMovies();
                    }
                }
            }
        });
    }

    /**
     * Requests one page of the category's contents sorted NEW, using the current pageNumber and
     * pageSize. It appends the result to movieAdapter and recomputes hasMore; loading stays true
     * from here until a callback clears it.
     */
    private void loadMovies() {
        loading = true;
        AppContext.getInstance().apiClient.create(TvPlayService.class)
                .getContents(category.getId(), category.getMediaType(), ItemSort.NEW.name(), "null", 0, pageNumber, pageSize)
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Movie>>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Movie>>> call,
                                      Response<ApiResponse<ArrayList<Movie>>> response) {
                        try {
                            ApiResponse<ArrayList<Movie>> apiResponse = response.body();
                            movieAdapter.addMovies(apiResponse.getData());
                            // With a pageCount of 3, loading page 3 gives 3 < 3, which is false,
                            // so the listener stops asking; pages 1 and 2 leave hasMore true.
                            hasMore = pageNumber < response.body().getPageCount();
                        } catch (Exception e) {
                            // A null body or null data lands here. Only a toast is shown, and
                            // unlike onFailure, pageNumber stays advanced.
                            ToastUtils.show("Lỗi: " + e.getMessage());
                        } finally {
                            // Done in finally so that a response which fails to parse still frees
                            // the listener; otherwise loading would stay true and no later page
                            // would load.
                            loading = false;
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Movie>>> call, Throwable t) {
                        loading = false;
                        // The failed page is asked for again at the next scroll to the bottom.
                        pageNumber -= 1;
                        ToastUtils.show("Lỗi: " + t.getMessage());
                    }
                });
    }

    /**
     * Order matters here. loadSliders sets the shared pageSize to 5 before loadMovies reads it, so
     * movie pages hold five items too. The scroll listener is attached after loadMovies has set
     * loading, so an early bottom event cannot start a second request for the same page.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupCategoryList();
        loadSliders();

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        movieAdapter = new MovieRelationAdapter(getActivity(), new ArrayList<Movie>(), MenuType.FILM.getValue());
        recyclerView.setAdapter(movieAdapter);
        recyclerView.setHasFixedSize(false);
        // The list does not scroll by itself; the outer NestedScrollView does, and that is the
        // view the paging listener watches.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .drawable(R.drawable.ic_line_shape)
                        .size(1)
                        .build());
        loadMovies();
        setupScrollListener();
        movieAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // pos indexes the list that movieAdapter has built up page by page; the cast
                // requires the host activity to be MainActivity.
                Movie movie = movieAdapter.getMovie(pos);
                ((MainActivity) getActivity()).playContent(movie);
            }
        });
    }


    /**
     * Clears the banner slides and requests them again for this category. The slider height is
     * screenSize.x * 9 / 16 with integer division, so a 1080 px width gives 607 px. The
     * transformer, indicator and auto-cycle set at the end take effect at once, before the
     * response arrives, and slides are added to the already running slider.
     */
    private void loadSliders() {
        pageSize = 5;
        slider.stopAutoCycle();
        slider.removeAllSliders();
        slider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenSize.x * 9 / 16));
        AppContext.getInstance().apiClient.create(TvPlayService.class)
                .getFeatures(category.getId(), ItemSort.NEW.name(), pageNumber, pageSize)
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Cover>>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Cover>>> call,
                                      Response<ApiResponse<ArrayList<Cover>>> response) {
                        try {
                            ApiResponse<ArrayList<Cover>> apiResponse = response.body();
                            // The slider is shown only when at least one cover came back.
                            if (!apiResponse.getData().isEmpty())
                                slider.setVisibility(View.VISIBLE);
                            else {
                                slider.setVisibility(View.GONE);
                            }
                            for (Cover cover : apiResponse.getData()) {
                                // Each cover is kept in its slide's own bundle, so the click
                                // listener reads back the cover of the slide that was tapped.
                                Bundle b = new Bundle();
                                b.putParcelable(Cover.class.getSimpleName(), cover);
                                TextSliderView textSliderView = new TextSliderView(getContext());
                                textSliderView.bundle(b);
                                textSliderView.image(cover.getImage())
                                        .description(cover.getImage())
                                        .setScaleType(BaseSliderView.ScaleType.Fit)
                                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                            @Override
                                            public void onSliderClick(BaseSliderView sliderView) {
                                                Cover cover = sliderView.getBundle().getParcelable(Cover.class.getSimpleName());
                                                ((MainActivity) getActivity()).playContent(cover);
                                            }
                                        });
                                slider.addSlider(textSliderView);
                            }
                        } catch (Exception e) {
                            // Any error while building slides, such as a null body, hides the
                            // slider; onFailure below leaves its visibility as it was.
                            ToastUtils.show("Lỗi: " + e.getMessage());
                            slider.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Cover>>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                    }
                });

        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Left_Bottom);
        slider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
        slider.setDuration(4000);
        slider.startAutoCycle();

    }

    /**
     * Stops auto-cycling before the view is torn down, so the slider does not keep advancing.
     */
    @Override
    public void onDestroyView() {
        slider.stopAutoCycle();
        super.onDestroyView();
    }

    /**
     * Sets up the horizontal category row and routes taps. A category with no subcategories, or
     * with exactly one, opens a new MovieSingleCateFragment for that category; one with more than
     * one opens MovieMultiCateFragment. Each replace is committed without addToBackStack.
     */
    private void setupCategoryList() {
        controllerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewControler.setLayoutManager(controllerLayoutManager);
        categoryAdapter = new MovieCategoryAdapter(getActivity(), new ArrayList<Category>(), R.layout.custom_item_category_movie_type2, 4);
        recyclerViewControler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Category category = categoryAdapter.getCategory(position);
                category.logDetails();
                if (category.getSubCategories().isEmpty()) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_main, MovieSingleCateFragment.newInstance(category),
                            MovieSingleCateFragment.class.getSimpleName()).commit();
                } else {
                    if (category.getSubCategories().size() > 1) {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_main, MovieMultiCateFragment.newInstance(category),
                                MovieMultiCateFragment.class.getSimpleName()).commit();
                    } else
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_main, MovieSingleCateFragment.newInstance(category),
                                MovieSingleCateFragment.class.getSimpleName()).commit();
                }
            }
        });
        loadCategories();
    }

    /**
     * Fetches the category tree under AppContext's currentCategory, not under this fragment's
     * category. The row is shown on success and hidden when an exception occurs or the call fails.
     */
    private void loadCategories() {
        AppContext.getInstance().apiClient.create(TvPlayService.class)
                .getCategoryTreeByRoot(AppContext.getInstance().currentCategory.getId())
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Category>>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Category>>> call,
                                      Response<ApiResponse<ArrayList<Category>>> response) {
                        try {
                            ApiResponse<ArrayList<Category>> apiResponse = response.body();
                            categoryAdapter.addCategories(apiResponse.getData());
                            recyclerViewControler.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            recyclerViewControler.setVisibility(View.GONE);
                            ToastUtils.show("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Category>>> call, Throwable t) {
                        recyclerViewControler.setVisibility(View.GONE);
                        ToastUtils.show("Lỗi: " + t.getMessage());
                    }
                });
    }

}
