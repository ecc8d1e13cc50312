package com.briletia.fingerslayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Registers itself as its own SurfaceHolder.Callback in init, so surfaceCreated, surfaceChanged
 * and surfaceDestroyed below set up, resize and tear down the whole game on this object.
 */
public class MySurfaceViewBeAKiller extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * 0 while the current coin still spins uncollected, 1 once the pumpkin has crossed it; onDraw
     * forces it back to 0 on every frame that is not a coin round.
     */
    private int coins = 0;
    /**
     * Left x of the retry button on the game-over panel, 155 design units; the menu, Facebook and
     * Twitter buttons and the score text are all placed relative to it, both in gameoverFun and in
     * the hit tests of onTouchEvent.
     */
    private float gameoverCommonX;
    /**
     * Resting x of the gravestone image, -22 design units; gameoverFun slides fingerCut toward it
     * and then pins it there.
     */
    private float goFingo;
    /**
     * Top of the unlock banner while it drops in; generalizedVariables and retryButtonFun reset it
     * to -110 design units, above the screen.
     */
    private int goBannerY;
    /**
     * Current x of the gravestone image; the go runnable parks it at -280 design units, off the
     * left edge, before each round.
     */
    private float fingerCut;
    /**
     * Top-left of the spinning coin, placed by coinPosition beside the pumpkin.
     */
    private float coinsFrameX;
    private float coinsFrameY;
    /**
     * Pivot at the star image's centre, so the burst grows about its middle.
     */
    private float starPX;
    private float starPY;
    /**
     * Top-left of the star burst, offset up and left from the coin so the burst surrounds it.
     */
    private float starAnimX;
    private float starAnimY;
    /**
     * Value added to the saved coin total when a coin is taken: 500, 2000 or 5000 by coin kind.
     */
    private int coinScore;
    /**
     * Every bitmap below is decoded through getImageFromAsset with bfOptions, and most are
     * rescaled to the screen by bmpScaleX and bmpScaleY; destroyBitmap recycles and nulls them
     * when the surface goes away.
     */
    private Bitmap mbmpBg = null;
    private Bitmap mbmpStand = null;
    private Bitmap mbmpBlade1 = null; // Blade
    private Bitmap mbmpPumpkinoriginal = null; // Pumpkin
    private Bitmap mbmpTop = null;
    private Bitmap mbmpPause = null;
    private Bitmap mbmpScoreCoins = null;
    private Bitmap mbmpCircle = null;
    private Bitmap mbmpArrow = null;
    /**
     * One slot reused for each countdown stage and for the get-ready banner; each stage recycles
     * the previous image before decoding the next, so only one of them is held at a time.
     */
    private Bitmap mbmpCountdown = null; // Three // Two // One // Go.
    private Bitmap mbmpGameOver = null;
    private Bitmap mbmpGravestones = null;
    private Bitmap mbmpFB = null;
    private Bitmap mbmpTwitter = null;
    private Bitmap mbmpRetry = null;
    private Bitmap mbmpMenu = null;
    private Bitmap mbmpPumpkinAnim = null;
    private Bitmap mbmpLoadInst = null;
    private Bitmap mbmpSideArrows = null;
    private Bitmap mbmpCoins = null;
    private Bitmap mbmpStar = null;
    private Bitmap mbmpGetFreeCoins = null;
    private Bitmap mbmpGetFreeCoins1 = null;
    private Bitmap mbmpItems = null;
    //Variables for sprite and animation
    private int checking = 0; // Checking for Countdown Animations
    private int degree = 0; // Degree Value for rotations matrix etc
    /**
     * A countdown digit shrinks while checking runs 0 to 5 and grows and fades while it runs 6 to
     * 10; the handoff runnable is posted when checking equals twice this value.
     */
    private int scaleRange = 5; //Scale Range for Countdown Frames Animations
    /**
     * Also reused as the star burst's opacity; coinPosition resets it to 250 and the countdown
     * runnables to 255.
     */
    private int alpha = 255; //Alpha Value For Countdown Frames
    /**
     * Opacity of the blood overlay, lowered by 7 each frame the blade rises and reset to 255 only
     * after a drop that cut.
     */
    private int alpha1 = 255; //For Pumpkin Animation
    /**
     * Raised to 1 by the starting tap, then once per blade landing, hit or miss, and once per
     * get-ready pass; multiples of 3 bring a coin round, multiples of 4 the get-ready banner, and
     * its size picks the blade speed tier.
     */
    private int successCount = 0; // To know number of successfull cuts
    /**
     * Selects the next damaged pumpkin image: 0, 1 and 2 load the three later stages; from 3 on no
     * new image is loaded and the current one is rescaled to the same size.
     */
    private int pumpkinCut = 0; // Support Sprites For Pumpkin
    /**
     * Running coin total, read from the "TotalCoins" preference and written back in
     * surfaceDestroyed; coins add to it and nothing here subtracts from it.
     */
    private int bestScore;
    /**
     * Score shown on the panel; scorePanel walks it up toward newScore by 15 per frame so the
     * display counts rather than jumps.
     */
    private int oldScore = 0;
    int newScore = 0;
    String coinType = null;
    /**
     * 0 until this coin round's coin is taken; both collection tests in coinDraw need 0, so one
     * coin pays once, and the star burst plays only while it is 1.
     */
    private int coinSound;
    //Variables for Matrix Transforms
    private float translateX, translateY; //For Resize and repostion
    /**
     * Pivot at the countdown image's centre, so scaling keeps it centred on translateX and
     * translateY.
     */
    private float countpx, countpy; //For Rotate And Scale
    private float arroX, arroY; //For Scale And Translate
    /**
     * Scale change per frame for the countdown digits; five steps down and five back up return a
     * digit near its start size.
     */
    private float scaleStep = 0.1f;
    private float cpX, cpY; // for rotate and scale
    /**
     * Shared by the countdown, go, get-ready handoff and star animations; each phase sets its own
     * start value before it uses it.
     */
    private float scale = 1f; //Scaling Value
    /**
     * One matrix reused by every transformed draw; each use starts with setScale, setRotate or
     * setTranslate, which replaces whatever the previous draw left in it.
     */
    private Matrix m = new Matrix();
    /**
     * Low 32 bits of the clock when the round starts; subtracting two such values in int still
     * gives the right elapsed milliseconds because the wrap cancels, for any span under about 24
     * days.
     */
    private int startTime = 0;
    private int totaltime = 0;
    private float standX, standY;
    /**
     * Decode options shared by every getImageFromAsset call; bitmapAllocation fills them in before
     * the first decode.
     */
    BitmapFactory.Options bfOptions = new BitmapFactory.Options();
    /**
     * Drawing thread; surfaceCreated makes and starts a new one, surfaceChanged checks isAlive on
     * it, and surfaceDestroyed stops and joins it.
     */
    MySurfaceBeAKillerThread thread;
    //Paints and Fonts
    private Paint paintGenneral;
    private Paint paintText;
    private Paint paintalpha;
    private Paint paintGameover;

    // Animation onload Starts.
    private int onLoad = 0;

    // Countdown Animation Variables.
    private int just = 1, activate = 1;

    // Falling Blade Variables.
    private float bladeX1, bladeY1;
    /**
     * The right and left blades sit one blade width either side of the middle one, with extra gaps
     * of 20 and 22 design units.
     */
    private float bladeXR, bladeYR;
    private float bladeXL, bladeYL;
    /**
     * Right edge of the right blade, the right bound of the free band in drawPumpkin.
     */
    private float bladeRPosWid;

    // For Falling Blades.
    private int counter, bladeSpeed, bladeWid, bladeHeight;
    /**
     * Half the pumpkin width, so a drag keeps the pumpkin centred under the finger.
     */
    private int dragprob; // Finger drag Stand on Tablets.

    // Blade Falling Variables.
    private int bladeFall3 = 1, bladeReverse3 = 1;
    private int bladeFall2 = 1, bladeReverse2 = 1;
    private int bladeFall1 = 1, bladeReverse1 = 1;

    // Pumpkin Variables
    private float pumpkinX, pumpkinY;
    /**
     * Scaled pumpkin size used in every overlap test; damaged images are scaled to the same 130 by
     * 160 design units, so these values stay right after a cut.
     */
    private float pumpkinWid;
    private int pumpkinHeight;
    /**
     * 1 while the round is alive, 0 once a blade lands with the pumpkin clear of it; this switches
     * scoring and coins off and routes justDraw and gameoverBanners to the game-over screens.
     */
    private int pumpkinCutSupport2 = 1;
    /**
     * Pumpkin x saved when a coin is placed, so coinDraw can tell from which side the pumpkin
     * crossed the coin.
     */
    private float pumpkinLastX;
    /**
     * 0 until a cut has been handled in the current drop, 2 after; the rising phase sets it back
     * to 0 once the blade is up again.
     */
    private int zombiCutSound;
    /**
     * x where the blood overlay is drawn, copied from the pumpkin at the cut so the overlay stays
     * put while the pumpkin moves.
     */
    private float pumpkinAnimX;

    //Touch Event Retry Menu Button
    private int allowTouch = 1;
    /**
     * Set to 1 by any accepted touch down, which hides the instruction overlay until
     * retryButtonFun brings it back.
     */
    private int outSideTouch = 0;
    /**
     * 1 while the gravestone is still sliding in; gameoverFun sets it to 0 when the slide ends and
     * retryButtonFun sets it back.
     */
    private int outSideTouchProb = 1;
    /**
     * Guard against repeated actions: retry needs it at 0 and bumps it, the menu and quit
     * runnables act only at one value of it, and pause sets it to 1.
     */
    private int click = 0;
    /**
     * Which game-over button is pressed: 1 retry, 2 menu, 4 Facebook, 5 Twitter, 3 none;
     * gameoverFun draws the pressed one at 77% size.
     */
    private int clicked = 3;

    //Display Values
    private int screenWidth, screenHeight;
    private float dpOfView;

    /**
     * Bound to the looper of the thread that builds the view, so the delayed countdown steps run
     * there rather than on the drawing thread.
     */
    Handler handler = new Handler();
    Handler mFacebookHandler = new Handler();
    /**
     * Pause in ms before "go" appears, chosen in the "three" handoff as 500, 1500 or 2500 and used
     * by the "one" handoff.
     */
    private int playTime;
    /**
     * Holds whichever countdown handoff was posted last.
     */
    private Runnable runThree;

    /**
     * All three constructors funnel into init so the surface callback is registered however the
     * view is created.
     */
    public MySurfaceViewBeAKiller(Context context) {
        super(context);
        init();
    }

    public MySurfaceViewBeAKiller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySurfaceViewBeAKiller(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs every phase whose flag is 0, in a fixed order; most phases clear the canvas and redraw
     * the whole scene, so the last active one decides what shows. Each is wrapped so an exception,
     * such as a bitmap not yet loaded, skips that phase for this frame only. Coins, the score
     * panel and the game-over banner draw on top every frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onLoad == 0) {
            try {

                onLoadAnimation(canvas);
            } catch (Exception e) {

            }
        }
        if (three == 0) {
            try {
                threeAnimation(canvas);
            } catch (Exception e) {

            }
        }
        if (two == 0) {
            try {
                twoAnimation(canvas);
            } catch (Exception e) {

            }
        }
        if (one == 0) {
            try {
                oneAnimation(canvas);
            } catch (Exception e) {

            }
        }
        if (go == 0) {
            try {
                goAnimation(canvas);
            } catch (Exception e) {

            }
        }
        if (bladeFall3 == 0) {
            try {
                bladefallAnimation3(canvas);
            } catch (Exception e) {

            }
        }
        if (bladeReverse3 == 0) {
            try {
                bladeReverse3(canvas);
            } catch (Exception e) {

            }
        }
        if (bladeFall2 == 0) {
            try {
                bladefallAnimation2(canvas);
            } catch (Exception e) {

            }
        }
        if (bladeReverse2 == 0) {
            try {
                bladeReverse2(canvas);
            } catch (Exception e) {

            }
        }
        if (bladeFall1 == 0) {
            try {
                bladefallAnimation1(canvas);
            } catch (Exception e) {

            }
        }
        if (bladeReverse1 == 0) {
            try {
                bladeReverse1(canvas);
            } catch (Exception e) {

            }
        }

        if (just == 0) {
            try {
                justDraw(canvas);

                // The pause between drops is the only phase that asks the view for another pass
                // itself.
                postInvalidate();
            } catch (Exception e) {

            }
        }
        try {
            // A coin round is any alive frame where successCount is a nonzero multiple of 3, such
            // as 3, 6 or 9; any other frame clears the coin and collection flags so the next coin
            // starts uncollected.
            if (successCount % 3 == 0 && successCount != 0
                    && pumpkinCutSupport2 != 0) {
                coinDraw(canvas);
            } else {
                coins = 0;
                coinSound = 0;
            }
        } catch (Exception e) {

        }
        try {
            scorePanel(canvas);
        } catch (Exception e) {

        }
        try {
            gameoverBanners(canvas);
        } catch (Exception e) {

        }
    }

    /**
     * Acts only after a miss. The banner is decoded once and kept; a load failure, Error included,
     * leaves it null, so drawing is skipped and the load is tried again next frame.
     */
    private void gameoverBanners(Canvas canvas) {
        if (pumpkinCutSupport2 == 0) {
            if (mbmpItems == null) {
                try {
                    mbmpItems = Bitmap.createScaledBitmap(
                            getImageFromAsset("unlock-xmas-items-FSS.png"),
                            (int) (590 * bmpScaleX), (int) (147 * bmpScaleY),
                            true);
                } catch (Exception e) {
                } catch (Error e) {
                }
            }
            // The banner drops 25 design units a frame until goBannerY reaches 80, then rests at
            // the top. With bmpScaleY 1 it goes -110, -85 and on to 65 and 90, eight moving
            // frames, each drawn 95 units above goBannerY.
            if (goBannerY < 80) {
                if (mbmpItems != null) {
                    canvas.drawBitmap(mbmpItems, 5 * bmpScaleX, goBannerY - (95 * bmpScaleY), paintGenneral);
                }
                goBannerY += 25 * bmpScaleY;
            } else {
                if (mbmpItems != null) {
                    canvas.drawBitmap(mbmpItems, (5 * bmpScaleX), (0 * bmpScaleY), paintGenneral);
                }
            }

        }

    }

    /**
     * Last countdown stage: the "go" image grows by 0.15 a frame while checking runs 0 to 7, from
     * 0.3 to about 1.35, over the still scene.
     */
    private void goAnimation(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        drawPumpkin(canvas);

        if (checking <= 7) {
            m.setScale(scale, scale, countpx, countpy);
            m.postTranslate(translateX, translateY);
            scale += 0.15f;
            canvas.drawBitmap(mbmpCountdown, m, paintGenneral);
        }
        // On the eighth frame the slot is swapped for the get-ready banner, every countdown flag
        // is cleared and just is set, handing over to justDraw; the trailing increment means
        // justDraw starts at checking 1.
        if (checking == 7) {
            if (mbmpCountdown != null) {
                mbmpCountdown.recycle();
                mbmpCountdown = null;
                try {
                    Thread.sleep(10);
                    mbmpCountdown = getImageFromAsset("getready.png");
                    mbmpCountdown = Bitmap.createScaledBitmap(mbmpCountdown,
                            (int) (516 * bmpScaleX), (int) (130 * bmpScaleY),
                            true);
                    three = 1;
                    two = 1;
                    one = 1;
                    go = 1;
                    just = 0;
                    checking = 0;
                    scale = 0.7f;
                } catch (Exception es) {
                }
            }
        }
        checking++;
    }

    /**
     * Draws the coin round. Before collection the coin spins 7 degrees a frame about its centre;
     * after collection a star grows by 0.12 a frame and fades by 30 from 250, showing for nine
     * frames, 250 down to 10, before alpha drops below zero and it stops.
     */
    private void coinDraw(Canvas canvas) {
        if (coins == 0) {

            m.setRotate(degree, mbmpCoins.getWidth() / 2,
                    mbmpCoins.getHeight() / 2);
            m.postTranslate(coinsFrameX, coinsFrameY);
            canvas.drawBitmap(mbmpCoins, m, paintGenneral);
            degree += 7;
        } else {

            if (coinSound == 1 && alpha > 0) {

                paintalpha.setAlpha(alpha);

                m.setScale(scale, scale, starPX, starPY);
                m.postTranslate(starAnimX, starAnimY);
                scale += 0.12f;
                canvas.drawBitmap(mbmpStar, m, paintalpha);
                alpha -= 30;
            }
        }
        // The coin is taken when the pumpkin crosses its x: here the pumpkin began to its right
        // and its left edge has moved past it. Either test pays once, adding coinScore to the coin
        // total and 100 to the score.
        if (pumpkinLastX > coinsFrameX && coinSound == 0 && pumpkinX < coinsFrameX) {
            if (Constants.checkSound) {
                SoundManager.playSound(15, 1);
            }
            coinSound++;
            coins = 1;
            bestScore = bestScore + coinScore;
            newScore = newScore + 100;
            System.out.println("UnExpected Collection :---1");
        }
        // Mirror case: the pumpkin began left of the coin and its right edge has reached it.
        if (pumpkinLastX < coinsFrameX && coinSound == 0 && pumpkinX + pumpkinWid > coinsFrameX) {
            if (Constants.checkSound) {
                SoundManager.playSound(15, 1);
            }
            coinSound++;
            coins = 1;
            bestScore = bestScore + coinScore;
            newScore = newScore + 100;
            System.out.println("UnExpected Collection :---2");
        }
    }

    /**
     * Interlude between drops. While checking is at most 10 it redraws the still scene; frame 5
     * sets the next blade speed and frame 7 drops a blade if the round is alive. After a miss it
     * shows the game-over panel, and from checking 11 on draws that panel over the bare scene from
     * onLoadAnimation.
     */
    private void justDraw(Canvas canvas) {
        if (checking <= 10) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
            canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
            canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
            canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
            canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
            canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
            drawPumpkin(canvas);
            if (checking == 5) {
                bladespeedFun();

                System.gc();
            }
            // Picks one of the three blades with equal odds and starts its fall, and just goes
            // back to 1 so this phase stops. The single ampersand evaluates both sides but gives
            // the same result here.
            if (checking == 7 & pumpkinCutSupport2 != 0) {
                just = 1;
                Random r = new Random();
                int randomBlade = r.nextInt(3) + 1;
                if (randomBlade == 1) {
                    bladeFall1 = 0;

                }
                if (randomBlade == 2) {
                    bladeFall2 = 0;

                }
                if (randomBlade == 3) {
                    bladeFall3 = 0;

                }
                if (Constants.checkSound) {
                    try {
                        SoundManager.playSound(6, 1);
                    } catch (Exception e) {
                    }
                }

                checking = 0;
            } else {
                // On the first frame after a miss checking is still 0 from the landing, so
                // gameoverFun records the game-over state at once.
                if (pumpkinCutSupport2 == 0) {

                    gameoverFun(canvas);

                }

            }
            // On a get-ready turn checking is not advanced, so the next drop waits at checking 0
            // until getReadyAnimation raises successCount; at 4, for example, the banner runs,
            // lifts it to 5, and the count then resumes toward frames 5 and 7.
            if (successCount % 4 == 0 && pumpkinCutSupport2 != 0) {
                getReadyAnimation(canvas);
            } else {
                checking++;
            }
        } else if (pumpkinCutSupport2 == 0) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            onLoadAnimation(canvas);
            gameoverFun(canvas);

        }

    }

    /**
     * Frames the get-ready banner has held still, and the banner's current x.
     */
    private int getReadyChecking;
    private int getReadyCounter;

    /**
     * Slides the banner in from the right by 140 design units a frame, holds it 21 frames with a
     * sound on the first, then moves it out left by 200 pixels a frame. With bmpScaleX 1 and width
     * 600 it shows at 600, 460, 320, 180 and then holds at 40.
     */
    private void getReadyAnimation(Canvas canvas) {
        if (getReadyCounter > 105 * bmpScaleX) {
            canvas.drawBitmap(mbmpCountdown, (float) getReadyCounter, screenHeight / 2
                    - mbmpCountdown.getHeight() / 2, paintGenneral);
            getReadyCounter -= 140 * bmpScaleX;
        } else if (getReadyChecking <= 20) {
            try {
                if (Constants.checkSound) {
                    if (getReadyChecking == 0) {
                        SoundManager.playSound(9, 1);
                    }
                }
                canvas.drawBitmap(mbmpCountdown, (float) getReadyCounter, screenHeight / 2
                        - mbmpCountdown.getHeight() / 2, paintGenneral);
                getReadyChecking++;
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            canvas.drawBitmap(mbmpCountdown, (float) getReadyCounter, screenHeight / 2
                    - mbmpCountdown.getHeight() / 2, paintGenneral);
            getReadyCounter -= 200;
        }
        // Once the banner is fully off the left edge, plus 70 dp, the turn ends: a coin is placed,
        // successCount moves past the multiple of 4, and the banner is reset to the right edge for
        // the next time.
        if (getReadyCounter < -(mbmpCountdown.getWidth() + (70 * dpOfView))) {
            pumpkinLastX = pumpkinX;
            coinPosition();
            successCount++;
            getReadyChecking = 0;
            getReadyCounter = screenWidth;
            System.gc();
        }
    }

    /**
     * Sets the drop speed in pixels per frame by tier, scaled from a 1024-pixel-high design; the
     * int multiply runs before the divide. At height 1920 the first tier gives 70*1920/1024 = 131.
     */
    private void bladespeedFun() {

        if (successCount < 4) {
            bladeSpeed = 70 * screenHeight / 1024;
        }
        // nextInt(5) gives 0 to 4, so speeds of 75 to 79 design units; the next tier's nextInt(9)
        // gives 85 to 93.
        if (successCount >= 4 && successCount <= 11) {
            Random r = new Random();
            int v = r.nextInt(5 - 0);
            bladeSpeed = (75 + v) * screenHeight / 1024;
        }
        if (successCount > 11 && successCount < 25) {
            Random r = new Random();
            int v = r.nextInt(9 - 0);
            bladeSpeed = (85 + v) * screenHeight / 1024;
        }
        if (successCount >= 25 && successCount < 35) {
            bladeSpeed = 100 * screenHeight / 1024;
        }
        if (successCount >= 35) {
            bladeSpeed = 130 * screenHeight / 1024;
        }
    }

    /**
     * Places the coin by where the pumpkin now is: at or left of the middle blade's x it goes 77
     * dp right of the pumpkin, at or past the right blade's x 70 dp left of it, and between them
     * one pumpkin width left. Then it picks silver, gold or diamond with equal odds and resets the
     * star animation.
     */
    private void coinPosition() {
        if (pumpkinX <= bladeX1) {
            coinsFrameX = (pumpkinX + pumpkinWid) + (77 * dpOfView);
        }
        if (pumpkinX >= bladeXR) {
            coinsFrameX = (pumpkinX - pumpkinWid) - (70 * dpOfView);
        }
        if (pumpkinX > bladeX1 && pumpkinX < bladeXR) {
            coinsFrameX = pumpkinX - pumpkinWid;
        }
        scale = 0.7f;
        alpha = 250;
        Random r = new Random();
        int randomCoin = r.nextInt(3) + 1;
        if (randomCoin == 1) {
            try {
                mbmpCoins = getImageFromAsset("silver.png");
                // Both sides scale by bmpScaleX so the coin stays square on any screen shape.
                mbmpCoins = Bitmap.createScaledBitmap(mbmpCoins,
                        (int) (70 * bmpScaleX), (int) (70 * bmpScaleX), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            coinType = "silver";
            coinScore = 500;
        }
        if (randomCoin == 2) {
            try {
                mbmpCoins = getImageFromAsset("gold.png");
                mbmpCoins = Bitmap.createScaledBitmap(mbmpCoins,
                        (int) (70 * bmpScaleX), (int) (70 * bmpScaleX), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            coinType = "gold";
            coinScore = 2000;
        }
        if (randomCoin == 3) {
            try {
                mbmpCoins = getImageFromAsset("rubby.png");
                mbmpCoins = Bitmap.createScaledBitmap(mbmpCoins,
                        (int) (70 * bmpScaleX), (int) (70 * bmpScaleX), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            coinType = "diamond";
            coinScore = 5000;
        }

        // The coin sits a third of the way down the pumpkin; the star is set above and left of it
        // so the burst covers it.
        coinsFrameY = pumpkinY + (mbmpPumpkinoriginal.getHeight() / 3);
        starAnimX = coinsFrameX - (mbmpCoins.getWidth() / 3);
        starAnimY = coinsFrameY - mbmpCoins.getHeight();
    }

    /**
     * Left blade drop. Each frame the blade moves down by bladeSpeed and lands when its bottom
     * reaches the pumpkin's bottom. On a 600 by 1024 screen the blade is 781 high and starts at
     * -573 while the pumpkin bottom is 875, so at speed 70 it lands on the tenth frame at y 127.
     */
    private void bladefallAnimation1(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        drawPumpkin(canvas);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        counter += bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeXL, counter, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);

        // A cut when the pumpkin's left edge is left of this blade's right edge; a miss when it is
        // right of the middle blade's x. Between those two neither branch fires, so such a landing
        // neither cuts nor ends the round.
        if (counter + bladeHeight >= pumpkinY + pumpkinHeight
                && pumpkinX < bladeXL + bladeWid) {
            zombiCutImages();
        } else if (counter + bladeHeight >= pumpkinY + pumpkinHeight
                && pumpkinX > bladeX1) {
            pumpkinCutSupport2 = 0;
            pumpkinLastX = pumpkinX;
        }

        // Landing switches to the rising phase and counts the turn. pumpkinCutSupport2 is already
        // set above, so countScore gives nothing for a miss. A coin is placed whenever the new
        // count is a multiple of 3.
        if (counter + bladeHeight >= pumpkinY + pumpkinHeight) {
            bladeFall1 = 1;
            checking = 0;
            bladeReverse1 = 0;
            successCount++;
            countScore();

            if (successCount % 3 == 0) {
                pumpkinLastX = pumpkinX;
                coinPosition();
            }
            if (Constants.checkSound) {
                SoundManager.playSound(7, 1);
                SoundManager.playSound(16, 1);
            }
        }

    }

    /**
     * Raises the left blade by bladeSpeed a frame back to its rest y. While the round is alive the
     * blood overlay fades by 7 per frame; once the blade is up the cut guard and fade reset and
     * the pause between drops starts again.
     */
    private void bladeReverse1(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        drawPumpkin(canvas);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        counter -= bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeXL, counter, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);

        if (pumpkinCutSupport2 != 0) {
            paintalpha.setAlpha(alpha1);
            alpha1 -= 7;
            canvas.drawBitmap(mbmpPumpkinAnim, pumpkinAnimX, pumpkinY, paintalpha);

        }
        if (counter <= bladeY1) {
            bladeReverse1 = 1;
            if (zombiCutSound == 2) {
                zombiCutSound = 0;
                alpha1 = 255;
            }
            just = 0;
        }
    }

    /**
     * Middle blade drop, landing on the same height test as the left one.
     */
    private void bladefallAnimation2(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        drawPumpkin(canvas);
        counter += bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeX1, counter, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);

        // A cut when the pumpkin overlaps the blade's horizontal span; a miss when it is wholly
        // left of the blade or its left edge is past the right blade's x.
        if (counter + bladeHeight >= pumpkinY + pumpkinHeight
                && pumpkinX + pumpkinWid > bladeX1 && pumpkinX < bladeX1 + bladeWid) {
            zombiCutImages();
        } else if (counter + bladeHeight >= pumpkinY + pumpkinHeight
                && (pumpkinX + pumpkinWid < bladeX1 || pumpkinX > bladeXR)) {
            pumpkinCutSupport2 = 0;
            pumpkinLastX = pumpkinX;
        }
        // Same landing steps as the left blade, with a different second sound.
        if (counter + bladeHeight >= pumpkinY + pumpkinHeight) {
            bladeFall2 = 1;
            checking = 0;
            bladeReverse2 = 0;
            successCount++;
            countScore();

            if (successCount % 3 == 0) {
                pumpkinLastX = pumpkinX;
                coinPosition();
            }
            if (Constants.checkSound) {
                SoundManager.playSound(7, 1);
                SoundManager.playSound(17, 1);
            }
        }

    }

    /**
     * Raises the middle blade; otherwise the same as bladeReverse1.
     */
    private void bladeReverse2(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        drawPumpkin(canvas);
        counter -= bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeX1, counter, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);

        if (pumpkinCutSupport2 != 0) {
            paintalpha.setAlpha(alpha1);
            alpha1 -= 7;
            canvas.drawBitmap(mbmpPumpkinAnim, pumpkinAnimX, pumpkinY, paintalpha);

        }
        if (counter <= bladeY1) {
            bladeReverse2 = 1;
            if (zombiCutSound == 2) {
                zombiCutSound = 0;
                alpha1 = 255;
            }
            just = 0;
        }
    }

    /**
     * Right blade drop, landing on the same height test as the other two.
     */
    private void bladefallAnimation3(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        drawPumpkin(canvas);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        counter += bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeXR, counter, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);

        // A cut when the pumpkin's right edge passes the right blade's x, a miss when it falls
        // short of it; touching exactly matches neither.
        if (counter + bladeHeight >= pumpkinY + pumpkinHeight
                && pumpkinX + pumpkinWid > bladeXR) {
            zombiCutImages();
        } else if (counter + bladeHeight >= pumpkinY + pumpkinHeight
                && pumpkinX + pumpkinWid < bladeXR) {
            pumpkinCutSupport2 = 0;
            pumpkinLastX = pumpkinX;
        }
        // Same landing steps as the other blades, with a third second sound.
        if (counter + bladeHeight >= pumpkinY + pumpkinHeight) {
            bladeFall3 = 1;
            checking = 0;
            bladeReverse3 = 0;
            successCount++;
            countScore();

            if (successCount % 3 == 0) {
                pumpkinLastX = pumpkinX;
                coinPosition();
            }
            if (Constants.checkSound) {
                SoundManager.playSound(7, 1);
                SoundManager.playSound(18, 1);
            }
        }
    }

    /**
     * Raises the right blade; otherwise the same as bladeReverse1.
     */
    private void bladeReverse3(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        drawPumpkin(canvas);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        counter -= bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeXR, counter, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);

        if (pumpkinCutSupport2 != 0) {
            paintalpha.setAlpha(alpha1);
            alpha1 -= 7;
            canvas.drawBitmap(mbmpPumpkinAnim, pumpkinAnimX, pumpkinY, paintalpha);

        }
        if (counter <= bladeY1) {
            bladeReverse3 = 1;
            if (zombiCutSound == 2) {
                zombiCutSound = 0;
                alpha1 = 255;
            }
            just = 0;
        }
    }

    /**
     * Handles a cut at most once per drop: the guard must be 0, and setting it to 2 blocks repeats
     * until the rise resets it. It swaps in the next damaged image at the original 130 by 160
     * design size, so the sizes used by hit tests stay valid, and pins the blood overlay at the
     * pumpkin. Vibration, when enabled, runs on every call.
     */
    private void zombiCutImages() {
        if (zombiCutSound == 0) {
            if (pumpkinCut == 0) {
                try {
                    mbmpPumpkinoriginal = getImageFromAsset("bad-pumpkin-2.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pumpkinCut == 1) {
                try {
                    mbmpPumpkinoriginal = getImageFromAsset("bad-pumpkin-3.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pumpkinCut == 2) {
                try {
                    mbmpPumpkinoriginal = getImageFromAsset("bad-pumpkin-4.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mbmpPumpkinoriginal = Bitmap.createScaledBitmap(
                    mbmpPumpkinoriginal, (int) (130 * bmpScaleX),
                    (int) (160 * bmpScaleY), true);
            if (Constants.checkSound) {
                SoundManager.playSound(10, 1);
            }
            pumpkinCut++;
            pumpkinAnimX = pumpkinX;
            zombiCutSound = 2;
        }
        if (Constants.Vibrate_Status) {
            Constants.vibrate(300);
        }
    }

    /**
     * Scales the game-over art that surfacechangedBitmaps loaded at raw size, and loads the two
     * share buttons. It runs when the "one" stage hands over, so those raw bitmaps must be loaded
     * by then. With bmpScaleX 1 the retry button sits at x 155 and the gravestone rests at -22.
     */
    private void gameoverScalling(Canvas canvas) {
        mbmpGravestones = Bitmap.createScaledBitmap(mbmpGravestones,
                (int) (195 * bmpScaleX), (int) (270 * bmpScaleY), true);
        mbmpGameOver = Bitmap.createScaledBitmap(mbmpGameOver, screenWidth,
                (int) (628 * bmpScaleY), true);
        mbmpRetry = Bitmap.createScaledBitmap(mbmpRetry, (int) (205 * bmpScaleX),
                (int) (90 * bmpScaleY), true);
        mbmpMenu = Bitmap.createScaledBitmap(mbmpMenu, (int) (205 * bmpScaleX),
                (int) (90 * bmpScaleY), true);
        try {
            mbmpFB = getImageFromAsset("Menu/fbbutton.png");
            mbmpFB = Bitmap.createScaledBitmap(mbmpFB, (int) (66 * bmpScaleX), (int) (66 * bmpScaleY), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mbmpTwitter = getImageFromAsset("Menu/twitter.png");
            mbmpTwitter = Bitmap.createScaledBitmap(mbmpTwitter, (int) (66 * bmpScaleX), (int) (66 * bmpScaleY), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gameoverCommonX = 155 * bmpScaleX;
        goFingo = -22 * bmpScaleX;
    }

    /**
     * Draws the game-over panel each frame. The first call, seen as checking 0, plays the sound,
     * sets activate to 0 and computes the play time in whole seconds.
     */
    private void gameoverFun(Canvas canvas) {
        if (checking == 0) {
            if (Constants.checkSound) {
                SoundManager.playSound(8, 1);
            }
            activate = 0;
            checking++;
            int endTime = (int) System.currentTimeMillis();
            totaltime = (endTime - startTime) / 1000;
        }

        // Formats play time as mm:ss with zero padding: 125 s gives "02:05" and 754 s gives
        // "12:34".
        int min = totaltime / 60;
        int sec = totaltime % 60;

        String time = "";
        if (min < 10) {
            time = "0" + String.valueOf(min) + ":";
        } else {
            time = String.valueOf(min) + ":";
        }
        if (sec < 10) {
            time = time + "0" + String.valueOf(sec);
        } else {
            time = time + String.valueOf(sec);
        }

        // Slides the gravestone right by 15/570 of the screen height per frame until it passes
        // goFingo, then pins it. At height 1024 the step is 26, so from -280 it moves ten times,
        // the last to -20, and then snaps to -22.
        if (fingerCut <= goFingo && outSideTouchProb == 1) {
            fingerCut += (screenHeight * 15) / 570;
        } else {
            outSideTouchProb = 0;
            fingerCut = goFingo;
        }
        canvas.drawBitmap(mbmpGameOver, dpOfView,
                (float) (screenHeight / 2 - mbmpGameOver.getHeight() / 2.5), paintGenneral);
        canvas.drawBitmap(mbmpGravestones, fingerCut, 650 * bmpScaleY, paintGenneral);

        // Buttons appear from the second frame on, the same point at which onTouchEvent starts to
        // accept them. The pressed button is drawn at 77% size about its own centre; these
        // rectangles must match the hit tests in onTouchEvent.
        if (checking > 1) {
            if (clicked == 1) {
                m.setScale(0.77f, 0.77f, mbmpRetry.getWidth() / 2,
                        mbmpRetry.getHeight() / 2);
                m.postTranslate(gameoverCommonX - (3 * dpOfView), mbmpStand.getHeight() - standY);
                canvas.drawBitmap(mbmpRetry, m, paintGenneral);
                canvas.drawBitmap(mbmpMenu, gameoverCommonX + mbmpRetry.getWidth()
                        + (5 * dpOfView), mbmpStand.getHeight() - standY, paintGenneral);
                canvas.drawBitmap(mbmpFB, gameoverCommonX + mbmpRetry.getWidth(), (float) (screenHeight / 1.61), paintGenneral);
                canvas.drawBitmap(mbmpTwitter, gameoverCommonX + mbmpRetry.getWidth() + (10 * dpOfView) + mbmpFB.getWidth(), (float) (screenHeight / 1.61), paintGenneral);
            }

            if (clicked == 2) {
                m.setScale(0.77f, 0.77f, mbmpMenu.getWidth() / 2,
                        mbmpMenu.getHeight() / 2);
                m.postTranslate(gameoverCommonX + mbmpRetry.getWidth()
                        + (5 * dpOfView), mbmpStand.getHeight() - standY);
                canvas.drawBitmap(mbmpRetry, gameoverCommonX - (3 * dpOfView),
                        mbmpStand.getHeight() - standY, paintGenneral);
                canvas.drawBitmap(mbmpMenu, m, paintGenneral);
                canvas.drawBitmap(mbmpFB, gameoverCommonX + mbmpRetry.getWidth(), (float) (screenHeight / 1.61), paintGenneral);
                canvas.drawBitmap(mbmpTwitter, gameoverCommonX + mbmpRetry.getWidth() + (10 * dpOfView) + mbmpFB.getWidth(), (float) (screenHeight / 1.61), paintGenneral);

            }

            if (clicked == 3) {
                canvas.drawBitmap(mbmpRetry, gameoverCommonX - (3 * dpOfView), mbmpStand.getHeight() - standY, paintGenneral);
                canvas.drawBitmap(mbmpMenu, gameoverCommonX + mbmpRetry.getWidth()
                        + (5 * dpOfView), mbmpStand.getHeight() - standY, paintGenneral);
                canvas.drawBitmap(mbmpFB, gameoverCommonX + mbmpRetry.getWidth(), (float) (screenHeight / 1.61), paintGenneral);
                canvas.drawBitmap(mbmpTwitter, gameoverCommonX + mbmpRetry.getWidth() + (10 * dpOfView) + mbmpFB.getWidth(), (float) (screenHeight / 1.61), paintGenneral);
            }
            if (clicked == 4) {
                canvas.drawBitmap(mbmpRetry, gameoverCommonX - (3 * dpOfView), mbmpStand.getHeight() - standY, paintGenneral);
                canvas.drawBitmap(mbmpMenu, gameoverCommonX + mbmpRetry.getWidth()
                        + (5 * dpOfView), mbmpStand.getHeight() - standY, paintGenneral);
                m.setScale(0.77f, 0.77f, mbmpFB.getWidth() / 2,
                        mbmpFB.getWidth() / 2);
                m.postTranslate(gameoverCommonX + mbmpRetry.getWidth(), (float) (screenHeight / 1.61));
                canvas.drawBitmap(mbmpFB, m, paintGenneral);
                canvas.drawBitmap(mbmpTwitter, gameoverCommonX + mbmpRetry.getWidth() + (10 * dpOfView) + mbmpFB.getWidth(), (float) (screenHeight / 1.61), paintGenneral);
            }

            if (clicked == 5) {
                canvas.drawBitmap(mbmpRetry, gameoverCommonX - (3 * dpOfView), mbmpStand.getHeight() - standY, paintGenneral);
                canvas.drawBitmap(mbmpMenu, gameoverCommonX + mbmpRetry.getWidth()
                        + (5 * dpOfView), mbmpStand.getHeight() - standY, paintGenneral);
                m.setScale(0.77f, 0.77f, mbmpFB.getWidth() / 2,
                        mbmpFB.getWidth() / 2);
                m.postTranslate(gameoverCommonX + mbmpRetry.getWidth() + (10 * dpOfView) + mbmpFB.getWidth(), (float) (screenHeight / 1.61));
                canvas.drawBitmap(mbmpFB, gameoverCommonX + mbmpRetry.getWidth(), (float) (screenHeight / 1.61), paintGenneral);
                canvas.drawBitmap(mbmpTwitter, m, paintGenneral);
            }


        }
        // Score and time are drawn on every frame, even before the buttons show.
        canvas.drawText(" " + newScore, gameoverCommonX + mbmpRetry.getWidth() - (10 * dpOfView), (float) (screenHeight / 1.99), paintGameover);
        canvas.drawText(time.toString().trim(), gameoverCommonX + mbmpRetry.getWidth() - (10 * dpOfView), (float) (screenHeight / 1.7), paintGameover);
    }

    /**
     * "One" stage of the countdown. As in the other stages, the digit is drawn at 1.0 down to 0.5
     * over checking 0 to 5, then from 0.4 up to 0.8 over 6 to 10 while its opacity drops 15 a
     * frame from 255 to 195.
     */
    private void oneAnimation(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        drawPumpkin(canvas);

        if (checking <= scaleRange) {
            m.setScale(scale, scale, countpx, countpy);
            m.postTranslate(translateX, translateY);
            scale -= scaleStep;
            canvas.drawBitmap(mbmpCountdown, m, paintGenneral);
        }
        if (checking > scaleRange && checking <= scaleRange * 2) {
            paintalpha.setAlpha(alpha);
            m.setScale(scale, scale, countpx, countpy);
            m.postTranslate(translateX, translateY);
            scale += scaleStep;
            alpha -= 15;
            canvas.drawBitmap(mbmpCountdown, m, paintalpha);

        }
        // At checking 10 the switch to "go" is posted playTime ms ahead. Meanwhile one stays 0 and
        // checking keeps rising past 10, so only the still scene shows during that random pause.
        if (checking == scaleRange * 2) {

            // The runnable swaps in the "go" and star images, parks the gravestone off screen,
            // clears the coin flag and starts the go phase at scale 0.3.
            runThree = new Runnable() {
                public void run() {
                    if (mbmpCountdown != null) {
                        mbmpCountdown.recycle();
                        mbmpCountdown = null;
                        try {
                            Thread.sleep(10);
                            try {
                                mbmpCountdown = getImageFromAsset("go.png");
                                mbmpCountdown = Bitmap.createScaledBitmap(mbmpCountdown,
                                        (int) (268 * bmpScaleX),
                                        (int) (204 * bmpScaleY), true);
                                mbmpStar = getImageFromAsset("starsr.png");
                                mbmpStar = Bitmap.createScaledBitmap(mbmpStar,
                                        (int) (241 * bmpScaleX),
                                        (int) (241 * bmpScaleY), true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            starPX = mbmpStar.getWidth() / 2;
                            starPY = mbmpStar.getHeight() / 2;

                            fingerCut = -280 * bmpScaleX;
                            coinSound = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    alpha = 255;
                    one = 1;
                    go = 0;
                    checking = 0;
                    scale = .3f;
                    if (Constants.checkSound) {
                        SoundManager.playSound(5, 1);
                    }
                }
            };
            handler.postDelayed(runThree, playTime);


            // Game-over art is scaled here, once per round, before any blade can fall.
            gameoverScalling(canvas);
        }

        checking++;
    }

    /**
     * "Two" stage; the same shrink-then-fade timing, handing over to "one" 150 ms after checking
     * reaches 10.
     */
    private void twoAnimation(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        drawPumpkin(canvas);

        if (checking <= scaleRange) {
            m.setScale(scale, scale, countpx, countpy);
            m.postTranslate(translateX, translateY);
            scale -= scaleStep;
            canvas.drawBitmap(mbmpCountdown, m, paintGenneral);
        }
        if (checking > scaleRange && checking <= scaleRange * 2) {
            paintalpha.setAlpha(alpha);
            m.setScale(scale, scale, countpx, countpy);
            m.postTranslate(translateX, translateY);
            scale += scaleStep;
            alpha -= 15;
            canvas.drawBitmap(mbmpCountdown, m, paintalpha);

        }
        if (checking == scaleRange * 2) {

            runThree = new Runnable() {
                public void run() {
                    alpha = 255;
                    if (mbmpCountdown != null) {
                        mbmpCountdown.recycle();
                        mbmpCountdown = null;
                        try {
                            Thread.sleep(10);
                            try {
                                mbmpCountdown = getImageFromAsset("one.png");
                                mbmpCountdown = Bitmap.createScaledBitmap(mbmpCountdown,
                                        (int) (268 * bmpScaleX),
                                        (int) (204 * bmpScaleY), true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    three = 1;
                    two = 1;
                    one = 0;
                    scale = 1.0f;
                    if (Constants.checkSound) {
                        SoundManager.playSound(4, 1);
                    }
                    checking = 0;
                }
            };
            handler.postDelayed(runThree, 150);
        }

        checking++;
    }

    /**
     * "Three" stage, the first after the starting tap; its sound plays at checking 1 because the
     * tap left checking at 0.
     */
    private void threeAnimation(Canvas canvas) {
        if (checking == 1) {
            if (Constants.checkSound) {
                SoundManager.playSound(2, 1);
            }
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        drawPumpkin(canvas);

        if (checking <= scaleRange) {
            m.setScale(scale, scale, countpx, countpy);
            m.postTranslate(translateX, translateY);
            scale -= scaleStep;
            canvas.drawBitmap(mbmpCountdown, m, paintGenneral);
        }
        if (checking > scaleRange && checking <= scaleRange * 2) {
            paintalpha.setAlpha(alpha);
            m.setScale(scale, scale, countpx, countpy);
            m.postTranslate(translateX, translateY);
            scale += scaleStep;
            alpha -= 15;
            canvas.drawBitmap(mbmpCountdown, m, paintalpha);

        }

        if (checking == scaleRange * 2) {
            runThree = new Runnable() {
                public void run() {
                    alpha = 255;
                    Random random = new Random();
                    // Random pause before "go": nextInt(3) gives 0, 1 or 2, so 500, 1500 or 2500
                    // ms.
                    playTime = random.nextInt(3) * 1000 + (500);
                    if (mbmpCountdown != null) {
                        mbmpCountdown.recycle();
                        mbmpCountdown = null;
                        try {
                            mbmpCountdown = getImageFromAsset("two.png");
                            mbmpCountdown = Bitmap.createScaledBitmap(mbmpCountdown,
                                    (int) (268 * bmpScaleX),
                                    (int) (204 * bmpScaleY), true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    three = 1;
                    two = 0;
                    scale = 1.0f;
                    if (Constants.checkSound) {
                        SoundManager.playSound(3, 1);
                    }
                    checking = 0;
                }

            };
            handler.postDelayed(runThree, 150);
        }


        checking++;

    }

    /**
     * Draws the pumpkin after clamping its x, which also changes the stored pumpkinX that the hit
     * tests read. Outside the band from the left blade's x to the right blade's right edge, x is
     * held between bladeXL and 45 design units right of bladeXR; at 600 by 1024 that range is 40
     * to 445 and the band ends at 559.
     */
    private void drawPumpkin(Canvas canvas) {
        // Keep the pumpkin between the outer blades
        if (!(pumpkinX > bladeXL && pumpkinX + pumpkinWid < bladeRPosWid)) {
            if (pumpkinX <= bladeXL) {
                pumpkinX = bladeXL;
            }
            if (pumpkinX >= bladeXR + (45 * bmpScaleX)) {
                pumpkinX = bladeXR + (45 * bmpScaleX);
            }
        }
        canvas.drawBitmap(mbmpPumpkinoriginal, pumpkinX, pumpkinY,paintGenneral);

    }

    /**
     * Countdown stage flags, 0 meaning active; the starting tap sets three to 0 and each stage's
     * runnable passes the turn on.
     */
    private int go = 1, three = 1, two = 1, one = 1;

    /**
     * Draws the ready screen: scene, pause button and a pumpkin centred no matter where pumpkinX
     * is. Until the first accepted touch it adds the instructions and coin values, an arrow
     * drifting 0.55 px per frame diagonally and a circle turning 1 degree per frame, reversing
     * after frame 20 and looping at 40.
     */
    private void onLoadAnimation(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        canvas.drawBitmap(mbmpPause, (5), (5), paintGenneral);

        canvas.drawBitmap(mbmpPumpkinoriginal, screenWidth / 2 - mbmpPumpkinoriginal.getWidth() / 2,
                pumpkinY, paintGenneral);

        if (outSideTouch == 0) {
            canvas.drawBitmap(mbmpLoadInst, (screenWidth / 2) - (mbmpLoadInst.getWidth() / 2),
                    (float) (screenHeight / 2 - mbmpLoadInst.getHeight() / 1.3), paintGenneral);

            canvas.drawText("500", 95 * bmpScaleX, 585 * bmpScaleY, paintText);
            canvas.drawText("2000", 277 * bmpScaleX, 585 * bmpScaleY, paintText);
            canvas.drawText("5000", 470 * bmpScaleX, 585 * bmpScaleY, paintText);
            canvas.drawBitmap(mbmpSideArrows, 0, (float) (pumpkinY + mbmpPumpkinoriginal.getHeight() / 4.5), paintGenneral);
            if (checking <= 20) {

                m.setTranslate(arroX, arroY);
                canvas.drawBitmap(mbmpArrow, m, paintGenneral);
                m.setRotate(degree, cpX, cpY);
                m.postTranslate(screenWidth / 2
                        - mbmpPumpkinoriginal.getWidth() / 2
                        - (15 * bmpScaleX), pumpkinY);
                canvas.drawBitmap(mbmpCircle, m, paintGenneral);
                arroX = arroX + 0.55f;
                arroY = arroY + 0.55f;
                degree++;
            }
            if (checking > 20) {
                m.setTranslate(arroX, arroY);
                canvas.drawBitmap(mbmpArrow, m, paintGenneral);
                m.setRotate(degree, cpX, cpY);
                m.postTranslate(screenWidth / 2
                        - mbmpPumpkinoriginal.getWidth() / 2
                        - (15 * bmpScaleX), pumpkinY);
                canvas.drawBitmap(mbmpCircle, m, paintGenneral);
                arroX = arroX - 0.55f;
                arroY = arroY - 0.55f;
                degree--;
                // The loop reset sits inside the instruction branch, so once the overlay is gone
                // checking is no longer wrapped here.
                if (checking == 40) {
                    checking = 0;
                }
            }
        }
        checking++;
    }

    /**
     * Draws the score, coin icon and coin total. The shown score rises by 15 each frame until it
     * is no longer below newScore, then is set equal to it.
     */
    private void scorePanel(Canvas canvas) {
        if (oldScore < newScore) {
            oldScore += 15;
        } else {
            oldScore = newScore;
        }
        // Coin icon is decoded on first use and kept; on failure it stays null and its draw is
        // skipped.
        if (mbmpScoreCoins == null) {
            try {
                mbmpScoreCoins = Bitmap.createScaledBitmap(
                        getImageFromAsset("coins-playing-screen.png"),
                        (int) (45 * bmpScaleX), (int) (45 * bmpScaleY), true);
            } catch (IOException e) {
            }
        }
        canvas.drawText("Score: ", 65 * bmpScaleX, 40 * bmpScaleY, paintText);
        canvas.drawText(" " + oldScore, 170 * bmpScaleX, 40 * bmpScaleY, paintText);
        if (mbmpScoreCoins != null) {
            canvas.drawBitmap(mbmpScoreCoins, 320 * bmpScaleX, (5 * bmpScaleY), paintGenneral);
        }
        canvas.drawText(": " + bestScore, 370 * bmpScaleX, 40 * bmpScaleY, paintText);

    }

    /**
     * A live cut scores 150 plus the current blade speed, such as 220 at speed 70, so faster tiers
     * pay more per cut.
     */
    private void countScore() {
        if (pumpkinCutSupport2 != 0) {
            newScore = newScore + 150 + bladeSpeed;
        }
    }

    /**
     * Returns to the ready screen: flags, counters and scores reset, the whole pumpkin and the
     * "three" image reload, pumpkin and arrow are placed again, game-over taps switch off and the
     * banner lifts. The coin total is kept. click is cleared last, so taps resume only once the
     * rest is done.
     */
    private void retryButtonFun() {
        successCount = 0;
        pumpkinCut = 0;
        pumpkinCutSupport2 = 1;
        onLoad = 0;
        outSideTouch = 0;
        just = 1;
        checking = 0;
        newScore = 0;
        oldScore = 0;
        scale = 1.0f;
        outSideTouchProb = 1;
        // Retry count, kept across sessions: every fourth retry offers the video dialog; other
        // retries may show a full-page ad when the count divides by Constants.FULLADCOUNT, an ad
        // image exists and Constants.INTERNET is 0.
        retryClickVideo++;
        try {
            mbmpPumpkinoriginal = getImageFromAsset("bad-pumpkin-1.png");
            mbmpPumpkinoriginal = Bitmap.createScaledBitmap(
                    mbmpPumpkinoriginal, (int) (130 * bmpScaleX),
                    (int) (160 * bmpScaleY), true);
        } catch (Exception e) {

        }

        try {
            mbmpCountdown = getImageFromAsset("three.png");
            mbmpCountdown = Bitmap.createScaledBitmap(mbmpCountdown,
                    (int) (268 * bmpScaleX),
                    (int) (204 * bmpScaleY),
                    true);
        } catch (IOException e) {

            e.printStackTrace();
        }
        pumpkinX = screenWidth / 2 - mbmpPumpkinoriginal.getWidth() / 3;
        arroX = (float) (pumpkinX - 1.1 * mbmpArrow.getWidth());
        arroY = (float) (pumpkinY - mbmpPumpkinoriginal.getHeight() / 1.3);
        activate = 1;
        goBannerY = (int) (-110 * bmpScaleY);
        if (retryClickVideo % 4 == 0) {
            retryVideoShow();
        } else {
            if (retryClickVideo % Constants.FULLADCOUNT == 0 && Constants.FULLADIMG != null && Constants.INTERNET == 0) {
                // Show full page ad
                Constants.fullpageAdBanner(getContext());
            }
        }
        System.gc();
        click = 0;
    }

    /**
     * Offers a video only when the ad helper reports one ready; the dialog's no button just closes
     * it, while play calls onInBetween and then closes it.
     */
    private void retryVideoShow() {
        final AdColonyHelper adcolony = new AdColonyHelper(getContext(), Constants.playWidFingooActivity);
        if (adcolony.isAdReady()) {
            final Dialog dialog = new Dialog(getContext(), R.style.MyTheme1);
            dialog.setContentView(R.layout.retry_video);
            dialog.setCancelable(true);
            dialog.show();
            LinearLayout no = (LinearLayout) dialog.findViewById(R.id.no1);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button play = (Button) dialog.findViewById(R.id.button11);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adcolony.onInBetween();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * MOVE drags the pumpkin in every phase, centred on the finger, and drawPumpkin clamps it
     * later. DOWN counts only once allowTouch is 0 and is used to start a round, press game-over
     * buttons or open pause. UP acts on the button pressed at DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ret = true;
            pumpkinX = event.getX() - dragprob;

        } else if (event.getAction() == MotionEvent.ACTION_DOWN
                && allowTouch == 0) {
            outSideTouch = 1;
            ret = true;
            // The starting tap must land on the pumpkin while successCount is 0; it ends the ready
            // screen, starts "three", records the start time and lifts successCount to 1 so this
            // test cannot pass again in the round.
            if (successCount == 0 && event.getX() >= pumpkinX
                    && event.getX() <= pumpkinX + pumpkinWid
                    && event.getY() >= pumpkinY
                    && event.getY() <= pumpkinY + pumpkinHeight) {
                onLoad = 1;
                three = 0;
                checking = 0;
                startTime = (int) System.currentTimeMillis();

                successCount = successCount + 1;
            }
            //when Game over
            if (activate == 0 && checking > 1) {
                // Retry needs click at 0 and bumps it, so further retry taps are ignored until
                // retryButtonFun clears it.
                if (event.getX() >= gameoverCommonX - (3 * dpOfView)
                        && event.getX() <= gameoverCommonX - (3 * dpOfView) + mbmpRetry.getWidth()
                        && event.getY() >= mbmpStand.getHeight() - standY
                        && event.getY() <= mbmpStand.getHeight() - standY + mbmpRetry.getHeight() && click == 0) {
                    if (Constants.checkSound) {
                        SoundManager.playSound(1, 1);
                    }
                    clicked = 1;
                    click++;
                }

                if (event.getX() >= gameoverCommonX + mbmpRetry.getWidth()
                        + (5 * dpOfView)
                        && event.getX() <= gameoverCommonX + mbmpRetry.getWidth()
                        + (5 * dpOfView) + mbmpMenu.getWidth()
                        && event.getY() >= mbmpStand.getHeight() - standY
                        && event.getY() <= mbmpStand.getHeight() - standY
                        + mbmpMenu.getHeight()) {
                    try {
                        if (Constants.checkSound) {
                            SoundManager.playSound(1, 1);
                        }
                    } catch (Exception ex) {

                    }
                    clicked = 2;
                }
                // Facebook and Twitter taps need Constants.SOCIALTAP at 0 and raise it, which
                // blocks further share taps while it stays nonzero.
                if (event.getX() >= gameoverCommonX + mbmpRetry.getWidth() && event.getX() <= gameoverCommonX + mbmpRetry.getWidth() + mbmpFB.getWidth() && event.getY() >= (screenHeight / 1.61) && event.getY() <= (screenHeight / 1.61) + mbmpFB.getHeight() && Constants.SOCIALTAP == 0) {
                    //Facebook Button
                    try {
                        if (Constants.checkSound) {
                            SoundManager.playSound(1, 1);
                        }
                    } catch (Exception e) {
                    }
                    clicked = 4;

                    Constants.SOCIALTAP++;

                }
                if (event.getX() >= gameoverCommonX + mbmpRetry.getWidth() + (10 * dpOfView) + mbmpFB.getWidth() && event.getX() <= gameoverCommonX + mbmpRetry.getWidth() + (10 * dpOfView) + mbmpFB.getWidth() + mbmpTwitter.getWidth()
                        && event.getY() >= (screenHeight / 1.61) && event.getY() <= (screenHeight / 1.61) + mbmpTwitter.getHeight() && Constants.SOCIALTAP == 0) {
                    Constants.SOCIALTAP++;
                    clicked = 5;
                    try {
                        if (Constants.checkSound) {
                            SoundManager.playSound(1, 1);
                        }
                    } catch (Exception ex) {

                    }
                }
                // A tap on the banner strip, 5 to 640 by 0 to 150 design units, tears the surface
                // down, saving totals, and opens NewItems; click blocks a second launch.
                if (event.getX() > 5 * bmpScaleX && event.getX() < 640 * bmpScaleX && event.getY() > 0 && event.getY() < 150 * bmpScaleY && click == 0) {
                    if (Constants.checkSound) {
                        SoundManager.playSound(1, 1);
                    }
                    surfaceDestroyed(this.getHolder());
                    Intent intent = new Intent(getContext(), NewItems.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    click++;
                    getContext().startActivity(intent);
                }

            }
            // The pause corner is 75 design units square, measured with bmpScaleY on both axes,
            // and it opens only on the ready screen when no action is pending.
            if (event.getX() <= 75 * bmpScaleY && event.getY() <= 75 * bmpScaleY && click == 0 && onLoad == 0) {
                HandlePause();
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            ret = true;
            // Retry: the button returns to its normal look at once and the reset runs 300 ms later
            // on the UI thread.
            if (clicked == 1) {
                clicked = 3;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            retryButtonFun();
                        } catch (Exception e) {
                        }
                    }
                }, 300);

            }
            // Menu: 150 ms later, if no other action has run, it opens the main menu and tears
            // down this surface; click then blocks a repeat.
            if (clicked == 2) {
                clicked = 3;
                try {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (click == 0) {
                                Intent intent = new Intent(getContext(), MainMenu.class);
                                getContext().startActivity(intent);
                                surfaceDestroyed(MySurfaceViewBeAKiller.this.getHolder());
                                System.gc();

                                click++;
                            }
                        }
                    }, 150);
                } catch (Exception e) {
                }
            }
            // Facebook: the button looks pressed for 100 ms; after 200 ms, when Constants.INTERNET
            // is 0, the score is posted if logged in, otherwise login starts and the post is made
            // in its callback, with an alert once the post reports success. Any other value shows
            // a connection error.
            if (clicked == 4) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        clicked = 3;
                    }
                }, 100);

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        if (Constants.INTERNET == 0) {
                            try {
                                Constants.sendLogToFlurry("GAMEOVER_OPTION", "KILLER", "FACEBOOK");
                            } catch (Exception e) {
                            }
                            if (FacebookPlugin.checkLogin()) {
                                FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", Constants.fbImageLinkBeAKiler, "I just scored " + newScore + " points, playing with Fingoo in Be A Killer mode of Finger Slayer for Android. Beat That!", true);
                            } else {
                                FacebookPlugin.onClickLogin();
                                FacebookPlugin.setOnUpdateViewListener(new FacebookPlugin.onUpdateView() {
                                    @Override
                                    public void viewUpdated(String userId) {
                                        if (FacebookPlugin.checkLogin()) {
                                            FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", Constants.fbImageLinkBeAKiler, "I just scored " + newScore + " points, playing with Fingoo in Be A Killer mode of Finger Slayer for Android. Beat That!", true);
                                            FacebookPlugin.setOnWallPostListener(new FacebookPlugin.postedOnWallListener() {
                                                @Override
                                                public void wallPost(String message) {
                                                    if(message.equalsIgnoreCase("Message Successfully Posted")){
                                                        Constants.showAlertDialog(getContext());
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        } else {
                            Constants.showConnectionError(getContext());
                        }
                    }
                }, 200);
            }
            // Twitter: same timing; when Constants.INTERNET is 0 it opens a tweet-compose page in
            // a browser with the score in the text, otherwise a connection error.
            if (clicked == 5) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        clicked = 3;
                    }
                }, 100);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (Constants.INTERNET == 0) {
                            try {
                                Constants.sendLogToFlurry("GAMEOVER_OPTION", "KILLER", "TWEET");
                            } catch (Exception e) {
                            }

                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://twitter.com/intent/tweet?text=I just scored " + newScore + " points, playing with Fingoo in Be A Killer mode of Finger Slayer for Android. Beat That! " + Constants.twLink));
                                getContext().startActivity(browserIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Constants.showConnectionError(getContext());
                        }
                    }
                }, 200);
            }
        }
        return ret;
    }

    ///////////////////////// PAUSE BUTTON REFRENCE //////////

    int allowClick = 0;

    /**
     * Opens a non-cancelable pause dialog. click is 1 while it is open, which holds off the game's
     * touch actions, and allowClick lets only the first release on resume or quit act.
     */
    private void HandlePause() {
        click = 1;
        allowClick = 0;
        Animation selectorDown = AnimationUtils.loadAnimation(
                getContext(), R.anim.selectordown);
        Animation selectorUp = AnimationUtils.loadAnimation(getContext(),
                R.anim.selectorup);
        try {
            if (Constants.checkSound) {
                SoundManager.playSound(1, 1);
            }
        } catch (Exception e) {

        }
        try {
            final Dialog dialog = new Dialog(getContext(),  R.style.MyTheme1);
            dialog.setContentView(R.layout.pausedialog);
            dialog.setCancelable(false);
            dialog.show();
            allowClick = 0;
            final Button btnResume = (Button) dialog
                    .findViewById(R.id.btn_resume);
            btnResume.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    final int action = event.getAction();
                    // Pressing resume clears click at once, re-enabling touch actions before the
                    // dialog closes 200 ms after release.
                    if (action == MotionEvent.ACTION_DOWN && allowClick == 0) {
                        btnResume.startAnimation(selectorDown);
                        click = 0;
                    }
                    if (action == MotionEvent.ACTION_UP && allowClick == 0) {
                        allowClick = 1;
                        btnResume.startAnimation(selectorUp);
                        try {
                            if (Constants.checkSound) {
                                SoundManager.playSound(1, 1);
                            }

                        } catch (Exception e) {
                        }
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                System.gc();
                            }
                        }, 200);
                    }
                    return false;
                }
            });

            final Button btnQuit = (Button) dialog.findViewById(R.id.btn_quit);
            btnQuit.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    final int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN && allowClick == 0) {
                        btnQuit.startAnimation(selectorDown);
                    }
                    if (action == MotionEvent.ACTION_UP && allowClick == 0) {
                        allowClick = 1;
                        btnQuit.startAnimation(selectorUp);
                        try {
                            if (Constants.checkSound) {
                                SoundManager.playSound(1, 1);
                            }

                        } catch (Exception e) {
                        }
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Quit opens the main menu only if click is still 1, that is,
                                // resume was not pressed first; raising it stops a second run.
                                if (click == 1) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getContext(), MainMenu.class);
                                    getContext().startActivity(intent);
                                    System.gc();
                                    click++;
                                }
                            }
                        }, 200);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * surfaceCreated replaces this thread object with a new one that it starts.
     */
    private void init() {
        getHolder().addCallback(this);
        thread = new MySurfaceBeAKillerThread(getHolder(), this);
        setFocusable(true);
    }

    /**
     * Decodes an asset with the shared options. An IOException is printed and null returned, as is
     * the case when decoding fails, so callers get null rather than an exception; scaling a null
     * then throws, which each caller must catch.
     */
    private Bitmap getImageFromAsset(String strName) throws IOException {
        Bitmap bitmapTempScaling = null;
        try {
            AssetManager assetManager = getContext().getAssets();
            InputStream istr = assetManager.open(strName);
            bitmapTempScaling = BitmapFactory.decodeStream(istr, null, bfOptions);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmapTempScaling;
    }

    /**
     * Android calls this after surfaceCreated, so the scaled pumpkin and blade exist: it caches
     * the drag offset, pumpkin width and right band edge, and sizes the pause button to 25/320 of
     * the width by 25/570 of the height, 46 px wide on a 600 px screen. The pause button is
     * rescaled from its current size on every call.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        System.gc();
        dragprob = mbmpPumpkinoriginal.getWidth() / 2;
        getReadyCounter = screenWidth;
        pumpkinWid = mbmpPumpkinoriginal.getWidth();
        bladeRPosWid = bladeXR + mbmpBlade1.getWidth();
        mbmpPause = Bitmap.createScaledBitmap(mbmpPause,
                (screenWidth * 25) / 320,
                ((screenHeight * 25) / 570), true);

        // If the drawing thread is running, touches are enabled after 200 ms and the game-over art
        // loads after a second.
        if (thread.isAlive()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    surfacechangedBitmaps();
                }
            }, 1000);
            System.gc();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    allowTouch = 0;
                }
            }, 200);
        }
    }

    /**
     * Loads the game-over panel, gravestone and buttons at raw size, to be scaled by
     * gameoverScalling, and the blood overlay at 262 by 180 design units.
     */
    private void surfacechangedBitmaps() {
        System.gc();
        try {
            mbmpGameOver = getImageFromAsset("gameoverscoremsgbeakill.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            mbmpGravestones = getImageFromAsset("missfinger.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            mbmpRetry = getImageFromAsset("retrybutton.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            mbmpMenu = getImageFromAsset("menubutton.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            mbmpPumpkinAnim = getImageFromAsset("badpumpkinblood3.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        mbmpPumpkinAnim = Bitmap.createScaledBitmap(mbmpPumpkinAnim,
                (int) (262 * bmpScaleX), (int) (180 * bmpScaleY), true);
        System.gc();

    }

    /**
     * Sets up for the real screen size; the context must be a PlayWidFingoActivity for the display
     * metrics to be read. Then it builds the paints, loads all bitmaps and starts a fresh drawing
     * thread.
     */
    public void surfaceCreated(SurfaceHolder holder) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((PlayWidFingoActivity) getContext())
                .getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        dpOfView = displaymetrics.density;

        paintGenneral = new Paint();
        paintText = new Paint();
        paintalpha = new Paint();
        paintGameover = new Paint();
        m = new Matrix();

        paintalpha.setAlpha(alpha);
        paintalpha.setFilterBitmap(true);

        // The score text and the game-over text share one font loaded from assets.
        Typeface mFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/American.ttf");

        paintText.setTypeface(mFace);

        // Text sizes follow the screen height, 20/610 here and 29/610 for the game-over text, so
        // 33 and 48 px at height 1024.
        paintText.setTextSize(screenHeight * 20 / 610);
        paintText.setFilterBitmap(true);
        paintText.setAntiAlias(true);
        paintText.setDither(true);
        paintText.setTextAlign(Paint.Align.LEFT);
        paintText.setColor(Color.WHITE);

        paintGameover.setTypeface(mFace);
        paintGameover.setTextSize(screenHeight * 29 / 610);
        paintGameover.setAntiAlias(true);
        paintGameover.setTextAlign(Paint.Align.LEFT);
        paintGameover.setFilterBitmap(true);
        paintGameover.setColor(Color.WHITE);
        paintGameover.setDither(true);


        paintGenneral.setFilterBitmap(true);
        paintGenneral.setAntiAlias(true);
        paintGenneral.setDither(true);

        System.gc();
        // An Error while loading the bitmaps, such as running out of memory, ends the process.
        try {
            bitmapAllocation();
        } catch (Error e) {
            e.printStackTrace();
            System.exit(0);
        }

        System.gc();

        thread = new MySurfaceBeAKillerThread(getHolder(), this);
        thread.setRunning(true);
        thread.start();
    }

    /**
     * The decode options are set first because getImageFromAsset reads them. Bitmaps are then
     * decoded raw, scaled by generalizedCordinates and measured by generalizedVariables; that
     * order matters, since positions come from scaled sizes.
     */
    private void bitmapAllocation() {

        bfOptions.inDither = false;
        bfOptions.inPurgeable = true;
        bfOptions.inInputShareable = true;
        bfOptions.inTempStorage = new byte[16 * 1024];
        // Asks the decoder for 2-byte RGB_565 pixels instead of the 4-byte default.
        bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        try {
            mbmpBg = getImageFromAsset("bgs.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mbmpTop = getImageFromAsset("bgtops.jpg");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            mbmpPause = getImageFromAsset("pause-up.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            mbmpStand = getImageFromAsset("stands.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            mbmpBlade1 = getImageFromAsset("seasonblade.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            mbmpPumpkinoriginal = getImageFromAsset("bad-pumpkin-1.png");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        System.gc();

        try {
            mbmpArrow = getImageFromAsset("fcarrowhd.png");

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            mbmpCircle = getImageFromAsset("fccirclehd.png");

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {

            mbmpLoadInst = getImageFromAsset("beakillerinst.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            mbmpSideArrows = getImageFromAsset("sidearrowshd.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            mbmpCountdown = getImageFromAsset("three.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            generalizedCordinates();
        } catch (Error e) {
            e.printStackTrace();
            System.exit(0);
        }
        System.gc();
        try {
            generalizedVariables();
        } catch (Error e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

    private int retryClickVideo;

    /**
     * Sets start positions from the scaled bitmaps. At 600 by 1024 the blade is 159 wide, so the
     * middle blade sits at x 221, the right one at 400 and the left one at 40, all at y -573; the
     * pumpkin starts at 235, 715. It also loads the coin total and retry count.
     */
    private void generalizedVariables() {

        standX = 0;

        bladeX1 = (screenWidth / 2) - (mbmpBlade1.getWidth() / 2);
        bladeY1 = (float) (screenHeight * -0.56);
        counter = (int) bladeY1;
        // The stand's top sits 29 design units above the lower edge of the top strip, 60 px at
        // height 1024.
        standY = mbmpTop.getHeight() - (29 * bmpScaleY);
        bladeXR = (bladeX1 + mbmpBlade1.getWidth()) + (20 * bmpScaleX);
        bladeXL = (bladeX1 - mbmpBlade1.getWidth()) - (22 * bmpScaleX);
        bladeYR = (float) (screenHeight * -0.56);
        bladeYL = (float) (screenHeight * -0.56);
        pumpkinX = (screenWidth / 2) - (mbmpPumpkinoriginal.getWidth() / 2);
        pumpkinY = (screenHeight * 715) / 1024;

        // Arrow and Cricle Positioning
        cpX = mbmpCircle.getWidth() / 2;
        cpY = mbmpCircle.getHeight() / 2;

        arroX = (float) (pumpkinX - 1.1 * mbmpArrow.getWidth());
        arroY = (float) (pumpkinY - mbmpPumpkinoriginal.getHeight() / 1.3);

        bladeWid = mbmpBlade1.getWidth();
        bladeHeight = mbmpBlade1.getHeight();
        pumpkinHeight = mbmpPumpkinoriginal.getHeight();

        // Count Down
        countpx = mbmpCountdown.getWidth() / 2;
        countpy = mbmpCountdown.getHeight() / 2;
        translateX = (screenWidth / 2) - (mbmpCountdown.getWidth() / 2);
        translateY = (float) ((screenHeight / 2) - (mbmpCountdown.getHeight() / 1.3));
        goBannerY = (int) (-110 * bmpScaleY);

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
        bestScore = shared.getInt("TotalCoins", 0);
        retryClickVideo = shared.getInt("retryClickVideo", 0);
    }

    /**
     * Factors from a 600 by 1024 design layout to the real screen; sizes written as design numbers
     * in this class are multiplied by them. generalizedCordinates must set them before any of
     * those sizes are used.
     */
    private float bmpScaleX;
    private float bmpScaleY;

    /**
     * Scales the loaded art to the screen: background to full size, top strip 50/570 and stand
     * 460/570 of the height, blades 85/320 of the width by 435/570 of the height, pumpkin 130 by
     * 160 design units.
     */
    private void generalizedCordinates() {
        bmpScaleX = (float) screenWidth / 600f;
        bmpScaleY = (float) screenHeight / 1024f;
        System.gc();
        /*********************** Scalled Images **********************/

        mbmpBg = Bitmap.createScaledBitmap(mbmpBg, screenWidth, screenHeight,
                true);
        mbmpTop = Bitmap.createScaledBitmap(mbmpTop, screenWidth, (screenHeight * 50) / 570, true);
        System.gc();

        mbmpStand = Bitmap.createScaledBitmap(mbmpStand, screenWidth, (screenHeight * 460) / 570, true);

        mbmpBlade1 = Bitmap.createScaledBitmap(mbmpBlade1,
                (screenWidth * 85) / 320, (screenHeight * 435) / 570, true);

        mbmpPumpkinoriginal = Bitmap.createScaledBitmap(
                mbmpPumpkinoriginal, (int) (130 * bmpScaleX),
                (int) (160 * bmpScaleY), true);



        System.gc();
        mbmpArrow = Bitmap.createScaledBitmap(mbmpArrow,
                (int) (mbmpArrow.getWidth() * bmpScaleX),
                (int) (mbmpArrow.getHeight() * bmpScaleY), true);
        // The circle uses bmpScaleX on both axes so it stays round while it rotates.
        mbmpCircle = Bitmap.createScaledBitmap(mbmpCircle,
                (int) (mbmpCircle.getWidth() * bmpScaleX),
                (int) (mbmpCircle.getHeight() * bmpScaleX), true);
        System.gc();

        mbmpLoadInst = Bitmap.createScaledBitmap(mbmpLoadInst,
                screenWidth, (int) (470 * bmpScaleY), true);

        mbmpSideArrows = Bitmap.createScaledBitmap(mbmpSideArrows,
                (int) (mbmpSideArrows.getWidth() * bmpScaleX),
                (int) (mbmpSideArrows.getHeight() * bmpScaleY), true);
        mbmpCountdown = Bitmap.createScaledBitmap(mbmpCountdown,
                (int) (268 * bmpScaleX),
                (int) (204 * bmpScaleY), true);
        System.gc();


    }

    /**
     * Saves the retry count and coin total before anything else, then stops the drawing thread and
     * waits for it; an interrupted join loops, and bitmaps are freed only after the join. The menu
     * and banner handlers also call this directly before leaving the view.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish, or else
        // it might touch the Surface after we return and explode

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putInt("retryClickVideo", retryClickVideo);
        editor.putInt("TotalCoins", bestScore);
        editor.commit();

        boolean retry = true;
        thread.setRunning(false);
        while (retry) {
            try {
                thread.join();
                retry = false;
                destroyBitmap();


            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * Recycles and nulls every bitmap it lists, resets the shown scores and drops the paints and
     * matrix. It must run only after the drawing thread has ended, since later draws would find
     * these fields null.
     */
    public void destroyBitmap() {

        if (mbmpBg != null) {
            mbmpBg.recycle();
            mbmpBg = null;
        }
        if (mbmpTop != null) {
            mbmpTop.recycle();
            mbmpTop = null;
        }
        if (mbmpStand != null) {
            mbmpStand.recycle();
            mbmpStand = null;
        }

        System.gc();
        if (mbmpBlade1 != null) {
            mbmpBlade1.recycle();
            mbmpBlade1 = null;
        }
        if (mbmpArrow != null) {
            mbmpArrow.recycle();
            mbmpArrow = null;
        }
        if (mbmpCircle != null) {
            mbmpCircle.recycle();
            mbmpCircle = null;
        }
        if (mbmpCountdown != null) {
            mbmpCountdown.recycle();
            mbmpCountdown = null;
        }

        System.gc();

        if (mbmpPumpkinoriginal != null) {
            mbmpPumpkinoriginal.recycle();
            mbmpPumpkinoriginal = null;
        }
        if (mbmpGravestones != null) {
            mbmpGravestones.recycle();
            mbmpGravestones = null;
        }
        if (mbmpGameOver != null) {
            mbmpGameOver.recycle();
            mbmpGameOver = null;
        }

        System.gc();
        if (mbmpMenu != null) {
            mbmpMenu.recycle();
            mbmpMenu = null;
        }
        if (mbmpRetry != null) {
            mbmpRetry.recycle();
            mbmpRetry = null;
        }
        if (mbmpLoadInst != null) {
            mbmpLoadInst.recycle();
            mbmpLoadInst = null;
        }
        if (mbmpSideArrows != null) {
            mbmpSideArrows.recycle();
            mbmpSideArrows = null;
        }

        System.gc();


        if (mbmpPumpkinAnim != null) {
            mbmpPumpkinAnim.recycle();
            mbmpPumpkinAnim = null;
        }

        if (mbmpCoins != null) {
            mbmpCoins.recycle();
            mbmpCoins = null;
        }
        if (mbmpStar != null) {
            mbmpStar.recycle();
            mbmpStar = null;
        }
        if (mbmpFB != null) {
            mbmpFB.recycle();
            mbmpFB = null;
        }

        if (mbmpTwitter != null) {
            mbmpTwitter.recycle();
            mbmpTwitter = null;
        }
        if (mbmpScoreCoins != null) {
            mbmpScoreCoins.recycle();
            mbmpScoreCoins = null;
        }
        if (mbmpGetFreeCoins != null) {
            mbmpGetFreeCoins.recycle();
            mbmpGetFreeCoins = null;
        }
        if (mbmpGetFreeCoins1 != null) {
            mbmpGetFreeCoins1.recycle();
            mbmpGetFreeCoins1 = null;
        }
        if (mbmpItems != null) {
            mbmpItems.recycle();
            mbmpItems = null;
        }



        // Reset scores and release paints
        oldScore = 0;
        newScore = 0;
        paintalpha = null;
        paintGameover = null;
        paintGenneral = null;
        paintText = null;
        m = null;

        System.gc();
    }

}
