/*
 * Draw thread for MySurfaceView. SurfaceDrawThread's loop locks the canvas, and drawFrame passes
 * it straight to the view's onDraw, a direct call the WrongCall suppression permits.
 */
package com.briletia.fingerslayer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

class MySurfaceThread extends SurfaceDrawThread {

	private MySurfaceView surfaceView;

	public MySurfaceThread(SurfaceHolder holder, MySurfaceView view) {
		super(holder);
		this.surfaceView = view;
	}

	@SuppressLint("WrongCall")
	@Override
	void drawFrame(Canvas c) {
		surfaceView.onDraw(c);
	}
}
