package com.briletia.fingerslayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-port-mdpi")
public class FingooModesTest {

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private MainMenu menu() throws Exception {
		prefs().edit().putBoolean("WrecklessModeUnlocked", true).putBoolean("FingooModeUnlocked", true).commit();
		MainMenuSurfaceView.screen = 0;
		MainMenuSurfaceView.MODE = 0;
		Constants.lastScreen = "quit";
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Screen.create(Screen.surface(menu));
		Screen.tap(Screen.surface(menu), 300, 570);
		assertEquals(3, MainMenuSurfaceView.screen);
		return menu;
	}

	private Object field(Object view, String name) throws Exception {
		Field field = view.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(view);
	}

	@Test
	public void explore() throws Exception {
		MainMenu menu = menu();
		Screen.tap(Screen.surface(menu), 300, 560);
		assertEquals(1, MainMenuSurfaceView.screen);
		Screen.tap(Screen.surface(menu), 300, 260);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(3, MainMenuSurfaceView.MODE);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		Activity game = Robolectric.buildActivity(PlayWidFingoActivity.class, intent).setup().get();
		SurfaceView view = Screen.surface(game);
		System.out.println("VIEW " + view + " " + view.getWidth() + "x" + view.getHeight());
		Screen.create(view);
		Screen.play(view, 1500);
		float px = (Float) field(view, "pumpkinX"), py = (Float) field(view, "pumpkinY");
		System.out.println("P " + px + " " + py + " allow " + field(view, "allowTouch"));
		Screen.touch(view, MotionEvent.ACTION_DOWN, px + 20, py + 20);
		Screen.touch(view, MotionEvent.ACTION_UP, px + 20, py + 20);
		for (int t = 0; t < 60000; t += 50) {
			Screen.play(view, 50);
			if (t % 500 == 0)
				System.out.println("t=" + t + " life=" + field(view, "characterLife") + " succ=" + field(view, "successCount") + " f=" + field(view, "bladeFall1") + field(view, "bladeFall2") + field(view, "bladeFall3") + " act=" + field(view, "activate") + " chk=" + field(view, "checking") + " best=" + field(view, "bestScore"));
			if ((Integer) field(view, "activate") == 0 && (Integer) field(view, "checking") > 1)
				break;
		}
	}
}
