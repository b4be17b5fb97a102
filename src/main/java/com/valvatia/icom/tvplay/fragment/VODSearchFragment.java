/*
 * Shows paged keyword search results of the VOD media type in a swipe-to-refresh list and opens a
 * tapped result in MainActivity's player. A refresh clears the list, resets paging to page 1 and
 * the endless-scroll listener, and then loads the first page; later pages load when the
 * EndlessScrollListener calls onLoadMore. The refreshes counter links each response to the refresh
 * under which it was requested. onViewCreated posts the first refresh, so the scroll listener,
 * which onRefresh resets, already exists when that refresh runs.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.EndlessScrollListener;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.util.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.MovieRelationAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.model.MenuType;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class VODSearchFragment extends SessionAwareFragment implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.tv_message) TextView tv_message;

  private LinearLayoutManager layoutManager;
  private MovieRelationAdapter adapter;
  private EndlessScrollListener scrollListener;
  /**
   * Used both as the media type in the search request and as the adapter's display type.
   */
  int mediaType = MenuType.VOD.getValue();
  /**
   * Counts the refreshes; a page asked for before the last one is dropped, as the list was cleared.
   */
  private int refreshes;

  public static VODSearchFragment newInstance(String keyWord) {
    Bundle args = new Bundle();
    args.putString("key_word", keyWord);
    VODSearchFragment fragment = new VODSearchFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_news_search_tab_layout, container, false);
    ButterKnife.bind(this, rootView);

    swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
    // add listener swipe refresh layout
    swipeRefreshLayout.setColorScheme(
        android.R.color.holo_blue_bright,
        android.R.color.holo_green_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_red_light);
    swipeRefreshLayout.setOnRefreshListener(this);
    // The spinner shows at once; the first onRefresh sees it running and hides it one second
    // later.
    swipeRefreshLayout.setRefreshing(true);

    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // Results are requested and shown as the mediaType of this tab (VOD here), whatever the keyword.
    adapter = new MovieRelationAdapter(getActivity(), new ArrayList<Movie>(), mediaType);
    recyclerView.setAdapter(adapter);

    recyclerView.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(getActivity())
            .size(getResources().getDimensionPixelSize(R.dimen.padding1))
            .margin(R.dimen.padding1)
            .color(Color.GRAY)
            .build());

    // The list's own size stays fixed, so added rows do not make RecyclerView measure it again.
    recyclerView.setHasFixedSize(true);

    // setup listener
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(View v, int position) {
        Movie movie = adapter.getMovie(position);
        ((MainActivity) getActivity()).playContent(movie);
      }
    });

    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Posting delays the first refresh until after setupScrollListener below has run; onRefresh
    // calls scrollListener.resetState(), which would fail if scrollListener were still null.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        onRefresh();
      }
    }, 10);

    setupScrollListener();
  }

  private void setupScrollListener() {
    // add listener
    scrollListener = new EndlessScrollListener(layoutManager, pageNumber, pageSize) {

      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // Stored so that loadSearchResults requests the page the listener asked for.
        pageNumber = page;
        loadSearchResults();
      }
    };
    // Add the scroll listener to RecyclerView
    recyclerView.addOnScrollListener(scrollListener);
  }

  private void loadSearchResults() {
    // Captures the refresh count for this request. If page 3 is requested at count 1 and the user
    // refreshes to count 2, the late page-3 response sees 1 != 2 and is dropped.
    final int refresh = refreshes;
    Call<ApiResponse<ArrayList<Movie>>> call = AppContext.getInstance().retrofit.create(TvPlayService.class)
        .getContentsByKeyword(getArguments().getString("key_word"), mediaType, ItemSort.NEW.name(), pageNumber, pageSize);
    call.enqueue(new Callback<ApiResponse<ArrayList<Movie>>>() {
      @Override
      public void onResponse(Call<ApiResponse<ArrayList<Movie>>> call, Response<ApiResponse<ArrayList<Movie>>> response) {
        try {
          if (refresh != refreshes) return;
          ApiResponse<ArrayList<Movie>> apiResponse = response.body();
          // The not-found message appears only when this page is empty and nothing is listed yet;
          // an empty later page leaves the current rows and hides the message.
          if(apiResponse.getData().isEmpty() && adapter.getItemCount() == 0){
            tv_message.setText(getString(R.string.message_not_found_seach));
            tv_message.setVisibility(View.VISIBLE);
          }else{
            adapter.addMovies(apiResponse.getData());
            tv_message.setVisibility(View.GONE);
          }
        } catch (Exception ex) {
          // A null body or null data throws inside the try and ends up here as a toast.
          ToastUtils.show("Lỗi: " + ex.getMessage());
        }
      }

      @Override public void onFailure(Call<ApiResponse<ArrayList<Movie>>> call, Throwable t) {
        ToastUtils.show("Lỗi: " + t.getMessage());
      }
    });

  }

  /**
   * Stops the spinner so it is not left running while the fragment is paused.
   */
  @Override public void onPause() {
    super.onPause();
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
      swipeRefreshLayout.destroyDrawingCache();
      swipeRefreshLayout.clearAnimation();
    }
  }

  @Override public void onRefresh() {
    // Order matters: the count is raised before loading, so the new request carries the new value
    // and any earlier request still in flight is dropped on arrival.
    pageNumber = 1;
    adapter.clear();
    refreshes++;
    scrollListener.resetState();
    loadSearchResults();

    // The spinner is hidden one second after the refresh starts, whether or not the first page has
    // arrived by then.
    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
      // set refreshing
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
          }
        }
      }, 1 * 1000);
    }
  }
}
