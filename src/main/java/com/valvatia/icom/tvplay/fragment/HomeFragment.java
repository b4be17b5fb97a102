/*
 * Builds the home screen as a vertical stack of sections inside the root LinearLayout: a banner
 * slider, a "see today" row of EPG programs, one section per home-page category chosen by that
 * category's layout code, and a closing bottom view. Each section method inflates a row layout and
 * wires an adapter and click handlers that pass content or a category to MainActivity. It then
 * inserts the row at the next child index and, for most rows, keeps it hidden until its
 * asynchronous Retrofit call returns items. The AppContext singleton supplies the categories and
 * the Retrofit instance, and it records currentCategory before any category navigation.
 * onViewCreated needs categories to be loaded already, and it builds the cover section first
 * because that step sets gridSpan, which the VOD sections read.
 */
package com.valvatia.icom.tvplay.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.daimajia.slider.library.SliderLayout;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.DisplayUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.BrowserActivity;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.activity.SplashActivity;
import com.valvatia.icom.tvplay.adapter.ChannelAdapter;
import com.valvatia.icom.tvplay.adapter.CoverSeeTodayAdapter;
import com.valvatia.icom.tvplay.adapter.MovieAdapter;
import com.valvatia.icom.tvplay.adapter.NewsAdapter;
import com.valvatia.icom.tvplay.adapter.PlayPlusGroupAdapter;
import com.valvatia.icom.tvplay.adapter.VODAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.model.Channel;
import com.valvatia.icom.tvplay.network.model.Cover;
import com.valvatia.icom.tvplay.network.model.EpgProgram;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.model.SubCategory;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.valvatia.icom.tvplay.view.HomeSliderView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Fields used here but not declared in this class, namely rootView, screenSize, pageNumber,
 * pageSize and gridSpan, come from SessionAwareFragment; addCoverSection also assigns gridSpan.
 */
public class HomeFragment extends SessionAwareFragment {

    /**
     * Glide manager created in onViewCreated from the host activity, so thumbnail loads follow
     * that activity's lifecycle; it is null until then, so sections can only be built after that
     * assignment.
     */
    RequestManager requestManager;

    /**
     * Kept as a field because the loadTodayItems callback fills it and onDestroyView clears it; it
     * stays null when onViewCreated returns early to the splash screen.
     */
    CoverSeeTodayAdapter coverAdapter;

    @BindView(R.id.recyclerViewControler)
    RecyclerView recyclerViewControler;

    /**
     * Container that receives every section through addView at an explicit index; ButterKnife
     * binds it in onCreateView.
     */
    @BindView(R.id.root)
    LinearLayout root;

    /**
     * Banner carousel filled by loadSlider; onViewCreated fixes its height to a 16:9 ratio of the
     * screen width.
     */
    @BindView(R.id.slider)
    SliderLayout slider;

    /**
     * Next child index of root at which a section is inserted; onViewCreated overwrites the
     * initial 3 with 1 before the first insertion.
     */
    int nextIndex = 3;

