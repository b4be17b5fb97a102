/*
 * Shows one group's channels in a two-column grid, with pull-to-refresh and page-by-page loading
 * as the user scrolls. pageNumber, pageSize and rootView are inherited from SessionAwareFragment.
 * A fresh start clears the list and loads page 1 through onRefresh. A restored state instead
 * refills the adapter from the saved channel list and page number without calling the server.
 * loadChannels sends the Retrofit request for the current pageNumber and adds the results to the
 * adapter, while the EndlessScrollListener moves pageNumber forward before each later call.
 */
package com.valvatia.icom.tvplay.fragment;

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

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.EndlessScrollListener;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.ChannelAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Channel;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.response.ApiResponse;

import java.util.ArrayList;

public class ChannelFragment extends SessionAwareFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tv_message_network)
    TextView tv_message_network;

    @BindDimen(R.dimen.padding_5) int space;

    private GridLayoutManager gridLayoutManager;

    /**
     * The same value is given to the grid layout manager and to the adapter, so both must agree on
     * the number of columns.
     */
    private int spanCount = 2;
    private int groupId;
    private ChannelAdapter channelAdapter;

    private ArrayList<Channel> channels;
    private EndlessScrollListener scrollListener;


    public static ChannelFragment newInstance(int groupId) {
        Bundle args = new Bundle();
        args.putInt("groups_id", groupId);
        ChannelFragment fragment = new ChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_channel, container, false);
        ButterKnife.bind(this, rootView);
        // Bundle.getInt returns 0 when "groups_id" is absent, so the fragment should be built
        // through newInstance.
        groupId = getArguments().getInt("groups_id");
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is on from the start and is turned off either on restore or one second after
        // onRefresh runs.
        swipeRefreshLayout.setRefreshing(true);

        gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        channelAdapter = new ChannelAdapter(getActivity(), new ArrayList<Channel>(), spanCount);
        recyclerView.setAdapter(channelAdapter);
        recyclerView.setHasFixedSize(true);

        channelAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The cast requires the host activity to be a MainActivity, or a tap throws
                // ClassCastException.
                Channel channel = channelAdapter.getChannel(position);
                ((MainActivity) getActivity()).playContent(channel);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {

            // The page must be restored before setupScrollListener, because the listener takes
            // pageNumber when it is constructed.
            pageNumber = savedInstanceState.getInt("page");
            swipeRefreshLayout.setRefreshing(false);
            channels = savedInstanceState.getParcelableArrayList(Channel.class.getSimpleName());
            channelAdapter.addChannels(channels);
            setupScrollListener();

        } else {

            // The listener must exist before onRefresh, since onRefresh calls
            // scrollListener.resetState.
            setupScrollListener();
            onRefresh();

        }
    }

    private void setupScrollListener() {
        scrollListener = new EndlessScrollListener(gridLayoutManager, pageNumber, pageSize) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The requested page is stored in the shared field first, because loadChannels
                // reads pageNumber rather than taking a parameter.
                pageNumber = page;
                loadChannels();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys "page" and the simple class name "Channel" must match the ones read back in
        // onViewCreated.
        if (channelAdapter.getChannels() != null) {
            outState.putInt("page", pageNumber);
            outState.putParcelableArrayList(Channel.class.getSimpleName(), channelAdapter.getChannels());
        }
    }


    private void loadChannels() {
        // Sends the group id, the NEW sort name, the current page and pageSize, and the request
        // runs asynchronously through enqueue.
        AppContext.getInstance().retrofit.create(TvPlayService.class).getChannels(groupId, ItemSort.NEW.name(), pageNumber, pageSize).enqueue(new Callback<ApiResponse<ArrayList<Channel>>>() {
            @Override
            public void onResponse(Call<ApiResponse<ArrayList<Channel>>> call, Response<ApiResponse<ArrayList<Channel>>> response) {
                // A null body throws at getData, and that exception is only logged, so the user
                // sees no error and the list stays as it was.
                try {
                    ApiResponse<ArrayList<Channel>> apiResponse = response.body();
                    channelAdapter.addChannels(apiResponse.getData());
                } catch (Exception e) {
                    ToastUtils.log("Lỗi: "+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ArrayList<Channel>>> call, Throwable t) {
                // Network failures are only logged, and the page is not retried.
                ToastUtils.log("Lỗi: "+t.getMessage());
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // The view fields are checked for null because they can be cleared before onPause runs.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {

        channelAdapter.clearChannels();
        // The page is reset to 1 before loadChannels reads it, and resetState restarts the scroll
        // listener's counting so that later pages follow page 1.
        pageNumber = 1;
        loadChannels();
        scrollListener.resetState();

        // The spinner is hidden one second later whether or not the response has arrived by then.
        if (swipeRefreshLayout.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the view may have been torn down during the one-second
                    // delay.
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    }

}
