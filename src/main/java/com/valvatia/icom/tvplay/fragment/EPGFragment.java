/*
 * Shows the programme guide of every channel for a chosen day, with a spinner to switch between
 * channels. Nothing is fetched until the user picks a date. loadChannels then requests all
 * schedules for that day, builds channelEpgMap from each channel to its programme list and fills
 * the spinner. Spinner selections read only from channelEpgMap, so changing channel makes no
 * request. Only the visible list and detail go into the saved state.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.adapter.EPGAdapter;
import com.valvatia.icom.tvplay.adapter.TimeShiftChannelAdaper;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Channel;
import com.valvatia.icom.tvplay.network.model.ChannelSchedule;
import com.valvatia.icom.tvplay.network.model.Detail;
import com.valvatia.icom.tvplay.network.model.EPGChannel;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

public class EPGFragment extends SessionAwareFragment {
    @BindView(R.id.img_logo)
    ImageView img_logo;
    @BindView(R.id.tv_timer_day)
    TextView tv_timer_day;
    @BindView(R.id.controler_epgs)
    RelativeLayout controler_epgs;
    @BindView(R.id.recyclerViewEPG)
    RecyclerView recyclerViewEPG;
    @BindView(R.id.spinner_channel)
    Spinner spinner_channel;
    @BindView(R.id.tv_message)
    TextView tv_message;
    /**
     * Gives both the label text and the day string sent to getEpgsByDate.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    String selectedDate = null;
    LinearLayoutManager layoutManager;
    TimeShiftChannelAdaper channelAdapter;
    EPGAdapter epgAdapter;
    private Detail detail;
    private Calendar calendar = Calendar.getInstance();

    /**
     * Replaced whole by each load that returns channels, and null before the first. Lookups need
     * the Channel returned by the spinner adapter to match a key by equals and hashCode.
     */
    ConcurrentHashMap<Channel, ArrayList<EPGChannel>> channelEpgMap;

    /**
     * Passes an empty argument bundle, so getArguments() is not null in onViewCreated.
     */
    public static EPGFragment newInstance() {
        Bundle args = new Bundle();
        EPGFragment f = new EPGFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_epg, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerViewEPG.setLayoutManager(this.layoutManager);
        this.epgAdapter = new EPGAdapter(getActivity(), new ArrayList<EPGChannel>());
        this.recyclerViewEPG.setAdapter(this.epgAdapter);
        this.channelAdapter = new TimeShiftChannelAdaper(getContext(), new ArrayList<Channel>());
        this.spinner_channel.setAdapter(this.channelAdapter);
        this.recyclerViewEPG.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
            .drawable(R.drawable.ic_line_shape)
            .build());
        // The label starts at today, but no list is loaded for it here; loading waits for the date
        // picker.
        this.tv_timer_day.setText(selectedDate = dateFormat.format(calendar.getTime()));
        this.spinner_channel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Swaps the list for the chosen channel's programmes, taken from channelEpgMap,
                // and returns to the top.
                epgAdapter.clearItems();
                epgAdapter.appendItems(channelEpgMap.get(channelAdapter.getChannel(position)));
                recyclerViewEPG.getLayoutManager().scrollToPosition(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Restores detail and the visible programme list. The spinner and the map are not saved,
        // so they stay empty until a date is picked.
        if (savedInstanceState != null) {
            this.detail = savedInstanceState.getParcelable(Detail.class.getSimpleName());
            this.epgAdapter.appendItems(savedInstanceState.<EPGChannel>getParcelableArrayList(EPGChannel.class.getSimpleName()));
        } else {
            this.detail = getArguments().getParcelable(Detail.class.getSimpleName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the shown channel's list is saved, not the other lists in channelEpgMap.
        outState.putParcelable(Detail.class.getSimpleName(), detail);
        outState.putParcelableArrayList(EPGChannel.class.getSimpleName(), epgAdapter.getChannels());
    }

    @OnClick(R.id.controler_epgs)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.controler_epgs:
                Calendar today = Calendar.getInstance();
                // The picker opens on today. On confirmation, calendar, the label and selectedDate
                // take the chosen day and all channels are reloaded for it; this fragment shows no
                // loading indicator.
                DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(year, monthOfYear, dayOfMonth);
                        tv_timer_day.setText(selectedDate = dateFormat.format(calendar.getTime()));
                        loadChannels(selectedDate);
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                dpd.show(getActivity().getFragmentManager(), DatePickerDialog.class.getSimpleName());
                break;
        }
    }

    /**
     * Fetches every channel's schedule for one dd/MM/yyyy day, fills the spinner, and shows the
     * channel at the spinner's position.
     */
    private void loadChannels(String fixedDate) {
        AppContext.getInstance().apiClient.create(TvPlayService.class).getEpgsByDate(fixedDate)
            .enqueue(new retrofit2.Callback<ApiResponse<ArrayList<ChannelSchedule>>>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse<ArrayList<ChannelSchedule>>> call, Response<ApiResponse<ArrayList<ChannelSchedule>>> response) {
                    try {
                        // A null data list ends the callback silently, with no message; a null
                        // body throws and ends in the toast.
                        ArrayList<ChannelSchedule> scheduleDatas = response.body().getData();
                        if (scheduleDatas != null) {
                            ArrayList<Channel> channels = new ArrayList<>();
                            // A new map per load, so channels from an earlier day do not linger.
                            // If two schedules have equal channels, the later programme list
                            // replaces the earlier one in the map while the channel list keeps
                            // both entries.
                            channelEpgMap = new ConcurrentHashMap<>();
                            for (ChannelSchedule scheduleData : scheduleDatas) {
                                channels.add(scheduleData.getChannel());
                                channelEpgMap.put(scheduleData.getChannel(), scheduleData.getEpgs());
                            }

                            if (!channels.isEmpty()) {
                                channelAdapter.clear();
                                epgAdapter.clearItems();
                                channelAdapter.setChannels(channels);
                                // The spinner keeps its position (-1 before the first list), pins it
                                // into the new list and sends no selection event if it is unchanged.
                                epgAdapter.appendItems(channelEpgMap.get(channelAdapter.getChannel(Math.max(0, Math.min(spinner_channel.getSelectedItemPosition(), channels.size() - 1)))));
                                recyclerViewEPG.getLayoutManager().scrollToPosition(0);
                                tv_message.setVisibility(View.GONE);
                            } else {
                                // An empty schedule list leaves the old spinner items and
                                // programmes in place and only shows the message.
                                tv_message.setVisibility(View.VISIBLE);
                                tv_message.setText(R.string.messsage_epg_update);
                            }

                        }
                    } catch (Exception exception) {
                        // Any exception here gives only a toast; the list and message keep their
                        // previous state.
                        ToastUtils.show("Lỗi: " + exception.getMessage());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse<ArrayList<ChannelSchedule>>> call, Throwable t) {
                    // A failed request also leaves the spinner, the map and the list unchanged.
                    ToastUtils.show("Lỗi: " + t.getMessage());
                }
            });
    }
}
