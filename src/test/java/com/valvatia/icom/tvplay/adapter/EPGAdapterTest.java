/*
 * Checks that EPGAdapter marks a programme running from 23:00 to 01:00 as live while it is on air.
 * The test moves the JVM default time zone to one where local time is in the 23:00 hour, builds
 * that programme for the local date and binds it. The finally block restores the zone so other
 * tests keep the machine's own.
 */
package com.valvatia.icom.tvplay.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.network.model.EPGChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The guide marks as live a programme on air that ends after midnight. */
@RunWith(RobolectricTestRunner.class)
public class EPGAdapterTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void aLateProgrammeEndingAfterMidnightIsLiveWhileOnAir() {
        TimeZone zone = TimeZone.getDefault();
        // a device zone where it is now past 23:00, whatever the time of day here
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
        // The offset that puts local time into the 23:00 hour: at 10:xx UTC it is +13, and values
        // above +14 wrap back a day, so at 05:xx UTC 18 becomes -6.
        int hours = 23 - now.getHour();
        ZoneOffset late = ZoneOffset.ofHours(hours > 14 ? hours - 24 : hours);
        TimeZone.setDefault(TimeZone.getTimeZone(late));
        try {
            // The date is taken in the shifted zone, which can be the day before the UTC date, so
            // it is the day the 23:00 start falls on.
            ArrayList<EPGChannel> programmes = new Gson().fromJson("[{Name:'Phim khuya',Date:'" + now.withOffsetSameInstant(late).toLocalDate()
                    + "T00:00:00',StartTime:'23:00:00',EndTime:'01:00:00'}]", new TypeToken<ArrayList<EPGChannel>>() {
            }.getType());
            RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
            parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            EPGAdapter adapter = new EPGAdapter(parent.getContext(), programmes);
            EPGAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals(View.VISIBLE, holder.tv_Live.getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
