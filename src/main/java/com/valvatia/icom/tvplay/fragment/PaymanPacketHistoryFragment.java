/*
 * Shows the customer's history for a date range. Both date fields start at today and an initial
 * load runs with empty dates. Search clears the list and reloads with the two fields' text, and
 * tapping a date field opens a picker that writes the chosen day back in yyyy-MM-dd. Each request
 * reads the access_token preference and sends it with the range through ApiRequests.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.util.ToastUtils;
import com.valvatia.icom.tvplay.adapter.HistoryVASAdapter;
import com.valvatia.icom.tvplay.api.ApiCallbacks;
import com.valvatia.icom.tvplay.api.ApiRequests;
import com.valvatia.icom.tvplay.network.model.CustomerHistory;
import com.valvatia.icom.tvplay.network.util.PrefsHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PaymanPacketHistoryFragment extends Fragment {


    @BindView(R.id.btn_search_payment_packet)
    TextView btn_search_payment_packet;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.edt_start_day)
    TextView edt_start_day;
    @BindView(R.id.edt_end_day)
    TextView edt_end_day;
    @BindView(R.id.btn_control_day_form_to)
    LinearLayout btn_control_day_form_to;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;



    private LinearLayoutManager layoutManager;
    private HistoryVASAdapter adapter;

    /**
     * The initial text and the picker output both use this pattern, so the fields always hold the
     * format sent on search.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One calendar is shared by both pickers; set(year, month, day) changes only the date and
     * leaves the time fields as they were, and only the date is printed.
     */
    private Calendar calendar = Calendar.getInstance();

    public static PaymanPacketHistoryFragment newInstance() {
        Bundle bundle = new Bundle();
        PaymanPacketHistoryFragment fragment = new PaymanPacketHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_packet_history, container, false);
        ButterKnife.bind(this, view);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryVASAdapter(getActivity(), new ArrayList<CustomerHistory>(), false);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String currentTime = dateFormat.format(new Date(System.currentTimeMillis()));
        edt_start_day.setText(currentTime);
        edt_end_day.setText(currentTime);
        // The first load sends empty strings, not the dates just shown in the fields.
        loadHistory("", "");
    }


    private void loadHistory(String fromDate, String toDate) {
        // The empty-result message is hidden before each request and shown again only by an error.
        tv_message.setVisibility(View.GONE);
        //gọi api history
        String token = PrefsHelper.getString(getActivity(), "access_token");
        ApiRequests.loadCustomerHistory(getActivity(), 0, token, fromDate, toDate, new ApiCallbacks.ItemsCallback() {
            @Override
            public void onSuccess(ArrayList<CustomerHistory> items) {
                // Items are appended, so a search relies on the clearItems call before it to
                // replace the list.
                adapter.appendItems(items);
                tv_message.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errorCode, String message) {

                ToastUtils.show(getActivity(), message);
                // Only error code 1 shows the message view; other codes give just the toast.
                if (errorCode == 1) {
                    tv_message.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @OnClick({R.id.btn_search_payment_packet, R.id.edt_start_day, R.id.edt_end_day})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search_payment_packet:
                // Clearing first makes the new range replace the old results instead of appending
                // to them.
                adapter.clearItems();
                loadHistory(edt_start_day.getText().toString(), edt_end_day.getText().toString());
                break;

            case R.id.edt_start_day:
                showDatePicker(edt_start_day);
                break;

            case R.id.edt_end_day:
                showDatePicker(edt_end_day);
                break;
        }
    }

    /**
     * The picker always opens on today, not on the date already in the field; monthOfYear is
     * zero-based like Calendar.MONTH, so it goes straight into calendar.set.
     */
    private void showDatePicker(final TextView textView) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                textView.setText(dateFormat.format(calendar.getTime()));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
        );
        // Shown through the activity's framework FragmentManager, which this dialog class uses
        // rather than the support one.
        dpd.show(getActivity().getFragmentManager(), DatePickerDialog.class.getSimpleName());
    }
}
