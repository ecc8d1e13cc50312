package com.briletia.fingerslayer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

class MySurfaceBeAKillerThread extends Thread {

	private boolean myThreadRun = false;
	private SurfaceHolder surfaceHolder;

	private MySurfaceViewBeAKiller surfaceView;

	public MySurfaceBeAKillerThread(SurfaceHolder holder, MySurfaceViewBeAKiller view) {
		this.surfaceHolder = holder;
		this.surfaceView = view;
	}

	// The thread loops while this is true
	public void setRunning(boolean b) {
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
					surfaceView.onDraw(c);
				}
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}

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
