/*
 * Shows a paged, pull-to-refresh list of watched movies for the "type" integer kept in the
 * fragment's arguments, and plays a movie through MainActivity when its row is tapped.
 * onViewCreated installs an EndlessScrollListener and then calls onRefresh, which empties the
 * adapter and requests page 1. Each scroll-triggered load stores the listener's page number in the
 * shared page field and calls loadMovies, whose response is appended to the adapter. The refreshes
 * counter is captured per request so that a response started before the latest refresh is
 * discarded instead of being appended to the newly cleared list.
 */
package com.valvatia.icom.tvplay.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.smile.studio.libsmilestudio.listener.EndlessScrollListener;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.MovieWatchedAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * Danh sach nhung bo phim da xem
 */
public class HistoryProfileFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    LinearLayoutManager layoutManager;
    MovieWatchedAdapter adapter;
    EndlessScrollListener scrollListener;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_message_network)
    TextView tv_message_network;
    /**
     * Page number sent by loadMovies: onRefresh sets it to 1, and onLoadMore sets it to the
     * listener's page.
     */
    private int page = 1;
    /**
     * Items per request, also given to the EndlessScrollListener, so a load of 18 rows is one
     * page.
     */
    private int pageSize = 18;
    /**
     * Counts the refreshes; a page asked for before the last one is dropped, as the list was cleared.
     */
    private int refreshes;

    /**
     * The type is stored in the arguments because onCreateView, onLoadMore and onRefresh all read
     * it from there, so an instance made with the plain constructor has no arguments to read.
     */
    public static HistoryProfileFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        HistoryProfileFragment fragment = new HistoryProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history_profile, container, false);
        ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; rows only arrive through addMovies in loadMovies.
        adapter = new MovieWatchedAdapter(getActivity(), new ArrayList<Movie>(), getArguments().getInt("type"));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Showing the spinner here makes isRefreshing() true when onViewCreated calls onRefresh,
        // so the first load also gets the one-second timed hide.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .size(getResources().getDimensionPixelSize(R.dimen.padding1))
                        .margin(R.dimen.padding1)
                        .color(Color.GRAY)
                        .build());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The host activity must be a MainActivity, as the cast is unchecked.
                Movie movie = adapter.getMovie(position);
                ((MainActivity) getActivity()).playContent(movie);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener must exist before onRefresh runs, because onRefresh calls
        // scrollListener.resetState().
        setupScrollListener();
        onRefresh();
    }

    private void setupScrollListener() {
        //lang nghe cuon trang
        recyclerView.addOnScrollListener(scrollListener = new EndlessScrollListener(layoutManager, page, pageSize) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                //Tim them phim
                HistoryProfileFragment.this.page = page;
                loadMovies(getArguments().getInt("type"));
            }
        });
    }

    public void loadMovies(int type) {
        // Results are always appended. Only onRefresh empties the adapter first, so a page asked
        // for before it is dropped.
        final int refresh = refreshes;
        // The request sends the type, the name of the ItemSort.NEW constant, the literal string
        // "null", 0, and the current page and pageSize.
        AppContext.getInstance().retrofit.create(TvPlayService.class).getWatchedContents(type, ItemSort.NEW.name(), "null", 0, page, pageSize).enqueue(new Callback<ApiResponse<ArrayList<Movie>>>() {
            @Override
            public void onResponse(Call<ApiResponse<ArrayList<Movie>>> call, Response<ApiResponse<ArrayList<Movie>>> response) {
                // A null body throws here: the message shows and the list stays as it was.
                try {
                    // Example: the page-2 request is sent while refreshes is 1, and the user then
                    // refreshes, so refreshes becomes 2. When the page-2 reply arrives, 1 != 2 and
                    // it returns before touching the adapter or the message view.
                    if (refresh != refreshes) return;
                    ApiResponse<ArrayList<Movie>> body = response.body();
                    // A body with null data appends nothing but still hides the network message.
                    if (body.getData() != null) {
                        adapter.addMovies(body.getData());
                    }
                    tv_message_network.setVisibility(View.GONE);
                } catch (Exception e) {
                    ToastUtils.log("Lỗi: " + e.getMessage());
                    tv_message_network.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ArrayList<Movie>>> call, Throwable t) {
                // Stale failures are not filtered by refreshes, so an old request that fails still
                // shows the message; the list is left as it was.
                ToastUtils.log("Lỗi: " + t.getMessage());
                tv_message_network.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The spinner is stopped on pause so it is not left running when the fragment returns.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first and then bumping refreshes means any request still in flight no longer
        // matches and its reply is dropped.
        adapter.clearMovies();
        refreshes++;
        // load lai danh sach phim neu co thay doi
        page = 1;
        loadMovies(getArguments().getInt("type"));
        // The listener is reset so later load-more calls start again after this fresh first page.
        scrollListener.resetState();
        // The spinner is hidden after a fixed 1000 ms whether or not the reply has arrived; it
        // does not wait for the request.
        if (swipeRefreshLayout.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view is checked again because the delayed runnable may run after the
                    // field has been cleared.
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    }
}
