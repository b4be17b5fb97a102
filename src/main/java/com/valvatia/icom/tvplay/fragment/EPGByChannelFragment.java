/*
 * Shows one channel's programme guide for a chosen day and starts playback from it. The channel
 * Detail arrives in the arguments. onViewCreated either restores the saved list or calls
 * onRefresh, which passes detail's id and selectedDate to loadEpgList, and the date picker calls
 * the same method with a new day. loadEpgList replaces the adapter's items and scrolls to the
 * programme on air now. Tapping a live item runs playChannel and then playStream, tapping a
 * replayable one runs playReplay, and both end by putting a PlayerFragment in the top draggable
 * container.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.customplayer.model.UriSample;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.adapter.EPGAdapter;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Detail;
import com.valvatia.icom.tvplay.network.model.EPGChannel;
import com.valvatia.icom.tvplay.network.model.IpInfo;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implementing the swipe listener means a pull on swipeRefreshLayout calls onRefresh, which
 * reloads the day held in selectedDate.
 */
public class EPGByChannelFragment extends SessionAwareFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.img_logo)
    ImageView img_logo;
    @BindView(R.id.tv_timer_day)
    TextView tv_timer_day;
    @BindView(R.id.controler_epgs)
    RelativeLayout controler_epgs;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerViewEPG)
    RecyclerView recyclerViewEPG;
    @BindView(R.id.tv_message)
    TextView tv_message;
    LinearLayoutManager layoutManager;
    EPGAdapter adapter;
    /**
     * Gives both the text of tv_timer_day and the day string sent to getEpgsByChannel, so requests
     * carry the day as dd/MM/yyyy.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Null until onViewCreated sets it to today; after that it holds the day shown in
     * tv_timer_day.
     */
    String selectedDate = null;
    private Detail detail;
    /**
     * Keeps the day last picked; the picker sets only its date fields, so its time of day stays
     * the one from when the fragment was created.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Stores detail under Detail's simple class name, the same key that onViewCreated reads and
     * onSaveInstanceState writes.
     */
    public static EPGByChannelFragment newInstance(Detail detail) {
        Bundle args = new Bundle();
        args.putParcelable(Detail.class.getSimpleName(), detail);
        EPGByChannelFragment f = new EPGByChannelFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_epg_by_channel, container, false);
        // Binding fills every @BindView field, and onViewCreated relies on them being set.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        // The indicator runs from the start. The restore branch below turns it off; otherwise the
        // load callback or onRefresh's one-second timer does.
        this.swipeRefreshLayout.setRefreshing(true);
        this.layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerViewEPG.setLayoutManager(layoutManager);
        this.adapter = new EPGAdapter(getActivity(), new ArrayList<EPGChannel>());
        this.recyclerViewEPG.setAdapter(adapter);
        this.recyclerViewEPG.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
            .size(getResources().getDimensionPixelSize(R.dimen.padding1))
            .margin(getResources().getDimensionPixelSize(R.dimen.padding1))
            .color(getResources().getColor(R.color.gray))
            .build());
        // Sets the label and selectedDate to today before any load, so the first request, made by
        // onRefresh below, asks for today.
        this.tv_timer_day.setText(selectedDate = dateFormat.format(calendar.getTime()));
        // On restore the saved detail and list are reused and no request is sent. selectedDate and
        // calendar are not in the bundle, so they fall back to today while the restored list may
        // belong to another day.
        if (savedInstanceState != null) {
            this.swipeRefreshLayout.setRefreshing(false);
            this.detail = savedInstanceState.getParcelable(Detail.class.getSimpleName());
            this.adapter.appendItems(savedInstanceState.<EPGChannel>getParcelableArrayList(EPGChannel.class.getSimpleName()));
        } else {
            this.detail = getArguments().getParcelable(Detail.class.getSimpleName());
            onRefresh();
        }
        // Items that are neither live nor have getStatusVod() equal to 1 do nothing when tapped.
        // Both play paths title the player with the channel's detail, not the item's own name.
        this.adapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EPGChannel epgChannel = adapter.getChannel(position);
                epgChannel.logDetails();
                if(epgChannel.isLive()) {
                    playChannel(epgChannel.getId());
                } else if(epgChannel.getStatusVod() == 1 && !epgChannel.isLive()) {
                    playReplay(epgChannel.getId());
                }
            }
        });
    }

    /**
     * Makes two calls in sequence. First the charging service returns the client IP for the
     * session token saved under AUTHORIZATION_CHARGING, then playStream asks the main API for the
     * channel's stream with that IP. Any error, including a missing body, ends in a toast and no
     * playback.
     */
    private void playChannel(final int channelId) {
        final String session = PrefUtils.getString(getActivity(), "AUTHORIZATION_CHARGING");
        AppContext.getInstance().chargingRetrofit.create(TvPlayService.class).getClientIp(session)
            .enqueue(new retrofit2.Callback<IpInfo>() {
                @Override
                public void onResponse(retrofit2.Call<IpInfo> call, Response<IpInfo> response) {
                    try {
                        String ip = response.body().getIp();
                        playStream(channelId, ip);
                    } catch (Exception exception) {
                        ToastUtils.show("Lỗi: " + exception.getMessage());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<IpInfo> call, Throwable t) {
                    ToastUtils.show("Lỗi: " + t.getMessage());
                }
            });
    }

    /**
     * The response data is used as the stream URI. The player fragment replaces whatever is in
     * fragment_top_draggable. If the fragment has left its activity by the time the reply comes,
     * getActivity() is null and the exception ends in the toast.
     */
    private void playStream(int channelId, String ip) {
        AppContext.getInstance().apiClient.create(TvPlayService.class).getChannelStreamEpg(channelId, ip)
            .enqueue(new retrofit2.Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    try {
                        ApiResponse<String> apiResponse = response.body();
                        UriSample uriSample = new UriSample(detail.getName(), null, null, null, false, apiResponse.getData(), null, null);
                        getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_top_draggable, PlayerFragment.newInstance(detail, uriSample, false)).commit();
                    } catch (Exception exception) {
                        ToastUtils.show("Lỗi: " + exception.getMessage());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<String>> call, Throwable t) {
                    ToastUtils.show("Lỗi: " + t.getMessage());
                }
            });
    }

    /**
     * Works like playStream, except that the URI comes from getVodStream with the item id and no
     * client IP is needed.
     */
    private void playReplay(int channelId) {
        AppContext.getInstance().apiClient.create(TvPlayService.class).getVodStream(channelId)
            .enqueue(new retrofit2.Callback<ApiResponse<String>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    try {
                        ApiResponse<String> apiResponse = response.body();
                        UriSample uriSample = new UriSample(detail.getName(), null, null, null, false, apiResponse.getData(), null, null);
                        getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_top_draggable, PlayerFragment.newInstance(detail, uriSample, false)).commit();
                    } catch (Exception exception) {
                        ToastUtils.show("Lỗi: " + exception.getMessage());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<String>> call, Throwable t) {
                    ToastUtils.show("Lỗi: " + t.getMessage());
                }
            });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(Detail.class.getSimpleName(), detail);
        outState.putParcelableArrayList(EPGChannel.class.getSimpleName(), adapter.getChannels());
    }

    private void loadEpgList(int stationId, String fixedDate) {
        // The stored date is the one requested, so a refresh reloads the same day
        selectedDate = fixedDate;
        // Each call starts a new request, and every reply clears and refills the adapter, so
        // whichever reply arrives last decides the list.
        AppContext.getInstance().apiClient.create(TvPlayService.class).getEpgsByChannel(stationId, fixedDate)
            .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<EPGChannel>>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<ArrayList<EPGChannel>>> call, Response<ApiResponse<ArrayList<EPGChannel>>> response) {
                    try {
                        // A null body or null data throws here. So does a parse failure in the
                        // loop below, which happens after the items are already in the adapter. In
                        // each case the catch stops the indicator and shows the update message.
                        ArrayList<EPGChannel> epgs = response.body().getData();
                        adapter.clearItems();
                        if (!epgs.isEmpty()) {
                            adapter.appendItems(epgs);
                            tv_message.setVisibility(View.GONE);
                            int position = 0;
                            // The item's date carries 00:00:00 as its time, and replacing that
                            // part with the start or end time gives a full timestamp in this
                            // pattern. For example, a start of 20:15:00 becomes 20:15:00 on that
                            // day.
                            DateFormat fm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            // Scroll to the programme that is on air right now
                            for (EPGChannel epg : epgs) {
                                long now = System.currentTimeMillis();
                                Date start = fm.parse(epg.getDate().replace("00:00:00", epg.getStartTime()));
                                Date end = fm.parse(epg.getDate().replace("00:00:00", epg.getEndTime()));
                                long startAt = start.getTime();
                                long endAt = end.getTime();
                                // A programme ending after midnight ends on the next day.
                                if (endAt < startAt) endAt += 24 * 60 * 60 * 1000L;
                                // Example: a start of 23:30:00 and an end of 00:30:00 parse with
                                // the end an hour before the start. Adding 86,400,000 ms moves the
                                // end to 00:30 the next day, so at 23:45 this check holds. Both
                                // bounds are exclusive, so at the exact start instant the item
                                // does not match.
                                if (startAt < now && now < endAt) {
                                    recyclerViewEPG.getLayoutManager().scrollToPosition(position);
                                    break;
                                }
                                // position tracks the item's index. If no item is on air, for
                                // example on another day, the list is not scrolled.
                                position++;
                            }
                        } else {
                            tv_message.setText(R.string.messsage_epg_update);
                            tv_message.setVisibility(View.VISIBLE);
                        }
                        // In the list, empty and error outcomes alike, the indicator is stopped;
                        // an empty list or an error also shows the update message.
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (Exception exception) {
                        ToastUtils.show("Lỗi: " + exception.getMessage());
                        swipeRefreshLayout.setRefreshing(false);
                        tv_message.setText(R.string.messsage_epg_update);
                        tv_message.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<ArrayList<EPGChannel>>> call, Throwable t) {
                    // Unlike the empty case, a network failure does not clear the adapter, so the
                    // previous items stay listed under the message.
                    ToastUtils.show("Lỗi: " + t.getMessage());
                    swipeRefreshLayout.setRefreshing(false);
                    tv_message.setText(R.string.messsage_epg_update);
                    tv_message.setVisibility(View.VISIBLE);
                }
            });
    }

    @Override
    public void onRefresh() {
        // Passes the current selectedDate, the day last loaded.
        loadEpgList(detail.getId(), selectedDate);
        // The indicator is cleared after one second whether or not the reply has come. The null
        // check covers a view whose bindings unbind has cleared before the second passes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    @OnClick(R.id.controler_epgs)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.controler_epgs:
                Calendar today = Calendar.getInstance();
                // The picker opens on today, not on the day now shown. The chosen date goes into
                // calendar, the label and selectedDate, and is then loaded with the indicator on.
                DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(year, monthOfYear, dayOfMonth);
                        tv_timer_day.setText(selectedDate = dateFormat.format(calendar.getTime()));
                        swipeRefreshLayout.setRefreshing(true);
                        loadEpgList(detail.getId(), selectedDate);
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                // Shown through the activity's framework fragment manager, not the support one.
                dpd.show(getActivity().getFragmentManager(), DatePickerDialog.class.getSimpleName());
                break;
        }
    }
}
