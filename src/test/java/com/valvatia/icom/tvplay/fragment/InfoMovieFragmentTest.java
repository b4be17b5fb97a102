/*
 * Robolectric tests of a title's detail screen for a signed-in user, opened through Screens on the
 * test server. One test toggles the favourite heart twice: it waits for each server-confirmed
 * toast, then checks the heart's drawable. The other test follows the share button into the
 * Facebook SDK's feed dialog. It drives the SDK's own activity through a success redirect and
 * hands the result back to MainActivity. icon and find are package-visible helpers that walk a
 * view tree for the first view of a given class.
 */
package com.valvatia.icom.tvplay.fragment;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.NativeProtocol;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.NetworkUtils;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoMovieFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void theHeartTogglesTheFavouriteWithTheServer() {
        MainActivity main = Screens.startSignedIn(host.server);
        InfoMovieFragment info = Screens.openTitle(main, "Biệt đội giải cứu", 0);
        View heart = info.getView().findViewById(R.id.ivi_favorite);
        // The heart starts out as ic_favorite. Two clicks bring it back, so the test ends with the
        // title as it started.
        assertEquals(R.drawable.ic_favorite, icon(heart));

        heart.performClick();
        // The answer comes from the server asynchronously, so the icon is checked only after its
        // toast has appeared.
        TestSupport.waitFor("the favourite message", () -> "Đã thêm vào danh sách yêu thích".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_favorited, icon(heart));

        heart.performClick();
        TestSupport.waitFor("the unfavourite message", () -> "Đã bỏ khỏi danh sách yêu thích".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_favorite, icon(heart));
    }

    @Test
    public void shareOpensTheFacebookFeedDialogAndShowsItsSuccess() {
        // What Android does for an installed app and Robolectric leaves out: it grants the install-time
        // permissions and creates the manifest's providers, here the SDK's FacebookInitProvider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The provider is created by hand under this authority, because the SDK's initialisation
        // depends on it and Robolectric does not create manifest providers.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.mobifone.icom.tvplay.FacebookInitProvider");
        MainActivity main = Screens.startSignedIn(host.server);
        InfoMovieFragment info = Screens.openTitle(main, "Biệt đội giải cứu", 0);

        info.getView().findViewById(R.id.ivi_share).performClick();
        // Sharing starts an activity for result. The request's intent carries the native-protocol
        // arguments read below.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Bundle feed = NativeProtocol.getMethodArgumentsFromIntent(request.intent);
        assertEquals("feed", feed.getString("action"));
        assertEquals(NetworkUtils.getAppLink(main), feed.getBundle("params").getString("link"));
        // The quote is the title, a newline, then the description.
        assertEquals("Biệt đội giải cứu\nNhóm đặc nhiệm giải cứu con tin giữa lòng thành phố.", feed.getBundle("params").getString("quote"));

        // The SDK's own dialog: the user posts, Facebook redirects to the success address.
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, request.intent).setup().get();
        WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        // The loaded URL doubles as the failure message, so a wrong dialog shows where the WebView
        // went.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/dialog/feed?"));
        // Handing the success redirect straight to the WebView's client stands for the user
        // posting. The SDK then finishes its activity with a result.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success?post_id=100_200");
        assertTrue(facebook.isFinishing());

        // The SDK activity's result code and data go back to MainActivity as the answer to the
        // original request. Only then does the success toast appear.
        shadowOf(main).receiveResult(request.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        TestSupport.waitFor("the share message", () -> main.getString(R.string.message_share_sccessfull).equals(ShadowToast.getTextOfLatestToast()));
    }

    static int icon(View index) {
        // Takes the first ImageView at or under index and returns the resource id its drawable was
        // created from, so it can be compared with R.drawable ids.
        return shadowOf(find(index, ImageView.class).getDrawable()).getCreatedFromResId();
    }

    /**
     * A depth-first, pre-order search. The view itself is returned when it matches; otherwise each
     * child is searched in order and the first hit wins. When nothing matches, the result is null.
     * The instanceof test in the loop condition stops leaves from being cast to ViewGroup.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
