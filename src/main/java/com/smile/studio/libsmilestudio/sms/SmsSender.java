/*
 * Sends an SMS directly through the platform SmsManager, or through a messaging app's compose
 * screen opened by an intent.
 */
package com.smile.studio.libsmilestudio.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import java.util.ArrayList;

public class SmsSender {
    public static void sendSms(String phoneNumber, String message)
    {
        SmsManager sms = SmsManager.getDefault();
        ArrayList<String> parts = sms.divideMessage(message);
        // Text too long for one SMS is split into several parts, and those need the multipart
        // call.
        if (parts.size() > 1) sms.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
        else sms.sendTextMessage(phoneNumber, null, message, null, null);

    }

    public static void sendSmsViaIntent(Context context, String phoneNumber, String text){
        try
        {
            Uri smsUri = Uri.parse("smsto:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
            intent.putExtra("sms_body", text);
            context.startActivity(intent);
        }
        catch(Exception ex) {
            // Any exception from starting the activity, such as no app handling smsto, sends the
            // message directly instead, with no chance for the user to review it.
            sendSms(phoneNumber, text);
        }
    }

}
