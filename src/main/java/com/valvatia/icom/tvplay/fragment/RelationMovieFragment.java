/*
 * Shows a title's episodes (streams) in a five-column grid, with a paged list of related titles
 * below it, both inside one NestedScrollView. onCreateView reads the Detail from saved state or
 * the arguments and builds the episode grid. onViewCreated then builds the related list and loads
 * the current page, and asks for the next page each time the scroll view reaches its bottom.
 * Choosing an episode or a related title hands playback to MainActivity. pageNumber, pageSize and
 * rootView are inherited from SessionAwareFragment.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.util.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.MovieRelationAdapter;
import com.valvatia.icom.tvplay.adapter.StreamAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Detail;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.model.Stream;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class RelationMovieFragment extends SessionAwareFragment {
  @BindView(R.id.nestedScrollView) NestedScrollView nestedScrollView;
  @BindView(R.id.tv_chap_focus) TextView tv_chap_focus;
  @BindView(R.id.recyclerViewChap) RecyclerView recyclerViewChap;
  @BindView(R.id.recyclerViewRelation) RecyclerView recyclerViewRelation;
  @BindView(R.id.control_chap) LinearLayout control_chap;

  private LinearLayoutManager relationLayoutManager;
  private GridLayoutManager chapLayoutManager;

  /**
   * Set in onCreateView; onViewCreated and loadRelationMovies read it afterwards, so they depend
   * on onCreateView having run first.
   */
  Detail detail;
  MovieRelationAdapter relationAdapter;

  /**
   * The Detail is stored under its class's simple name, the same key onSaveInstanceState writes,
   * so either source can be read with one key.
   */
  public static RelationMovieFragment newInstance(Detail vod) {
    Bundle bundle = new Bundle();
    bundle.putParcelable(Detail.class.getSimpleName(), vod);
    RelationMovieFragment fragment = new RelationMovieFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_relation_movie, container, false);
    ButterKnife.bind(this, rootView);

    // Saved state takes precedence so the Detail survives recreation; on first creation it comes
    // from newInstance's arguments.
    if (savedInstanceState != null) {
      detail = savedInstanceState.getParcelable(Detail.class.getSimpleName());
    } else {
      detail = getArguments().getParcelable(Detail.class.getSimpleName());
    }

    // getStreams() must return a list, not null, because isEmpty is called on it directly.
    final ArrayList<Stream> list = detail.getStreams();
    if (!list.isEmpty()) {
      // The grid has five columns, and the same count 5 is passed to StreamAdapter below.
      chapLayoutManager = new GridLayoutManager(getActivity(), 5);
      recyclerViewChap.setLayoutManager(chapLayoutManager);
      final StreamAdapter adapter = new StreamAdapter(getActivity(), detail.getStreams(), 5);
      // Called by the adapter when a stream becomes selected: it shows the episode name in the
      // focus label and starts that stream in MainActivity.
      adapter.onSelectedListener = new StreamAdapter.OnStreamSelectedListener() {
        @Override public void onStreamSelected(int position) {
          Stream stream = adapter.getStream(position);
          tv_chap_focus.setText(getString(R.string.message_chap_focus, stream.getName()));
          ((MainActivity) getActivity()).playStream(detail, stream);
        }
      };
      recyclerViewChap.setAdapter(adapter);
      recyclerViewChap.setHasFixedSize(false);
      // With nested scrolling off, the grid does not scroll on its own and the outer
      // NestedScrollView scrolls both lists together.
      recyclerViewChap.setNestedScrollingEnabled(false); // for scrollable

      adapter.setOnItemClickListener(new OnItemClickListener() {
        @Override public void onItemClick(View v, int position) {
          // A tap only changes the adapter's selection; any playback then comes through
          // onSelectedListener.
          adapter.setSelectedPosition(position);//click
        }
      });

      // select the last stream that has already been watched
      int i = 0;
      // Ends as the last index whose duration is above zero. For durations [30, 0, 12, 0] it
      // becomes 2; if none is above zero it stays 0, the first episode.
      int position = 0;
      for (Stream stream : detail.getStreams()) {
        if(stream.getDuration() > 0){
          position = i;
        }
        i++;
      }
      // Made after the listener is set, so any callback this selection triggers reaches
      // onSelectedListener.
      adapter.setSelectedPosition(position);

      // A single episode needs no chooser, so the chapter controls are hidden; they show only for
      // two or more.
      if (list.size() <= 1) {
        control_chap.setVisibility(View.GONE);
      } else {
        control_chap.setVisibility(View.VISIBLE);
      }
    } else {
      control_chap.setVisibility(View.GONE);
    }

    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    relationLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    recyclerViewRelation.setLayoutManager(relationLayoutManager);
    // Starts empty; each loaded page is appended through addMovies.
    relationAdapter = new MovieRelationAdapter(getActivity(), new ArrayList<Movie>(), detail.getMediaType());
    recyclerViewRelation.setAdapter(relationAdapter);
    recyclerViewRelation.setHasFixedSize(false);
    recyclerViewRelation.setNestedScrollingEnabled(false); // for scrollable

    // A 1-pixel line drawn from ic_line_shape separates related titles.
    recyclerViewRelation.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(getActivity())
            .drawable(R.drawable.ic_line_shape)
            .size(1)
            .build());

    // setup listener
    relationAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(View v, int position) {
        Movie movie = relationAdapter.getMovie(position);
        ((MainActivity) getActivity()).playContent(movie);
      }
    });

    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The bottom is reached when scrollY equals the content height minus the viewport height.
        // For content 2400 px and view 1800 px that is scrollY 600, and each time it lands there
        // exactly the next page is requested.
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
          // on load more
          pageNumber = pageNumber + 1;
          loadRelationMovies();
        }
      }
    });

    // Loads the first page with pageNumber as inherited; later pages come from the scroll listener
    // above.
    loadRelationMovies();
  }

  /**
   * Asks for titles related to detail's id, newest first, at pageNumber and pageSize, and appends
   * them. A null body or data throws inside the try and is shown as a toast, as is a network
   * failure.
   */
  private void loadRelationMovies() {
    Call<ApiResponse<ArrayList<Movie>>> call = AppContext.getInstance().retrofit.create(TvPlayService.class)
        .getRelatedContents(detail.getId(), ItemSort.NEW.name(), pageNumber, pageSize);
    call.enqueue(new Callback<ApiResponse<ArrayList<Movie>>>() {
      @Override
      public void onResponse(Call<ApiResponse<ArrayList<Movie>>> call, Response<ApiResponse<ArrayList<Movie>>> response) {
        try {
          ApiResponse<ArrayList<Movie>> apiResponse = response.body();
          relationAdapter.addMovies(apiResponse.getData());
        } catch (Exception ex) {
          ToastUtils.show("Lỗi: " + ex.getMessage());
        }
      }

      @Override public void onFailure(Call<ApiResponse<ArrayList<Movie>>> call, Throwable t) {
        ToastUtils.show("Lỗi: " + t.getMessage());
      }
    });
  }

  /**
   * Writes the Detail under the key that onCreateView reads on recreation.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable(Detail.class.getSimpleName(), detail);
  }
}
