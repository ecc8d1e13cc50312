/*
 * Render loop for GuillitoneSurfaceView. While the running flag is set, it locks the surface
 * canvas, has the view draw into it under the holder's lock, and posts it. It then sleeps so that
 * each frame takes about ticksFPS milliseconds. setRunning starts and stops the loop from outside.
 */
package com.briletia.fingerslayer;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

class GuillitoneThread extends Thread {

        /**
         * Volatile so that setRunning(false) from another thread is seen by the loop, which then
         * exits after its current frame.
         */
        private volatile boolean myThreadRun = false;
        private SurfaceHolder surfaceHolder;
        /**
         * Public and static, so other code can read the last computed sleep and change ticksFPS;
         * run resets ticksFPS to 50 when it starts.
         */
        public static long sleepTime;
        private final long FPS = 20;
        public static int ticksFPS;

        private GuillitoneSurfaceView guillitoneSurfaceView;

        public GuillitoneThread(final SurfaceHolder holder, final GuillitoneSurfaceView surfaceView)
        {
                surfaceHolder = holder;
                guillitoneSurfaceView = surfaceView;
        }

        public void setRunning(final boolean b)
        {
                myThreadRun = b;
        }

        @SuppressWarnings("static-access")
        @Override
        public void run()
        {
                super.run();
                Canvas c;
                // Gives this thread a Looper so code reached from onDraw can create a Handler on
                // it.
                Looper.prepare();

                ticksFPS = 50;
                while (myThreadRun)
                {
                        long startTime = System.currentTimeMillis();
                        c = null;
                        try
                        {
                                // lockCanvas can return null, and the finally block only posts a
                                // canvas that was actually locked, even if drawing throws.
                                c = surfaceHolder.lockCanvas();
                                synchronized (surfaceHolder)
                                {
                                        guillitoneSurfaceView.onDraw(c);
                                }
                        } finally
                        {
                                if (c != null)
                                {
                                        surfaceHolder.unlockCanvasAndPost(c);
                                }
                        }

                        // Frame budget minus drawing time: with ticksFPS 50 and a 12 ms draw, the
                        // thread sleeps 38 ms; a frame slower than 50 ms still sleeps 1 ms.
                        sleepTime = ticksFPS
                                        - (System.currentTimeMillis() - startTime);
                        try
                        {
                                if (sleepTime > 0)
                                {
                                        this.sleep(sleepTime);
                                } else
                                {
                                        this.sleep(1);
                                }
                        } catch (Exception ex)
                        {
                                ex.printStackTrace();
                        }

                }

        }
        
        }
