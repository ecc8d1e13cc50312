/*
 * Launches one activity under Robolectric and saves its screen as a PNG. The activity is set up,
 * the main looper runs 4 seconds, and the decor view is drawn into a bitmap. If the activity holds
 * a SurfaceView, Screen gives it a surface, then draws one frame of it over the bitmap at the
 * surface's place in the window. The file goes to the png.dir property's folder, "target" by
 * default, and both lines printed name the activity and the file.
 */
package com.briletia.fingerslayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

//The start command: launches an activity under Robolectric (MainMenu unless -Dactivity names another), plays the system's part, saves the screen as a PNG
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h960dp-port-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", MainMenu.class.getName());
		// A name with no dot is taken to be in the game's package, e.g. "Main" becomes
		// "com.briletia.fingerslayer.Main".
		if (!name.contains("."))
			name = "com.briletia.fingerslayer." + name;
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		// Drawing the decor view leaves the surface's content out, so that content is drawn
		// separately below.
		root.draw(canvas);
		SurfaceView surface = Screen.surface(activity);
		if (surface != null) {
			Screen.create(surface);
			int[] at = new int[2];
			surface.getLocationInWindow(at);
			canvas.drawBitmap(Screen.frame(surface), at[0], at[1], null);
		}
		File png = new File(System.getProperty("png.dir", "target"), "screen-" + activity.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Showing: " + activity.getClass().getName() + (surface != null ? " (" + surface.getClass().getSimpleName() + ")" : ""));
		System.out.println("Screen saved: " + png.getAbsolutePath());
	}
}
