/*
 * Robolectric tests of the profile screen's tabs: the info page (tab 0), payment history (tab 1),
 * package payments (tab 2) and watch history (tab 3), all against the stub server held by the Host
 * rule. Each test calls start() first so the device is known before MainActivity launches, then
 * openTab taps the menu avatar and a tab and waits for that tab's fragment to have a view.
 * Expected dates come from day(), relative to today, and pick/search drive the real date picker so
 * each range is chosen the way a user would choose it. watched() posts playback reports through
 * the app's own Retrofit instance, so the history fills the same way the player fills it.
 */
package com.valvatia.icom.tvplay.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TvPlayServer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTabsFragmentTest {

    /**
     * The rule owns the stub server; tests reach it through host.server, and the server-down test
     * replaces it with a new one.
     */
    @Rule
    public final TestSupport.Host host = new TestSupport.Host();
    /**
     * Set by start(); every helper that looks up views or fragments reads it, so start() has to
     * run before any of them.
     */
    private MainActivity main;

    /** The seeded user, logged in by this device at the splash. */
    private void start() {
        // The order matters here: the server must know the device before the activity starts,
        // because signing in happens at the splash.
        host.server.addDevice("robolectric-device", "0901234567");
        main = TestSupport.startMain();
    }

    /** Taps the menu avatar, then the profile tab at this index, and returns the tab's fragment. */
    private <T extends Fragment> T openTab(final int index, final Class<T> type) {
        main.findViewById(R.id.avatar).performClick();
        // The avatar click swaps the content fragment through a transaction, so the tab layout
        // only appears after this wait; looking it up at once could return null.
        TestSupport.waitFor("the profile", () -> main.findViewById(R.id.tab_layout) != null);
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(index).performClick();
        // Media type 0 means no filter on the "type" argument, so the first shown child of the
        // requested class is returned.
        return child(main.getSupportFragmentManager().findFragmentById(R.id.content_main), type, 0);
    }

    /** The shown child fragment of this type (and media type, for watch history pages). */
    private static <T extends Fragment> T child(final Fragment parent, final Class<T> type, final int mediaType) {
        // Filled inside the waitFor lambda, which cannot assign a local; it may collect several
        // matches, and only the first is returned.
        final List<Object> found = new java.util.ArrayList<>();
        TestSupport.waitFor(type.getSimpleName(), () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                // Only fragments that already have a view count, so a page that is added but not
                // yet created is skipped. For media type 1 or 2 the fragment's "type" argument
                // must match, which is the only thing that tells the two watch history pages
                // apart, since both are HistoryProfileFragment.
                if (type.isInstance(f) && f.getView() != null && (mediaType == 0 || f.getArguments().getInt("type") == mediaType)) found.add(f);
            }
            return !found.isEmpty();
        });
        return type.cast(found.get(0));
    }

    private static List<String> rows(Fragment page) {
        // Every text the list's rows show, in row order and flattened into one list; a money
        // history row gives four strings: number, date-time, description, amount.
        return TestSupport.texts(page.getView().findViewById(R.id.recyclerView));
    }

    /**
     * Gives the date daysAgo days before today as yyyy-MM-dd, with a space and the time appended
     * when time is not null. For example, day(0, null) is today's date alone, and day(1,
     * "09:15:00") is yesterday's date followed by " 09:15:00".
     */
    private static String day(int daysAgo, String time) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + (time == null ? "" : " " + time);
    }

    /** Taps a date field and picks the day in the date picker. */
    private void pick(View field, int daysAgo) {
        // The picker opens as a fragment in the framework FragmentManager, not the support one,
        // which is why the lookups below use getFragmentManager.
        field.performClick();
        final String tag = DatePickerDialog.class.getSimpleName();
        TestSupport.waitFor("the date picker", () -> main.getFragmentManager().findFragmentByTag(tag) != null);
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag(tag);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Selecting a day does not close the dialog; the OK click on the next line is what writes
        // the date into the field.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // The field is read only after the dialog fragment is gone, so the assert sees the text
        // written on confirm.
        TestSupport.waitFor("the picker to close", () -> main.getFragmentManager().findFragmentByTag(tag) == null);
        // The field must show exactly the date without a time, so the assert checks the screen's
        // format as well as the picked day.
        assertEquals(day(daysAgo, null), ((android.widget.TextView) field).getText().toString());
    }

    /**
     * Both ends of the range are picked, then search is tapped; the money and package payment
     * pages use the same view ids, so this helper serves both.
     */
    private void search(Fragment page, int fromDaysAgo, int toDaysAgo) {
        pick(page.getView().findViewById(R.id.edt_start_day), fromDaysAgo);
        pick(page.getView().findViewById(R.id.edt_end_day), toDaysAgo);
        page.getView().findViewById(R.id.btn_search_payment_packet).performClick();
    }

    /** What the player reports for a title: a position in its first stream. */
    private static void watched(int... contentIds) throws Exception {
        for (int id : contentIds) {
            // Each report is sent synchronously with execute(), so the history is already on the
            // server when the tab opens. The second argument is id*100+1; for example, title 103
            // reports 10301.
            AppContext.getInstance().retrofit.create(TvPlayService.class).reportDuration(id, id * 100 + 1, 30).execute();
        }
    }

    @Test
    public void moneyHistoryShowsThePaymentsThenThePickedRangeOrTheNoDataMessage() {
        start();
        final MoneyProfileFragment money = openTab(1, MoneyProfileFragment.class);
        // The list stays empty until the first reply, so rows are compared only once something
        // shows.
        TestSupport.waitFor("the payments", () -> !rows(money).isEmpty());
        // Two payments, newest first, with four strings per row and the row numbers counting from
        // 1.
        assertEquals(Arrays.asList("1", day(1, "09:15:00"), "Nạp tiền vào tài khoản", "50.000đ",
                "2", day(10, "20:40:00"), "Trừ cước xem phim Sát thủ cuối cùng", "0đ"), rows(money));

        // A one-day range ten days back keeps only the older payment, which is renumbered as row
        // 1.
        search(money, 10, 10);
        final List<String> range = Arrays.asList("1", day(10, "20:40:00"), "Trừ cước xem phim Sát thủ cuối cùng", "0đ");
        // This is a wait, not an assert, because the old rows stay until the reply arrives.
        TestSupport.waitFor("the range", () -> rows(money).equals(range));

        // A range from three days ago to two days ago holds neither payment, so the page shows its
        // message and an empty list.
        search(money, 3, 2);
        final View message = money.getView().findViewById(R.id.tv_message);
        TestSupport.waitFor("the no-data message", message::isShown);
        assertEquals(Collections.emptyList(), rows(money));
    }

    @Test
    public void moneyHistoryWithTheServerDownShowsTheErrorNotTheNoDataMessage() {
        start();
        final MoneyProfileFragment money = openTab(1, MoneyProfileFragment.class);
        TestSupport.waitFor("the payments", () -> !rows(money).isEmpty());
        // With the server stopped, the next search fails at the network level instead of returning
        // an empty list.
        host.server.stop();
        // Counted before the click, so the wait below only looks for toasts that this failed
        // search produces.
        final int toasts = ShadowToast.shownToastCount();
        money.getView().findViewById(R.id.btn_search_payment_packet).performClick();
        TestSupport.waitFor("the error", () -> ShadowToast.shownToastCount() >= toasts + 2);
        // A new server on the same port is put back into the rule, so the rule holds a running
        // server again.
        host.server = TvPlayServer.start(TestSupport.port());
        // The failure must not look like "no data": the message stays hidden and the list is
        // empty.
        assertFalse(money.getView().findViewById(R.id.tv_message).isShown());
        assertEquals(Collections.emptyList(), rows(money));
    }

    @Test
    public void aSearchSentBeforeTheLastOnesReplyShowsOnlyItsOwnRange() {
        start();
        final MoneyProfileFragment money = openTab(1, MoneyProfileFragment.class);
        TestSupport.waitFor("the payments", () -> !rows(money).isEmpty());
        // The list is cleared when a search is sent, and the wait inside the block confirms that
        // before the second search goes out, so two requests are pending at once.
        synchronized (host.server) { // the server answers nothing until both searches are sent
            search(money, 10, 10);
            TestSupport.waitFor("the cleared list", () -> rows(money).isEmpty());
            search(money, 1, 1);
        }
        // The cast relies on the app's Retrofit using an OkHttp client; its dispatcher tells when
        // both calls have finished.
        final okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) AppContext.getInstance().retrofit.callFactory();
        // Zero running calls means the first search's reply has also arrived, so if that stale
        // reply replaced the rows, the assert below would catch it.
        TestSupport.waitFor("both replies", () -> client.dispatcher().runningCallsCount() == 0);
        TestSupport.waitFor("the last range", () -> rows(money).contains(day(1, "09:15:00")));
        // Only the one-day-ago payment may show; the first search's ten-days-ago row must not
        // appear, even though its reply came in too.
        assertEquals(Arrays.asList("1", day(1, "09:15:00"), "Nạp tiền vào tài khoản", "50.000đ"), rows(money));
    }

    @Test
    public void packagePaymentHistoryShowsThePackagePaymentsThenTheNoDataMessage() {
        // Set up before start(), so the first load of the tab already includes these payments.
        host.server.givePackage("0901234567", 12);
        start();
        final PaymanPacketHistoryFragment payments = openTab(2, PaymanPacketHistoryFragment.class);
        // Twelve strings in all; the indexes checked below (2–3, 6–7, 10–11) are the description
        // and amount of three rows of four strings each.
        TestSupport.waitFor("the package payments", () -> rows(payments).size() == 12);
        assertEquals(Arrays.asList("Đăng ký Gói Phim", "30.000đ", "Gia hạn Gói Thể thao", "10.000đ", "Đăng ký Gói Thể thao", "10.000đ"),
                Arrays.asList(rows(payments).get(2), rows(payments).get(3), rows(payments).get(6), rows(payments).get(7), rows(payments).get(10), rows(payments).get(11)));

        // No package payment falls between five and three days ago, so the message, the toast and
        // an empty list all appear.
        search(payments, 5, 3);
        TestSupport.waitFor("the no-data message", payments.getView().findViewById(R.id.tv_message)::isShown);
        assertTrue(ShadowToast.showedToast("Không có dữ liệu"));
        assertEquals(Collections.emptyList(), rows(payments));
    }

    @Test
    public void watchHistoryListsFilmsAndVideosPagesOnScrollRefreshesOnPullAndPlaysATap() throws Exception {
        start();
        // Twenty titles in the 1xx range and one, 201, in the 2xx range; the film page ends with
        // 20 rows and the video page shows 1.
        watched(101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 121, 122, 123, 131, 132, 141, 142, 201);
        HistoryTabsFragment history = openTab(3, HistoryTabsFragment.class);
        final HistoryProfileFragment films = child(history, HistoryProfileFragment.class, 1);
        final RecyclerView filmList = films.getView().findViewById(R.id.recyclerView);
        // The first page holds 18 rows; scrolling to the end loads the remaining 2, for 20.
        TestSupport.waitFor("the first page", () -> filmList.getAdapter().getItemCount() == 18);
        assertEquals(Arrays.asList("01", "Vương quốc đồ chơi"), TestSupport.texts(filmList).subList(0, 2));
        // Scrolling far past the end reaches the last loaded row, which makes the page ask for the
        // next page.
        filmList.scrollBy(0, 100000);
        TestSupport.waitFor("the second page", () -> filmList.getAdapter().getItemCount() == 20);
        filmList.scrollBy(0, 100000);
        // The second scroll brings the last row into view so its texts are bound; "20" is that
        // row's two-digit number.
        TestSupport.waitFor("the last row", () -> TestSupport.texts(filmList).containsAll(Arrays.asList("20", "Biệt đội giải cứu")));

        ((ViewPager) history.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        final HistoryProfileFragment videos = child(history, HistoryProfileFragment.class, 2);
        TestSupport.waitFor("the videos", () -> rows(videos).containsAll(Arrays.asList("01", "Cười xuyên Việt - Tập 12")));
        assertEquals(1, ((RecyclerView) videos.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // After a second video report and a refresh, the newest title comes first as "01" and the
        // earlier one moves to "02".
        watched(202);
        videos.onRefresh(); // what the list's SwipeRefreshLayout calls when pulled
        TestSupport.waitFor("the refreshed videos", () -> rows(videos).containsAll(Arrays.asList("01", "Ai là triệu phú - Kỳ 5", "02", "Cười xuyên Việt - Tập 12")));

        ((RecyclerView) videos.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitFor("the player", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_top_draggable) instanceof PlayerFragment
                && main.findViewById(R.id.draggableView).isShown());
    }

    @Test
    public void theProfileButtonAndThePaywallBuyDialogOpenThePackageList() throws Exception {
        start();
        // Reporting title 103 puts that film in the history, where a tap brings up the buy dialog
        // instead of the player.
        watched(103);
        // The info page's buy button leads straight to the package list; its second row is read
        // with the helper from BuyPackageVASFragmentTest.
        openTab(0, InfoProfileFragment.class).getView().findViewById(R.id.btn_buy_packet).performClick();
        assertEquals("Gói Phim", TestSupport.texts(BuyPackageVASFragmentTest.shownList(main).findViewHolderForAdapterPosition(1).itemView).get(0));

        final HistoryProfileFragment films = child(openTab(3, HistoryTabsFragment.class), HistoryProfileFragment.class, 1);
        final RecyclerView list = films.getView().findViewById(R.id.recyclerView);
        TestSupport.waitFor("the watched film", () -> rows(films).contains("Sát thủ cuối cùng"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitFor("the buy dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog buy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.message_buy_packet), shadowOf(buy).getMessage().toString());
        // The dialog's negative button leads to the same package list that the info page's button
        // opens.
        buy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Gói Phim", TestSupport.texts(BuyPackageVASFragmentTest.shownList(main).findViewHolderForAdapterPosition(1).itemView).get(0));
    }
}
