/*
 * Shows one category that has several subcategories. The screen has a banner slider of featured
 * covers, a horizontal movie row for each subcategory, and a horizontal strip of the categories
 * under the session root. onCreateView reads the Category from the arguments. onViewCreated then
 * starts the slider request, inserts a hidden row for each subcategory in order, each row fetching
 * its own movies, and finally sets up the category strip. The requests run independently, and a
 * row or the slider stays hidden when its reply is empty or fails. Tapping a cover or a movie
 * passes it to MainActivity.playContent.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.recyclerview.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.MovieAdapter;
import com.valvatia.icom.tvplay.adapter.MovieCategoryAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.model.Cover;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.model.SubCategory;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.valvatia.icom.tvplay.view.CoverSliderView;

import java.util.ArrayList;

public class MovieMultiCateFragment extends SessionAwareFragment {

    @BindView(R.id.slider)
    SliderLayout slider;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.root)
    LinearLayout root;


    LinearLayoutManager layoutManager;
    MovieCategoryAdapter adapter;

    private Category category;
    /**
     * Counts the rows inserted, so each subcategory goes to the next position in root. It is reset
     * in onCreateView, so a recreated view starts again from position 0.
     */
    private int index = 0;


    public static MovieMultiCateFragment newInstance(Category category) {

        Bundle args = new Bundle();
        // Stored under the simple name of the Category class; onCreateView reads it back with the
        // same key.
        args.putParcelable(Category.class.getSimpleName(), category);
        MovieMultiCateFragment fragment = new MovieMultiCateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_movie_multi_cate, container, false);
        ButterKnife.bind(this, rootView);

        index = 0;
        category = getArguments().getParcelable(Category.class.getSimpleName());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadSlider();
        for (SubCategory subCategory : category.getSubCategories()) {
            addSubCategory(index++, subCategory);
        }

        setupCategoryList();
    }

    private void loadSlider() {
        // Set before any request is made. onViewCreated calls this before adding rows, so
        // loadMovies sends this same page size and each subcategory row also asks for 5 items.
        pageSize = 5;

        slider.stopAutoCycle();
        slider.removeAllSliders();
        // banner height in a 16:9 ratio to the screen width
        slider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenSize.x * 9 / 16));
        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .getFeatures(category.getId(), ItemSort.NEW.name(), pageNumber, pageSize)
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Cover>>>() {

                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Cover>>> call, Response<ApiResponse<ArrayList<Cover>>> response) {
                        try {
                            ApiResponse<ArrayList<Cover>> body = response.body();
                            // Empty data hides the slider. A null body or null data throws
                            // instead, and the catch below hides it.
                            if (!body.getData().isEmpty()) {
                                slider.setVisibility(View.VISIBLE);
                            } else {
                                slider.setVisibility(View.GONE);
                            }
                            for (Cover item : body.getData()) {
                                CoverSliderView coverSliderView = new CoverSliderView(getContext());
                                Bundle bundle = new Bundle();
                                // The cover is stored in the slide's own bundle, so the click
                                // handler reads it back from the slide that was tapped.
                                bundle.putParcelable(Cover.class.getSimpleName(), item);
                                coverSliderView.bundle(bundle);
                                // The description is set to the same image value as the image
                                // itself.
                                coverSliderView.image(item.getImage())
                                        .description(item.getImage())
                                        .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit)
                                        .setOnSliderClickListener(new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
                                            @Override
                                            public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView sliderView) {
                                                Cover item = sliderView.getBundle().getParcelable(Cover.class.getSimpleName());
                                                ((MainActivity) getActivity()).playContent(item);
                                            }
                                        });
                                slider.addSlider(coverSliderView);
                            }

                        } catch (Exception ex) {
                            slider.setVisibility(View.GONE);
                            ToastUtils.log("Lỗi: " + ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Cover>>> call, Throwable t) {
                        slider.setVisibility(View.GONE);
                        ToastUtils.log("Lỗi: " + t.getMessage());
                    }
                });

        // The transformer, indicator, animation and auto cycle are set up right after the request
        // is queued, without waiting for the slides to arrive.
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Left_Bottom);
        slider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
        // Each slide stays on screen for 4000 ms.
        slider.setDuration(4000);

        slider.startAutoCycle();
    }

    @Override
    public void onDestroyView() {
        // Stops the auto cycle started in loadSlider before the view is torn down.
        slider.stopAutoCycle();
        super.onDestroyView();
    }

    private void setupCategoryList() {

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Uses a different item layout from the top-level category list.
        adapter = new MovieCategoryAdapter(getActivity(), new ArrayList<Category>(), R.layout.custom_item_category_movie_type2, 4);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Category category = adapter.getCategory(position);
                // The same rule as the top-level list applies: at most one subcategory opens the
                // single-category screen. A category with several opens a new instance of this
                // fragment.
                if (category.getSubCategories().isEmpty() || category.getSubCategories().size() <= 1) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_main, MovieSingleCateFragment.newInstance(category), MovieSingleCateFragment.class.getSimpleName()).commit();
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_main, MovieMultiCateFragment.newInstance(category), MovieMultiCateFragment.class.getSimpleName()).commit();
                }
            }
        });

        loadCategories();
    }

    private void loadCategories() {
        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .getCategoryTreeByRoot(AppContext.getInstance().session.getRootId())
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Category>>>() {

                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Category>>> call, Response<ApiResponse<ArrayList<Category>>> response) {
                        try {
                            ApiResponse<ArrayList<Category>> body = response.body();
                            // The adapter was created empty just before this request, so it holds
                            // a single reply. Errors are only logged, and the strip then stays
                            // empty.
                            adapter.addCategories(body.getData());

                        } catch (Exception ex) {
                            ToastUtils.log("Lỗi: " + ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Category>>> call, Throwable t) {
                        ToastUtils.log("Lỗi: " + t.getMessage());
                    }
                });
    }


    private void addSubCategory(int position, SubCategory subCategory) {
        // The row is inflated without a parent, so its layout params are supplied when addView is
        // called below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_groups_item_subcategory, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(category.getName() + " > " + subCategory.getName());
        // stays hidden until its movies have loaded
        view.setVisibility(View.GONE);

        // The position comes from index. With three subcategories, rows land at positions 0, 1 and
        // 2 in list order, ahead of root's original children.
        root.addView(view, position, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView subRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        subRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        final MovieAdapter movieAdapter = new MovieAdapter(getActivity(), new ArrayList<Movie>(), gridSpan, AspectRatio.SIZE3x4);
        subRecyclerView.setAdapter(movieAdapter);
        subRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off for the row's list.
        subRecyclerView.setNestedScrollingEnabled(false);
        movieAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Movie movie = movieAdapter.getMovie(position);
                ((MainActivity) getActivity()).playContent(movie);
            }
        });

        // Each row starts its own request at once. Its position in root was fixed at insertion, so
        // the screen order does not depend on the order in which replies arrive.
        loadMovies(view, subCategory, movieAdapter);
    }


    private void loadMovies(final View view, SubCategory subCategory, final MovieAdapter movieAdapter) {
        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .getContents(subCategory.getId(), subCategory.getMediaType(), ItemSort.NEW.name(), "null", 0, pageNumber, pageSize)
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Movie>>>() {

                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Movie>>> call, Response<ApiResponse<ArrayList<Movie>>> response) {
                        try {
                            ApiResponse<ArrayList<Movie>> body = response.body();
                            // The row view is captured per call, so each reply shows or hides only
                            // its own row. An empty list keeps the row hidden.
                            if (!body.getData().isEmpty()) {
                                movieAdapter.appendItems(body.getData());
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }

                        } catch (Exception ex) {
                            ToastUtils.log("Lỗi: " + ex.getMessage());
                            view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Movie>>> call, Throwable t) {
                        ToastUtils.log("Lỗi: " + t.getMessage());
                        view.setVisibility(View.GONE);
                    }
                });
    }

}
