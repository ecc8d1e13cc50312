/*
 * Plays whole rounds of Wreckless and of the four modes on the Fingoo modes screen with a scripted
 * player, then checks the coins, best score, retry count and item states saved to shared
 * preferences. gameOver() seeds preferences, opens the menu, builds whichever game activity the
 * menu starts and steers the finger frame by frame from the view's private fields. round() then
 * presses the game-over menu button, and retryThenLeave() presses retry and destroys the surface.
 * defaultFingoo resets the static item arrays before each test, and the score field carries a
 * Wreckless score target into gameOver().
 */
package com.briletia.fingerslayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingooModesTest {

	/**
	 * Coins seeded before every round; saved totals are compared against this.
	 */
	private static final int COINS = 1000;
	/**
	 * The game activity gameOver() built, kept so round() can read the activity it starts next.
	 */
	private Activity game;
	/**
	 * The Wreckless score the scripted player must reach before letting the blade hit; 0, so no
	 * wait, unless a test sets it.
	 */
	private float score;

	/* Stands for the view's draw loop, still running when the game calls surfaceDestroyed (the Wreckless view saves only then) */
	static class DrawLoop extends MySurfaceWrecklessThread {
		/**
		 * volatile, so a stop written by another thread is seen by the spinning loop in run().
		 */
		private volatile boolean running = true;

		DrawLoop(MySurfaceviewWreckless view) {
			super(view.getHolder(), view);
			// A daemon thread cannot keep the JVM alive if nothing ever stops it.
			setDaemon(true);
		}

		@Override
		public void setRunnning(boolean b) {
			running = b;
		}

		@Override
		public void run() {
			// Yields instead of drawing, so the thread stays alive without touching the surface or
			// canvas.
			while (running)
				Thread.yield();
		}
	}

	@Before
	public void defaultFingoo() {
		// Every media source reports 600000 ms; btnStatusTag is cleared with only entry 0 at 2,
		// and every helmet and extra-life entry starts at 0 unless a test sets it before its
		// round.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Arrays.fill(Constants.btnStatusTag, 0);
		Constants.btnStatusTag[0] = 2;
		Arrays.fill(Constants.helmetStatusChk, 0);
		Arrays.fill(Constants.lifeStatusChk, 0);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/* The menu's other-modes screen, then a tap at y on it when y > 0 (560: the Fingoo modes, 410: Wreckless) */
	private MainMenu menu(float y) throws Exception {
		MainMenuSurfaceView.screen = 0;
		MainMenuSurfaceView.MODE = 0;
		Constants.lastScreen = "quit";
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Screen.create(Screen.surface(menu));
		// The tap at (300, 570) is what opens the other-modes screen from the first screen.
		Screen.tap(Screen.surface(menu), 300, 570);
		if (y > 0)
			Screen.tap(Screen.surface(menu), 300, y);
		return menu;
	}

	/**
	 * Reads any numeric private field as a float, so int and float fields compare alike; a
	 * non-numeric field throws ClassCastException.
	 */
	private float num(Object view, String name) throws Exception {
		Field field = view.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return ((Number) field.get(view)).floatValue();
	}

	private Object get(Object view, String name) throws Exception {
		Field field = view.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(view);
	}

	/* From the other-modes screen (a tap at y, then at y2 on the Fingoo modes screen when y2 > 0) a round is played to its end (by
	   round(), then the game-over menu button). The player dodges the blade (a killer puts the zombie under it) until it has picked up a coin, then
	   no more (in Wreckless not before its score has reached score); between blades it sweeps from side to side. The Fingoo modes are unlocked
	   only when one of them is played; a killer's surface goes and comes again (the app sent away and back) before its round */
	private SurfaceView gameOver(float y, float y2) throws Exception {
		// Committed before the menu is built: Wreckless unlocked, Fingoo unlocked only when a
		// Fingoo mode is to be played, COINS coins, and the three LevalCheck flags at 1, the value
		// the Rapid Force purchase test leaves its own flag at, where no charge follows.
		prefs().edit().putBoolean("WrecklessModeUnlocked", true).putBoolean("FingooModeUnlocked", y2 > 0).putInt("TotalCoins", COINS)
				.putInt("LevalCheckRF", 1).putInt("LevalCheckTF", 1).putInt("LevalCheckBAK", 1).commit();
		MainMenu menu = menu(y);
		if (y2 > 0)
			Screen.tap(Screen.surface(menu), 300, y2);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// The activity class comes from the intent, so one helper serves every mode.
		game = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		SurfaceView view = Screen.surface(game);
		Screen.create(view);
		if (view instanceof MySurfaceViewBeAKiller) {
			((SurfaceHolder.Callback) view).surfaceDestroyed(view.getHolder());
			Screen.create(view);
		}
		// 1.5 s of play, then a down and up at (320, 750) before the scripted frames.
		Screen.play(view, 1500);
		Screen.touch(view, MotionEvent.ACTION_DOWN, 320, 750);
		Screen.touch(view, MotionEvent.ACTION_UP, 320, 750);
		boolean wreckless = view instanceof MySurfaceviewWreckless, killer = view instanceof MySurfaceViewBeAKiller;
		// In the double-blade and Transformers views, blade slot k covers two columns ({0,1},
		// {1,2}, {2,0}); in the others it covers only column k. The dodge step below avoids the
		// columns a slot covers.
		int[][] blades = view instanceof MySurfaceViewDoubbleBlade || view instanceof SurfaceViewTransformer
				? new int[][] {{0, 1}, {1, 2}, {2, 0}} : new int[][] {{0}, {1}, {2}};
		// At most 1500 frames of 50 ms, 75 s of game time; the loop breaks early once the view's
		// end condition holds.
		for (int frame = 0; frame < 1500; frame++) {
			// cut tells the player to take the blade: the field read is above COINS, flipped by !=
			// killer for Be a Killer, and in Wreckless newScore must also have reached score.
			// Example: a reading of 1500 gives true in Survival and false in Be a Killer.
			boolean cut = (num(view, wreckless ? "coinBalance" : "bestScore") > COINS) != killer
					&& (!wreckless || num(view, "newScore") >= score);
			// Away from a falling blade the finger jumps between x 40 and 600 on even and odd
			// frames.
			float x = frame % 2 == 0 ? 40 : 600;
			if (wreckless) {
				// A Wreckless round is over once characterLife is spent and counter is at or below
				// ropeY.
				if (num(view, "characterLife") <= 0 && num(view, "counter") <= num(view, "ropeY"))
					break;
				float b = num(view, "bladeX");
				if ("bladefall".equals(get(view, "status")))
					x = num(view, "dragProb") + (cut ? (b + 558 <= 470 ? b + 558 : b + 173) : (b + 355 >= 0 ? b + 355 : b + 762));
				// While Constants.FRESH is under 2 the test calls update() itself, besides the
				// drawn frames.
				if (Constants.FRESH < 2)
					((MySurfaceviewWreckless) view).update();
			} else {
				// The other modes are over when activate is 0 and checking is above 1.
				if (num(view, "activate") == 0 && num(view, "checking") > 1)
					break;
				float[] columns = {num(view, "bladeXL"), num(view, "bladeX1"), num(view, "bladeXR")};
				for (int k = 0; k < 3; k++)
					if (num(view, "bladeFall" + (k + 1)) == 0) {
						int column = blades[k][0];
						if (!cut)
							for (column = 0; column == blades[k][0] || column == blades[k][blades[k].length - 1]; column++);
						x = columns[column] + num(view, "bladeWid") / 2;
					}
			}
			Screen.touch(view, MotionEvent.ACTION_MOVE, x, 750);
			Screen.play(view, 50);
		}
		// Wreckless gets a running DrawLoop in its private thread field, so the surfaceDestroyed
		// that comes later finds a live loop.
		if (wreckless) {
			Field thread = view.getClass().getDeclaredField("thread");
			thread.setAccessible(true);
			DrawLoop loop = new DrawLoop((MySurfaceviewWreckless) view);
			loop.start();
			thread.set(view, loop);
		}
		return view;
	}

	private SurfaceView round(float y, float y2) throws Exception {
		SurfaceView view = gameOver(y, y2);
		// The tap at (530, 770) on the game-over screen is the menu button; after a second of
		// looper time MainMenu must have been started.
		Screen.touch(view, MotionEvent.ACTION_DOWN, 530, 770);
		Screen.touch(view, MotionEvent.ACTION_UP, 530, 770);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(MainMenu.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		return view;
	}

	/* Retry at game over, then the surface goes as the game leaves: the coin and the retry count are saved */
	private void retryThenLeave(SurfaceView view, float x, float y) throws Exception {
		// x and y are the retry button's place, which each caller derives from the view's
		// game-over fields.
		Screen.touch(view, MotionEvent.ACTION_DOWN, x, y);
		Screen.touch(view, MotionEvent.ACTION_UP, x, y);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		((SurfaceHolder.Callback) view).surfaceDestroyed(view.getHolder());
		assertEquals(1, prefs().getInt("retryClickVideo", 0));
	}

	private void assertOneCoinSaved() {
		// The total must be exactly 500, 2000 or 5000 above the seeded COINS, so one coin and no
		// more was added.
		assertTrue(Arrays.asList(500, 2000, 5000).contains(prefs().getInt("TotalCoins", 0) - COINS));
	}

	@Test
	public void survivalRoundEndsWithItsCoinSaved() throws Exception {
		round(560, 260);
		assertOneCoinSaved();
	}

	@Test
	public void rapidForceRoundEndsWithItsCoinSaved() throws Exception {
		round(560, 420);
		assertOneCoinSaved();
	}

	@Test
	public void transformersRoundEndsWithItsCoinSavedAndItsRetryCounted() throws Exception {
		SurfaceView view = gameOver(560, 570);
		// The retry point sits 30 px below gameoverCommonY, read from the view after the round.
		retryThenLeave(view, 530, num(view, "gameoverCommonY") + 30);
		assertOneCoinSaved();
	}

	@Test
	public void beAKillerRoundEndsWithItsCoinSavedAndItsRetryCounted() throws Exception {
		SurfaceView view = gameOver(560, 720);
		// Here the x is read from the view (10 past gameoverCommonX) and y is fixed at 770.
		retryThenLeave(view, num(view, "gameoverCommonX") + 10, 770);
		assertOneCoinSaved();
	}

	@Test
	public void wrecklessRoundEndsWithItsCoinAndBestScoreSaved() throws Exception {
		round(410, 0);
		assertOneCoinSaved();
		assertTrue(prefs().getInt("WreckLessBestScore", 0) > 0);
	}

	@Test
	public void wrecklessScorePastTheFingooModesUnlockShowsItsBanner() throws Exception {
		// Setting score to the Fingoo threshold makes the player keep dodging until its Wreckless
		// score has passed the unlock.
		score = Constants.unlockFingooScore;
		SurfaceView view = gameOver(410, 0);
		assertTrue(prefs().getBoolean("FingooModeUnlocked", false));
		SparseArray<?> bitmaps = (SparseArray<?>) get(view, "bitmap");
		int banners = 0;
		for (int i = 0; i < bitmaps.size(); i++)
			if (bitmaps.valueAt(i) != null && ((Bitmap) bitmaps.valueAt(i)).getHeight() == (int) (59 * Constants.scaleY))
				banners++;
		assertEquals(1, banners);
	}

	@Test
	public void helmetAndExtraLifeInUseAreSpentAndSaved() throws Exception {
		// Entries set to 2 must come back saved as 0 and those set to 1 must stay, giving "0100"
		// and "0001", with halmetLife at 0.
		Constants.helmetStatusChk[0] = 2;
		Constants.helmetStatusChk[1] = 1;
		Constants.lifeStatusChk[2] = 2;
		Constants.lifeStatusChk[3] = 1;
		SurfaceView view = round(560, 260);
		assertEquals("0100", prefs().getString("HelmetStatus", null));
		assertEquals("0001", prefs().getString("ExtraLifeStatus", null));
		assertEquals(0, num(view, "halmetLife"), 0);
	}

	@Test
	public void rapidForceCostsTwoHundredThousandCoinsOnceElseTheAlertOffersTheStore() throws Exception {
		// 199999 is one short of the 200000 charge, so the tap at y 420 shows the alert and starts
		// nothing; its positive button opens NewItems.
		prefs().edit().putBoolean("WrecklessModeUnlocked", true).putBoolean("FingooModeUnlocked", true).putInt("TotalCoins", 199999).commit();
		MainMenu menu = menu(560);
		Screen.tap(Screen.surface(menu), 300, 420);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not Enough Coins!", shadowOf(alert).getTitle());
		assertNull(shadowOf(menu).getNextStartedActivity());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(NewItems.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// With 250000 the tap charges 200000 at once, leaving 50000 and LevalCheckRF 1 before the
		// alert is confirmed; confirming sets MODE 4 and starts PlayWidFingoActivity.
		prefs().edit().putInt("TotalCoins", 250000).commit();
		Screen.tap(Screen.surface(menu), 300, 420);
		assertEquals(50000, prefs().getInt("TotalCoins", 0));
		assertEquals(1, prefs().getInt("LevalCheckRF", 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(4, MainMenuSurfaceView.MODE);
		assertEquals(PlayWidFingoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// A fresh menu with LevalCheckRF at 1 starts the game straight away and charges nothing
		// more.
		menu = menu(560);
		Screen.tap(Screen.surface(menu), 300, 420);
		assertEquals(PlayWidFingoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(50000, prefs().getInt("TotalCoins", 0));
	}
}
