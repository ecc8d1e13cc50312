/*
 * Schedules local notifications through AlarmManager and keeps the state they share in the default
 * SharedPreferences. initialize stores the activity, the notification icon id and the class to
 * reopen, and it must run first because every other method reads the static activity.
 * SetLocalNotification packs the title, the message and a "tag|RewardType|Reward" string into a
 * broadcast for LocalNotificationReceiver, and keeps each scheduled entry in NotificationList.
 * onStart cancels shown notifications and pending alarms and reports whether the app was opened
 * from one. getRewardData then hands over the stored reward once and resets it.
 */
package com.briletia.utilitypack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("InlinedApi")
public class LocalNotification {
	/**
	 * Represents one scheduled alarm and holds its AlarmManager and PendingIntent so onStart can
	 * cancel it later.
	 */
	public static class NotificationList {

		String title;
		String message;
		float timeToRun;
		Activity activity;
		String reward;
		String rewardType;
		AlarmManager am;
		PendingIntent mAlarmSender;
		String tag;
		public NotificationList(String Title, String msg, Activity act, float Time,
				String Tag, String Reward, String RewardType,
				AlarmManager alarmManager, PendingIntent pendingIntent) {
			title = Title;
			message = msg;
			timeToRun = Time;
			activity = act;
			reward = Reward;
			rewardType = RewardType;
			am = alarmManager;
			mAlarmSender = pendingIntent;
			tag = Tag;
		}
		/**
		 * Fires timeToRun seconds from now, truncated to whole seconds, so 90.7 gives 90. RTC uses
		 * wall-clock time and does not wake a sleeping device.
		 */
		public void startTimer() {
			Calendar c = Calendar.getInstance();

			c.add(Calendar.SECOND, (int) timeToRun);
			am.set(AlarmManager.RTC, c.getTimeInMillis(), mAlarmSender);
		}
	}

	static String Reward;
	static Runnable runnable;
	/**
	 * Returns the reward saved by LocalNotificationActivity, or "0" if none was saved. It then
	 * resets the reward, the launch flag and the id counter, so a second call returns "0".
	 */
	public static String getRewardData() {
		SharedPreferences bundleSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor bundleEditor = bundleSharedPreferences.edit();
		String CurrentReward = bundleSharedPreferences.getString("Reward", "0");
		bundleEditor.putString("Reward", "0");
		bundleEditor.putBoolean("startedFromNotification", false);
		bundleEditor.putInt("id", 1);
		bundleEditor.commit();	
		return CurrentReward;
	}
	static int notificationCounter = 0;
	static Activity activity;
	/**
	 * Reads preferences through the static activity rather than act, so initialize assigns
	 * activity before calling this. getIdentifier gives 0 when no icon_notification drawable
	 * exists.
	 */
	static void setIconResourceId(Activity act)
	{
		SharedPreferences bundleSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor bundleEditor = bundleSharedPreferences.edit();
		bundleEditor.putInt("resourceId", act.getResources()
				.getIdentifier("icon_notification", "drawable",
						act.getPackageName()));
		bundleEditor.commit();
	}
	public static void initialize(Activity act, String className) {
		activity = act;
		setIconResourceId(act);
		SharedPreferences bundleSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor bundleEditor = bundleSharedPreferences.edit();
		bundleEditor.putString("className", className);
		bundleEditor.commit();
	}
	public static List<NotificationList> NotificationList = new ArrayList<NotificationList>();
	public static boolean onStart() {
		NotificationManager nMgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancelAll();
		try
		{
			SharedPreferences bundleSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
			// id is the next notification id the receiver will use, so looping from 0 to id-1
			// covers the ids it has posted since the last reset.
			int id = bundleSharedPreferences.getInt("id", 1);
			for(int j=0;j<id;j++)
			{
				nMgr.cancel(j);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		if(NotificationList != null)
		{
			for(int i =0;i<NotificationList.size();i++)
			{
				PendingIntent pi = NotificationList.get(i).mAlarmSender;
				pi.cancel();
				NotificationList.get(i).am.cancel(pi);
			}
		}
		NotificationList.clear();
		SharedPreferences bundleSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		return bundleSharedPreferences.getBoolean("startedFromNotification", false);
	}
	public static void SetLocalNotification(float timeToRun, String title,
			String message, String tag, String Reward, String RewardType) {
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(activity, LocalNotificationReceiver.class);
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("notes", message);
		// For example, tag "daily", RewardType "coins" and Reward "50" give "daily|coins|50",
		// which reaches getRewardData unchanged.
		b.putString("Reward", tag + "|" + RewardType + "|" + Reward);
		i.putExtras(b);

		// A distinct request code per call keeps each PendingIntent separate. With flags 0, a
		// repeated code with an equal intent would return the earlier PendingIntent with its old
		// extras.
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(activity,
				notificationCounter++, i, 0);
		NotificationList nl = new NotificationList(title, message, activity,
				timeToRun, tag, Reward, RewardType, am, mAlarmSender);
		nl.startTimer();
		NotificationList.add(nl);
	}
	
	public static void showLog(String message) {
		Log.e("TAG", ":::: Local notification: " + message);
	}

	public static void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
