/*
 * Handles taps on FCM option notifications by reading the parcelled FCMNotificationOption from the
 * intent. It hands the option to EventBus when MainActivity is the current activity, and otherwise
 * starts SplashActivity with it.
 */
package com.valvatia.icom.tvplay.google.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.activity.SplashActivity;
import com.valvatia.icom.tvplay.model.AppContext;

import org.greenrobot.eventbus.EventBus;

public class NotificationActionBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle extras = intent.getExtras();
		// Same key FcmMessageService uses for the extra.
		FCMNotificationOption option = extras.getParcelable(FCMNotificationOption.class.getSimpleName());
		if (option != null) {
			if (AppContext.getInstance().currentActivity instanceof MainActivity) {
				EventBus.getDefault().post(option);
			} else {
				Intent myIntent = new Intent(context, SplashActivity.class);
				myIntent.putExtra(FCMNotificationOption.class.getSimpleName(), option);
				// NEW_TASK is needed to start an activity from a receiver's context.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);
			}
		}
	}
}
