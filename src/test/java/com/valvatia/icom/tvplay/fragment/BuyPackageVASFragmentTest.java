/*
 * Robolectric tests that open the package screen from MainActivity's menu for a device bound on
 * host.server to a seeded user. They check the cards, the three outcomes of the register button
 * (opening a link, composing an SMS when offline, cancelling an owned package) and a reload
 * triggered by an incoming SMS broadcast. openFromMenu must run first in every test because it
 * sets main and list. shownList and card wait for bound view holders, so every lookup happens
 * after the RecyclerView has laid out the rows. Packages a user owns are given on the server
 * before the activity starts.
 */
package com.valvatia.icom.tvplay.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyPackageVASFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();
    /**
     * Both fields are set by openFromMenu and then read by card and by the tests.
     */
    private MainActivity main;
    private RecyclerView list;

    /** The seeded user, logged in by this device at the splash, opens "the packages" from the menu. */
    private void openFromMenu() {
        // The device is bound to the user before startMain, so the sign-in at the splash sees it.
        host.server.addDevice("robolectric-device", "0901234567");
        main = TestSupport.startMain();
        main.findViewById(R.id.btn_payment).performClick();
        list = shownList(main);
    }

    /** The package list once it shows its cards: a blank header, the packages, a blank footer. */
    static RecyclerView shownList(final MainActivity main) {
        // A one-slot array is used because the lambda cannot assign a local variable; the value
        // from the last poll is what gets returned.
        final RecyclerView[] shown = new RecyclerView[1];
        TestSupport.waitFor("the package list", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
            // The fragment is looked up again on every poll because it may not be in content_main
            // yet. Any other fragment, or one without a view, gives null.
            shown[0] = f instanceof BuyPackageVASFragment && f.getView() != null ? (RecyclerView) f.getView().findViewById(R.id.recyclerView) : null;
            // Position 1 is the first package after the blank header, so a holder there means the
            // cards are bound and not just the header.
            return shown[0] != null && shown[0].findViewHolderForAdapterPosition(1) != null;
        });
        return shown[0];
    }

    /** The card at this position, scrolled into view. */
    private View card(final int position) {
        // Scrolling first gets the row laid out even when it was off screen, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(position);
        TestSupport.waitFor("card " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String button(View card) {
        List<String> texts = TestSupport.texts(card);
        // The button label is the last text in a card, so it shows whether that package is
        // registered (Hủy) or not (Đăng ký).
        return texts.get(texts.size() - 1);
    }

    @Test
    public void theMenuListsThePackagesInTheCardsOfTheirGroupAndRegisterOpensTheLink() {
        // Giving the user a package before the screen opens makes exactly one card show Hủy.
        host.server.givePackage("0901234567", 15);
        openFromMenu();
        // Five items: the header, three packages and the footer.
        assertEquals(5, list.getAdapter().getItemCount());
        View film = card(1);
        assertEquals(Arrays.asList("Gói Phim", "Thời hạn: 30 ngày", "Giá: 30,000 đ/30 ngày",
                "Xem toàn bộ phim có phí\n- Gia hạn tự động sau 30 ngày\n- Miễn phí data khi xem", "Đăng ký"), TestSupport.texts(film));
        // The first card has no thumb view at all while the next two show one, so cards from
        // different groups use different layouts.
        assertNull(film.findViewById(R.id.thumb));
        View sport = card(2);
        assertEquals(Arrays.asList("Gói Thể thao", "Thời hạn: 7 ngày", "Giá: 10,000 đ/7 ngày"), TestSupport.texts(sport).subList(0, 3));
        assertEquals("Hủy", button(sport));
        assertTrue(sport.findViewById(R.id.thumb).isShown());
        assertEquals("Đăng ký", button(card(3)));
        assertTrue(card(3).findViewById(R.id.thumb).isShown());

        card(1).findViewById(R.id.btn_register).performClick();
        // When online, register opens the package's page through ACTION_VIEW, with the address
        // built from the server's base URL.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(host.server.getBaseUrl() + "package/12", browser.getDataString());
    }

    @Test
    public void offlineRegisterWritesTheRegistrationSmsToTheServiceNumber() {
        openFromMenu();
        // With no active network the app treats the device as offline, so register falls back to
        // composing an SMS.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        card(2).findViewById(R.id.btn_register).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS is addressed to the service number and carries the registration code for this
        // package as sms_body.
        assertEquals("smsto:9158", sms.getDataString());
        assertEquals("DK TT", sms.getStringExtra("sms_body"));
    }

    @Test
    public void cancelDropsThePackageAndTheListShowsItUnregisteredWhenAnSmsArrives() {
        host.server.givePackage("0901234567", 15);
        openFromMenu();
        // Card 2 is the owned package here, so tapping its button cancels it.
        card(2).findViewById(R.id.btn_register).performClick();
        TestSupport.waitFor("the cancel message", () -> ShadowToast.showedToast(main.getString(R.string.message_system_log_cancel)));
        // The label still reads Hủy after the cancel message, because the list changes only once
        // the SMS broadcast below arrives.
        assertEquals("Hủy", button(card(2)));

        // A bare SMS_RECEIVED broadcast with only a format extra is enough to trigger the reload.
        // The wait accepts the list only when it still has five items and card 2 has turned back
        // to Đăng ký.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp"));
        TestSupport.waitFor("the refreshed list", () -> list.getAdapter().getItemCount() == 5
                && list.findViewHolderForAdapterPosition(2) != null && "Đăng ký".equals(button(list.findViewHolderForAdapterPosition(2).itemView)));
    }
}
