/*
 * Runs the app under Robolectric to check its SMS handling. An incoming SMS broadcast refreshes
 * the open package list, and the password-recovery request goes either to the SMS app or straight
 * through SmsManager. Long texts are split into parts. The Parts shadow replaces SmsManager's
 * splitting for every test in the class, and the Host rule gives the tests the server whose
 * answers they change.
 */
package com.smile.studio.libsmilestudio.sms;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.telephony.SmsManager;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.view.DialogLoginFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmsTest.Parts.class)
public class SmsTest {

    /** The device's division of a text into SMS parts (160 GSM characters alone, 153 in each part), which the host lacks. */
    @Implements(SmsManager.class)
    public static class Parts extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            // A text of up to 160 characters stays whole, and a longer one is cut every 153, so
            // 161 characters give parts of 153 and 8.
            int size = text.length() > 160 ? 153 : 160;
            ArrayList<String> parts = new ArrayList<>();
            for (int i = 0; i < text.length(); i += size) {
                parts.add(text.substring(i, Math.min(text.length(), i + size)));
            }
            return parts;
        }
    }

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> texts(MainActivity main) {
        return TestSupport.texts(main.findViewById(R.id.content_main));
    }

    @Test
    public void aReceivedSmsReloadsTheOpenPackageList() {
        // The number registered here is the one that is given a package below.
        host.server.addDevice("robolectric-device", "0901234567");
        final MainActivity main = TestSupport.startMain();
        // A device delivers the SMS only to an app granted RECEIVE_SMS, which the main screen asks for.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECEIVE_SMS));
        main.findViewById(R.id.btn_payment).performClick();
        TestSupport.waitFor("the packages", () -> texts(main).contains("Gói Phim"));
        // Before any registration the list shows no cancel label, so its later appearance proves
        // the reload.
        assertFalse(texts(main).contains(main.getString(R.string.message_cancel)));

        host.server.givePackage("0901234567", 12);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // One placeholder PDU is enough, because the test checks only that the broadcast triggers
        // a reload, not the message read from it.
        sms.putExtra("pdus", new Object[]{new byte[]{0}});
        app.sendBroadcast(sms);
        TestSupport.waitFor("the package registered", () -> texts(main).contains(main.getString(R.string.message_cancel)));
    }

    /** Asks for a new password by SMS from the login dialog. */
    private void askPasswordBySms(boolean noSmsApp) {
        final MainActivity main = TestSupport.startMain();
        // With true, Robolectric makes starting an activity that nothing resolves throw, as on a
        // device with no SMS app.
        shadowOf(app).checkActivities(noSmsApp);
        main.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor("the login dialog", () ->
                main.getSupportFragmentManager().findFragmentByTag(DialogLoginFragment.class.getSimpleName()) != null);
        DialogLoginFragment login = (DialogLoginFragment) main.getSupportFragmentManager()
                .findFragmentByTag(DialogLoginFragment.class.getSimpleName());
        login.getDialog().findViewById(R.id.btn_recovery).performClick();
        // The recovery button opens a confirmation alert. Pressing its positive button sends the
        // request, and the helper waits until that alert is gone.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the answer", () -> !ask.isShowing());
    }

    @Test
    public void theSmsAppOpensWithNumberAndText() {
        askPasswordBySms(false);
        Intent next;
        // Other activities may have been started first, so intents are skipped until the SENDTO
        // one.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (!Intent.ACTION_SENDTO.equals(next.getAction()));
        assertEquals("smsto:9158", next.getDataString());
        assertEquals("MK", next.getStringExtra("sms_body"));
    }

    @Test
    public void withNoSmsAppTheTextIsSentDirectly() {
        askPasswordBySms(true);
        // Without an SMS app, the same number and text reach SmsManager directly.
        ShadowSmsManager.TextSmsParams sent = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9158", sent.getDestinationAddress());
        assertEquals("MK", sent.getText());
    }

    @Test
    public void aTextLongerThanOneSmsIsSentInParts() {
        String text = String.join(" ", java.util.Collections.nCopies(40, "MK"));
        // 40 copies of "MK" joined by spaces make 119 characters. Doubled with a space that is
        // 239, above 160, so Parts cuts it into 153 and 86.
        text = text + " " + text;
        SmsSender.sendSms("9158", text);
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("9158", sent.getDestinationAddress());
        assertEquals(2, sent.getParts().size());
        // Joining the parts restores the text exactly, so nothing is lost or added at the cut.
        assertEquals(text, String.join("", sent.getParts()));
    }
}
