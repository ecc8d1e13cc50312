/*
 * Drives the classic Guillotine and Saw modes end to end under Robolectric, checking game fields
 * by reflection and the values saved to shared preferences. menu() opens the main menu on its
 * classic screen, play() taps a mode there and builds the PlayActivity it starts, and round() with
 * until() then plays rounds by touch and frame steps, so the helpers must be called in that order.
 * The tests share static state in Constants and MainMenuSurfaceView, so menu() resets it before
 * each menu is built and restoreScores puts the unlock thresholds back after every test.
 */
package com.briletia.fingerslayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The qualifiers fix a 640 by 960 dp portrait mdpi screen, which every tap coordinate below
 * depends on; native graphics mode runs the views' canvas drawing for real.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassicModesTest {

	/**
	 * Runs after every test, because two tests lower these static thresholds to 1 and the lowered
	 * value would otherwise stay for the rest of the run.
	 */
	@After
	public void restoreScores() {
		Constants.unlockSawScore = 500;
		Constants.unlockWreclessScore = 1000;
	}

	/* The menu's classic screen; a tap on Guillotine (y 400) or Saw (y 580) */
	private MainMenu menu(boolean sawUnlocked) throws Exception {
		// Gives every media source a 1000 ms duration and no preparation delay, so the players the
		// menu creates can be prepared under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// commit() writes synchronously, so the unlock flag is in place before the menu reads it
		// at startup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("SawModeUnlocked", sawUnlocked).commit();
		// Static screen, mode and status fields outlive a test in the same JVM, so they are put
		// back to their starting values before the activity is built.
		MainMenuSurfaceView.screen = 0;
		MainMenuSurfaceView.MODE = 0;
		Constants.lastScreen = "quit";
		Constants.status = "load";
		Constants.outsideTouch = Constants.fresh = Constants.videoLife = 0;
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Three seconds of main looper time run the menu's delayed posts; MainMenuTest shows
		// SPLASH going from 0 to 1 over this wait.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Screen.create(Screen.surface(menu));
		// The tap at (300, 460) on the first screen opens the classic screen, screen 2; the
		// assertion stops the test at once if the layout no longer matches.
		Screen.tap(Screen.surface(menu), 300, 460);
		assertEquals(2, MainMenuSurfaceView.screen);
		return menu;
	}

	/**
	 * Taps the mode button at height y, expects MODE to become mode (1 for Guillotine, 2 for Saw
	 * in these tests) and PlayActivity to be started, then builds that activity from the same
	 * intent. One second of play must leave the status at load.
	 */
	private SurfaceView play(MainMenu menu, float y, int mode) throws Exception {
		Screen.tap(Screen.surface(menu), 300, y);
		assertEquals(mode, MainMenuSurfaceView.MODE);
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call in the
		// same test sees only later starts.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		PlayActivity game = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
		SurfaceView view = Screen.surface(game);
		Screen.create(view);
		Screen.play(view, 1000);
		assertEquals("load", Constants.status);
		return view;
	}

	/* Draws frames until the game reaches the status (at most 20 s of game time) */
	private void until(SurfaceView view, String status) throws Exception {
		// The status is checked before each 50 ms step, so no frame is drawn when the game is
		// already there; the assert fails the test if it never got there.
		for (int t = 0; t < 20000 && !Constants.status.equals(status); t += 50)
			Screen.play(view, 50);
		assertEquals(status, Constants.status);
	}

	/* The finger is put on the block; held through 3-2-1, lifted at "go" or never */
	private void round(SurfaceView view, boolean lift) throws Exception {
		// The down touch at (300, 730) must move the status straight to three.
		Screen.touch(view, MotionEvent.ACTION_DOWN, 300, 730);
		assertEquals("three", Constants.status);
		until(view, "go");
		if (lift)
			Screen.touch(view, MotionEvent.ACTION_UP, 300, 730);
		until(view, "bladefall");
		// Frames keep going while the blade falls, so callers see the status the round ends in
		// rather than bladefall.
		while (Constants.status.equals("bladefall"))
			Screen.play(view, 50);
	}

	/**
	 * Reads a private int field of the game view by reflection; getDeclaredField looks only at the
	 * view's own class, so a field declared in a superclass throws NoSuchFieldException.
	 */
	private int field(SurfaceView view, String name) throws Exception {
		Field field = view.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(view);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void guillotineRoundScoresUnlocksSawThenACutEndsItAndRetryRestarts() throws Exception {
		// With the threshold at 1, any scored Guillotine round must unlock Saw.
		Constants.unlockSawScore = 1;
		SurfaceView view = play(menu(false), 400, 1);
		round(view, true);
		// Lifting at go gives fingerCut 1 and a score of at least 40.
		assertEquals(1, field(view, "fingerCut"));
		int score = field(view, "newScore");
		assertTrue(score >= 40);
		assertTrue(Constants.unlockSawMode && prefs().getBoolean("SawModeUnlocked", false));
		assertEquals(1, field(view, "showUnlockBanner"));
		// Only after the status reaches just and 1.5 s more of play is the best score found saved,
		// as text, under GuillitoneBestScore.
		until(view, "just");
		Screen.play(view, 1500);
		assertEquals(String.valueOf(score), prefs().getString("GuillitoneBestScore", null));
		assertEquals(1, Constants.outsideTouch);

		// A second round with the finger never lifted ends in bladereverse with fingerCut 2 and
		// keeps the first round's score.
		round(view, false);
		assertEquals("bladereverse", Constants.status);
		assertEquals(2, field(view, "fingerCut"));
		assertEquals(score, field(view, "newScore"));
		// 100 ms later the back button is off; the tap at (270, 620) restarts, putting the status
		// back to load and newScore to 0 while the saved best stays.
		Screen.play(view, 100);
		assertFalse(Constants.allowBackButton);
		Screen.tap(view, 270, 620);
		assertEquals("load", Constants.status);
		assertEquals(0, field(view, "newScore"));
		assertEquals(String.valueOf(score), prefs().getString("GuillitoneBestScore", null));
	}

	@Test
	public void sawLockedOpensTheUnlockDialogUnlockedPlaysARoundThatUnlocksWreckless() throws Exception {
		MainMenu menu = menu(false);
		// With Saw locked, the tap at y 580 shows UnlockDialog, sets modeUnlocking to 1 and starts
		// BillingService instead of a game.
		Screen.tap(Screen.surface(menu), 300, 580);
		assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, Constants.modeUnlocking);
		assertNull(shadowOf(menu).getNextStartedActivity());
		Intent service = shadowOf(menu).getNextStartedService();
		assertEquals(BillingService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the service is created by hand from the
		// intent the menu sent.
		ServiceController<BillingService> billing = Robolectric.buildService(BillingService.class, service).create();
		// Pressing pay ends in the error toast checked below and leaves Saw locked; the service is
		// destroyed afterwards so it does not outlive this half.
		Screen.touch(ShadowDialog.getLatestDialog().findViewById(R.id.btnUnlockDialogPay), MotionEvent.ACTION_UP, 1, 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("RESULT_SERVICE_UNAVAILABLE & RESULT_ERROR !", ShadowToast.getTextOfLatestToast());
		assertFalse(Constants.unlockSawMode);
		billing.destroy();

		// The Wreckless flag is cleared and its threshold lowered to 1, so the scored Saw round
		// that follows must be what unlocks it.
		Constants.unlockWreclessScore = 1;
		Constants.unlockWrecklessMode = false;
		// menu(true) builds a fresh menu with Saw unlocked, where y 580 now starts mode 2.
		SurfaceView view = play(menu(true), 580, 2);
		round(view, true);
		assertEquals(1, field(view, "fingerCut"));
		int score = field(view, "newScore");
		assertTrue(score >= 40);
		assertTrue(Constants.unlockWrecklessMode && prefs().getBoolean("WrecklessModeUnlocked", false));
		assertEquals(1, field(view, "showUnlockBanner"));
		until(view, "just");
		Screen.play(view, 1500);
		assertEquals(String.valueOf(score), prefs().getString("SawBestScore", null));

		// A down and up on the block after the round give playagain within 100 ms; the tap at
		// (330, 540) then restarts with newScore 0.
		Screen.touch(view, MotionEvent.ACTION_DOWN, 300, 730);
		Screen.touch(view, MotionEvent.ACTION_UP, 300, 730);
		Screen.play(view, 100);
		assertEquals("playagain", Constants.status);
		Screen.tap(view, 330, 540);
		assertEquals("load", Constants.status);
		assertEquals(0, field(view, "newScore"));
	}

	@Test
	public void pauseDialogResumesOrQuitsToTheMenuAndSoDoesBack() throws Exception {
		SurfaceView view = play(menu(true), 580, 2);
		// The tap at (30, 30) opens the pause dialog; resume needs both a down and an up touch,
		// and 300 ms of play closes it with the status still load.
		Screen.tap(view, 30, 30);
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		Screen.touch(pause.findViewById(R.id.btn_resume), MotionEvent.ACTION_DOWN, 1, 1);
		Screen.touch(pause.findViewById(R.id.btn_resume), MotionEvent.ACTION_UP, 1, 1);
		Screen.play(view, 300);
		assertFalse(pause.isShowing());
		assertEquals("load", Constants.status);

		Screen.tap(view, 30, 30);
		pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		// Quit closes the dialog, sets MODE to 0, starts MainMenu and sets outsideTouch to 10.
		Screen.touch(pause.findViewById(R.id.btn_quit), MotionEvent.ACTION_UP, 1, 1);
		Screen.play(view, 300);
		assertFalse(pause.isShowing());
		assertEquals(0, MainMenuSurfaceView.MODE);
		// The game activity is read from Constants.playActivity, because play() returns only the
		// view.
		Intent intent = shadowOf(Constants.playActivity).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), intent.getComponent().getClassName());
		assertEquals(10, Constants.outsideTouch);

		PlayActivity game = Constants.playActivity;
		// Back is handled (onKeyDown returns true), finishes the game and starts MainMenu again.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(game.isFinishing());
		assertEquals(MainMenu.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
