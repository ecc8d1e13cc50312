/*
 * Game loop for MySurfaceviewWreckless. Each pass locks the canvas and advances the scene with
 * update() while Constants.FRESH is below 2. It always redraws the scene, then sleeps out the rest
 * of a 50 ms frame.
 */
package com.briletia.fingerslayer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

class MySurfaceWrecklessThread extends Thread {

	private volatile boolean myThreadRun = false;
	private SurfaceHolder surfaceHolder;
	private final long FPS = 20;

	private MySurfaceviewWreckless newModeSurfaceView;

	public MySurfaceWrecklessThread(SurfaceHolder holder,
			MySurfaceviewWreckless surfaceview) {
		this.surfaceHolder = holder;
		this.newModeSurfaceView = surfaceview;

	}

	// The thread loops while this is true
	public void setRunnning(boolean b) {
		myThreadRun = b;
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() {
		super.run();
		Canvas c;
		Looper.prepare();
		int ticksFPS = 50;
		while (myThreadRun) {

			long startTime = System.currentTimeMillis();
			c = null;

			try {
				c = surfaceHolder.lockCanvas();
				synchronized (surfaceHolder) {
					
					// At FRESH 2 or above the scene stops advancing but is still drawn every
					// frame.
					if(Constants.FRESH<2)
					{
					newModeSurfaceView.update();
					}
					newModeSurfaceView.onDraw(c);
				}
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}

			// The 50 ms budget minus the work time; a frame that overruns still sleeps 5 ms.
			long sleepTime = (ticksFPS)
					- (System.currentTimeMillis() - startTime);
			try {
				if (sleepTime > 0)
					this.sleep(sleepTime);
				else
					this.sleep(5);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

}
