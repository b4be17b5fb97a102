package com.smile.studio.libsmilestudio.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Receiver that only forwards the intent's extras bundle, which can be null when the intent
 * carries no extras.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hands the received SMS extras over to the event bus subscribers
        Bundle bundle = intent.getExtras();
        EventBus.getDefault().post(bundle);
    }
}
