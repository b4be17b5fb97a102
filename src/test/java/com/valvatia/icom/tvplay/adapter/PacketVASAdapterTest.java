/*
 * Checks PacketVASAdapter's row types and register button. packet builds packets that differ only
 * in group id, SMS text and registration, while blank ServicePackage objects at both ends of the
 * list get view types of their own. Each position is created with its own view type and bound; its
 * button text is recorded and clicked, and the listener records the position and SMS text the
 * adapter hands it.
 */
package com.valvatia.icom.tvplay.adapter;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.network.model.ServicePackage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PacketVASAdapterTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    private static ServicePackage packet(String group, String sms, String register) {
        // register is spliced in as raw JSON, so "null" gives no registration object and the other
        // values give one with a status.
        return new Gson().fromJson("{\"id\": 1, \"name\": \"P\", \"day\": 1, \"pac_price_repeat\": 5000, \"description\": \"a#b\", "
                + "\"pac_sms\": \"" + sms + "\", \"group_id\": \"" + group + "\", \"register\": " + register + "}", ServicePackage.class);
    }

    @Test
    public void onlyAnActiveRegistrationOffersCancelAndTheSmsTextFollowsTheButton() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> clicked = new ArrayList<>();
        PacketVASAdapter adapter = new PacketVASAdapter(app, new ArrayList<ServicePackage>(),
                (position, packet) -> clicked.add(position + ":" + packet.getPacSms()));
        // Blank packets sit first and last; the middle three have no registration, status 2 and
        // status 1 in that order.
        adapter.addPackets(new ArrayList<>(Arrays.asList(new ServicePackage(), packet("1", "HUY PHIM", "null"),
                packet("4", "HUY TT", "{\"status\": 2}"), packet("7", "DK DA", "{\"status\": 1}"), new ServicePackage())));

        List<Integer> types = new ArrayList<>();
        List<String> buttons = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            types.add(adapter.getItemViewType(position));
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            TextView button = holder.itemView.findViewById(R.id.btn_register);
            // Rows without a register button, the two blank ones here, are skipped, so three texts
            // and three clicks are recorded.
            if (button != null) {
                buttons.add(button.getText().toString());
                button.performClick();
            }
        }
        assertEquals(Arrays.asList(-1, 1, 2, 3, -2), types);
        assertEquals(Arrays.asList("Đăng ký", "Đăng ký", "Hủy"), buttons);
        // Only status 1 offers the cancel text; the packet passed to the listener carries SMS text
        // rewritten to match its button, so HUY PHIM arrives as DK PHIM and DK DA as HUY DA.
        assertEquals(Arrays.asList("1:DK PHIM", "2:DK TT", "3:HUY DA"), clicked);
    }
}
