/*
 * Robolectric tests of the plugin's Android side: each test builds a fresh PlusOne activity, sets
 * it as UnityPlayer.currentActivity, and checks either the messages sent to Unity in
 * UnityPlayer.messages or what the shadowed system services recorded. The popup and +1 tests go
 * through the main looper, so any step that posts work is followed by idling the looper before
 * results are read. The notification test follows one reward from alarm, to notification, to tap,
 * to reopening the game, and checks that the reward can be read only once.
 */
package com.briletia.utilitypack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilityPackTest {
	private PlusOne activity;

	@Before
	public void setUp() {
		// The message list is static and outlives each test, so it is emptied before each test.
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(PlusOne.class).setup().get();
		// currentActivity is static too, so each test points it at its own new activity.
		UnityPlayer.currentActivity = activity;
	}

	/**
	 * Idles so the popup just requested is the latest dialog, clicks the chosen button, idles
	 * again to run the click's posted work, then requires the dialog to be gone.
	 */
	private void click(int button) {
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void popupsAnswerUnityWithTheButtonClicked() {
		UtilityPack.showTripleButtonNativePopup(activity, "Gift", "Take it?", "Yes", "No", "Later", true);
		click(DialogInterface.BUTTON_NEUTRAL);
		UtilityPack.showDoubleButtonNativePopup(activity, "Quit", "Sure?", "Yes", "No", false);
		click(DialogInterface.BUTTON_NEGATIVE);
		UtilityPack.showSingleButtonNativePopup(activity, "Info", "Done", "OK", false);
		click(DialogInterface.BUTTON_POSITIVE);
		// Each popup sends exactly one message, in click order, naming the button that was
		// pressed.
		assertEquals(Arrays.asList("UtilityPackManager.onNeutralButtonClicked: Neutral Button Clicked",
				"UtilityPackManager.onNegativeButtonClicked: Negative Button Clicked",
				"UtilityPackManager.onPositiveButtonClicked: Positive Button Clicked"), UnityPlayer.messages);
	}

	@Test
	public void notificationFiresAndItsTapStoresTheRewardAndReopensTheGame() {
		// initialize runs first with the class a tap should reopen; fireAlarm then delivers the
		// scheduled alarm at once rather than after its delay.
		LocalNotification.initialize(activity, PlusOne.class.getName());
		LocalNotification.SetLocalNotification(60, "Come back", "A gift waits", "daily", "100", "coins");
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(getMainLooper()).idle();
		NotificationManager nm = activity.getSystemService(NotificationManager.class);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Come back", shadowOf(notification).getContentTitle());
		// The icon is the app's icon_notification drawable, looked up by name.
		assertEquals(activity.getResources().getIdentifier("icon_notification", "drawable", activity.getPackageName()), notification.icon);

		// The saved intent of the content pending intent is what a tap sends, so building
		// LocalNotificationActivity from it imitates the tap.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		LocalNotificationActivity opened = Robolectric.buildActivity(LocalNotificationActivity.class, tap).setup().get();
		assertEquals(PlusOne.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
		assertTrue(LocalNotification.onStart());
		assertEquals(0, shadowOf(nm).size());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// The reward joins the third, fifth and fourth arguments with '|': "daily", "100", "coins"
		// give "daily|coins|100". A second read gives "0", and onStart turns false.
		assertEquals("daily|coins|100", LocalNotification.getRewardData());
		assertEquals("0", LocalNotification.getRewardData());
		assertFalse(LocalNotification.onStart());
	}

	@Test
	public void sharedPreferenceIsReturnedForEachType() {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("i", 7).putFloat("f", 1.5f)
				.putLong("l", 9000000000L).putString("s", "gold").putBoolean("b", true).commit();
		// The third argument picks the type read: 1 int, 2 float, 3 long, 4 String, 5 boolean.
		// Each value comes back as a string, and 9000000000 exceeds int range, so the long path is
		// really tested.
		assertEquals("7", UtilityPack.GetSharedPreference(activity, "i", 1));
		assertEquals("1.5", UtilityPack.GetSharedPreference(activity, "f", 2));
		assertEquals("9000000000", UtilityPack.GetSharedPreference(activity, "l", 3));
		assertEquals("gold", UtilityPack.GetSharedPreference(activity, "s", 4));
		assertEquals("true", UtilityPack.GetSharedPreference(activity, "b", 5));
	}

	/**
	 * The click starts PlusOneLikeActivity, which is built from that intent; its own
	 * started-for-result activity is answered RESULT_OK, after which it must finish.
	 */
	private void plusOneClick() {
		PlusOne.mPlusOneSmallButton.performClick();
		PlusOneLikeActivity like = Robolectric.buildActivity(PlusOneLikeActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ShadowActivity likeShadow = shadowOf(like);
		likeShadow.receiveResult(likeShadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(like.isFinishing());
	}

	@Test
	public void plusOneClickTogglesLikedAndTellsUnity() {
		PlusOne.initialize(activity, "https://play.google.com/store/apps/details?id=com.briletia.fingerslayer", false);
		PlusOne.onCreated();
		PlusOne.onStarted();
		PlusOne.GooglePlusOneButtonShown(10, 20, 1, 2);
		// Idling lets the work posted by GooglePlusOneButtonShown finish before the button is
		// clicked.
		shadowOf(getMainLooper()).idle();
		plusOneClick();
		assertTrue(PlusOne.liked(activity));
		assertEquals(Arrays.asList("GooglePlusOne.OnPlusOneButtonClicked: Plus One Button Clicked",
				"GooglePlusOne.OnPlusOneButtonLiked: Plus One Button Liked"), UnityPlayer.messages);
		plusOneClick();
		assertFalse(PlusOne.liked(activity));
		// The second click clears the liked flag and adds exactly one more message.
		assertEquals(3, UnityPlayer.messages.size());
		PlusOne.GooglePlusOneButtonShown(30, 40, 1, 2);
		// Showing again moves the existing button, so its left margin becomes the new first
		// argument, 30.
		assertEquals(30, ((ViewGroup.MarginLayoutParams) PlusOne.mPlusOneSmallButton.getLayoutParams()).leftMargin);
		PlusOne.removePlus(activity);
		// The test passes only if onStarted does not throw after the button is removed.
		PlusOne.onStarted();
	}

	@Test
	public void tweetWithoutTheTwitterAppCarriesTheWholeTextInTheWebUrl() {
		UtilityPack.twitterShareIntent(activity, "Me & you: 42 fingers #slayed");
		// The '&', ':', '#' and spaces must come back whole from the text parameter, which checks
		// that each was encoded.
		assertEquals("Me & you: 42 fingers #slayed", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("text"));
	}

	@Test
	public void pluginTestScreenShowsItsLayout() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The content frame holds exactly one child, the layout Main sets.
		assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
	}
}
