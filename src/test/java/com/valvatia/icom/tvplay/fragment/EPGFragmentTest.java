/*
 * Robolectric test for the standalone programme guide opened from the menu, which has a channel
 * spinner and a list of the chosen channel's programmes for a picked day. pickDate drives the
 * DatePickerDialog and waits until the first programme's date matches the day, so callers read the
 * list only after it reloads. live reads which rows show the LIVE label from the bound views. The
 * test checks that the spinner is filled only after a first load, that the chosen channel survives
 * a date change, and that the row marked live follows the current hour.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.Browse;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.EPGAdapter;
import com.valvatia.icom.tvplay.network.model.Channel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EPGFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    private static void pickDate(MainActivity main, EPGFragment guide, Calendar day) {
        guide.getView().findViewById(R.id.controler_epgs).performClick();
        // The picker is found by using its class's simple name as the fragment tag.
        String tag = DatePickerDialog.class.getSimpleName();
        Browse.idle("the date picker", () -> main.getFragmentManager().findFragmentByTag(tag) != null);
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag(tag);
        // what a tap on the day in the month view does, then OK
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // The adapter is read from the list after OK is pressed, and the wait passes once its
        // first row's Date starts with the picked day written as yyyy-MM-dd.
        EPGAdapter programmes = (EPGAdapter) ((RecyclerView) guide.getView().findViewById(R.id.recyclerViewEPG)).getAdapter();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        Browse.idle("the day's guide", () -> programmes.getItemCount() > 0 && programmes.getChannel(0).getDate().startsWith(date));
    }

    /** Positions of the rows marked LIVE. */
    private static List<Integer> live(RecyclerView programmes) {
        // Collects the positions whose bound row shows tv_Live; an empty result means nothing is
        // on air in the loaded day.
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < programmes.getAdapter().getItemCount(); i++) {
            if (Browse.holder(programmes, i).itemView.findViewById(R.id.tv_Live).getVisibility() == View.VISIBLE) {
                rows.add(i);
            }
        }
        return rows;
    }

    @Test
    public void guideShowsThePickedDaysProgrammesOfThePickedChannelWithTheLiveOneMarked() {
        MainActivity main = Browse.start();
        Browse.menu(main, "Lịch phát sóng");
        EPGFragment guide = (EPGFragment) Browse.screen(main);
        Spinner channels = guide.getView().findViewById(R.id.spinner_channel);
        RecyclerView programmes = guide.getView().findViewById(R.id.recyclerViewEPG);
        // The spinner starts empty and is filled only once the first guide has loaded.
        assertEquals(0, channels.getCount());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(main, guide, yesterday);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(yesterday.getTime()),
                ((TextView) guide.getView().findViewById(R.id.tv_timer_day)).getText().toString());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels.getCount(); i++) {
            names.add(((Channel) channels.getItemAtPosition(i)).getName());
        }
        assertEquals(asList("TVP Thời sự", "TVP Giải trí", "TVP Thiếu nhi", "TVP Thể thao HD", "TVP Điện ảnh"), names);
        assertEquals(asList("Phim tài liệu đêm", "Chào buổi sáng", "Tạp chí kinh tế", "Thời sự trưa", "Chuyện hôm nay",
                "Thời sự tối", "Phim truyện Việt Nam"), Browse.rows(programmes, R.id.tv_name));
        // Yesterday's programmes are all over, so no row is marked live.
        assertEquals(asList(), live(programmes));

        // Position 3 is the sports channel, and the wait passes once its replay is the first
        // programme.
        channels.setSelection(3);
        Browse.idle("the sports channel", () -> "Phát lại bóng đá".equals(
                ((EPGAdapter) programmes.getAdapter()).getChannel(0).getName()));
        pickDate(main, guide, Calendar.getInstance());
        // Picking a new date keeps the chosen channel selected.
        assertEquals("TVP Thể thao HD", ((Channel) channels.getSelectedItem()).getName());
        assertEquals(asList("Phát lại bóng đá", "Bản tin thể thao", "Trực tiếp bóng đá", "Bình luận sau trận"),
                Browse.rows(programmes, R.id.tv_name));
        assertEquals(asList("00:00", "09:00", "15:00", "20:00"), Browse.rows(programmes, R.id.tv_timer_shift));
        int hour = LocalTime.now().getHour();
        // The programmes start at 0, 9, 15 and 20 hours, so the live row is the last one that has
        // started: at 16:00, for example, 16 is not below 15 but is below 20, which gives row 2.
        assertEquals(asList(hour < 9 ? 0 : hour < 15 ? 1 : hour < 20 ? 2 : 3), live(programmes));
    }
}
