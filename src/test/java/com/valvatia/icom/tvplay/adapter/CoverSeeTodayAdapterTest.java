/*
 * Checks the time line of CoverSeeTodayAdapter's cards. One test binds yesterday's programmes and
 * expects each start shown as hours and minutes with its day; the other binds programmes that
 * began seconds ago and lets the main looper run. It expects each card's text to change as its own
 * counter ticks, to stop when the holder is rebound to an old programme, and to stay put after
 * clearItems. Programmes are built from JSON with a midnight Date and a separate StartTime, the
 * two fields the adapter combines.
 */
package com.valvatia.icom.tvplay.adapter;

import android.os.Looper;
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
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** A "see today" card of a programme that began over an hour ago shows its start on the 24-hour clock; one of the last hour counts its time. */
@RunWith(RobolectricTestRunner.class)
public class CoverSeeTodayAdapterTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void pastProgrammesShowTheirStartHourAndDay() {
        // Yesterday puts both starts well over an hour back at any time of day; even 19:00
        // yesterday is at least five hours ago.
        LocalDate day = LocalDate.now().minusDays(1);
        String date = day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'00:00:00"));
        ArrayList<EpgProgram> programmes = new Gson().fromJson("[{Title:'Phim đêm',Date:'" + date + "',StartTime:'00:30:00'},"
                + "{Title:'Thời sự tối',Date:'" + date + "',StartTime:'19:00:00'}]", new TypeToken<ArrayList<EpgProgram>>() {
        }.getType());
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        CoverSeeTodayAdapter adapter = new CoverSeeTodayAdapter(parent.getContext(), programmes, 2, AspectRatio.SIZE16x9);
        String shown = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // 00:30:00 must show as 00h30 and 19:00:00 as 19h00, each followed by the day in
        // dd/MM/yyyy.
        String[] expected = {"00h30, Ngày " + shown, "19h00, Ngày " + shown};
        for (int i = 0; i < expected.length; i++) {
            CoverSeeTodayAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(expected[i], holder.tv_timer.getText().toString());
        }
    }

    /**
     * Shared parent for inflating holders; the instance initializer below gives it the layout
     * manager it needs.
     */
    private final RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());

    {
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
    }

    private static ArrayList<EpgProgram> programmes(LocalDateTime... starts) {
        ArrayList<EpgProgram> list = new ArrayList<>();
        for (LocalDateTime start : starts) {
            // Splits each start into a midnight date and an HH:mm:ss time, the same shape the
            // server data has.
            list.add(new Gson().fromJson("{Title:'Thời sự',Date:'" + start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'00:00:00"))
                    + "',StartTime:'" + start.format(DateTimeFormatter.ofPattern("HH:mm:ss")) + "'}", EpgProgram.class));
        }
        return list;
    }

    @Test
    public void recentProgrammesEachCountTheirOwnTimeUntilCleared() throws InterruptedException {
        LocalDateTime now = LocalDateTime.now();
        // Starts 5 and 15 seconds ago fall inside the last hour and count; the third, a day old,
        // shows a fixed time.
        CoverSeeTodayAdapter adapter = new CoverSeeTodayAdapter(parent.getContext(),
                programmes(now.minusSeconds(5), now.minusSeconds(15), now.minusDays(1)), 2, AspectRatio.SIZE16x9);
        CoverSeeTodayAdapter.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        CoverSeeTodayAdapter.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 1);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // One idled second runs the first tick so the texts are read after it.
        looper.idleFor(Duration.ofSeconds(1));
        String[] shown = {first.tv_timer.getText().toString(), second.tv_timer.getText().toString()};
        // The sleep moves the real clock that elapsed time is measured against; the second idle
        // then runs the updates that redraw both counters.
        Thread.sleep(2100);
        looper.idleFor(Duration.ofSeconds(1));
        assertNotEquals(shown[0], first.tv_timer.getText().toString());
        assertNotEquals(shown[1], second.tv_timer.getText().toString());

        // the second card is reused for yesterday's programme
        adapter.onBindViewHolder(second, 2);
        String start = second.tv_timer.getText().toString();
        looper.idleFor(Duration.ofSeconds(2));
        // The text must stay the same over two seconds, so the counter started for the earlier
        // programme must not keep writing to this holder.
        assertEquals(start, second.tv_timer.getText().toString());

        // what Home does when its view is destroyed
        adapter.clearItems();
        first.tv_timer.setText("");
        looper.idleFor(Duration.ofSeconds(2));
        // After clearItems the blanked text must stay blank, so no counter left running may write
        // into the first holder.
        assertEquals("", first.tv_timer.getText().toString());
    }
}
