/*
 * Shows one subcategory's items in a pull-to-refresh grid that loads more pages as the user
 * scrolls. onCreateView picks one or two columns from the subcategory's layout code and wires
 * tap-to-play. onViewCreated either restores the saved page and list or starts a refresh. The
 * endless scroll listener and onRefresh both end in fetchMovies, which appends results
 * asynchronously. The refreshes counter, captured per request, lets a response that belongs to an
 * earlier refresh be dropped instead of mixed into the new list.
 */
package com.valvatia.icom.tvplay.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.recyclerview.EndlessScrollListener;
import com.smile.studio.libsmilestudio.recyclerview.OnItemClickListener;
import com.smile.studio.libsmilestudio.util.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.NewsAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.Channel;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.model.LayoutType;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.model.SubCategory;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;

public class NewsFragment extends SessionAwareFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_message_network)
    TextView tv_message_network;

    private GridLayoutManager layoutManager;
    private NewsAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * Column count shared by the layout manager and adapter: 1 for vertical lists and for any
     * layout code not matched below, 2 for horizontal lists and grids.
     */
    private int spanCount = 1;
    /**
     * Holds only the list read back from saved state in onViewCreated.
     */
    private ArrayList<Movie> movies;
    private SubCategory subCategory;
    /**
     * Counts the refreshes; a page asked for before the last one is dropped, as the list was cleared.
     */
    private int refreshes;

    /**
     * Stores the subcategory under its class's simple name, the same key onCreateView reads;
     * without it subCategory is null and the layout check fails.
     */
    public static NewsFragment newInstance(SubCategory subCategory) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SubCategory.class.getSimpleName(), subCategory);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, rootView);
        subCategory = getArguments().getParcelable(SubCategory.class.getSimpleName());
        // Looks up the same view ButterKnife has just bound, so the field is unchanged.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner starts on, so the first onRefresh sees isRefreshing() true and schedules its
        // clearing; the restore path turns it off directly.
        swipeRefreshLayout.setRefreshing(true);

        // Layout codes are compared as ints, so a code matching neither branch keeps spanCount 1
        // and adds no dividers.
        if (subCategory.getLayout() == LayoutType.LIST_VERTICAL.getCode()) {
            spanCount = 1;
        } else if (subCategory.getLayout() == LayoutType.LIST_HORIZONTAL.getCode() || subCategory.getLayout()  == LayoutType.GRIDVIEW.getCode()) {
            spanCount = 2;
            // Transparent dividers of padding1 width act as gaps between cells in both directions
            // of the two-column grid.
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.padding1))
                    .margin(getResources().getDimensionPixelSize(R.dimen.padding1))
                    .color(Color.TRANSPARENT).build());
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.padding1))
                    .margin(getResources().getDimensionPixelSize(R.dimen.padding1))
                    .color(Color.TRANSPARENT).build());
        }
        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        // The adapter starts empty and is filled only through addMovies.
        adapter = new NewsAdapter(getActivity(), new ArrayList<>(), false, spanCount, AspectRatio.SIZE16x9);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException on a tap.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Movie movie = adapter.getMovie(position);
                ((MainActivity) getActivity()).playContent(movie);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restore path: page and list come from the bundle and no request is sent.
        if (savedInstanceState != null) {
            adapter.clearMovies();
            pageNumber = savedInstanceState.getInt("page", 1);
            swipeRefreshLayout.setRefreshing(false);
            movies = savedInstanceState.getParcelableArrayList(Channel.class.getSimpleName());
            adapter.addMovies(movies);
            // Created after pageNumber is restored, so the listener is seeded with the saved page
            // rather than 1.
            setupScrollListener();

        } else {
            // The listener must exist before onRefresh, which calls scrollListener.resetState();
            // swapping these two calls would throw a NullPointerException.
            setupScrollListener();
            onRefresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved for an empty list, so a restore then finds no page key and getInt falls
        // back to 1.
        if (!adapter.getMovies().isEmpty()) {
            outState.putInt("page", pageNumber);
            outState.putParcelableArrayList(Channel.class.getSimpleName(), adapter.getMovies());
        }
    }

    private void setupScrollListener() {
        // The reference is kept for resetState in onRefresh; onLoadMore writes the page into the
        // inherited pageNumber first because fetchMovies reads that field, not a parameter.
        recyclerView.addOnScrollListener(scrollListener = new EndlessScrollListener(layoutManager, pageNumber, pageSize) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                NewsFragment.this.pageNumber = page;
                fetchMovies();
            }
        });
    }

    /**
     * Requests page pageNumber of pageSize items, sorted by ItemSort.NEW. Results are appended, so
     * a caller that starts over must clear the adapter first; a page asked for before the last
     * refresh is dropped. A failure is only logged and the list stays unchanged.
     */
    private void fetchMovies() {
        // Captures the refresh generation. Example: page 2 is requested while refreshes is 1, then
        // the user pulls to refresh and it becomes 2; page 2 then arrives, 1 != 2, and it is
        // discarded rather than appended to the new page-1 list.
        final int refresh = refreshes;
        AppContext.getInstance()
                .apiClient
                .create(TvPlayService.class)
                .getContents(subCategory.getId(), subCategory.getMediaType(),
                        ItemSort.NEW.name(), "null", 0,
                        pageNumber, pageSize)
                .enqueue(new Callback<ApiResponse<ArrayList<Movie>>>() {

                    @Override
                    public void onResponse(Call<ApiResponse<ArrayList<Movie>>> call,
                                  Response<ApiResponse<ArrayList<Movie>>> response) {
                        try {
                            // A null body throws inside the try and is only logged.
                            if (refresh != refreshes) return;
                            ApiResponse<ArrayList<Movie>> apiResponse = response.body();
                            adapter.addMovies(apiResponse.getData());
                        } catch (Exception e) {
                            ToastUtils.log("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ArrayList<Movie>>> call, Throwable t) {
                        ToastUtils.log("Lỗi: " + t.getMessage());
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field can be null once the view binding's unbind has cleared it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {
        // Order matters: clear the list, bump refreshes so in-flight pages are dropped, and set
        // pageNumber to 1 before fetchMovies reads it; the scroll listener is reset afterwards so
        // it counts again from the start.
        adapter.clearMovies();
        refreshes++;
        pageNumber = 1;
        fetchMovies();
        scrollListener.resetState();

        // When isRefreshing() returns true, the spinner is cleared after 1000 ms.
        if (swipeRefreshLayout.isRefreshing()) {
            // The runnable rechecks the field because unbind may have cleared it during the 1000
            // ms wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    }
}
