/*
 * Lists the content of one category from the arguments in a swipe-to-refresh grid. Further pages
 * load as the user scrolls, and tapping an item plays it. The category's layout sets the column
 * count and dividers in onCreateView. onViewCreated then either restores the loaded items and page
 * number from saved state, or attaches the scroll listener and starts a fresh load. A refresh
 * clears the list, goes back to page 1 and resets the scroll listener, while each page loaded by
 * scrolling is appended. pageNumber, pageSize and rootView are inherited from
 * SessionAwareFragment.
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
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.NewsAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.model.Channel;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.model.LayoutType;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;

public class LiveStreamFragment extends SessionAwareFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_message_network)
    TextView tv_message_network;
    /**
     * Only used to carry the restored list into the adapter.
     */
    private ArrayList<Movie> movies;
    private NewsAdapter adapter;
    private GridLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    /**
     * Stays 1 for any layout code not matched below, and such layouts also get no dividers.
     */
    private int spanCount = 1;
    private Category category;

    /**
     * The category is stored as a Parcelable under its class's simple name. onCreateView reads it
     * back with that key, so the fragment must be created through this method.
     */
    public static LiveStreamFragment newInstance(Category category) {
        Bundle args = new Bundle();
        args.putParcelable(Category.class.getSimpleName(), category);
        LiveStreamFragment fragment = new LiveStreamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, rootView);

        category = getArguments().getParcelable(Category.class.getSimpleName());

        // Looks up the same view ButterKnife has just bound, so the field ends up with the same
        // object.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorScheme(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is on from the start. A fresh load turns it off in onRefresh after a delay,
        // and a restore turns it off in onViewCreated.
        swipeRefreshLayout.setRefreshing(true);

        // Single column for vertical lists, two columns with dividers for the other layouts
        if (category.getLayout() == LayoutType.LIST_VERTICAL.getCode()) {
            spanCount = 1;
        } else if (category.getLayout() == LayoutType.LIST_VERTICAL_EXTRA.getCode()
                || category.getLayout() == LayoutType.LIST_HORIZONTAL.getCode()
                || category.getLayout() == LayoutType.GRIDVIEW.getCode()) {
            spanCount = 2;
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.padding1))
                    .margin(getResources().getDimensionPixelSize(R.dimen.padding1))
                    .color(Color.TRANSPARENT)
                    .build());
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.padding1))
                    .margin(getResources().getDimensionPixelSize(R.dimen.padding1))
                    .color(Color.TRANSPARENT)
                    .build());
        }
        // Built after spanCount is decided, and the adapter receives the same span count so its
        // items match the grid.
        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        adapter = new NewsAdapter(getActivity(), new ArrayList<Movie>(), false, spanCount, AspectRatio.SIZE16x9);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is resolved through the adapter, so it points into the current list
                // after refreshes and appended pages.
                Movie movie = adapter.getMovie(position);
                ((MainActivity) getActivity()).playContent(movie);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring reads the keys written in onSaveInstanceState: the page number, which defaults
        // to 1, and the loaded items. The items go back into the adapter without a network call.
        if (savedInstanceState != null) {
            adapter.clearMovies();

            pageNumber = savedInstanceState.getInt("page", 1);
            swipeRefreshLayout.setRefreshing(false);

            movies = savedInstanceState.getParcelableArrayList(Channel.class.getSimpleName());
            adapter.addMovies(movies);

            // In both branches the listener is created after pageNumber is set, so it starts from
            // the restored or the initial page.
            setupScrollListener();
        } else {
            // Must come before onRefresh, which calls resetState on the listener created here.
            setupScrollListener();
            onRefresh();
        }
    }

    private void setupScrollListener() {
        // The listener is kept in scrollListener so onRefresh can reset it. Each time it asks for
        // more, the page it passes becomes pageNumber before loadMovies reads it.
        recyclerView.addOnScrollListener(scrollListener = new EndlessScrollListener(layoutManager, pageNumber, pageSize) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                LiveStreamFragment.this.pageNumber = page;
                loadMovies();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved while the list is empty.
        if (adapter.getMovies().isEmpty() == false) {
            outState.putInt("page", pageNumber);
            outState.putParcelableArrayList(Channel.class.getSimpleName(), adapter.getMovies());
        }
    }

    private void loadMovies() {
        // Requests one page of the category's items sorted by ItemSort.NEW, with pageNumber and
        // pageSize selecting the slice.
        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .getContents(category.getId(), category.getMediaType(), ItemSort.NEW.name(), "null", 0, pageNumber, pageSize)
                .enqueue(new Callback<ApiResponse<ArrayList<Movie>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ArrayList<Movie>>> call, Response<ApiResponse<ArrayList<Movie>>> response) {
                        try {
                            ApiResponse<ArrayList<Movie>> moviesApiResponse = response.body();
                            // Results are appended, so pages accumulate until onRefresh clears
                            // them. A missing body, which Retrofit returns for an HTTP error
                            // status, throws here and ends in the toast.
                            adapter.addMovies(moviesApiResponse.getData());
                        } catch (Exception ex) {
                            ToastUtils.show("Lỗi: " + ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ArrayList<Movie>>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner and its animation when the screen leaves the foreground.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first and going back to page 1 lets the reply to loadMovies refill the list
        // from the start; resetState brings the scroll listener's paging back in line.
        adapter.clearMovies();
        pageNumber = 1;

        loadMovies();

        scrollListener.resetState();
        if (swipeRefreshLayout.isRefreshing()) {
            // The spinner is hidden after a fixed 1000 ms, whether or not the request has finished
            // by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1000);
        }
    }
}
