/*
 * Checks the main menu activity under Robolectric: the splash wait, the settings, help and social
 * screens, restoring saved state at startup, and navigation with the back key. Every test starts
 * with launch(), which resets the static screen state, builds MainMenu, idles the looper past the
 * splash and creates the menu surface, drawing one frame, so later taps land on a drawn screen.
 * Taps go through the Screen helper at coordinates for the 640 by 960 dp portrait screen the
 * config fixes.
 */
package com.briletia.fingerslayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-port-mdpi")
public class MainMenuTest {

	private MainMenu launch() throws Exception {
		// Static screen, lastScreen and SPLASH values would otherwise carry over from an earlier
		// test in the same JVM.
		MainMenuSurfaceView.screen = 0;
		Constants.lastScreen = "quit";
		Constants.SPLASH = 0;
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// SPLASH is still 0 right after setup and 1 after three seconds of looper time, so the
		// splash ends on a delayed post rather than during creation.
		assertEquals(0, Constants.SPLASH);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, Constants.SPLASH);
		Screen.create(Screen.surface(menu));
		Screen.frame(Screen.surface(menu));
		return menu;
	}

	@Test
	public void settingsDialogTurnsSoundOffSavedAndApplied() throws Exception {
		// Each media source gets a 1000 ms duration; mediaPlayer is cleared so the playing player
		// checked after launch is one the menu set.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Constants.mediaPlayer = null;
		MainMenu menu = launch();
		assertTrue(Constants.checkSound);
		assertTrue(Constants.mediaPlayer.isPlaying());
		// The tap at (40, 510) opens the settings dialog.
		Screen.tap(Screen.surface(menu), 40, 510);
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings.isShowing());
		// A down touch alone toggles: the sound flag goes off, the music stops and FSSound false
		// is saved; the vibrate button saves FSVibrate false the same way.
		Screen.touch(settings.findViewById(R.id.btnSettingsSounds), MotionEvent.ACTION_DOWN, 1, 1);
		assertFalse(Constants.checkSound);
		assertFalse(Constants.mediaPlayer.isPlaying());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("FSSound", true));
		Screen.touch(settings.findViewById(R.id.btnSettingsVibrate), MotionEvent.ACTION_DOWN, 1, 1);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("FSVibrate", true));
	}

	@Test
	public void savedStateIsReadBackAtTheNextStart() throws Exception {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		editor.putBoolean("FSSound", false).putBoolean("FSVibrate", false).putInt("TotalCoins", 1234);
		editor.putBoolean("SawModeUnlocked", true).putBoolean("FingooModeUnlocked", true);
		editor.putString("HelmetStatus", "0210").putString("ExtraLifeStatus", "0002").commit();
		// Mode 0 for openFileOutput is private and replaces any earlier file.
		FileOutputStream fos = RuntimeEnvironment.getApplication().openFileOutput("charactersstatus.txt", 0);
		// Byte i is read into btnStatusTag[i], so byte 2 gives 2 at index 2 and byte 20 gives 1 at
		// index 20.
		fos.write(new byte[] {1, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1});
		fos.close();
		launch();
		assertFalse(Constants.checkSound);
		assertFalse(Constants.Vibrate_Status);
		assertEquals(1234, Constants.TOTALCOINS);
		// Wreckless stays locked because its key is never written.
		assertTrue(Constants.unlockSawMode && Constants.unlockFingooMode && !Constants.unlockWrecklessMode);
		// Each digit of a status string lands at the same index: "0210" gives helmet 2 at index 1
		// and 1 at index 2, "0002" gives extra life 2 at index 3.
		assertEquals(2, Constants.helmetStatusChk[1]);
		assertEquals(1, Constants.helmetStatusChk[2]);
		assertEquals(2, Constants.lifeStatusChk[3]);
		assertEquals(2, Constants.btnStatusTag[2]);
		assertEquals(1, Constants.btnStatusTag[20]);
	}

	@Test
	public void helpScreenOpensAndItsMenuButtonCloses() throws Exception {
		MainMenu menu = launch();
		// The tap at (40, 600) opens help; an up touch on its menu button and a second of looper
		// time close it.
		Screen.tap(Screen.surface(menu), 40, 600);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		Screen.touch(help.findViewById(R.id.helpMenu), MotionEvent.ACTION_UP, 1, 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(help.isShowing());
	}

	@Test
	public void socialScreenLogsInAndPostsOnFacebook() throws Exception {
		// Clearing the active Facebook session makes the test begin logged out.
		com.facebook.Session.setActiveSession(null);
		MainMenu menu = launch();
		SurfaceView surface = Screen.surface(menu);
		// The tap at (40, 665) opens screen 4; the tap at (245, 485) there must end in the success
		// alert.
		Screen.tap(surface, 40, 665);
		assertEquals(4, MainMenuSurfaceView.screen);
		Screen.tap(surface, 245, 485);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("Message Successfully Posted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backGoesUpAScreenThenQuits() throws Exception {
		// Both modes are unlocked so the taps at (300, 570) and (300, 560) reach screen 1; back
		// then goes to screen 3, then to 0, and only a back on screen 0 finishes the activity.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("WrecklessModeUnlocked", true).putBoolean("FingooModeUnlocked", true).commit();
		MainMenu menu = launch();
		SurfaceView surface = Screen.surface(menu);
		Screen.tap(surface, 300, 570);
		Screen.tap(surface, 300, 560);
		assertEquals(1, MainMenuSurfaceView.screen);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(3, MainMenuSurfaceView.screen);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, MainMenuSurfaceView.screen);
		assertFalse(menu.isFinishing());
		// A frame drawn after the return to screen 0 shows the surface still works before the
		// final back.
		assertNotNull(Screen.frame(surface));
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}
}
