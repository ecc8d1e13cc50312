/*
 * Exercises the ads and sharing paths through the real screens under Robolectric: the menu's
 * earn-coins video, the game-over second-chance video, and the full-page ad on entering and on
 * retries. It also covers Facebook posting, the tweet intent and the offline case. guillotine
 * builds a PlayActivity and drives its SurfaceView with Screen's helpers, while set and get reach
 * private int fields by reflection. Constants is static and shared between tests, so guillotine
 * resets the fields these tests depend on. Tests that change ADVERTISE[1] or FULLADCOUNT put back
 * 1 or 5.
 */
package com.briletia.fingerslayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

// NATIVE: the game's RGB_565 bitmaps are drawn for real (LEGACY throws on them, so the after-video banner is never reached)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h960dp-port-mdpi")
public class AdsSocialTest {

	private PlayActivity game;
	private SurfaceView view;

	private static void set(Object object, String name, int value) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field inherited from a
		// superclass is not found and NoSuchFieldException is thrown.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.setInt(object, value);
	}

	private static int get(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(object);
	}

	/* A Guillotine game entered from the menu (which left Constants.INTERNET as it found the network) */
	private void guillotine(boolean online) throws Exception {
		// Offline is set up twice: the shadow connectivity service reports no network, and
		// INTERNET is set to 1 as the menu would have left it. The final assertion checks the game
		// did not change it.
		if (!online)
			shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Constants.INTERNET = online ? 0 : 1;
		Constants.checkSound = false;
		// Every data source is reported as 1000 ms long with no preparation delay, so the game's
		// media players can take sources without real files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Constants.status = "load";
		// Zeroed so counters from an earlier test do not carry into this game.
		Constants.outsideTouch = Constants.fresh = Constants.videoLife = Constants.SOCIALTAP = 0;
		Constants.FULLADIMG = null;
		// No open Facebook session, so each game starts logged out.
		Session.setActiveSession(null);
		MainMenuSurfaceView.MODE = 1;
		game = Robolectric.buildActivity(PlayActivity.class).setup().get();
		view = Screen.surface(game);
		Screen.create(view);
		Screen.play(view, 1000);
		assertEquals(online ? 0 : 1, Constants.INTERNET);
	}

	/* The finger is put on the block and lifted during the countdown: the play-again screen */
	private void liftEarly() throws Exception {
		Screen.touch(view, MotionEvent.ACTION_DOWN, 300, 730);
		Screen.touch(view, MotionEvent.ACTION_UP, 300, 730);
		Screen.play(view, 100);
		assertEquals("playagain", Constants.status);
	}

	/**
	 * Counts, among every dialog shown so far in the test, those whose layout holds the full-page
	 * ad's parent view.
	 */
	private static int fullPageAds() {
		int shown = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.findViewById(R.id.fullpageadParent) != null)
				shown++;
		return shown;
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void earnCoinsVideoFromTheMenuAddsCoinsWhenAdvertiseAllowsElseTellsWhy() throws Exception {
		// Starting balance of 100, so the 5000 video reward gives 5100.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("TotalCoins", 100).commit();
		MainMenuSurfaceView.screen = 0;
		Constants.lastScreen = "quit";
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Idles past the three-second splash delay and the 2.5-second billing start.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		SurfaceView surface = Screen.surface(menu);
		Screen.create(surface);
		// no touch area of the menu sets clicked 16: the earn-coins button's release is played from there
		Constants.ADVERTISE[1] = 1;
		set(surface, "clicked", 16);
		Screen.touch(surface, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(5100, Constants.TOTALCOINS);
		assertEquals(5100, PreferenceManager.getDefaultSharedPreferences(menu).getInt("TotalCoins", 0));
		// NumberFormat groups the digits, giving "5,000" in the test's locale.
		assertEquals("You have earned 5,000 Coins", ShadowToast.getTextOfLatestToast());

		Constants.ADVERTISE[1] = 0;
		set(surface, "clicked", 16);
		Screen.touch(surface, MotionEvent.ACTION_UP, 1, 1);
		// Restored before the assertions, so a failure cannot leave later tests with the video
		// refused.
		Constants.ADVERTISE[1] = 1;
		assertTrue(alertMessage().startsWith("The videos are currently being retrieved"));
		assertEquals(5100, PreferenceManager.getDefaultSharedPreferences(menu).getInt("TotalCoins", 0));
	}

	@Test
	public void secondChanceVideoRestartsTheGuillotineRoundWithTheAfterVideoBanner() throws Exception {
		guillotine(true);
		set(view, "newScore", 400);
		liftEarly();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		// The offer's pay button accepts the video.
		offer.findViewById(R.id.btnUnlockDialogPay).performClick();
		assertFalse(offer.isShowing());
		assertEquals("load", Constants.status);
		assertEquals(3, Constants.videoLife);
		Screen.frame(view);
		assertEquals(4, Constants.videoLife);
		Screen.play(view, 3000);
		assertEquals(56, Constants.videoLife);
		Screen.touch(view, MotionEvent.ACTION_DOWN, 300, 730);
		assertEquals("three", Constants.status);
		// The score from before the failed round carries into the second chance.
		assertEquals(400, get(view, "newScore"));
	}

	@Test
	public void fullPageAdOnEnteringAndOnTheFullAdCountthRetryItsTapOpensFullAdStr() throws Exception {
		Constants.FULLADCOUNT = 5;
		guillotine(true);
		assertEquals(1, fullPageAds());
		for (int retry = 1; retry <= 5; retry++) {
			// Still one ad before each retry, so the first four retries add none.
			assertEquals(1, fullPageAds());
			liftEarly();
			Screen.tap(view, 330, 560);
			assertEquals("load", Constants.status);
			// The third retry brings up the in-between video dialog, which is closed with
			// button11.
			if (retry == 3) {
				Dialog video = ShadowDialog.getLatestDialog();
				assertTrue(video.isShowing());
				video.findViewById(R.id.button11).performClick();
				assertFalse(video.isShowing());
			}
		}
		// The fifth retry, matching FULLADCOUNT, shows the second ad.
		assertEquals(2, fullPageAds());
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.findViewById(R.id.fullpageadParent).performClick();
		// Tapping the ad starts an ACTION_VIEW for FULLADSTR.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Constants.FULLADSTR, intent.getDataString());
	}

	@Test
	public void loginAndPostFromAGameOverScreenAndTheTweetCarryTheScore() throws Exception {
		guillotine(true);
		set(view, "newScore", 120);
		liftEarly();
		// 430,670 is the Facebook post button on the play-again screen, and 518,670 is the tweet
		// button.
		Screen.tap(view, 430, 670);
		assertTrue(Session.getActiveSession().isOpened());
		assertEquals("Message Successfully Posted", alertMessage());

		// logged out meanwhile: the next post logs in again, asking for the publish permissions once more
		Session.getActiveSession().close();
		// The game window regains focus before the next tap.
		game.onWindowFocusChanged(true);
		Screen.tap(view, 430, 670);
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));

		game.onWindowFocusChanged(true);
		Screen.tap(view, 518, 670);
		Intent tweet = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// The tweet text carries the 120 that was set into newScore.
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text=I just scored 120 points in Guillotine mode"));
	}

	@Test
	public void offlineTheGameShowsTheConnectionErrorAndNoAd() throws Exception {
		guillotine(false);
		assertEquals(0, fullPageAds());
		set(view, "newScore", 120);
		liftEarly();
		Screen.tap(view, 430, 670);
		assertEquals("Please check your internet connection and try again.", alertMessage());
		assertFalse(Session.getActiveSession().isOpened());

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Dismissed first so the next latest alert is the tweet's own error.
		game.onWindowFocusChanged(true);
		Screen.tap(view, 518, 670);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Please check your internet connection and try again.", alertMessage());
		assertNull(shadowOf(game).getNextStartedActivity());

		// FULLADCOUNT 1 makes this very retry a counted one; offline, it still yields no ad and
		// retryClickVideo stays 0. The usual value is put back at once.
		Constants.FULLADCOUNT = 1;
		Screen.tap(view, 330, 560);
		Constants.FULLADCOUNT = 5;
		assertEquals("load", Constants.status);
		assertEquals(0, get(view, "retryClickVideo"));
		assertEquals(0, fullPageAds());
	}
}
