/*
 * Handles push events delivered through the GCM base service. Registration is handed to the
 * pushnotifications MainActivity. Unregistration starts its UnRegister task with a removal
 * request. Each incoming message is broadcast as raw text under the DISPLAY_MESSAGE action and
 * also turned into a system notification. The notification opens OpenNotifyContent with the parsed
 * JSON.
 */
package com.prinerix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		// The base service registers with the sender id stored in General.SENDER_ID.
		super(General.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		com.prinerix.pushnotifications.MainActivity.pushnotification(context);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		// The removal request is built from the static General.RegID, not from the registrationId
		// argument passed in here.
		new com.prinerix.pushnotifications.MainActivity.UnRegister(context).execute("http://app.newsportal.example/api?task=remove&regid="+General.RegID);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// The payload travels in the "price" extra as JSON object text; generateNotification
		// parses it.
		String message = intent.getExtras().getString("price");
		// The raw text is broadcast before the notification is built, so listeners receive it even
		// when parsing later fails inside generateNotification's swallowed catch.
		context.sendBroadcast(new Intent("com.prinerix.DISPLAY_MESSAGE").putExtra("message", message));
		generateNotification(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	public void onError(Context context, String errorId) {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private void generateNotification(Context context, String message) {
		try {
			// Masking keeps the low 28 bits of the clock, so the id is always a non-negative int
			// no larger than 268435455. It serves as both request code and notification id, so
			// each message gets its own PendingIntent and does not replace an earlier
			// notification.
			int iUniqueId = (int) (System.currentTimeMillis() & 0xfffffff);
			
			JSONObject newsitem=new JSONObject(message);
			// The "news_image" key is always present in the JSON handed to the opened screen.
			if(!newsitem.has("news_image"))
				newsitem.put("news_image", "");
			
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	    	Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			// The sound plays before the builder reads "news_heading"; if that key is missing,
			// getString throws, the catch ends the method, and no notification appears after the
			// sound.
			r.play();
			
			Bitmap notificationLargeIconBitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.km_logo); 
			
	    	NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.km_logo)
					.setTicker(newsitem.getString("news_heading"))
					.setLargeIcon(notificationLargeIconBitmap)
					.setContentTitle("Daily News")
					.setStyle(new NotificationCompat.BigTextStyle().bigText(newsitem.getString("news_heading")))
					.setAutoCancel(true)
					.setContentText(newsitem.getString("news_heading"));
			
			Intent notificationIntent = new Intent(this, OpenNotifyContent.class);
			notificationIntent.putExtra("Content", newsitem.toString());
			// FLAG_UPDATE_CURRENT together with a distinct request code makes each notification
			// carry its own "Content" extra.
			PendingIntent contentIntent = PendingIntent.getActivity(this, iUniqueId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(contentIntent);
			mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(iUniqueId, mBuilder.build());
			
	    	
		} catch (Exception e) {
		}
		
	}
 
	
}
