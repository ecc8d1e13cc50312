/*
 * Repeatedly locks the holder's canvas, has the subclass draw on it while holding the holder's
 * monitor, posts it, and sleeps out the rest of a 50 ms frame. The loop runs only while
 * setRunning(true) holds. The flag is volatile so a change made from another thread is seen.
 */
package com.briletia.fingerslayer;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

//The draw loop of the Fingoo modes' threads: about 20 frames a second while running
abstract class SurfaceDrawThread extends Thread {

	private volatile boolean myThreadRun = false;
	private SurfaceHolder surfaceHolder;

	SurfaceDrawThread(SurfaceHolder holder) {
		this.surfaceHolder = holder;
	}

	// The thread loops while this is true
	public void setRunning(boolean b) {
		myThreadRun = b;
	}

	abstract void drawFrame(Canvas c);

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
					drawFrame(c);
				}
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}

			// A frame taking 30 ms sleeps 20 more; one taking 60 ms still sleeps 5.
			long sleepTime = ticksFPS - (System.currentTimeMillis() - startTime);
			try {
				if (sleepTime > 0)
					sleep(sleepTime);
				else
					sleep(5);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
