/*
 * Exercises the app-wide jobs around MainActivity: the deep link to the package page, the menu's
 * about and exit entries, exit on Back from the last screen, and the version check. tapMenu finds
 * a category's row by matching ids in AppContext.categories and clicks it. dialog reads
 * Robolectric's latest dialog. settle waits for the OkHttp dispatcher to drain, so that checks
 * that something did not happen run only after every reply was handled.
 */
package com.valvatia.icom.tvplay.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.fragment.BuyPackageVASFragment;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.view.DialogBrowserFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    /** Opens the side menu and taps the row of the category with this id. */
    static void tapMenu(final MainActivity main, final int categoryId) {
        final RecyclerView list = main.findViewById(R.id.recyclerViewSubCategory);
        TestSupport.waitFor("the menu", () -> list.getAdapter().getItemCount() > 3);
        int position = 0;
        // Linear search with no bound: an id absent from categories runs past the end and throws,
        // so callers must pass an id that exists, such as -1 and -2 below.
        while (AppContext.getInstance().categories.get(position).getId() != categoryId) {
            position++;
        }
        // Clicking home opens the drawer before the row is scrolled into view.
        shadowOf(main).clickMenuItem(android.R.id.home);
        list.scrollToPosition(position);
        final int row = position;
        TestSupport.waitFor("the menu row", () -> {
            // Laying the list out 4000 pixels tall forces a layout pass that binds rows near the
            // target; without it no holder exists to click.
            list.layout(0, 0, list.getWidth(), 4000);
            return list.findViewHolderForAdapterPosition(row) != null;
        });
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is of another kind or no longer showing, so waits
        // can poll for a dialog to close.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static List<String> texts(Dialog dialog) {
        return TestSupport.texts(dialog.getWindow().getDecorView());
    }

    /** Waits until every call the app made has been answered and its callback has run. */
    private static void settle() {
        // The Retrofit call factory is the OkHttp client the app sends through, so its dispatcher
        // counts every request still in flight.
        final OkHttpClient client = (OkHttpClient) AppContext.getInstance().retrofit.callFactory();
        TestSupport.waitFor("the answers", () -> client.dispatcher().runningCallsCount() == 0);
        // The always-true condition makes this a single pass through waitFor, meant to let
        // callbacks queued by the finished calls run.
        TestSupport.waitFor("the callbacks", () -> true);
    }

    @Test
    public void theAppsLinkOpensTheBuyPackagePage() {
        // Resolving the link first proves the manifest routes the tvplay scheme to the splash
        // before the splash is built with it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tvplay://app?page=buypacket"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        TestSupport.waitFor("the main screen", splash::isFinishing);
        final MainActivity main = TestSupport.follow(splash, MainActivity.class);
        TestSupport.waitFor("the package page", () ->
                main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof BuyPackageVASFragment);
        // After settle the page is checked again, so a late reply that navigated away would fail;
        // pendingPage must also have been used up.
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof BuyPackageVASFragment);
        assertNull(AppContext.getInstance().pendingPage);
    }

    @Test
    public void theAboutEntryShowsTheServersText() {
        final MainActivity main = TestSupport.startMain();
        tapMenu(main, -1);
        TestSupport.waitFor("the about dialog", () ->
                main.getSupportFragmentManager().findFragmentByTag(DialogBrowserFragment.class.getSimpleName()) != null);
        DialogBrowserFragment about = (DialogBrowserFragment) main.getSupportFragmentManager()
                .findFragmentByTag(DialogBrowserFragment.class.getSimpleName());
        List<String> shown = TestSupport.texts(about.getDialog().getWindow().getDecorView());
        assertEquals("Giới thiệu", shown.get(0));
        assertTrue(shown.toString(), shown.get(1).contains("Ứng dụng xem truyền hình trực tuyến"));
    }

    @Test
    public void theExitEntryAndBackOnTheLastScreenAskAndYesCloses() {
        final MainActivity main = TestSupport.startMain();
        // No must dismiss the exit dialog without killing the process.
        tapMenu(main, -2);
        assertEquals(main.getString(R.string.message_exit_application), texts(dialog()).get(0));
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor("the answer", () -> dialog() == null);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Back with a single back-stack entry is the last-screen case that asks before closing.
        TestSupport.waitFor("the home screen", () -> main.getSupportFragmentManager().getBackStackEntryCount() == 1);
        main.onBackPressed();
        assertEquals(main.getString(R.string.message_exit_application), texts(dialog()).get(0));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes kills the process; Robolectric only records it, and the record is cleared so it does
        // not carry into later tests.
        TestSupport.waitFor("the app to close", () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void aNewerVersionOnTheServerOffersItsDownload() {
        // Version 2 on the server is newer than the app's own, so the update dialog must appear,
        // its first text starting with the app's name and version.
        host.server.setVersion(2);
        final MainActivity main = TestSupport.startMain();
        TestSupport.waitFor("the update dialog", () -> dialog() != null);
        assertTrue(texts(dialog()).toString(), texts(dialog()).get(0).startsWith("TV Play 1.0"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the download page", () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            // Yes must start an intent whose data is download/tvplay.apk under the server's base
            // URL.
            return next != null && (host.server.getBaseUrl() + "download/tvplay.apk").equals(next.getDataString());
        });
    }

    @Test
    public void theSameOrAnOlderVersionShowsNoUpdate() {
        // Both an equal version (1) and an older one (0) are tried, each with a new main screen;
        // settle makes sure the check's reply was handled before asserting no dialog.
        for (int version : new int[]{1, 0}) {
            host.server.setVersion(version);
            TestSupport.startMain();
            settle();
            assertNull("version " + version, dialog());
        }
    }
}
