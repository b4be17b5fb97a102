/*
 * Shows a customer's payment history for a chosen date range in a vertical list. When the view is
 * created, both date fields are set to today and a first load runs with empty bounds. Tapping a
 * date field opens a picker that writes the chosen day into that field. The search button clears
 * the list and reloads using the two field texts. Every load gets a number from the loads counter,
 * and a reply is applied only if it belongs to the newest load.
 */
package com.valvatia.icom.tvplay.fragment;

import android.os.Bundle;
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
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.adapter.HistoryVASAdapter;
import com.valvatia.icom.tvplay.network.model.CustomerHistory;
import com.valvatia.icom.tvplay.network.util.PrefsHelper;
import com.valvatia.icom.tvplay.api.ApiCallbacks;
import com.valvatia.icom.tvplay.api.ApiRequests;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MoneyProfileFragment extends SessionAwareFragment {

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
     * Used both for the default text of today and for picker results, so both date fields always
     * hold a dash-separated four-digit year, two-digit month and two-digit day, and that text is
     * sent to the server as is.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared by every picker callback. Calendar.set(year, month, day) overwrites only the date
     * fields, which is harmless because dateFormat drops the time.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Counts the loads sent; a reply to any but the last one is dropped, as its rows were cleared.
     */
    private int loads;

    /**
     * The argument bundle is empty; nothing in this class reads it back.
     */
    public static MoneyProfileFragment newInstance() {

        Bundle args = new Bundle();

        MoneyProfileFragment fragment = new MoneyProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_payment_packet_payment, container, false);
        ButterKnife.bind(this, rootView);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The list starts empty, and rows are added only by loadPayments's success callback.
        adapter = new HistoryVASAdapter(getActivity(), new ArrayList<CustomerHistory>(), true);
        recyclerView.setAdapter(adapter);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String day = dateFormat.format(new Date(System.currentTimeMillis()));
        edt_start_day.setText(day);
        edt_end_day.setText(day);
        // The first load sends empty bounds, not the text for today that was just shown. The first
        // list is therefore whatever the server returns for empty bounds.
        loadPayments("", "");

    }


    private void loadPayments(String from, String to) {

        tv_message.setVisibility(View.GONE);
        String accessToken = PrefsHelper.getString(getActivity(), "access_token");
        // The same operation id, 1, is sent with every request.
        int opId = 1;
        // A worked case: the first load raises loads to 1 and captures load = 1. If the user
        // searches before that reply arrives, loads becomes 2, and the reply for load 1 is dropped
        // at the checks below.
        final int load = ++loads;
        ApiRequests.loadCustomerHistory(getActivity(), opId, accessToken, from, to, new ApiCallbacks.ItemsCallback() {
            @Override
            public void onSuccess(ArrayList<CustomerHistory> list) {
                if (load != loads) return;
                // appendItems adds to the current rows. The search path clears the list first and
                // the initial load starts from an empty adapter, so the list holds only the newest
                // reply.
                adapter.appendItems(list);
                tv_message.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errorCode, String mess) {
                if (load != loads) return;
                // code 1: nothing found for the chosen range
                if (errorCode == 1) {
                    tv_message.setVisibility(View.VISIBLE);
                } else {
                    // Concatenating with an empty string makes a null message show as the text
                    // "null" instead of throwing.
                    ToastUtils.showToast(getActivity(), "" + mess);
                }

            }
        });
    }

    /**
     * No ids are listed here; MoneyProfileFragment_ViewBinding attaches this handler to the search
     * button and both date fields, and onClick tells them apart by view id.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_start_day:
                showDatePicker(edt_start_day);
                break;
            case R.id.edt_end_day:
                showDatePicker(edt_end_day);
                break;
            case R.id.btn_search_payment_packet:
                adapter.clearItems();
                // The displayed texts are passed unchecked, so a start day later than the end day
                // is sent as is.
                loadPayments(edt_start_day.getText().toString(), edt_end_day.getText().toString());
                break;
            default:
                break;
        }
    }



    private void showDatePicker(final TextView view) {
        // The picker always opens at today, not at the date already shown in the field.
        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // The picker's zero-based month goes straight into Calendar.set, which
                        // also counts months from zero, so no adjustment is needed.
                        view.setText(dateFormat.format(calendar.getTime()));
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        dpd.show(getActivity().getFragmentManager(), DatePickerDialog.class.getSimpleName());


    }
}