    /**
     * Formats the current date as two-digit day, two-digit month and four-digit year joined by
     * dashes, using the default locale and time zone, for the EPG request in loadTodayItems.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");


    /**
     * Creates the fragment with an empty argument bundle; no parameters are passed, so every
     * instance builds its screen from AppContext state alone.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Inflates the home layout without attaching it to the container, because the fragment manager
     * attaches it, and keeps it in the inherited rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to happen here, before onViewCreated, because root and slider are used there
        // and would otherwise be null.
        ButterKnife.bind(this, rootView);
        return rootView;


    }

    /**
     * Lays out the whole page each time the view is created: it sizes the slider, checks that
     * categories exist, then adds the sections in order and ends with the bottom view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Height is the width times 9, divided by 16 in integer arithmetic, so a screen 1080 px
        // wide gives 9720 / 16 = 607 px, with the fraction dropped.
        slider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenSize.x * 9 / 16));
        requestManager = Glide.with(getActivity());
        // With no categories no section can be built, so the splash activity is started and this
        // activity is finished; returning here skips every section and leaves coverAdapter null.
        if (AppContext.getInstance().categories == null || AppContext.getInstance().categories.isEmpty()) {

            startActivity(new Intent(getActivity(), SplashActivity.class));
            getActivity().finish();
            return;
        }
        // Worked example: with two categories that pass the filters below, the cover row lands at
        // index 1, the two categories at 2 and 3, and the bottom view at 4.
        nextIndex = 1;

        // The banner request runs alongside the section requests below; the slider is its own
        // view, so it does not change their indexes.
        loadSlider();

        addCoverSection(nextIndex++);// always placed right after the slider

        // Categories are visited in list order, which becomes the order of their sections on
        // screen.
        for (Category category : AppContext.getInstance().categories) {
            if (!category.isShowOnHomePage()) {
                continue;
            }
            // Categories whose id is zero or less are also skipped, so they never reach a request
            // that takes the id.
            if (category.getId() <= 0) {
                continue;
            }

            // Layout codes map to section types: 0 sub-category groups, 1 news list, 2 two-column
            // VOD grid, 3 movie row, 30 horizontal VOD row, 4 channel row. Any other code adds
            // nothing and does not advance nextIndex, so no index gap appears.
            if (category.getLayout() == 0)
                addPlayPlusSection(category, nextIndex++);
            else if (category.getLayout() == 1)
                addNewsSection(category, nextIndex++);
            else if (category.getLayout() == 2)
                addVodSection(category, nextIndex++, new GridLayoutManager(getActivity(), 2));
            else if (category.getLayout() == 3)
                addMovieSection(category, nextIndex++);
            else if (category.getLayout() == 30)
                addVodSection(category, nextIndex++, new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            else if (category.getLayout() == 4)
                addChannelSection(category, nextIndex++);

        }

        // Added last so it sits below every category section, however many were built.
        addBottomView(nextIndex++);
    }

    /**
     * Inserts the static bottom layout; it has no data and is not hidden by this code.
     */
    private void addBottomView(int index) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_home, root, false);
        root.addView(v, index);
    }

    /**
     * Builds a horizontal row of movies for a category, loaded by media type rather than by
     * category id, with a single request and no load-more control.
     */
    private void addMovieSection(final Category category, int index) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_see_today, root, false);

        //header view
        RelativeLayout layoutHeader = (RelativeLayout) view.findViewById(R.id.header);
        // Stores the category in AppContext before asking MainActivity to show it, so the category
        // screen can read the current category.
        layoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().currentCategory = category;
                ((MainActivity) getActivity()).showCategory(category, false);
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(category.getName());

        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
        // DiskCacheStrategy.ALL caches both the source and the resized image, and the 16:9
        // placeholder shows while loading and on error. thumbnail(0.5f) first loads a half-size
        // version, and fitCenter scales the final bitmap to fit without cropping.
        requestManager
                .load(category.getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5f)
                .into(thumb);

        //recycler View
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Horizontal scrolling row; false keeps items in their natural order rather than reversed.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        final MovieAdapter adapter = new MovieAdapter(getActivity(), new ArrayList<Movie>(), 2.5f, AspectRatio.SIZE3x4);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // The two transparent dividers, each padding1 in size, draw nothing and only add even
        // spacing around items in both directions.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.padding1))
                .margin(R.dimen.padding1)
                .color(Color.TRANSPARENT)
                .build());
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.padding1))
                .margin(R.dimen.padding1)
                .color(Color.TRANSPARENT)
                .build());


        //load data
        AppContext.getInstance().retrofit
                .create(TvPlayService.class).getContentsByMediaType(category.getMediaType(), ItemSort.NEW.name(), "null", 0, pageNumber, pageSize)
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Movie>>>() {
                    // The request asks for the newest content of the category's media type, using
                    // the inherited pageNumber and pageSize. Retrofit delivers this callback on
                    // the main thread, so views can be changed directly.
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Movie>>> call, Response<ApiResponse<ArrayList<Movie>>> response) {
                        try {
                            ApiResponse<ArrayList<Movie>> apiResponse = response.body();

                            ArrayList<Movie> data = apiResponse.getData();

                            // The row is shown when the page has items or the adapter already
                            // holds some; a null list, or an empty list with an empty adapter,
                            // hides it.
                            if (data != null) {
                                if (!data.isEmpty() || adapter.getItemCount() > 0) {
                                    view.setVisibility(View.VISIBLE);

                                    adapter.appendItems(apiResponse.getData());
                                } else {
                                    view.setVisibility(View.GONE);
                                }

                            } else {
                                view.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A null body makes apiResponse null, and the resulting exception ends
                            // up here, so the row is hidden after the message is logged.
                            ToastUtils.log("L\u1ed7i: " + e.getMessage());
                            view.setVisibility(View.GONE);
                        }
                    }

                    // Network or conversion failures also hide the row; nothing is retried.
                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Movie>>> call, Throwable t) {
                        ToastUtils.log("L\u1ed7i: " + t.getMessage());
                        view.setVisibility(View.GONE);
                    }
                });

        // A tapped item is looked up by adapter position and handed to MainActivity for playback.
        adapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Movie movie = adapter.getMovie(position);
                ((MainActivity) getActivity()).playContent(movie);
            }
        });

        // Turns off nested scrolling so this row does not join the parent's nested scroll and the
        // page scrolls as one.
        recyclerView.setNestedScrollingEnabled(false);

        // Hidden until the callback decides, so a category with no content or a failed request
        // does not show an empty header.
        view.setVisibility(View.GONE);
        // Inserted at the index chosen by onViewCreated, full width and as tall as its content.
        root.addView(view, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Builds a VOD section with the given layout manager. Code 30 uses the plain row layout, loads
     * 18 items and has no more button; other codes use the layout with a more button and load 4
     * items per page.
     */
    private void addVodSection(final Category category, int index, RecyclerView.LayoutManager layoutManager) {
        int layout = R.layout.layout_groups_item_home_more;
        // The row layout is used for the horizontal code 30; the other layout holds the btn_more
        // view looked up below.
        if (category.getLayout() == 30) {
            layout = R.layout.layout_home_see_today;
        }
        final View view = LayoutInflater.from(getActivity()).inflate(layout, root, false);

        //header view
        RelativeLayout layoutHeader = (RelativeLayout) view.findViewById(R.id.header);
        // Unlike the other sections, this header only navigates when the category reports
        // isCategory(); otherwise the tap does nothing.
        layoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category.isCategory()) {
                    AppContext.getInstance().currentCategory = category;
                    ((MainActivity) getActivity()).showCategory(category, false);
                }
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(category.getName());

        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
        requestManager
                .load(category.getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5f)
                .into(thumb);

        //recycler View
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(layoutManager);

        // gridSpan has already been set to 2 by addCoverSection, which runs before the category
        // loop in onViewCreated.
        final VODAdapter vodAdapter = new VODAdapter(getActivity(), new ArrayList<Movie>(), gridSpan, AspectRatio.SIZE16x9);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(vodAdapter);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.padding1))
                .margin(R.dimen.padding1)
                .color(Color.TRANSPARENT)
                .build());
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.padding1))
                .margin(R.dimen.padding1)
                .color(Color.TRANSPARENT)
                .build());

        // Only non-30 codes look up the button, matching the layout chosen above.
        if (category.getLayout() != 30) {
            ImageView btnMore = (ImageView) view.findViewById(R.id.btn_more);
            btnMore.setOnClickListener(new View.OnClickListener() {
                // each section counts its own pages
                int page = pageNumber;

                @Override
                public void onClick(View v) {
                    // The counter is increased before loading, so if pageNumber is 1 the initial
                    // load fetches page 1, the first tap page 2 and the next tap page 3.
                    page++;
                    loadVodPage(page, category, view, vodAdapter);
                }
            });
        }

        //load data
        loadVodPage(pageNumber, category, view, vodAdapter);

        // A tapped item is looked up by adapter position and handed to MainActivity.playContent.
        vodAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Movie movie = vodAdapter.getMovie(position);
                ((MainActivity) getActivity()).playContent(movie);
            }
        });

        recyclerView.setNestedScrollingEnabled(false);

        // Stays hidden until loadVodPage receives a non-empty page.
        view.setVisibility(View.GONE);
        root.addView(view, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Fetches one page of a category's newest content by category id and media type and appends it
     * to the adapter; both the first load and the more button use it.
     */
    private void loadVodPage(int page, Category category, View view, VODAdapter vodAdapter) {
        // This local page size hides the inherited pageSize. Four items fill two rows of the
        // two-column grid, and code 30 asks for 18 in one request because its row has no more
        // button.
        int pageSize = 4;
        if (category.getLayout() == 30) {
            pageSize = 18;
        }
        // Id and name are concatenated with no separator, so id 12 and name Sports log as 12Sports
        // after the prefix.
        ToastUtils.log("ID=====: " + category.getId() + category.getName());
        AppContext.getInstance().retrofit
                .create(TvPlayService.class).getContents(category.getId(), category.getMediaType(), ItemSort.NEW.name(), "null", 0, page, pageSize)
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Movie>>>() {
                    // A non-empty page is appended and makes the section visible.
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Movie>>> call, Response<ApiResponse<ArrayList<Movie>>> response) {
                        try {
                            ApiResponse<ArrayList<Movie>> apiResponse = response.body();

                            // Null data throws here and lands in the catch, which hides the
                            // section. An empty page hides it only when no earlier page filled it.
                            if (!apiResponse.getData().isEmpty()) {
                                vodAdapter.addMovies(apiResponse.getData());
                                view.setVisibility(View.VISIBLE);
                            } else if (vodAdapter.getItemCount() == 0) {
                                // An empty later page leaves the items already shown and the
                                // current visibility unchanged.
                                view.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            ToastUtils.log("L\u1ed7i: " + e.getMessage());
                            view.setVisibility(View.GONE);
                        }
                    }

                    // A failure on any page, including a later one from the more button, hides the
                    // whole section along with the items already loaded.
                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Movie>>> call, Throwable t) {
                        ToastUtils.log("L\u1ed7i: " + t.getMessage());
                        view.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Builds a vertical news list for a category, with a more button that appends further pages.
     */
    private void addNewsSection(final Category category, int index) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_groups_item_home_more, root, false);

        //header view
        RelativeLayout layoutHeader = (RelativeLayout) view.findViewById(R.id.header);
        layoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().currentCategory = category;
                ((MainActivity) getActivity()).showCategory(category, false);
            }
        });

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(category.getName());

        final ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
        final ImageView btnMore = (ImageView) view.findViewById(R.id.btn_more);

        requestManager
                .load(category.getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5f)
                .into(thumb);

        //recycler View
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Vertical orientation, unlike the horizontal rows of the other sections.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        final NewsAdapter newsAdapter = new NewsAdapter(getActivity(), new ArrayList<Movie>(), true, 1, AspectRatio.SIZE16x9);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(newsAdapter);

        // Uses padding_5 spacing here instead of padding1; these are again only transparent gaps.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.padding_5))
                .margin(R.dimen.padding_5)
                .color(Color.TRANSPARENT)
                .build());
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.padding_5))
                .margin(R.dimen.padding_5)
                .color(Color.TRANSPARENT)
                .build());

        // The first page is requested before the listeners below are set; Retrofit posts the
        // response to the main thread after this method returns, so the item listener is in place
        // by then.
        loadNewsPage(pageNumber, category, view, newsAdapter);

        // Holds its own counter, starting at pageNumber and increased before each load, so taps
        // fetch the pages after the one loaded above.
        btnMore.setOnClickListener(new View.OnClickListener() {
            int page = pageNumber;

            @Override
            public void onClick(View v) {
                page++;
                loadNewsPage(page, category, view, newsAdapter);
            }
        });

        // A tapped item is looked up by adapter position and handed to MainActivity.playContent.
        newsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Movie movie = newsAdapter.getMovie(position);
                ((MainActivity) getActivity()).playContent(movie);
            }
        });

        recyclerView.setNestedScrollingEnabled(false);

        // Stays hidden until loadNewsPage receives a page with items.
        view.setVisibility(View.GONE);
        root.addView(view, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * The page size is fixed at 3.
     */
    private void loadNewsPage(int page, Category category, View view, NewsAdapter newsAdapter) {
        // Asks for the newest content filtered by category id and media type, for the requested
        // page.
        AppContext.getInstance().retrofit
                .create(TvPlayService.class).getContents(category.getId(), category.getMediaType(), ItemSort.NEW.name(), "null", 0, page, 3)
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Movie>>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Movie>>> call, Response<ApiResponse<ArrayList<Movie>>> response) {
                        try {
                            ApiResponse<ArrayList<Movie>> apiResponse = response.body();

                            // Like the VOD sections, a page with items shows the section; an
                            // empty first page leaves it hidden.
                            if (!apiResponse.getData().isEmpty()) {
                                view.setVisibility(View.VISIBLE);
                            }

                            // The list is appended even when it is empty. A null list throws at
                            // isEmpty above, so this line is not reached in that case and the
                            // catch hides the section.
                            newsAdapter.addMovies(apiResponse.getData());
                        } catch (Exception e) {
                            ToastUtils.log("L\u1ed7i: " + e.getMessage(), e);
                            view.setVisibility(View.GONE);
                        }
                    }

                    // As with VOD pages, a failed later page hides the section and every news item
                    // already shown.
                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Movie>>> call, Throwable t) {
                        ToastUtils.log("L\u1ed7i: " + t.getMessage(), t);
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Builds a horizontal row of channels for a category from a single request, with no spacing
     * decorations and no more button.
     */
    private void addChannelSection(final Category category, int index) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_see_today, root, false);

        //header view
        RelativeLayout layoutHeader = (RelativeLayout) view.findViewById(R.id.header);
        layoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().currentCategory = category;
                ((MainActivity) getActivity()).showCategory(category, false);
            }
        });

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(category.getName());

        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
        requestManager
                .load(category.getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5f)
                .into(thumb);

        //recycler View
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        final ChannelAdapter adapter = new ChannelAdapter(getActivity(), new ArrayList<Channel>(), 2);
        recyclerView.setAdapter(adapter);

        //load data
        AppContext.getInstance().retrofit
                .create(TvPlayService.class).getChannels(category.getId(), ItemSort.NEW.name(), 1, 10)
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Channel>>>() {
                    // The request fetches page 1 with 10 channels, values fixed here and
                    // independent of the inherited pageNumber and pageSize. A non-empty list fills
                    // the row and shows it; an empty one keeps it hidden.
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Channel>>> call, Response<ApiResponse<ArrayList<Channel>>> response) {
                        try {
                            ApiResponse<ArrayList<Channel>> apiResponse = response.body();

                            if (!apiResponse.getData().isEmpty()) {
                                adapter.addChannels(apiResponse.getData());
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A null body or null list throws and ends up here, hiding the row.
                            view.setVisibility(View.GONE);
                            ToastUtils.log("L\u1ed7i: " + e.getMessage());
                        }
                    }

                    // A failure hides the row; nothing is retried.
                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Channel>>> call, Throwable t) {
                        ToastUtils.log("L\u1ed7i: " + t.getMessage());
                        view.setVisibility(View.GONE);
                    }
                });

        // A tapped channel is looked up by adapter position and handed to
        // MainActivity.playContent.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Channel channel = adapter.getChannel(position);
                ((MainActivity) getActivity()).playContent(channel);
            }
        });

        recyclerView.setNestedScrollingEnabled(false);

        // Hidden until the channel request returns at least one channel.
        view.setVisibility(View.GONE);
        root.addView(view, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Builds a horizontal row of a category's sub-categories from data the Category already holds,
     * so no request is made and the row is not hidden by this method, even when its list is empty.
     */
    private void addPlayPlusSection(final Category category, int index) {


        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_see_today, root, false);

        //header view
        RelativeLayout layoutHeader = (RelativeLayout) view.findViewById(R.id.header);
        layoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().currentCategory = category;
                ((MainActivity) getActivity()).showCategory(category, false);
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(category.getName());

        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
        requestManager
                .load(category.getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5f)
                .into(thumb);

        //recyclerView
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Assigned in both branches below, so it is not null when the listener is set.
        PlayPlusGroupAdapter adapter = null;

        // category 15 lists the children of its sub categories instead of the sub categories themselves
        if (category.getId() == 15) {
            // Flattening example: sub-category A with children a1 and a2, plus sub-category B with
            // no children, gives the list a1, a2; A and B themselves are not added.
            ArrayList<SubCategory> subCategories = new ArrayList<>();
            for (SubCategory subCategory : category.getSubCategories()) {
                if (!subCategory.getChildren().isEmpty()) {
                    for (SubCategory subCategoryChild : subCategory.getChildren()) {
                        subCategories.add(subCategoryChild);
                    }
                }
            }
            // The size and aspect arguments match the other branch, so both branches render alike
            // and differ only in their list.
            adapter = new PlayPlusGroupAdapter(getActivity(), subCategories, 1.5f, AspectRatio.SIZE16x9);
            recyclerView.setAdapter(adapter);
        } else {
            // Hands the category's own sub-category list to the adapter as it is.
            adapter = new PlayPlusGroupAdapter(getActivity(), category.getSubCategories(), 1.5f, AspectRatio.SIZE16x9);
            recyclerView.setAdapter(adapter);
        }

        //recycle item click
        adapter.setOnItemClickListener(new OnItemClickListener() {
            // The tapped adapter position is passed as the page to open on the category screen;
            // for category 15 it indexes the flattened child list, not the top-level
            // sub-categories.
            @Override
            public void onItemClick(View view, int position) {
                AppContext.getInstance().currentCategory = category;
                ((MainActivity) getActivity()).showCategoryAtPage(category, position, false);
            }
        });

        recyclerView.setNestedScrollingEnabled(false);

        // Added without being set to GONE first, unlike the rows that wait for a request.
        root.addView(view, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Builds the "see today" row of today's EPG programs, with a fixed title, the home logo in
     * place of a category image and no header click handler.
     */
    private void addCoverSection(int index) {

        // Sets the shared gridSpan to 2 before creating the adapter; VOD sections built later in
        // onViewCreated read the same value.
        gridSpan = 2;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_see_today, root, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_see_today);

        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
        thumb.setImageResource(R.drawable.ic_logo_home);
        // Replaces the thumb's layout parameters with a 52 by 36 dp box converted to pixels, so
        // any rules from its XML parameters are dropped.
        thumb.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(getActivity(), 52), DisplayUtils.dpToPx(getActivity(), 36)));

        //recyclerView
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Created with an empty list; items arrive in loadTodayItems.
        coverAdapter = new CoverSeeTodayAdapter(getActivity(), new ArrayList<EpgProgram>(), gridSpan, AspectRatio.SIZE16x9);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Reads the tapped program from the adapter and passes it to MainActivity.playContent.
        coverAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EpgProgram item = coverAdapter.getItem(position);
                ((MainActivity) getActivity()).playContent(item);
            }
        });

        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is attached to the RecyclerView only inside the callback, once data is known
        // to exist.
        loadTodayItems(view, recyclerView);

        // Hidden until today's programs load.
        view.setVisibility(View.GONE);
        root.addView(view, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fetches the EPG programs for today's date, newest first, and shows the row only when the
     * list is non-empty.
     */
    private void loadTodayItems(final View view, final RecyclerView recyclerView) {
        // The date comes from the device clock when the section is built, so a screen left open
        // past midnight keeps the earlier day until the view is rebuilt.
        String date = dateFormat.format(new Date(System.currentTimeMillis()));

        AppContext.getInstance().retrofit
                .create(TvPlayService.class).getEpgsByDateOrder(date, ItemSort.NEW.name())
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<EpgProgram>>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<EpgProgram>>> call, Response<ApiResponse<ArrayList<EpgProgram>>> response) {
                        try {
                            ApiResponse<ArrayList<EpgProgram>> apiResponse = response.body();

                            // An empty list leaves the row hidden; no else branch is needed
                            // because the row starts out GONE.
                            if (!apiResponse.getData().isEmpty()) {
                                coverAdapter.addItems(apiResponse.getData());

                                // Attaching the adapter after the items are added means the row
                                // does not render before items exist; setHasFixedSize tells the
                                // RecyclerView that item changes do not alter its own size.
                                recyclerView.setAdapter(coverAdapter);
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setNestedScrollingEnabled(false);
                                view.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            // A null body or list throws and ends up here, hiding the row.
                            ToastUtils.log("L\u1ed7i: " + e.getMessage());
                            view.setVisibility(View.GONE);
                        }
                    }

                    // A failure hides the row; nothing is retried.
                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<EpgProgram>>> call, Throwable t) {
                        ToastUtils.log("L\u1ed7i: " + t.getMessage());
                        view.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Clears and refills the banner with featured covers and sets up the auto cycle; stopping the
     * cycle and removing old slides first keeps a repeat call from stacking slides.
     */
    private void loadSlider() {
        slider.stopAutoCycle();
        slider.removeAllSliders();
        // Asks for at most 5 of the newest covers, with the first argument fixed at 304 and the
        // inherited pageNumber.
        AppContext.getInstance().retrofit
                .create(TvPlayService.class)
                .getFeatures(304, ItemSort.NEW.name(), pageNumber, 5)
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Cover>>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Cover>>> call, Response<ApiResponse<ArrayList<Cover>>> response) {
                        try {
                            // A null body throws here and is only logged; the slider then stays
                            // empty but is not hidden.
                            ArrayList<Cover> covers = response.body().getData();

                            for (Cover cover : covers) {
                                // Each slide gets its own Bundle holding its Cover, so the click
                                // handler reads the cover of the clicked slide rather than a loop
                                // variable.
                                Bundle bundle = new Bundle();
                                HomeSliderView sliderView = new HomeSliderView(getContext());
                                sliderView.bundle(bundle);

                                // The key is the simple class name, and the click handler reads
                                // the cover back with the same key.
                                sliderView.getBundle().putParcelable(Cover.class.getSimpleName(), cover);

                                // The image address is also set as the description text that the
                                // description animation shows.
                                sliderView.image(cover.getImage())
                                        .description(cover.getImage())
                                        .setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit)
                                        .setOnSliderClickListener(new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
                                            @Override
                                            public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {

                                                // covers without a web address are played in the app, the others open in the browser
                                                Cover cover = slider.getBundle().getParcelable(Cover.class.getSimpleName());
                                                // TextUtils.isEmpty treats null and an empty string
                                                // alike, so a cover with no address at all is also
                                                // played in the app.
                                                if (TextUtils.isEmpty(cover.getWebAddress())) {
                                                    ((MainActivity) getActivity()).playContent(cover);
                                                } else {
                                                    // The web address is passed to BrowserActivity under
                                                    // the extra key link.
                                                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                                                    intent.putExtra("link", cover.getWebAddress());
                                                    startActivity(intent);

                                                }


                                            }
                                        });


                                // Slides are added as the response arrives; the cycle has already
                                // started below, so new slides join it.
                                slider.addSlider(sliderView);
                            }
                        } catch (Exception e) {
                            ToastUtils.log("L\u1ed7i: " + e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Cover>>> call, Throwable t) {
                        ToastUtils.log("L\u1ed7i: " + t.getMessage(), t);
                    }
                });


        // These settings and startAutoCycle run right after the request is queued, before any
        // slide exists.
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
        // Each slide stays for 4000 ms, that is 4 seconds, before the transition.
        slider.setDuration(4000);
        slider.startAutoCycle();

    }


    /**
     * Puts the home title into MainActivity's title view when the fragment attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any exception, such as a ClassCastException when the host is another activity, is caught
        // and ignored, and the title stays as it was.
        try {
            if (((MainActivity) getActivity()).titleView != null) {
                ((MainActivity) getActivity()).titleView.setText(R.string.home);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stops the banner timer and empties the cover list when the view goes away; the null check
     * covers the case where onViewCreated returned before building the cover section.
     */
    @Override
    public void onDestroyView() {
        slider.stopAutoCycle();
        if (coverAdapter != null) {
            coverAdapter.clearItems();
        }
        super.onDestroyView();

    }
}
