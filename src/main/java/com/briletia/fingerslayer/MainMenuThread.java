/*
 * Redraws MainMenuSurfaceView in a loop while the running flag is set, locking and posting the
 * holder's canvas and pacing frames to about 50 ms each.
 */
package com.briletia.fingerslayer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

class MainMenuThread extends Thread {

	private volatile boolean myThreadRun = false;
	private SurfaceHolder surfaceHolder;
	private final long FPS = 20;

	private MainMenuSurfaceView mainMenuSurfaceView;

	// Constructor of this MainMenu_Thread
	public MainMenuThread(SurfaceHolder holder, MainMenuSurfaceView view) {
		this.surfaceHolder = holder;
		this.mainMenuSurfaceView = view;
	}

	// Your Thread will run when this is true.. default false
	public void setRunning(Boolean b) {
		myThreadRun = b;
	}

	@SuppressLint({ "NewApi", "WrongCall" })
	@Override
	public void run() {
		super.run();
		Canvas c;
		Looper.prepare();

		int tickFPS = 50;
		while (myThreadRun) {

			long startTime = System.currentTimeMillis();
			c = null;
			try {
				c = surfaceHolder.lockCanvas();
				// Locking on the holder keeps other code that synchronizes on it from changing the
				// view mid-draw.
				synchronized (surfaceHolder) {
					mainMenuSurfaceView.onDraw(c);
				}
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}

			// With a 50 ms budget, a 20 ms draw leaves a 30 ms sleep; an overrun still sleeps 10
			// ms so the loop yields the CPU.
			long sleepTime = tickFPS - (System.currentTimeMillis() - startTime);
			try {
				if (sleepTime > 0)
					this.sleep(sleepTime);
				else
					this.sleep(10);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

}
