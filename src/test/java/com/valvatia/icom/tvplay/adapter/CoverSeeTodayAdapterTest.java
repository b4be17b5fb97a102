package com.valvatia.icom.tvplay.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.EpgProgram;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** A "see today" card of a programme that began over an hour ago shows its start on the 24-hour clock. */
@RunWith(RobolectricTestRunner.class)
public class CoverSeeTodayAdapterTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void pastProgrammesShowTheirStartHourAndDay() {
        LocalDate day = LocalDate.now().minusDays(1);
        String date = day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'00:00:00"));
        ArrayList<EpgProgram> programmes = new Gson().fromJson("[{Title:'Phim đêm',Date:'" + date + "',StartTime:'00:30:00'},"
                + "{Title:'Thời sự tối',Date:'" + date + "',StartTime:'19:00:00'}]", new TypeToken<ArrayList<EpgProgram>>() {
        }.getType());
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        CoverSeeTodayAdapter adapter = new CoverSeeTodayAdapter(parent.getContext(), programmes, 2, AspectRatio.SIZE16x9);
        String shown = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        String[] expected = {"00h30, Ngày " + shown, "19h00, Ngày " + shown};
        for (int i = 0; i < expected.length; i++) {
            CoverSeeTodayAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(expected[i], holder.tv_timer.getText().toString());
        }
    }
}
