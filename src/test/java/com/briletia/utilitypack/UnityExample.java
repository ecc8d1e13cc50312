/*
 * Calls the plug-in the way a Unity game would, one call after another, and prints each result. It
 * sets the built PlusOne activity as UnityPlayer.currentActivity, then runs device queries, a
 * toast and a popup, share intents, a local notification, and the +1 button. Robolectric shadows
 * do the system's part: the looper is idled, the alarm is fired, and activities are built from the
 * intents the plug-in starts. UnityPlayer.messages collects what the plug-in sends back to the
 * game.
 */
package com.briletia.utilitypack;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Does Unity's part: a game's calls into the plug-in, in order, printing what comes back. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	static void print(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	static Intent started(Activity activity) {
		// Takes the next started activity off the shadow's queue, so each call reads a new one.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void run() {
		PlusOne game = Robolectric.buildActivity(PlusOne.class).setup().get();
		// The plug-in's calls get their activity from UnityPlayer.currentActivity.
		UnityPlayer.currentActivity = game;
		Activity a = UnityPlayer.currentActivity;

		print("getOsVersion", UtilityPack.getOsVersion());
		print("getDeviceWidth x Height, dpi", UtilityPack.getDeviceWidth(a) + " x " + UtilityPack.getDeviceHeight(a) + ", " + UtilityPack.getDeviceDpi(a));
		print("getCountryCode", UtilityPack.getCountryCode(a));
		print("getTimeZone", UtilityPack.getTimeZone());
		print("GetDeviceID", UtilityPack.GetDeviceID(a));
		print("GetSharedPreference(Liked, boolean)", UtilityPack.GetSharedPreference(a, "Liked", 5));
		print("isAppInstalled(" + a.getPackageName() + ")", UtilityPack.isAppInstalled(a.getPackageName()));
		UtilityPack.showToast(a, "Welcome back", 2, 5);
		// Idles the main looper, so the toast posted there is shown before it is read.
		shadowOf(getMainLooper()).idle();
		print("showToast", ShadowToast.getTextOfLatestToast());
		UtilityPack.showDoubleButtonNativePopup(a, "Quit", "Leave the game?", "Yes", "No", false);
		shadowOf(getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's click sends a message to UnityPlayer.messages.
		shadowOf(getMainLooper()).idle();
		print("showDoubleButtonNativePopup, 'Yes' clicked", UnityPlayer.messages);
		UtilityPack.showRateUs("market://details?id=" + a.getPackageName(), a);
		print("showRateUs", started(a));
		UtilityPack.twitterShareIntent(a, "I slayed 42 fingers");
		print("twitterShareIntent", started(a));
		UtilityPack.sharingLinkOnFacebook(a, "http://example.com/fingerslayer");
		print("sharingLinkOnFacebook", started(a));

		LocalNotification.initialize(a, PlusOne.class.getName());
		LocalNotification.SetLocalNotification(3600, "Finger Slayer", "Your daily coins are waiting", "daily", "500", "coins");
		ShadowAlarmManager alarms = shadowOf(a.getSystemService(AlarmManager.class));
		print("SetLocalNotification, alarms scheduled", alarms.getScheduledAlarms().size());
		// Fires the scheduled alarm at once, instead of waiting for its time.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(getMainLooper()).idle();
		Notification notification = shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		print("alarm fired, notification posted", shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
		// Builds the activity the notification opens, from its pending intent's saved intent; that
		// activity then starts another, and the print shows its class.
		Activity tapped = Robolectric.buildActivity(LocalNotificationActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		print("notification tapped, reopens", started(tapped).getComponent().getClassName());
		print("LocalNotification.onStart (started from notification)", LocalNotification.onStart());
		print("getRewardData", LocalNotification.getRewardData());
		// Calling getRewardData a second time shows whether the data is kept after the first read.
		print("getRewardData again", LocalNotification.getRewardData());

		// Clears the earlier messages, so the last print shows only what the +1 flow sent.
		UnityPlayer.messages.clear();
		PlusOne.initialize(a, "https://play.google.com/store/apps/details?id=" + a.getPackageName(), true);
		PlusOne.onCreated();
		PlusOne.onStarted();
		PlusOne.GooglePlusOneButtonShown(20, 40, 1, 2);
		shadowOf(getMainLooper()).idle();
		PlusOne.mPlusOneSmallButton.performClick();
		// The +1 click starts an activity; built as PlusOneLikeActivity, it starts one for a
		// result.
		ShadowActivity like = shadowOf(Robolectric.buildActivity(PlusOneLikeActivity.class, started(a)).setup().get());
		// Returns RESULT_OK with no data to that request, as the system would after the like.
		like.receiveResult(like.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		print("+1 clicked, liked", PlusOne.liked(a));
		print("Unity messages", UnityPlayer.messages);
	}
}
