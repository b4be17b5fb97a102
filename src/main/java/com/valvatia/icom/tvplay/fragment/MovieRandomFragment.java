/*
 * Film list that loads one page of the newest films from TvPlayService, shuffles it on the client
 * and shows it in a vertical RecyclerView. onCreateView builds the adapter, onViewCreated starts
 * the first load, and every pull to refresh empties the adapter and requests the same page again.
 * Tapping a row hands that film to the hosting MainActivity to play.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.MovieRelationAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.model.MenuType;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.response.ApiResponse;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The film tab's random list: one page of films, shown in random order. Pull to refresh loads the
 * page again in a new order.
 */
public class MovieRandomFragment extends SessionAwareFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in onCreateView and kept for the view's lifetime. onRefresh and the click listener
     * both depend on it.
     */
    private MovieRelationAdapter adapter;

    public static MovieRandomFragment newInstance() {
        // The arguments bundle is empty, because the fragment takes no input.
        Bundle args = new Bundle();
        MovieRandomFragment fragment = new MovieRandomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inherited. It keeps the inflated layout, which is bound and returned.
        rootView = inflater.inflate(R.layout.fragment_movie_random, container, false);
        ButterKnife.bind(this, rootView);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty; rows arrive only through addMovies in onRefresh's callback.
        adapter = new MovieRelationAdapter(getActivity(), new ArrayList<Movie>(), MenuType.FILM.getValue());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            // The cast requires the host activity to be MainActivity. position indexes the
            // adapter's current, shuffled list.
            @Override
            public void onItemClick(View view, int position) {
                ((MainActivity) getActivity()).playContent(adapter.getMovie(position));
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs here, after onCreateView has created the adapter and refresh
        // listener. It takes the same path as a pull to refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the request, so a refresh never appends to the old order. It
        // stays empty until the reply arrives.
        adapter.clear();
        // Requests the newest films (ItemSort.NEW) for the inherited pageNumber and pageSize. The
        // random order comes only from the shuffle below, so each refresh reorders the same page.
        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .getContentsByMediaType(MenuType.FILM.getValue(), ItemSort.NEW.name(), "null", 0, pageNumber, pageSize)
                .enqueue(new Callback<ApiResponse<ArrayList<Movie>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ArrayList<Movie>>> call, Response<ApiResponse<ArrayList<Movie>>> response) {
                        // The spinner is stopped before parsing, so it ends even when the body
                        // cannot be read.
                        swipeRefreshLayout.setRefreshing(false);
                        // An unreadable reply, such as a null body on an HTTP error or null data,
                        // throws inside this block and is only logged. The list then stays empty.
                        try {
                            ArrayList<Movie> movies = response.body().getData();
                            // Shuffles in place before handing the list over, so the adapter
                            // receives the new order.
                            Collections.shuffle(movies);
                            adapter.addMovies(movies);
                        } catch (Exception e) {
                            ToastUtils.log("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ArrayList<Movie>>> call, Throwable t) {
                        // A network or conversion failure also stops the spinner, and the cleared
                        // list stays empty.
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.log("Lỗi: " + t.getMessage());
                    }
                });
    }
}
