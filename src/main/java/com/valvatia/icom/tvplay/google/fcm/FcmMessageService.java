/*
 * Receives FCM messages and turns them into system notifications. A message with a data payload
 * becomes an FCMNotificationOption, whose action chooses what tapping the notification does. A
 * message with only a notification payload shows its body text and opens SplashActivity when
 * tapped. Both kinds create the shared channel before notifying, then vibrate for one second.
 */
package com.valvatia.icom.tvplay.google.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.NetworkUtils;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.smile.studio.libsmilestudio.utils.VibrateUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.activity.SplashActivity;
import com.valvatia.icom.tvplay.model.AppContext;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class FcmMessageService extends FirebaseMessagingService {
	/**
	 * Both kinds of notification, body and option, are posted on this channel.
	 */
	String channelId = "0";

	@Override
	public void onNewToken(String s) {
		super.onNewToken(s);
		// The token is stored in preferences under the key "FcmMessageService".
		PrefUtils.putString(getApplication(), FcmMessageService.class.getSimpleName(), s);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		try {
			// Check if message contains a data payload.
			if (remoteMessage.getData().size() > 0) {
				Map<String, String> dataFCM = remoteMessage.getData();
				ToastUtils.show("Message Notification data payload: " + dataFCM);
				Gson gson = new Gson();
				// Round-trips the string map through JSON so Gson can fill the annotated fields.
				// Numeric fields such as "id" are parsed from strings, and a non-numeric value
				// throws, which lands in the catch below.
				String json = gson.toJson(dataFCM);
				FCMNotificationOption option = gson.fromJson(json, FCMNotificationOption.class);
				showOptionNotification(option);
				return;
			}
			// Check if message contains a notification payload.

			if (remoteMessage.getNotification() != null) {
				ToastUtils.show("--- OKAY BODY");
				showBodyNotification(remoteMessage.getNotification().getBody());
			}
		} catch (Exception e) {
			// Any exception here, including one from building a notification, ends as a toast and
			// nothing is posted.
			ToastUtils.show("Không phải FCM " + e.getMessage());
		}
	}

	private void showBodyNotification(String message) {
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent intent = new Intent(this, SplashActivity.class);
		// CLEAR_TOP brings an existing SplashActivity to the top instead of stacking another copy
		// over it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A time-based ID gives each notification a new slot instead of replacing the last; the
		// cast keeps the low 32 bits, so the ID may be negative. It is also the request code, so
		// each notification has its own PendingIntent.
		int id = (int) System.currentTimeMillis();
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT);

		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId);
		// Assumes the launcher icon is a bitmap; any other drawable type throws
		// ClassCastException, which the caller catches.
		BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
		Bitmap bitmap = drawable.getBitmap();
		Notification notification =
				notificationBuilder.setContentIntent(pendingIntent)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setLargeIcon(bitmap)
						.setTicker(getString(R.string.app_name))
						.setContentTitle(getString(R.string.app_name))
						.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
						.setAutoCancel(false)
						.setSound(soundUri)
						.setDefaults(Notification.DEFAULT_ALL)
						.setPriority(NotificationCompat.PRIORITY_HIGH)
						.setContentText(message)
						.build();
		// Plain assignment replaces every flag the builder set with auto-cancel alone, so the
		// earlier setAutoCancel(false) has no effect.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		createChannel(notificationManager, message);
		notificationManager.notify(id /* ID of notification */, notification);
		VibrateUtils.vibrate(getApplicationContext(), 1000);
	}


	private void showOptionNotification(FCMNotificationOption option) {
		// For an unrecognised action, or a kickout shown while MainActivity is current, this stays
		// null and the notification opens nothing when tapped.
		PendingIntent pendingIntent = null;
		// The notification's time-based ID, as in showBodyNotification, is also its request code.
		int id = (int) System.currentTimeMillis();
		if ("install".equals(option.getAction()) || "update".equals(option.getAction()) || "rate".equals(option.getAction())) {
			// Install, update and rate all open the store page for the payload's package name.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkUtils.getStoreLink(option.getPackageName())));
			pendingIntent = PendingIntent.getActivity(this, id /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else if ("play".equals(option.getAction())) {
			Intent intent = new Intent(this, NotificationActionBroadCast.class);
			// The option goes into the extra as a Parcelable, so the broadcast receiver can decide
			// on tap whether to post it on EventBus or start SplashActivity.
			intent.putExtra(FCMNotificationOption.class.getSimpleName(), option);
			intent.setFlags(0);
			pendingIntent = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else if ("kickout".equals(option.getAction())) {
			String myPhone = PrefUtils.getString(this, "phone");
			// A kickout applies only when the phone stored in preferences matches the payload's
			// phone; otherwise nothing is shown.
			if (!myPhone.equals(option.getPhone())) {
				return;
			}
			// Outside MainActivity, the stored session keys are cleared now and the tap is routed
			// through the receiver. Inside it, the option goes straight to EventBus subscribers,
			// and the notification is still posted.
			if (!(AppContext.getInstance().currentActivity instanceof MainActivity)) {
				PrefUtils.remove(this, "phone");
				PrefUtils.remove(this, "issued");
				PrefUtils.remove(this, "auto_login");
				PrefUtils.remove(this, "id");
				Intent intent = new Intent(this, NotificationActionBroadCast.class);
				intent.putExtra(FCMNotificationOption.class.getSimpleName(), option);
				intent.setFlags(0);
				pendingIntent = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			} else {
				EventBus.getDefault().post(option);
			}
		}
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId);
		notificationBuilder.setOnlyAlertOnce(true);
		// Ongoing means the user cannot swipe the notification away.
		notificationBuilder.setOngoing(true);
		BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
		Bitmap bitmap = drawable.getBitmap();
		Notification notification =
				notificationBuilder.setContentIntent(pendingIntent)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setLargeIcon(bitmap)
						.setTicker(getString(R.string.app_name))
						.setContentTitle(option.getTitle())
						.setStyle(new NotificationCompat.BigTextStyle().bigText(option.getMessage()))
						.setAutoCancel(false)
						.setSound(soundUri)
						.setDefaults(Notification.DEFAULT_ALL)
						.setPriority(4)
						.setContentText(option.getMessage())
						.build();
		// FLAG_AUTO_CANCEL joins the ongoing and only-alert-once flags set above.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel must exist before notify on API 26 and later, or the notification is not
		// shown.
		createChannel(notificationManager, option.getMessage());

		// Since android Oreo notification channel is needed.

		notificationManager.notify(id /* ID of notification */, notification);
		VibrateUtils.vibrate(getApplicationContext(), 1000);
	}

	// The channel is created once, before notify, by whichever of the two kinds of notification
	// comes first; its name is that notification's message, and later messages never rename it.
	private void createChannel(NotificationManager notificationManager, String name) {
		// Creation happens only on API 26 and later, and only while no channel with this ID
		// exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				&& notificationManager.getNotificationChannel(channelId) == null) {
			NotificationChannel channel =
					new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
			channel.setLightColor(Color.RED);
			channel.enableVibration(true);
			notificationManager.createNotificationChannel(channel);
		}
	}
}
