/*
 * Drives the old main menu (Main) and the saw game screen under Robolectric, doing the system's
 * part by hand. Most tests build Main through main(), which may mark the networks as down, clears
 * the splash preference, sets Main up and runs the main looper until the splash layout is hidden.
 * The tests then click views and check three things: the activities and services started, recorded
 * by the application's shadow; the preferences; and static flags in Main, Constants and
 * MainMenuSurfaceView, which some tests set first. Work on other threads is waited for with
 * await(). The saw test uses Screen to create the surface, draw frames and send touches.
 */
package com.briletia.fingerslayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

//The older screens: Main (old main menu) and SawSurfaceviewActivity. The saw screen's back and Main's quit end the process: never reached here
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-port-mdpi")
public class OldScreensTest {

	/**
	 * The Robolectric application: its shadow records started and stopped services, and the
	 * helpers set up its connectivity service.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the controller of the Main that main() built last, so a test can take that Main
	 * through pause, stop, restart and resume.
	 */
	private ActivityController<Main> controller;

	/**
	 * Builds Main with a null intent, so it gets no extras.
	 */
	private Main main(boolean online) {
		return main(online, null);
	}

	private Main main(boolean online, Intent intent) {
		// Each MediaPlayer data source gets media info of 1000 ms with no preparation delay, so
		// the players the music services create have something to play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		if (!online) {
			// Offline means types 0 and 1 (mobile and wifi) are both set to DISCONNECTED and
			// unavailable; online leaves the connectivity service as it is or as wifiOnly() set
			// it.
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			for (int type = 0; type < 2; type++)
				shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Splash Screen", false).commit(); // as Main's quit leaves it
		// setup() runs create, start, postCreate, resume and visible in turn; the controller is
		// kept for later lifecycle steps.
		Main main = (controller = Robolectric.buildActivity(Main.class, intent).setup()).get();
		// The splash is visible right after setup and hidden after 4 seconds of main looper time,
		// so something posted with a delay of at most 4 seconds hides it.
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearSplashScreen).getVisibility());
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.linearSplashScreen).getVisibility());
		return main;
	}

	/* A wifi-only device, online: it has no mobile network type */
	private void wifiOnly() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Type 0 (mobile) gets no network info at all, and type 1 (wifi) is connected and
		// available.
		shadowOf(cm).setNetworkInfo(0, null);
		shadowOf(cm).setNetworkInfo(1, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
	}

	/* The service the intent names really plays its music */
	private void plays(Intent intent, Class<? extends MusicService> service) {
		// The intent must name exactly this service class, not just any MusicService.
		assertEquals(service.getName(), intent.getComponent().getClassName());
		// Builds the service from the same intent the app sent, creates it and delivers one start
		// command (flags 0, start id 1), then checks that its mediaPlayer is playing.
		assertTrue(Robolectric.buildService(service, intent).create().startCommand(0, 1).get().mediaPlayer.isPlaying());
	}

	/* Background threads answer through the main looper */
	private void await(BooleanSupplier done) throws Exception {
		// At most 500 rounds of 10 ms, so about 5 seconds of real time; each round idles the main
		// looper so results posted by the other thread get handled.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// If the condition still fails after the last round, the test fails here.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * wifiOnly() runs first because main(true) leaves the network as it finds it, so Main starts
	 * with wifi up and no mobile network.
	 */
	@Test
	public void mainStartsWithSplashAndMusicAndTheSoundButtonMutes() {
		wifiOnly();
		Main main = main(true);
		// The first dialog shown since the test began holds the spinner1 view.
		assertNotNull(ShadowDialog.getShownDialogs().get(0).findViewById(R.id.spinner1));
		// Main starts MusicService at launch.
		plays(shadowOf(app).getNextStartedService(), MusicService.class);
		// One click on the sound button saves "Mute", clears both checkSound flags and stops
		// MusicService.
		main.findViewById(R.id.btnSound).performClick();
		assertEquals("Mute", PreferenceManager.getDefaultSharedPreferences(main).getString("Sound", null));
		assertFalse(Main.checkSound);
		assertFalse(Constants.checkSound); // the games read Constants'
		assertFalse(Constants.Vibrate_Status); // no "Vibrate" pref: Main shows vibrate off
		assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()); // the phone's ringer is left alone
	}

	@Test
	public void playOpensSelectModeGuillotineStartsPlayActivityInMode1SawStartsTheSawScreenResumeReopensIt() {
		// MODE starts at 0, so the check below shows that Guillotine is what sets it to 1.
		MainMenuSurfaceView.MODE = 0;
		Main main = main(true);
		main.findViewById(R.id.btnMainPlay).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		select.findViewById(R.id.Guillotine).performClick();
		assertEquals(1, MainMenuSurfaceView.MODE);
		assertEquals(PlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Choosing a mode also dismisses the select dialog.
		assertFalse(select.isShowing());
		main.onWindowFocusChanged(true); // the system's part: focus back from the dialog, then to the next one
		main.findViewById(R.id.btnMainPlay).performClick();
		main.onWindowFocusChanged(false);
		ShadowDialog.getLatestDialog().findViewById(R.id.Saw).performClick();
		assertEquals(SawSurfaceviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A fresh Main started with the "Resume" extra set to "SawResume": its play button starts
		// the saw screen with no dialog click.
		main = main(true, new Intent(app, Main.class).putExtra("Resume", "SawResume"));
		main.findViewById(R.id.btnMainPlay).performClick();
		assertEquals(SawSurfaceviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void facebookPostsThenShowsItsStatusDialogAndOfflineLeaderboardsShowTheConnectionDialog() throws Exception {
		Main main = main(true);
		main.findViewById(R.id.linearFacebook).performClick();
		// The post finishes on another thread, so the test waits until the latest dialog has a
		// root view.
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.root) != null);
		assertTrue(main.facebookConnector.getFacebook().isSessionValid());
		assertEquals(R.drawable.fb_status_bg, shadowOf(ShadowDialog.getLatestDialog().findViewById(R.id.root).getBackground()).getCreatedFromResId());

		// Offline Main: the leaderboard button shows the connection dialog instead.
		main = main(false);
		main.findViewById(R.id.btnLeaderBoard).performClick();
		Dialog connection = ShadowDialog.getLatestDialog();
		assertTrue(connection.isShowing());
		// The connection dialog has a positive button only, and that button dismisses it.
		assertNull(connection.findViewById(R.id.negativeButton));
		connection.findViewById(R.id.positiveButton).performClick();
		assertFalse(connection.isShowing());
	}

	@Test
	public void twitterWithoutTokensSignsInThroughPrepareRequestTokenThenSendsTheTweet() throws Exception {
		Main main = main(true);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		controller.pause().resume(); // e.g. the screen off and on
		main.findViewById(R.id.linearTwitter).performClick();
		// With no tokens saved, the Twitter button starts the sign-in activity and passes the
		// tweet text in "tweet_msg".
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PrepareRequestTokenActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("tweet_msg").startsWith("Finger Slayer"));
		controller.pause().stop(); // the sign-in covers Main: Main stays, under it
		// After pause and stop, Main starts nothing more: it waits under the sign-in rather than
		// launching anything again.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
		// The sign-in activity is built from the same intent, as the system would start it.
		Activity signIn = Robolectric.buildActivity(PrepareRequestTokenActivity.class, intent).setup().get();
		await(signIn::isFinishing);
		// The sign-in has saved the tokens to the default preferences by the time it finishes.
		assertTrue(TwitterUtils.isAuthenticated(prefs));
		controller.restart().resume();

		// Clears earlier toasts, so the latest toast can only come from this tweet.
		ShadowToast.reset();
		main.findViewById(R.id.linearTwitter).performClick();
		// Now signed in, the button starts no activity; the tweet is sent on another thread.
		assertNull(shadowOf(main).getNextStartedActivity());
		await(() -> "Tweet sent !".equals(ShadowToast.getTextOfLatestToast()));
		// After sending, the tokens no longer count as authenticated.
		assertFalse(TwitterUtils.isAuthenticated(prefs));
		controller.userLeaving().pause().stop(); // the home key: Main does not relaunch itself
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sawScreenStartsTheSawGameAndItsMusic() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Sets the static game state that SawSurfaceView reads: status "load", counters at 0,
		// vibrate on, Fingoo mode locked and INTERNET at 1, so the check after setup shows the
		// activity itself updates INTERNET.
		Constants.status = "load";
		Constants.outsideTouch = Constants.fresh = Constants.videoLife = 0;
		Constants.Vibrate_Status = true;
		Constants.unlockFingooMode = false;
		Constants.INTERNET = 1;
		wifiOnly();
		ActivityController<SawSurfaceviewActivity> sawController = Robolectric.buildActivity(SawSurfaceviewActivity.class).setup();
		SawSurfaceviewActivity saw = sawController.get();
		assertEquals(0, Constants.INTERNET); // online, as SawSurfaceView's tweet checks it
		plays(shadowOf(app).getNextStartedService(), SawMusicService.class);
		// The saw screen's SurfaceView, which Screen.create gives a surface and whose draw thread
		// it stops, so only Screen's frames run.
		SurfaceView view = Screen.surface(saw);
		assertTrue(view instanceof SawSurfaceView);
		Screen.create(view);
		// One second of frames without a touch leaves the game in "load".
		Screen.play(view, 1000);
		assertEquals("load", Constants.status);
		// Pressing at (300, 730) moves the status to "three".
		Screen.touch(view, MotionEvent.ACTION_DOWN, 300, 730);
		assertEquals("three", Constants.status);
		// Up to 20 seconds of 50 ms frames with the finger never lifted, until the status reaches
		// "bladereverse".
		for (int t = 0; t < 20000 && !Constants.status.equals("bladereverse"); t += 50)
			Screen.play(view, 50); // the finger stays down: cut
		// The cut vibrates the device for 300 ms.
		assertEquals(300, shadowOf((Vibrator) saw.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		Screen.tap(view, 300, 100); // "play with Fingoo", locked
		assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockDialog);
		// Clears the started services, so the next one found is the one started on resume.
		shadowOf(app).clearStartedServices();
		sawController.pause().resume(); // home, then back to the game: the process lives on, the music starts again
		plays(shadowOf(app).getNextStartedService(), SawMusicService.class);
	}
}
