/*
 * Lists the movie categories under the session's root and opens one when it is tapped. A
 * pull-to-refresh, or the first refresh posted shortly after view creation, clears the list and
 * requests the category tree. The reply replaces the list contents, or else the message is shown.
 * A category with at most one subcategory opens MovieSingleCateFragment, and one with more opens
 * MovieMultiCateFragment; either replaces content_main.
 */
package com.valvatia.icom.tvplay.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.recyclerview.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.adapter.MovieCategoryAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class MovieCategoryFragment extends SessionAwareFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_message)
    TextView tv_message;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;


    private LinearLayoutManager layoutManager;
    private MovieCategoryAdapter adapter;

    public static MovieCategoryFragment newInstance() {

        Bundle args = new Bundle();

        MovieCategoryFragment fragment = new MovieCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_movie_category, container, false);
        ButterKnife.bind(this, rootView);

        // Looks up the same view that ButterKnife has just bound, so the field keeps the same
        // object.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorScheme(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The spinner starts on, so the first refresh posted from onViewCreated finds isRefreshing
        // true and schedules the spinner to be hidden.
        swipeRefreshLayout.setRefreshing(true);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MovieCategoryAdapter(getActivity(), new ArrayList<Category>(), R.layout.custom_item_category_movie, gridSpan);
        recyclerView.setAdapter(adapter);
        // A transparent divider sized by padding1 leaves an empty gap between rows.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .size(getResources().getDimensionPixelSize(R.dimen.padding1))
                        .margin(R.dimen.padding1)
                        .color(Color.TRANSPARENT)
                        .build()
        );
        recyclerView.setHasFixedSize(true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Category category = adapter.getCategory(position);
                // Zero or one subcategory opens the single-category screen; two or more, for
                // example three, open the multi-category screen.
                if (category.getSubCategories().isEmpty() || category.getSubCategories().size() <= 1) {
                    // The transaction replaces this fragment without adding a back-stack entry.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_main, MovieSingleCateFragment.newInstance(category), MovieSingleCateFragment.class.getSimpleName()).commit();
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_main, MovieMultiCateFragment.newInstance(category), MovieMultiCateFragment.class.getSimpleName()).commit();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posting with a 10 ms delay runs the first load through onRefresh after view setup, so
        // the spinner-hiding timer there applies to it too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MovieCategoryFragment.this.onRefresh();
            }
        }, 10);

    }


    private void loadCategories() {
        // The category tree is fetched for the root id of the current session. Retrofit on Android
        // delivers the callback on the main thread, so the views can be touched directly.
        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .getCategoryTreeByRoot(AppContext.getInstance().session.getRootId())
                .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<Category>>>() {

                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ArrayList<Category>>> call, Response<ApiResponse<ArrayList<Category>>> response) {
                        try {
                            ApiResponse<ArrayList<Category>> body = response.body();
                            // A null body throws here. The message shows, and the list stays as
                            // onRefresh cleared it.
                            // Cleared again, as a reply to an earlier refresh may have come first.
                            adapter.clear();
                            adapter.addCategories(body.getData());
                            tv_message.setVisibility(View.GONE);

                        } catch (Exception ex) {
                            // Any failure while reading the reply, including a null body or null
                            // data, is logged and the message is shown.
                            ToastUtils.log("Lỗi: " + ex.getMessage());
                            tv_message.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ArrayList<Category>>> call, Throwable t) {
                        // Failures are logged and the message shows.
                        ToastUtils.log("Lỗi: " + t.getMessage());
                        tv_message.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is checked for null because MovieCategoryFragment_ViewBinding.unbind sets it
        // to null. Clearing the spinner here keeps it from still showing when the fragment
        // returns.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {

        adapter.clear();
        loadCategories();
        // After a swipe the layout is already refreshing, so the timer below is scheduled. If
        // onPause has already stopped the spinner, the reload still runs but no timer is set.
        if (!swipeRefreshLayout.isRefreshing()) {
            return;
        }
        // hide the refresh spinner shortly after the reload has started
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check covers the case where the view was unbound during the one-second wait.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000L);
    }
}
