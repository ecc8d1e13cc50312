package com.briletia.fingerslayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

//Plays the part of the system that Robolectric leaves out for a SurfaceView: the surface callbacks, the frames and the touches
public class Screen {

	/**
	 * Depth-first from the decor view: the first SurfaceView found, or null when there is none.
	 */
	public static SurfaceView surface(Activity activity) {
		return find(activity.getWindow().getDecorView());
	}

	private static SurfaceView find(View view) {
		if (view instanceof SurfaceView)
			return (SurfaceView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SurfaceView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/* The surface is created and sized; the view's own draw thread is stopped, the frames are drawn by frame() */
	public static void create(SurfaceView view) throws Exception {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// A copy, so a callback that adds or removes callbacks does not break the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			// Sized to the view as laid out, in RGB_565.
			callback.surfaceChanged(holder, PixelFormat.RGB_565, view.getWidth(), view.getHeight());
		}
		// getDeclaredField sees only the view's own class: the view class itself must declare
		// "thread".
		Field field = view.getClass().getDeclaredField("thread");
		field.setAccessible(true);
		Thread thread = (Thread) field.get(view);
		Class<?> type = thread.getClass();
		// myThreadRun is looked up on the class just under Thread.
		while (type.getSuperclass() != Thread.class)
			type = type.getSuperclass();
		Field running = type.getDeclaredField("myThreadRun");
		running.setAccessible(true);
		running.set(thread, false);
		// Waits for the loop to end, so no frame of the draw thread overlaps frame().
		thread.join();
	}

	public static Bitmap frame(SurfaceView view) throws Exception {
		// onDraw must be declared on the view's own class; the frame goes to a fresh bitmap of the
		// view's size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Method onDraw = view.getClass().getDeclaredMethod("onDraw", Canvas.class);
		onDraw.setAccessible(true);
		onDraw.invoke(view, new Canvas(bitmap));
		return bitmap;
	}

	/* Draws frames while the main looper runs the posted callbacks, for the given time */
	public static void play(SurfaceView view, int millis) throws Exception {
		// 50 ms steps, rounded up: play(view, 120) draws 3 frames over 150 ms.
		for (int t = 0; t < millis; t += 50) {
			frame(view);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event is recycled once dispatch returns: the view must not keep it.
		event.recycle();
	}

	/* A tap at a point of the 640x960 layout */
	public static void tap(SurfaceView view, float x, float y) throws Exception {
		// scaleX and scaleY turn layout points into pixels; the press lasts 100 ms and the game
		// gets 600 ms to answer the release.
		touch(view, MotionEvent.ACTION_DOWN, x * Constants.scaleX, y * Constants.scaleY);
		play(view, 100);
		touch(view, MotionEvent.ACTION_UP, x * Constants.scaleX, y * Constants.scaleY);
		play(view, 600);
	}
}
