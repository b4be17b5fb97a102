/*
 * Robolectric tests that call ApiRequests and record each callback in results as a prefixed
 * string, using token:, user: or error:. authorize and login both block in waitFor until a
 * callback has arrived, so the assertions read results.get(0) only after a reply. login depends on
 * the token that authorization stores under AUTHORIZATION_CHARGING in PrefUtils, so the login
 * tests call authorize first. The app-wide AppContext singleton is then read to see what a login
 * left in userProfile.
 */
package com.valvatia.icom.tvplay.api;

import android.app.Application;

import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.model.UserProfile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback outcomes in arrival order. login clears the list first, so index 0 always holds the
     * login's reply, even after authorize has added a token entry.
     */
    private final List<String> results = new ArrayList<>();

    private void authorize() {
        ApiRequests.requestAuthorization(app, new ApiCallbacks.MessageCallback() {
            @Override
            public void onSuccess(String message) {
                results.add("token:" + message);
            }

            @Override
            public void onError(int status, String message) {
                results.add("error:" + message);
            }
        });
        TestSupport.waitFor("the token", () -> !results.isEmpty());
    }

    private void login(String phone, String password) {
        results.clear();
        ApiRequests.login(app, phone, password, new ApiCallbacks.ItemCallback() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                results.add("user:" + userProfile.getPhone());
            }

            @Override
            public void onError(int status, String message) {
                // The status is recorded along with the message so a test can check both the
                // numeric code and the server's text.
                results.add("error:" + status + ":" + message);
            }
        });
        TestSupport.waitFor("the login", () -> !results.isEmpty());
    }

    @Test
    public void requestAuthorizationStoresTheIssuedToken() {
        authorize();
        String token = PrefUtils.get(app, "AUTHORIZATION_CHARGING");
        // The stored token must be non-empty and must be the same string that onSuccess received.
        assertFalse(token.isEmpty());
        assertEquals("token:" + token, results.get(0));
    }

    @Test
    public void loginWithSeededPhoneFillsTheUserProfile() {
        authorize();
        login("0901234567", "123456");
        assertEquals("user:0901234567", results.get(0));
        // A successful login also fills the global profile, including a non-empty access token.
        assertEquals("0901234567", AppContext.getInstance().userProfile.getPhone());
        assertFalse(AppContext.getInstance().userProfile.getAccessToken().isEmpty());
    }

    @Test
    public void wrongPasswordReachesOnErrorWithTheServersMessage() {
        authorize();
        login("0901234567", "wrong");
        // The entry itself is the failure message, so a mismatch shows what actually arrived.
        assertTrue(results.get(0), results.get(0).startsWith("error:1:Sai mật khẩu"));
        // A rejected login leaves the global profile null.
        assertNull(AppContext.getInstance().userProfile);
    }

    @Test
    public void loginWithoutAuthorizationSendsNothing() {
        // A blank stored token puts the app in its state before authorization. login then only
        // shows the toast checked below, which is why a null callback can be passed here.
        PrefUtils.save(app, "AUTHORIZATION_CHARGING", "");
        ApiRequests.login(app, "0901234567", "123456", null);
        assertTrue(ShadowToast.showedToast("call funcation initToken(Context)"));
        authorize(); // a call that reaches the server after a login sent before it
        assertNull(host.server.pushToken("robolectric-device")); // a login sends the device's push token
    }
}
