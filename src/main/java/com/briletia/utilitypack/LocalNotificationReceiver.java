/*
 * Turns each alarm broadcast from LocalNotification into a posted notification whose tap opens
 * LocalNotificationActivity with the same reward string.
 */
package com.briletia.utilitypack;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressLint({ "InlinedApi", "NewApi" })
public class LocalNotificationReceiver extends BroadcastReceiver {
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	@Override
	public void onReceive(Context context, Intent intent) {
		showNotification(context, intent);		
	}
	public static void showLog(String message){	
	}
	public void showNotification(Context localContext, Intent intent) {
		CharSequence title = intent.getStringExtra("title");
		CharSequence message = intent.getStringExtra("notes");
		CharSequence Reward = intent.getStringExtra("Reward"); 		
		NotificationManager nMgr = (NotificationManager) localContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing first leaves only the newest notification on screen.
		nMgr.cancelAll();
		SharedPreferences bundleSharedPreferences = PreferenceManager.getDefaultSharedPreferences(localContext);
		// Uses the icon id saved by setIconResourceId, which is 0 when initialize never ran.
		int resourceId = bundleSharedPreferences.getInt("resourceId", 0);
		Notification notification = new Notification(resourceId, message, System.currentTimeMillis());
		Intent notificationIntent = new Intent(localContext, LocalNotificationActivity.class);
		shared = PreferenceManager.getDefaultSharedPreferences(localContext);
		editor = shared.edit();
		// The stored counter starts at 1. For example, 1 is used now and 2 is saved for next time,
		// so each notification gets a new id until getRewardData resets it.
		int id = shared.getInt("id", 1);
		editor.putInt("id", id+1);
		editor.commit();
		notificationIntent.putExtra("id",String.valueOf(id));
		notificationIntent.putExtra("Reward",Reward);	
		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// id serves as both the request code and the notification id, which keeps each tap
		// intent's extras separate.
		PendingIntent pendingIntent = PendingIntent.getActivity(localContext, id, notificationIntent, 0);
		notification.setLatestEventInfo(localContext, title, message, pendingIntent);
		nMgr.notify(id, notification);		
	}
}
