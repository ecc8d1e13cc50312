/*
 * Draws the saw view in a loop on its own thread: each pass locks the holder's canvas, draws into
 * it while holding the holder's lock, posts it, then sleeps out the rest of a 50 ms frame.
 * setRunning(true) must come before start(), and setting it false ends the loop after the current
 * pass.
 */
package com.briletia.fingerslayer;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

class SawThread extends Thread {

	private SurfaceHolder surfaceHolder;
	private SawSurfaceView sawSurfaceView;

	private final long FPS = 20;
		private volatile boolean myThreadRun = false;

	public SawThread(SurfaceHolder holder, SawSurfaceView sawsurfaceview) {
		super();
		this.surfaceHolder = holder;
		this.sawSurfaceView = sawsurfaceview;
	}

	public void setRunning(boolean run) {
		this.myThreadRun = run;
	}

	@Override
	public void run() {
		super.run();

		Looper.prepare();

		int ticksPS = 50;
		long startTime;
		long sleepTime;

		while (myThreadRun) {
			startTime = System.currentTimeMillis();
			Canvas c = null;
			try {
				c = surfaceHolder.lockCanvas();
				synchronized (surfaceHolder) {
					sawSurfaceView.onDraw(c);

				}
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}

			// sleep for the rest of the frame to keep a steady frame rate
			sleepTime = ticksPS
					- (System.currentTimeMillis() - startTime);
			// A 35 ms draw leaves 15 ms of sleep, while a draw of 50 ms or more still sleeps 1 ms.
			try {
				if (sleepTime > 0) {
					Thread.sleep(sleepTime);
				} else {
					Thread.sleep(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
