/*
 * Runs one game mode in a SurfaceView: the player drags a character sideways under three blades,
 * and each round two of the blades drop and rise again while the character must stay out from
 * under them. onDraw works as a state machine driven by int phase flags and one shared frame
 * counter, checking. The phases are the opening screen, a countdown, an idle wait, one of three
 * fall-and-return patterns, and game over; each phase clears its own flag and sets the next one,
 * sometimes from Handler callbacks. Touch input moves the character and handles start, pause and
 * the game-over buttons. Bitmaps come from assets, are scaled to a 600x1024 layout, and are
 * recycled when the surface goes away.
 */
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
import android.graphics.Paint.Align;
import android.graphics.PorterDuff.Mode;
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
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The view registers itself as its own SurfaceHolder.Callback in init. surfaceCreated,
 * surfaceChanged and surfaceDestroyed therefore drive asset loading, start-up timing and teardown.
 */
public class SurfaceViewTransformer extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Top-left corner for every countdown image. It is set once in generalizedVariables from the
     * size of three.png, so each later image is drawn from the same corner and scaled about
     * countpx, countpy.
     */
    private float translateX, translateY;
    /**
     * The paints are built in surfaceCreated and set to null in destroyBitmap. paintalpha carries
     * the per-frame alpha for the fading draws: countdown digits, the coin star and the damage
     * image.
     */
    private Paint paintGenneral, paintText, paintalpha;
    private Paint paintGameover;
    MySurfaceTransformerThread thread;
    /**
     * Every bitmap field starts null. Most are decoded in bitmapAllocation or
     * surfacechangedBitmaps, the rest on first need, and destroyBitmap recycles each one and sets
     * it back to null. Draw code therefore null-checks the ones that can still be loading or
     * already gone.
     */
    private Bitmap mbmpBg = null, mbmpStand = null;
    private Bitmap mbmpBlade1 = null;
    private Bitmap mbmpPumpkinoriginal = null, mbmpTop = null, mbmpFB = null, mbmpTwitter = null;
    /**
     * mbmpCountdown is reused in turn for three.png, two.png, one.png, go.png and the get-ready
     * banner. Each step recycles the old bitmap before decoding the next one into the field.
     */
    private Bitmap mbmpCircle = null, mbmpArrow = null, mbmpCountdown = null, mbmpBlood = null;
    private Bitmap mbmpGameOver = null, mbmpGravestones = null, mbmpScoreCoins = null;
    private Bitmap mbmpRetry = null, mbmpMenu = null, mbmpPumpkinAnim = null, mbmpLoadInst = null;
    private Bitmap mbmpSideArrows = null;
    private Bitmap mbmpCoins = null, mbmpStar = null, mbmpPause = null, mbmpGetFreeCoins = null, mbmpGetFreeCoins1 = null, mbmpItems = null;
    /**
     * mbmpHelmet is swapped for damaged helmet images as hits land and becomes null when the
     * helmet breaks. mbmpHalfHelmet is loaded only after that.
     */
    private Bitmap mbmpLifebar = null, mbmpLifebarProgress = null, mbmpHelmet = null, mbmpHelmetbar = null, mbmpHelmetbarProgress = null, mbmpHelmetSpark = null, mbmpHalfHelmet = null;
    /**
     * checking is the single frame counter all phases share: each phase times its steps with it
     * and resets it to 0 when it hands over. degree is shared by the tutorial circle, the coin
     * spin and the broken helmet halves. scaleRange is the frame count of each half of a countdown
     * digit. alpha is shared by the digit fades and the coin star, alpha1 is used by the damage
     * fade, and successCount counts rounds plus the get-ready breaks.
     */
    private int checking = 0, degree = 0, scaleRange = 5, alpha = 255, alpha1 = 255, successCount = 0, oldScore = 0;
    // Animation phase flags: a phase runs while its flag is 0
    private int onLoad = 0, three = 1, two = 1, one = 1, go = 1, coins = 0, coinScore, coinSound, halmetLife = 0, halmetType = 0;
    /**
     * counter and counter1 are the y values of the two blades that move in the current pattern.
     * playTime is the random delay before go, and retryClickVideo is the retry count stored in
     * preferences.
     */
    private int bladeFall3 = 1, bladeReverse3 = 1, bladeFall2 = 1, bladeReverse2 = 1, playTime, counter, counter1, retryClickVideo;
    /**
     * allowTouch stays 1 until 200 ms after surfaceChanged. click guards one-shot navigation.
     * clicked records which game-over control is shown pressed: 1 retry, 2 menu, 3 none, 4 the FB
     * icon, 5 the Twitter icon.
     */
    private int allowTouch = 1, click = 0, clicked = 3, bladeFall1 = 1, bladeReverse1 = 1, just = 1;
    /**
     * characterSupportLife and halmetSupportLife lag behind the real counts during a return phase.
     * That gap is what drives the damage animations, and the end of each return phase closes it.
     */
    private int characterLife, characterTotalLife, characterSupportLife, characterType, halmetSupportLife, halmetTotalLife = 0, bestScore;
    /**
     * activate turns 0 when game over starts and gates the game-over buttons. outSideTouchProb
     * latches the gravestone at its end position, and outSideTouch turns 1 on the first press,
     * which hides the instructions. getReadyCounter is the banner x, getReadyChecking counts the
     * frames the banner is held, and cutCount picks damage image 1 to 3.
     */
    private int activate = 1, outSideTouchProb = 1, outSideTouch = 0, getReadyCounter, getReadyChecking, cutCount = 1;
    /**
     * handler runs the countdown callbacks; a Handler created this way posts to the looper of the
     * thread that built the view.
     */
    Handler handler = new Handler(), mFacebookHandler = new Handler();
    /**
     * pumpkinLastX is the character x recorded when a coin is placed or a hit lands. countpx and
     * countpy are the pivot for scaling the countdown images.
     */
    private float pumpkinWid, arroX, arroY, standX, standY, pumpkinLastX, countpy, countpx;
    private int pumpkinHeight;
    /**
     * bladeXL, bladeX1 and bladeXR are the left, centre and right blade x values, and the Y fields
     * are their resting heights. cpX and cpY are the centre of the tutorial circle.
     */
    private float bladeX1, bladeY1, bladeXR, bladeYR, bladeXL, bladeYL, pumpkinX, pumpkinY, cpX, cpY;
    private int bladeWid, bladeHeight, goBannerY;
    /**
     * gameoverCommonY is the row the game-over buttons are laid out against. fingerCut is the
     * gravestone's current x and goFingo is where it stops.
     */
    private float gameoverCommonY, goFingo, fingerCut, starAnimX, starAnimY;
    /**
     * scale is shared by the countdown and the coin star. scaleChar grows the character during the
     * early rounds. bmpScaleX and bmpScaleY map the 600x1024 layout to the screen, and dpOfView is
     * the display density.
     */
    private float scale = .9f, scaleStep = .09f, scaleChar = 0.5f, bmpScaleX, bmpScaleY, coinsFrameX, coinsFrameY, starPX, starPY, dpOfView;
    /**
     * bladeSpeed is the blade movement in pixels per frame. dragprob is half the character's
     * width.
     */
    private int bladeSpeed, dragprob, screenHeight, screenWidth;
    /**
     * Spark positions: sparkY is used for the rising stage and sparkY1 for the falling stage,
     * while sparkXL1 and sparkXR1 are the two outer x values.
     */
    private int sparkY, sparkY1, sparkXL1, sparkXR1;
    int allowClick = 0;
    int newScore = 0;
    /**
     * Play time in whole seconds comes from two truncated millisecond readings, taken at start and
     * at game over.
     */
    private int startTime = 0, totaltime = 0;
    /**
     * lifebarometer is the fill fraction from 0 to 1 of the bar that last took damage.
     * lifebarometerSupport steps down toward it so the bar shrinks over several frames.
     */
    private float lifebarometer = 1, lifebarometerSupport = 1;
    /**
     * m is reused for every transformed draw; matrixLife and matrixHalmet hold the bar fills. All
     * three are created in generalizedVariables.
     */
    private Matrix m, matrixLife, matrixHalmet;
    /**
     * The decode options are shared by every asset decode and configured in bitmapAllocation
     * before the first one.
     */
    BitmapFactory.Options bfOptions = new BitmapFactory.Options();

    /**
     * All three constructors end in init, so the surface callback is registered however the view
     * is built.
     */
    public SurfaceViewTransformer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SurfaceViewTransformer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurfaceViewTransformer(Context context) {
        super(context);

        init();
    }

    /**
     * Tests each phase flag in a fixed order and runs every phase whose flag is 0, so a later
     * phase draws over an earlier one in the same frame. Every call is wrapped, so an exception
     * such as a bitmap that is still null only skips that part of the frame. Coins, the score
     * panel and the game-over banner come last so they stay on top.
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
        // The idle phase also requests a redraw with postInvalidate after drawing.
        if (just == 0) {
            try {
                justDraw(canvas);
                postInvalidate();
            } catch (Exception e) {
            }
        }
        try {
            // A coin is in play on every third round while the character lives; otherwise both
            // coin flags are cleared so the next coin spins and can be taken again. Example:
            // successCount 6 draws the coin, and 7 resets coins and coinSound to 0.
            if (successCount % 3 == 0 && successCount != 0 && characterLife > 0) {
                coinDraw(canvas);
            } else {
                coins = 0;
                coinSound = 0;
            }
        } catch (Exception e) {
        }

        // The score panel draws every frame whatever phase is active.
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
     * Runs only after death. It loads the unlock banner once, then slides it down 25 scaled units
     * per frame from goBannerY, drawn 95 units above that value, until goBannerY reaches 80; after
     * that it is pinned at the top. With bmpScaleY 1 the banner goes from y -205 to -30 over eight
     * frames, then sits at 0.
     */
    private void gameoverBanners(Canvas canvas) {
        if (characterLife <= 0) {
            if (mbmpItems == null)
                try {
                    mbmpItems = Bitmap.createScaledBitmap(getImageFromAsset("unlock-xmas-items-FSS.png"), (int) (590 * bmpScaleX), (int) (147 * bmpScaleY), true);
                } catch (Exception e) {
                } catch (Error e) {
                }
            if (goBannerY < 80) {
                if (mbmpItems != null)
                    canvas.drawBitmap(mbmpItems, 5 * bmpScaleX,
                            goBannerY - 95 * bmpScaleY, paintGenneral);
                goBannerY += 25 * bmpScaleY;
            } else {
                if (mbmpItems != null)
                    canvas.drawBitmap(mbmpItems, 5 * bmpScaleX,
                            0 * bmpScaleY, paintGenneral);

            }
        }
    }

    /**
     * Last countdown step. It redraws the scene and grows the current image (go.png, set by the
     * one-step callback) about its centre by 0.15 per frame from 0.3, so checking 0 to 5 draws it
     * at 0.3, 0.45 and so on up to 1.05. At checking 5 it loads the get-ready banner into
     * mbmpCountdown, clears the countdown flags and starts the idle phase.
     */
    private void goAnimation(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        if (mbmpLifebar != null)
            canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                    paintGenneral);
        if (mbmpLifebarProgress != null)
            canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);

        if (mbmpHelmetbar != null)
            canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                    paintGenneral);
        if (mbmpHelmetbarProgress != null)
            canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);
        drawPumpkin(canvas);
        if (checking <= scaleRange) {
            m.setScale(scale, scale, countpx, countpy);
            m.postTranslate(translateX, translateY);
            scale += .15f;
            canvas.drawBitmap(mbmpCountdown, m, paintGenneral);
        }
        // checking equals scaleRange once per countdown, so the swap runs once. The go image is
        // recycled before the banner is decoded into the same field. The trailing increment leaves
        // checking at 1 for the first idle frame.
        if (checking == scaleRange) {


            if (mbmpCountdown != null) {
                mbmpCountdown.recycle();
                mbmpCountdown = null;
                try {
                    try {
                        Thread.sleep(10);
                        try {
                            mbmpCountdown = getImageFromAsset("getready.png");
                            mbmpCountdown = Bitmap.createScaledBitmap(mbmpCountdown, (int) (516 * bmpScaleX), (int) (130 * bmpScaleY), true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        three = 1;
                        two = 1;
                        one = 1;
                        go = 1;
                        just = 0;
                        checking = 0;
                        scale = 0.7f;
                    } catch (Exception ex) {

                    }
                } catch (Exception E) {

                }
            }
        }

        checking++;
    }

    /**
     * Spins the coin 7 degrees per frame until it is taken, then plays the star burst once. The
     * star grows 0.12 per frame and its alpha drops by 30 from the 250 set in coinPosition, so it
     * shows for nine frames. The coin is taken when the character's x crosses the coin's x
     * relative to pumpkinLastX, and coinSound going to 1 makes this happen once per coin.
     */
    private void coinDraw(Canvas canvas) {

        if (coins == 0) {
            // The coin rotates about its own centre and is then moved into place. degree is
            // shared, so the start angle is wherever the last user left it.
            m.setRotate(degree, mbmpCoins.getWidth() / 2,
                    mbmpCoins.getHeight() / 2);
            m.postTranslate(coinsFrameX, coinsFrameY);
            canvas.drawBitmap(mbmpCoins, m, paintGenneral);
            degree += 7;
        } else {
            // coinSound stays 1 after the take until onDraw clears it between coin rounds, so the
            // star plays only once per coin.
            if (coinSound == 1) {
                if (alpha > 0) {

                    paintalpha.setAlpha(alpha);
                    m.setScale(scale, scale, starPX, starPY);
                    m.postTranslate(starAnimX, starAnimY);
                    scale += 0.12f;
                    canvas.drawBitmap(mbmpStar, m, paintalpha);
                    alpha -= 30;
                }
            }
        }
        // The character started right of the coin, so it takes the coin once its left edge moves
        // left of the coin's x. The coin's value is added to bestScore, the coin total.
        if (pumpkinLastX > coinsFrameX && coinSound == 0) {
            if (pumpkinX < coinsFrameX) {
                if (Constants.checkSound) {
                    SoundManager.playSound(15, 1);
                }
                coinSound++;
                coins = 1;
                bestScore += coinScore;
            }

        }
        // The character started left of the coin, so it takes the coin once its right edge, less
        // 10 pixels, passes the coin's x.
        if (pumpkinLastX < coinsFrameX && coinSound == 0) {
            if (pumpkinX + pumpkinWid - 10 > coinsFrameX) {
                if (Constants.checkSound) {
                    SoundManager.playSound(15, 1);
                }

                coinSound++;
                coins = 1;
                bestScore += coinScore;
            }

        }
    }

    /**
     * Idle phase between drops. For checking 0 to 10 it redraws the scene: at 5 it picks the next
     * blade speed, and at 7 it starts one of the three fall patterns at random and ends itself.
     * While successCount is a multiple of 4, the get-ready banner runs instead of the count, so
     * the drop waits for the banner. Once the character is dead, this phase shows the game-over
     * layer.
     */
    private void justDraw(Canvas canvas) {

        if (checking <= 10) {
            canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
            canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
            canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
            canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
            canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
            canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
            canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
            drawPumpkin(canvas);
            if (mbmpLifebar != null)
                canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                        paintGenneral);
            if (mbmpLifebarProgress != null)
                canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);
            if (mbmpHelmetbar != null)
                canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                        paintGenneral);
            if (mbmpHelmetbarProgress != null)
                canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);
            // bladespeedFun reads successCount here, so the speed is fixed two frames before the
            // drop starts.
            if (checking == 5) {
                bladespeedFun();

                System.gc();
            }

            // The random value 1 to 3 picks which pair falls: 1 is left and centre, 2 is centre
            // and right, 3 is left and right.
            if (checking == 7 & characterLife > 0) {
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
                if (characterLife <= 0) {
                    gameoverFun(canvas);
                }
            }
            // Skipping the increment here is what holds the drop: checking cannot reach 7 until
            // getReadyAnimation finishes and moves successCount off the multiple of 4. Example:
            // after the fourth round successCount is 4, the banner plays, successCount becomes 5
            // and counting resumes.
            if (successCount % 4 == 0 && characterLife > 0) {
                getReadyAnimation(canvas);
            } else {
                checking++;
            }

        } else {
            // More than ten frames after death, the opening scene is redrawn under the game-over
            // layer, and onLoadAnimation then advances checking each frame.
            if (characterLife <= 0) {
                canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
                onLoadAnimation(canvas);
                gameoverFun(canvas);
            }
        }
    }

    /**
     * Slides the get-ready banner in from the right edge by 140 scaled units per frame while its x
     * is above 105 scaled units. It then holds the banner for 21 frames, playing a sound on the
     * first, and slides it out left at 200 pixels per frame. On a 600-pixel screen with bmpScaleX
     * 1, x goes 600, 460, 320, 180 and stops at 40.
     */
    private void getReadyAnimation(Canvas canvas) {
        if (getReadyCounter > 105 * bmpScaleX) {
            canvas.drawBitmap(mbmpCountdown, getReadyCounter, screenHeight / 2
                            - (mbmpCountdown.getHeight() / 2),
                    paintGenneral);

            getReadyCounter -= (140 * bmpScaleX);

        } else {

            if (getReadyChecking <= 20) {
                try {
                    if (Constants.checkSound && getReadyChecking == 0) {
                        SoundManager.playSound(9, 1);
                    }
                    canvas.drawBitmap(mbmpCountdown, getReadyCounter, screenHeight
                                    / 2 - (mbmpCountdown.getHeight() / 2),
                            paintGenneral);
                    getReadyChecking++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                canvas.drawBitmap(mbmpCountdown, getReadyCounter, screenHeight / 2
                                - (mbmpCountdown.getHeight() / 2),
                        paintGenneral);
                getReadyCounter -= 200;

            }
        }

        // Fully off screen means past the banner's width plus a 70 dp margin, for example x below
        // -656 for a 516-wide banner at density 2. The reset places a new coin and bumps
        // successCount, which frees the idle phase, then rewinds the counters for the next break.
        if (getReadyCounter < -(mbmpCountdown.getWidth() + 70 * dpOfView)) {
            pumpkinLastX = pumpkinX;
            coinPosition();
            successCount++;
            getReadyChecking = 0;
            getReadyCounter = screenWidth;
            System.gc();
        }

    }

    /**
     * Speed in pixels per frame, stated for a 1024-pixel height and scaled to the real height with
     * integer math. It rises with successCount: 65 below 4, 70 to 74 from 4 to 11, 75 to 83 from
     * 12 to 24, 80 from 25 to 34, and 100 from 35 on. Example: at 1280 pixels high and
     * successCount 2, 65 * 1280 / 1024 gives 81.
     */
    private void bladespeedFun() {

        if (successCount < 4) {
            bladeSpeed = 65 * screenHeight / 1024;

        }
        if (successCount >= 4 && successCount <= 11) {
            int speed = new Random().nextInt(5);
            bladeSpeed = (70 + speed) * screenHeight / 1024;
        }
        if (successCount > 11 && successCount < 25) {
            int speed = new Random().nextInt(9);
            bladeSpeed = (75 + speed) * screenHeight / 1024;
        }
        if (successCount >= 25 && successCount < 35) {
            bladeSpeed = 80 * screenHeight / 1024;
        }
        if (successCount >= 35) {
            bladeSpeed = 100 * screenHeight / 1024;
        }
    }

    /**
     * Places the next coin away from where the character stands. It goes to the right when the
     * character is at or left of the centre blade's x, and to the left when the character is at or
     * right of the right blade's x. Otherwise it goes one character width left. A random pick then
     * chooses one of three coins worth 500, 2000 or 5000 in coinScore, and the star burst is
     * reset.
     */
    private void coinPosition() {

        // Example at bmpScaleX 1 and density 2, with the character 130 wide at x 100: the coin
        // goes to 100 + 130 + 154 = 384.
        if (pumpkinX <= bladeX1) {
            coinsFrameX = pumpkinX + pumpkinWid + 77 * dpOfView;
        }
        if (pumpkinX >= bladeXR) {
            coinsFrameX = pumpkinX - pumpkinWid - 70 * dpOfView;
        }
        if (pumpkinX > bladeX1 && pumpkinX < bladeXR) {
            coinsFrameX = pumpkinX - pumpkinWid;
        }

        // These reset the star burst to start at scale 0.7 and alpha 250.
        scale = 0.7f;
        alpha = 250;

        Random r = new Random();
        int randomCoin = r.nextInt(3) + 1;
        if (randomCoin == 1) {
            try {
                mbmpCoins = getImageFromAsset("silver.png");
                mbmpCoins = Bitmap.createScaledBitmap(mbmpCoins, (int) (70 * bmpScaleX), (int) (70 * bmpScaleX), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            coinScore = 500;
        }
        if (randomCoin == 2) {
            try {
                mbmpCoins = getImageFromAsset("gold.png");
                mbmpCoins = Bitmap.createScaledBitmap(mbmpCoins, (int) (70 * bmpScaleX), (int) (70 * bmpScaleX), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            coinScore = 2000;
        }
        if (randomCoin == 3) {
            try {
                mbmpCoins = getImageFromAsset("rubby.png");
                mbmpCoins = Bitmap.createScaledBitmap(mbmpCoins, (int) (70 * bmpScaleX), (int) (70 * bmpScaleX), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            coinScore = 5000;
        }

        // The coin sits a third of the way down the character. The star's corner is placed a third
        // of a coin width left of the coin and one coin height above it.
        coinsFrameY = pumpkinY + mbmpPumpkinoriginal.getHeight() / 3;
        starAnimX = coinsFrameX - mbmpCoins.getWidth() / 3;
        starAnimY = coinsFrameY - mbmpCoins.getHeight();
    }

    /**
     * Pattern 1 drops the left blade (counter1, full speed) and the centre blade (counter,
     * bmpScaleX slower) while the right blade stays up. Once the centre blade's bottom passes the
     * character's top, blade12Collision tests both blades. When the left blade's bottom reaches
     * the character's bottom, the round ends: the blades reverse, successCount and the score rise,
     * and every third round places a coin.
     */
    private void bladefallAnimation1(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);

        drawPumpkin(canvas);
        // counter is an int, so the compound assignment narrows the float step. With bmpScaleX 1
        // and bladeSpeed 81, the centre blade moves 80 pixels a frame.
        counter1 += bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeXL, counter1, paintGenneral);
        counter += (bladeSpeed - bmpScaleX);
        canvas.drawBitmap(mbmpBlade1, bladeX1, counter, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        if (mbmpLifebar != null)
            canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                    paintGenneral);
        if (mbmpLifebarProgress != null)
            canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);

        if (mbmpHelmetbar != null)
            canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                    paintGenneral);
        if (mbmpHelmetbarProgress != null)
            canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);
        // On a 1024-high screen bladeHeight is 781 and pumpkinY is 735, so the tests start once
        // counter is above -46; the blades start near -573.
        if (counter + bladeHeight > pumpkinY) {
            blade12Collision(canvas);
            // With pumpkinHeight 160, the round ends once counter1 reaches 735 + 160 - 781 = 114.
            if (counter1 + bladeHeight >= pumpkinY + pumpkinHeight) {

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
    }

    /**
     * Return phase for pattern 1. The left blade rises at bladeSpeed and the centre one 7 scaled
     * units slower, while allBladeReverseAnimation plays the damage effects. Once counter1 is back
     * at the resting height, the lagging support values are brought level with the real ones and
     * the idle phase takes over.
     */
    private void bladeReverse1(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        counter1 -= bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeXL, counter1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        counter -= (bladeSpeed - 7 * bmpScaleX);
        canvas.drawBitmap(mbmpBlade1, bladeX1, counter, paintGenneral);

        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        drawPumpkin(canvas);
        if (mbmpLifebar != null)
            canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                    paintGenneral);
        if (mbmpLifebarProgress != null)
            canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);

        if (mbmpHelmetbar != null)
            canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                    paintGenneral);
        if (mbmpHelmetbarProgress != null)
            canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);
        allBladeReverseAnimation(canvas);
        if (counter1 <= bladeY1) {
            bladeReverse1 = 1;

            // Helmet damage comes first. The spark heights are rewound so the next helmet hit
            // starts its burst near the character again. Otherwise, a lost life rearms the damage
            // fade at full alpha.
            if (halmetLife != halmetSupportLife) {
                halmetSupportLife = halmetLife;
                lifebarometerSupport = lifebarometer;
                sparkY = (int) (pumpkinY - 60 * bmpScaleY);
                sparkY1 = (int) (pumpkinY - 110 * bmpScaleY);
            } else {
                if (characterLife != characterSupportLife) {
                    characterSupportLife = characterLife;
                    lifebarometerSupport = lifebarometer;
                    alpha1 = 255;
                }
            }
            // The second blade climbs more slowly, so it ends lower; copying counter1 lines both
            // blades up for the next drop.
            counter = counter1;
            // When dead, checking is not reset, so the first-frame setup in gameoverFun, which
            // runs only at checking 0, is not repeated.
            if (characterLife > 0) {
                checking = 0;
            }
            just = 0;
        }
    }

    /**
     * Per-frame effects during each return phase. For the first seven rounds the character grows
     * 0.015 and moves up bmpScaleX per frame for up to seven frames, so scaleChar 0.5 becomes
     * 0.605 after one round. If the helmet was hit, its bar shrinks, the helmet breaks apart once
     * it is gone, and sparks fly. If a life was lost, the damage image fades and the life bar
     * shrinks.
     */
    private void allBladeReverseAnimation(Canvas canvas) {

        if (successCount <= 7) {
            if (checking < 7) {
                if (characterLife > 0) {
                    scaleChar += 0.015f;
                    pumpkinY -= bmpScaleX;
                    checking++;
                }
            }
        }

        if (halmetLife < halmetSupportLife) {
            // lifebarometerSupport starts at the old fraction and falls 0.05 per frame while it is
            // above lifebarometer. The fill is scaled from its bottom edge. Example: a 4-hit
            // helmet going to 3 draws 1.0, 0.95, 0.90, 0.85 and 0.80, then stops near 0.75.
            if (lifebarometerSupport > lifebarometer) {
                matrixHalmet.setScale(1, lifebarometerSupport, 0, 125 * bmpScaleY);
                matrixHalmet.postTranslate(534 * bmpScaleX, 400 * bmpScaleY);
                lifebarometerSupport -= .05f;
            } else {
                // The halves load only after the whole helmet is gone, that is, once
                // characterCollisionStuff has recycled mbmpHelmet and set it to null.
                if (mbmpHalfHelmet == null && mbmpHelmet == null)
                    try {
                        mbmpHalfHelmet = Bitmap
                                .createScaledBitmap(
                                        getImageFromAsset("FingerHole/Helmet/helmet-"
                                                + halmetType + "-left.png"),
                                        (int) (50 * bmpScaleX), (int) (115 * bmpScaleY),
                                        true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        System.gc();
                        e.printStackTrace();
                    }
            }

            // The halves swing apart. The left one rotates by -degree about its left edge, 60
            // scaled units down. The right one is mirrored by preScale(-1, 1) and rotates by
            // +degree. Each sits 70 units outside its spark x, and degree grows by 5 per frame
            // from the 0 set when the helmet broke.
            if (mbmpHalfHelmet != null) {
                m.setRotate(-degree, 0,
                        (60 * bmpScaleY));
                m.postTranslate(sparkXL1
                        - (bmpScaleX * 70), sparkY1);
                canvas.drawBitmap(mbmpHalfHelmet, m,
                        paintGenneral);
                m.setRotate(degree, 0,
                        (60 * bmpScaleY));
                m.preScale(-1, 1);
                m.postTranslate(sparkXR1 + (bmpScaleX * 70), sparkY1);
                canvas.drawBitmap(mbmpHalfHelmet, m,
                        paintGenneral);
                degree += 5;
            }
            helmetSparkAnim(canvas);

        } else {
            // Life branch: the damage image at pumpkinLastX, where the hit landed, fades by 7
            // alpha per frame from 255. The life bar's fill shrinks 0.07 per frame toward the new
            // fraction.
            if (characterLife < characterSupportLife) {
                paintalpha.setAlpha(alpha1);
                alpha1 -= 7;
                canvas.drawBitmap(mbmpPumpkinAnim, pumpkinLastX, pumpkinY
                                + (50 * bmpScaleX),
                        paintalpha);
                if (lifebarometerSupport > lifebarometer) {
                    matrixLife.setScale(1, lifebarometerSupport, 0, 140 * bmpScaleY);
                    matrixLife.postTranslate(532 * bmpScaleX, 630 * bmpScaleY);
                    lifebarometerSupport -= .07f;
                }
            }

        }

        // gameoverFun is also called during the return phase, so the game-over layer appears as
        // soon as the last life goes, before the blades are back up.
        if (characterLife <= 0) {
            gameoverFun(canvas);
        }

    }

    private void helmetSparkAnim(Canvas canvas) {
        if (mbmpHelmetSpark == null)
            try {
                mbmpHelmetSpark = Bitmap.createScaledBitmap(
                        getImageFromAsset("FingerHole/spark.png"),
                        (int) (25 * bmpScaleX), (int) (25 * bmpScaleY), true);
            } catch (IOException e1) {
                e1.printStackTrace();
                System.gc();
            } catch (Error e) {
                e.printStackTrace();
                System.gc();
            }
        // sparkXL1 and sparkXR1 are set at each helmet hit. The spark heights are rewound when a
        // return phase that followed a helmet hit ends, so every hit restarts the burst at the
        // character.
        if (sparkY > pumpkinY - 110 * bmpScaleY) {
            canvas.drawBitmap(mbmpHelmetSpark, sparkXL1, sparkY, null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXL1 - (25 * bmpScaleX), sparkY + (15 * bmpScaleY), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXL1 - (45 * bmpScaleX), (sparkY - (20 * bmpScaleY)), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXL1 - (65 * bmpScaleX), sparkY + (30 * bmpScaleY), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXL1 - (85 * bmpScaleX), (sparkY - (35 * bmpScaleY)), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXL1 - (105 * bmpScaleX), sparkY + (45 * bmpScaleY), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXL1 - (125 * bmpScaleX), (sparkY - (50 * bmpScaleY)), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXL1 - (145 * bmpScaleX), sparkY + (60 * bmpScaleY), null);

            canvas.drawBitmap(mbmpHelmetSpark, sparkXR1, sparkY + (10 * bmpScaleY),
                    null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXR1 + (25 * bmpScaleX), (sparkY - (15 * bmpScaleY)), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXR1 + (45 * bmpScaleX), sparkY + (20 * bmpScaleY), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXR1 + (65 * bmpScaleX), (sparkY - (30 * bmpScaleY)), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXR1 + (85 * bmpScaleX), sparkY + (35 * bmpScaleY), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXR1 + (105 * bmpScaleX), (sparkY - (45 * bmpScaleY)), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXR1 + (125 * bmpScaleX), sparkY + (50 * bmpScaleY), null);
            canvas.drawBitmap(mbmpHelmetSpark, sparkXR1 + (145 * bmpScaleX),
                    (sparkY - (60 * bmpScaleY)), null);
            sparkXL1 -= 10 * bmpScaleX;
            sparkXR1 += 10 * bmpScaleX;
            sparkY -= 25 * bmpScaleY;

        } else {
            canvas.drawBitmap(mbmpHelmetSpark, sparkXL1, sparkY1, null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXL1 - (25 * bmpScaleX), (sparkY1 - (30 * bmpScaleY)), null);
            canvas.drawBitmap(mbmpHelmetSpark, sparkXL1 - (45 * bmpScaleX), sparkY1,
                    null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXL1 - (65 * bmpScaleX), sparkY1 + (30 * bmpScaleY), null);
            canvas.drawBitmap(mbmpHelmetSpark, sparkXL1
                    - (85 * bmpScaleX), sparkY1, null);
            canvas.drawBitmap(mbmpHelmetSpark, sparkXL1
                    - (105 * bmpScaleX), (sparkY1 - (30 * bmpScaleY)), null);
            canvas.drawBitmap(mbmpHelmetSpark, sparkXL1
                    - (125 * bmpScaleX), sparkY1, null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXL1 - (145 * bmpScaleX),
                    sparkY1 + (40 * bmpScaleY), null);

            canvas.drawBitmap(mbmpHelmetSpark, sparkXR1, sparkY1, null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXR1 + (25 * bmpScaleX), (sparkY1 - (30 * bmpScaleY)), null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXR1 + (45 * bmpScaleX), sparkY1, null);
            canvas.drawBitmap(mbmpHelmetSpark,
                    sparkXR1 + (65 * bmpScaleX), sparkY1
                            + (30 * bmpScaleY), null);
            canvas.drawBitmap(mbmpHelmetSpark, sparkXR1
                    + (85 * bmpScaleX), sparkY1, null);
            canvas.drawBitmap(mbmpHelmetSpark, sparkXR1
                    + (105 * bmpScaleX), (sparkY1 - (30 * bmpScaleY)), null);
            canvas.drawBitmap(mbmpHelmetSpark, sparkXR1
                    + (125 * bmpScaleX), sparkY1, null);
            canvas.drawBitmap(mbmpHelmetSpark, sparkXR1
                            + (145 * bmpScaleX), sparkY1
                            + (30 * bmpScaleY),
                    null);
            // Falling stage: the groups spread 15 scaled units wider and drop 65 per frame.
            sparkXL1 -= 15 * bmpScaleX;
            sparkXR1 += 15 * bmpScaleX;
            sparkY1 += 65 * bmpScaleY;

        }

    }

    /**
     * Pattern 2 drops the centre blade (counter1) and the right blade (counter) while the left one
     * stays up. It follows the same rules as pattern 1, with blade23Collision testing this pair
     * and a different sound id after the round.
     */
    private void bladefallAnimation2(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        drawPumpkin(canvas);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        counter1 += bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeX1, counter1, paintGenneral);
        // The (int) cast gives the same whole-pixel step that the compound assignment gives in
        // pattern 1.
        counter = (int) (counter + bladeSpeed - bmpScaleX);
        canvas.drawBitmap(mbmpBlade1, bladeXR, counter, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        if (mbmpLifebar != null)
            canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                    paintGenneral);
        if (mbmpLifebarProgress != null)
            canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);

        if (mbmpHelmetbar != null)
            canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                    paintGenneral);
        if (mbmpHelmetbarProgress != null)
            canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);
        if (counter + bladeHeight > pumpkinY) {
            blade23Collision(canvas);
            if (counter1 + bladeHeight >= pumpkinY + pumpkinHeight) {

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
    }

    /**
     * Return phase for pattern 2, mirroring bladeReverse1: the centre blade rises at bladeSpeed,
     * the right one 7 scaled units slower, and the same end-of-phase steps run once counter1 is
     * back up.
     */
    private void bladeReverse2(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        counter1 -= bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeX1, counter1, paintGenneral);
        counter -= (bladeSpeed - 7 * bmpScaleX);
        canvas.drawBitmap(mbmpBlade1, bladeXR, counter, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        drawPumpkin(canvas);
        if (mbmpLifebar != null)
            canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                    paintGenneral);
        if (mbmpLifebarProgress != null)
            canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);

        if (mbmpHelmetbar != null)
            canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                    paintGenneral);
        if (mbmpHelmetbarProgress != null)
            canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);
        allBladeReverseAnimation(canvas);
        if (counter1 <= bladeY1) {
            bladeReverse2 = 1;

            if (halmetLife != halmetSupportLife) {
                halmetSupportLife = halmetLife;
                lifebarometerSupport = lifebarometer;
                sparkY = (int) (pumpkinY - 60 * bmpScaleY);
                sparkY1 = (int) (pumpkinY - 110 * bmpScaleY);
            } else {
                if (characterLife != characterSupportLife) {
                    characterSupportLife = characterLife;
                    lifebarometerSupport = lifebarometer;
                    alpha1 = 255;
                }
            }
            counter = counter1;
            if (characterLife > 0) {
                checking = 0;
            }
            just = 0;
        }
    }

    /**
     * Pattern 3 drops the left (counter) and right (counter1) blades and leaves the centre one up.
     * Unlike the other patterns, blade31Collision runs on every frame without an outer height gate
     * and relies on its own height tests.
     */
    private void bladefallAnimation3(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        drawPumpkin(canvas);
        counter = (int) (counter + bladeSpeed - bmpScaleX);
        canvas.drawBitmap(mbmpBlade1, bladeXL, counter, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        counter1 += bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeXR, counter1, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        if (mbmpLifebar != null)
            canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                    paintGenneral);
        if (mbmpLifebarProgress != null)
            canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);

        if (mbmpHelmetbar != null)
            canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                    paintGenneral);
        if (mbmpHelmetbarProgress != null)
            canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);
        blade31Collision(canvas);
        if (counter1 + bladeHeight >= pumpkinY + pumpkinHeight) {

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
     * Return phase for pattern 3, with the same end steps as the other return phases once counter1
     * is back at bladeY1.
     */
    private void bladeReverse3(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        counter -= (bladeSpeed - 7 * bmpScaleX);
        canvas.drawBitmap(mbmpBlade1, bladeXL, counter, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        counter1 -= bladeSpeed;
        canvas.drawBitmap(mbmpBlade1, bladeXR, counter1, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        drawPumpkin(canvas);
        if (mbmpLifebar != null)
            canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                    paintGenneral);
        if (mbmpLifebarProgress != null)
            canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);

        if (mbmpHelmetbar != null)
            canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                    paintGenneral);
        if (mbmpHelmetbarProgress != null)
            canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);
        allBladeReverseAnimation(canvas);
        if (counter1 <= bladeY1) {
            bladeReverse3 = 1;
            if (halmetLife != halmetSupportLife) {
                halmetSupportLife = halmetLife;
                lifebarometerSupport = lifebarometer;
                sparkY = (int) (pumpkinY - 60 * bmpScaleY);
                sparkY1 = (int) (pumpkinY - 110 * bmpScaleY);
            } else {
                if (characterLife != characterSupportLife) {
                    characterSupportLife = characterLife;
                    lifebarometerSupport = lifebarometer;
                    alpha1 = 255;
                }
            }
            counter = counter1;
            if (characterLife > 0) {
                checking = 0;
            }
            just = 0;
        }
    }

    /**
     * Hit tests for pattern 1. The left blade (counter1) hits once its bottom passes the
     * character's mid-height and the character's left edge, moved in 25 scaled units, is left of
     * the blade's right edge. The centre blade (counter) hits once its bottom passes mid-height
     * and the character, inset 25 units each side, overlaps it. At bmpScaleX 1, bladeXL 40 and
     * width 159, a character at x 100 is hit by the left blade (125 < 199), but one at 200 is not.
     */
    private void blade12Collision(Canvas canvas) {
        if (counter1 + bladeHeight >= pumpkinY + pumpkinHeight / 2
                && pumpkinX + 25 * bmpScaleX < bladeXL + bladeWid) {
            bladeFall1 = 1;
            bladeReverse1 = 0;

            // A hit switches this pattern straight to its return phase. Each test that passes
            // calls characterCollisionStuff, so a character spanning the gap between both blades
            // takes two hits in one frame.
            characterCollisionStuff();

        }
        if (counter + bladeHeight >= pumpkinY + pumpkinHeight / 2
                && pumpkinX + pumpkinWid - 25 * bmpScaleX > bladeX1
                && pumpkinX + 25 * bmpScaleX < bladeX1 + bladeWid) {
            bladeFall1 = 1;
            bladeReverse1 = 0;

            characterCollisionStuff();
        }
    }

    /**
     * Applies one hit. The helmet absorbs it while halmetLife is above 0; otherwise a life is
     * lost. Either way, the matching bar fraction is recomputed, up to three damage images replace
     * the helmet or character bitmap, and the hit counts as a round in successCount. Score is
     * added only while lives remain, and every third round places a coin.
     */
    private void characterCollisionStuff() {
        if (halmetLife > 0) {
            halmetLife--;

            // An int numerator over a float denominator gives a float: 3 hits left of 4 is 300 /
            // 400f = 0.75.
            lifebarometer = (halmetLife * 100) / (halmetTotalLife * 100f);
            // Both spark groups start 65 scaled units into the character and spread apart in
            // helmetSparkAnim.
            sparkXL1 = (int) (pumpkinX + 65 * bmpScaleX);
            sparkXR1 = (int) (pumpkinX + 65 * bmpScaleX);

            // cutCount only advances to 4, so after the third hit the last damage image stays. It
            // is reset to 1 when the helmet breaks, so the character's own damage images start
            // from the first.
            if (cutCount < 4) {
                try {
                    mbmpHelmet = Bitmap
                            .createScaledBitmap(
                                    getImageFromAsset("FingerHole/Helmet/helmet-"
                                            + halmetType + "-" + cutCount + ".png"),
                                    (int) (96 * bmpScaleX), (int) (137 * bmpScaleY),
                                    true);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    System.gc();
                    e.printStackTrace();
                }
                cutCount++;
            }
            // Once the helmet is used up, its bitmaps are recycled and set to null. Draw code
            // null-checks them, and the null helmet is what lets allBladeReverseAnimation load the
            // halves. The fraction goes back to 1, so the life bar starts full.
            if (halmetLife <= 0) {
                try {
                    mbmpHelmet.recycle();
                    mbmpHelmetbar.recycle();
                    mbmpHelmetbarProgress.recycle();
                    mbmpHelmetbarProgress = null;
                    mbmpHelmetbar = null;
                    mbmpHelmet = null;
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                System.gc();
                cutCount = 1;
                degree = 0;
                lifebarometerSupport = lifebarometer = 1;
            }
            if (Constants.checkSound) {
                SoundManager.playSound(22, 1);
            }
        } else {
            // pumpkinLastX marks where the hit landed; the fading damage image is drawn there.
            characterLife--;
            pumpkinLastX = pumpkinX;
            // Lives above characterTotalLife come from the extra-life entry and do not show on the
            // bar. With total 2 and 4 lives, the bar stays full until the third hit, when 1 / 2
            // gives 0.5.
            if (characterLife < characterTotalLife) {
                lifebarometer = (characterLife * 100) / (characterTotalLife * 100f);
            }
            // The damage image stays as the character bitmap for the rest of the run;
            // retryButtonFun reloads the intact one.
            if (cutCount < 4) {
                try {
                    mbmpPumpkinoriginal = Bitmap.createScaledBitmap(
                            getImageFromAsset("damagecharacter-" + characterType + "-"
                                    + cutCount + ".png"), (int) (130 * bmpScaleX),
                            (int) (160 * bmpScaleY), true);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    System.gc();
                    e.printStackTrace();
                }
                cutCount++;
            }
            if (Constants.checkSound) {
                SoundManager.playCharactersSound(characterType, 1);
            }
        }
        // Resetting checking starts the return phase's growth steps and gameoverFun's first-frame
        // setup from 0.
        checking = 0;
        successCount++;
        countScore();
        if (successCount % 3 == 0) {
            pumpkinLastX = pumpkinX;
            coinPosition();

        }
        if (Constants.Vibrate_Status) {
            Constants.vibrate(300);
        }
    }

    /**
     * Pattern 2 tests. The centre blade (counter1) uses the inset overlap test. The right blade
     * (counter) hits when the character's right edge, 25 scaled units in, is past that blade's
     * left edge.
     */
    private void blade23Collision(Canvas canvas) {
        if (counter1 + bladeHeight >= pumpkinY + pumpkinHeight / 2
                && pumpkinX + pumpkinWid - 25 * bmpScaleX > bladeX1
                && pumpkinX + 25 * bmpScaleX < bladeX1 + bladeWid) {
            bladeFall2 = 1;
            bladeReverse2 = 0;

            characterCollisionStuff();
        }
        if (counter + bladeHeight >= pumpkinY + pumpkinHeight / 2
                && pumpkinX + pumpkinWid - 25 * bmpScaleX > bladeXR) {
            bladeFall2 = 1;
            bladeReverse2 = 0;

            characterCollisionStuff();
        }

    }

    /**
     * Pattern 3 tests: the right blade (counter1) works as in pattern 2 and the left blade
     * (counter) as in pattern 1. A character standing in the centre gap is missed by both.
     */
    private void blade31Collision(Canvas canvas) {
        if (counter1 + bladeHeight >= pumpkinY + pumpkinHeight / 2
                && pumpkinX + pumpkinWid - 25 * bmpScaleX > bladeXR) {
            bladeFall3 = 1;
            bladeReverse3 = 0;

            characterCollisionStuff();

        }
        if (counter + bladeHeight >= pumpkinY + pumpkinHeight / 2
                && pumpkinX + 25 * bmpScaleX < bladeXL + bladeWid) {
            bladeFall3 = 1;
            bladeReverse3 = 0;

            characterCollisionStuff();

        }

    }

    /**
     * Scales the game-over images decoded by surfacechangedBitmaps and decodes the two share
     * icons. It runs on each countdown; because the target sizes are fixed, rescaling an already
     * scaled bitmap keeps the same size. It needs those images decoded first, which surfaceChanged
     * schedules one second after it runs.
     */
    private void gameoverScalling(Canvas canvas) {
        mbmpGravestones = Bitmap.createScaledBitmap(mbmpGravestones, (int) (152 * bmpScaleX), (int) (271 * bmpScaleY), true);
        mbmpGravestones = Bitmap.createScaledBitmap(mbmpGravestones, (int) (152 * bmpScaleX), (int) (271 * bmpScaleY), true);
        // The banner takes the full width and 170/570 of the height, which is 305 pixels on a
        // 1024-high screen.
        mbmpGameOver = Bitmap.createScaledBitmap(mbmpGameOver, screenWidth, screenHeight * 170 / 570, true);
        mbmpRetry = Bitmap.createScaledBitmap(mbmpRetry, (int) (205 * bmpScaleX), (int) (90 * bmpScaleY), true);
        mbmpMenu = Bitmap.createScaledBitmap(mbmpMenu, (int) (205 * bmpScaleX), (int) (90 * bmpScaleY), true);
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
        // The buttons and share icons are laid out against the row 610 scaled units down; the
        // gravestone stops at 40 scaled units.
        gameoverCommonY = 610 * bmpScaleY;
        goFingo = 40 * bmpScaleX;
    }

    /**
     * Draws the game-over layer on each call. The first call, when checking is 0, plays the end
     * sounds, sets activate to 0 so the buttons respond, and fixes the play time. The gravestone
     * slides in from the left until it passes goFingo. From the next frame on, the retry, menu and
     * share controls are drawn, with the one named by clicked shown pressed.
     */
    private void gameoverFun(Canvas canvas) {

        if (checking == 0) {
            if (Constants.checkSound) {
                SoundManager.playSound(10, 1);
                SoundManager.playSound(8, 1);
            }

            activate = 0;
            checking += 1;

            // Both readings are truncated to int in the same way, so their difference stays
            // correct for spans under about 24 days.
            int endTime = (int) System.currentTimeMillis();

            totaltime = (endTime - startTime) / 1000;
        }
        // Formats the play time as mm:ss with zero padding: 125 seconds becomes 02:05.
        int min = totaltime / 60;
        int sec = totaltime % 60;
        StringBuilder time = new StringBuilder();
        if (min < 10) {
            time.append("0" + String.valueOf(min) + ":");
        } else {
            time.append(String.valueOf(min) + ":");
        }

        if (sec < 10) {
            time.append("0" + String.valueOf(sec));
        } else {
            time.append(String.valueOf(sec));
        }

        // outSideTouchProb latches to 0 on the first frame past goFingo, which pins the gravestone
        // there; retryButtonFun sets it back to 1. The step uses integer math: screenHeight * 20 /
        // 570 is 35 pixels on a 1024-high screen.
        if (fingerCut <= goFingo && outSideTouchProb == 1) {
            fingerCut += (float) (screenHeight * 20 / 570);

        } else {
            outSideTouchProb = 0;
            fingerCut = goFingo;
        }
        // The blood overlay, gravestone and banner go over whatever the calling phase drew.
        canvas.drawBitmap(mbmpBlood, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpGravestones, fingerCut, gameoverCommonY,
                paintGenneral);
        canvas.drawBitmap(mbmpGameOver, 0, (float) (screenHeight / 2
                        - mbmpGameOver.getHeight() / 1.2),
                paintGenneral);

        // checking above 1 means at least one frame has passed since the first call. onTouchEvent
        // uses the same test, so the buttons respond only once they are drawn.
        if (checking > 1) {
            // Each case draws all four controls; the cases differ only in which one goes through m
            // at 0.77 scale about its centre to look pressed. Case 3 is the unpressed state.
            if (clicked == 1) {
                m.setScale(.77f, .77f, mbmpRetry.getWidth() / 2,
                        mbmpRetry.getHeight() / 2);
                m.postTranslate((screenWidth / 2) + (mbmpFB.getWidth() / 2),
                        gameoverCommonY + (30 * bmpScaleY));
                canvas.drawBitmap(mbmpRetry, m, paintGenneral);
                canvas.drawBitmap(mbmpMenu, (screenWidth / 2)
                        + (mbmpFB.getWidth() / 2), (float) (gameoverCommonY + 1.5 * mbmpRetry.getHeight()), paintGenneral);
                canvas.drawBitmap(mbmpFB, 320 * bmpScaleX, (gameoverCommonY - (mbmpFB.getHeight()) + (10 * dpOfView)), paintGenneral);
                canvas.drawBitmap(mbmpTwitter, bladeXR, (gameoverCommonY - (mbmpFB.getHeight()) + (10 * dpOfView)), paintGenneral);

            }
            if (clicked == 2) {
                m.setScale(.77f, .77f, mbmpMenu.getWidth() / 2,
                        mbmpMenu.getHeight() / 2);
                m.postTranslate((screenWidth / 2) + (mbmpFB.getWidth() / 2), (float) (gameoverCommonY + 1.5 * mbmpRetry.getHeight()));
                canvas.drawBitmap(mbmpRetry, (screenWidth / 2)
                                + (mbmpFB.getWidth() / 2), gameoverCommonY + (30 * bmpScaleY),
                        paintGenneral);

                canvas.drawBitmap(mbmpMenu, m, paintGenneral);
                canvas.drawBitmap(mbmpFB, 320 * bmpScaleX, (gameoverCommonY - (mbmpFB.getHeight()) + (10 * dpOfView)), paintGenneral);
                canvas.drawBitmap(mbmpTwitter, bladeXR, (gameoverCommonY - (mbmpFB.getHeight()) + (10 * dpOfView)), paintGenneral);

            }
            if (clicked == 3) {
                canvas.drawBitmap(mbmpRetry, (screenWidth / 2)
                                + (mbmpFB.getWidth() / 2), gameoverCommonY + (30 * bmpScaleY),
                        paintGenneral);
                canvas.drawBitmap(mbmpMenu, (screenWidth / 2)
                        + (mbmpFB.getWidth() / 2), (float) (gameoverCommonY + 1.5 * mbmpRetry.getHeight()), paintGenneral);
                canvas.drawBitmap(mbmpFB, 320 * bmpScaleX, (gameoverCommonY - (mbmpFB.getHeight()) + (10 * dpOfView)), paintGenneral);
                canvas.drawBitmap(mbmpTwitter, bladeXR, (gameoverCommonY - (mbmpFB.getHeight()) + (10 * dpOfView)), paintGenneral);

            }
            if (clicked == 4) {
                canvas.drawBitmap(mbmpRetry, (screenWidth / 2)
                                + (mbmpFB.getWidth() / 2), gameoverCommonY + (30 * bmpScaleY),
                        paintGenneral);
                canvas.drawBitmap(mbmpMenu, (screenWidth / 2)
                        + (mbmpFB.getWidth() / 2), (float) (gameoverCommonY + 1.5 * mbmpRetry.getHeight()), paintGenneral);
                m.setScale(.77f, .77f, mbmpFB.getWidth() / 2, mbmpFB.getWidth() / 2);
                m.postTranslate(320 * bmpScaleX, (gameoverCommonY - (mbmpFB.getHeight()) + (10 * dpOfView)));
                canvas.drawBitmap(mbmpFB, m, paintGenneral);
                canvas.drawBitmap(mbmpTwitter, bladeXR, (gameoverCommonY - (mbmpFB.getHeight()) + (10 * dpOfView)), paintGenneral);

            }
            if (clicked == 5) {
                canvas.drawBitmap(mbmpRetry, (screenWidth / 2)
                                + (mbmpFB.getWidth() / 2), gameoverCommonY + (30 * bmpScaleY),
                        paintGenneral);
                canvas.drawBitmap(mbmpMenu, (screenWidth / 2)
                        + (mbmpFB.getWidth() / 2), (float) (gameoverCommonY + 1.5 * mbmpRetry.getHeight()), paintGenneral);
                m.setScale(.77f, .77f, mbmpFB.getWidth() / 2, mbmpFB.getWidth() / 2);
                m.postTranslate(bladeXR, (gameoverCommonY - (mbmpFB.getHeight()) + (10 * dpOfView)));
                canvas.drawBitmap(mbmpFB, 320 * bmpScaleX, (gameoverCommonY - (mbmpFB.getHeight()) + (10 * dpOfView)), paintGenneral);

                canvas.drawBitmap(mbmpTwitter, m, paintGenneral);

            }
        }

        // Both texts use paintGameover with left alignment starting at the screen's centre; the
        // score shown is the rolling oldScore.
        canvas.drawText(" " + oldScore, screenWidth / 2,
                (float) (screenHeight / 2.55), paintGameover);
        canvas.drawText(time.toString().trim(), screenWidth / 2, (float) (screenHeight / 2.19), paintGameover);

    }

    /**
     * Third countdown digit, with the same frame timing as threeAnimation. When checking reaches
     * twice scaleRange it posts the switch to go.png, delayed by the random playTime picked in
     * threeAnimation's callback. At that same moment it also scales the game-over images.
     */
    private void oneAnimation(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        if (mbmpLifebar != null)
            canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                    paintGenneral);
        if (mbmpLifebarProgress != null)
            canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);
        if (mbmpHelmetbar != null)
            canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                    paintGenneral);
        if (mbmpHelmetbarProgress != null)
            canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);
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
            // The callback runs later on handler's thread. Meanwhile checking keeps counting past
            // 10, and those frames draw the scene with no digit. The callback then swaps in go.png
            // and the star, parks the gravestone off screen at -280 scaled units, and starts
            // goAnimation at scale 0.3.
            runThree = new Runnable() {

                @Override
                public void run() {
                    if (mbmpCountdown != null) {
                        mbmpCountdown.recycle();
                        mbmpCountdown = null;
                        try {
                            Thread.sleep(10);
                            try {
                                mbmpCountdown = getImageFromAsset("go.png");
                                mbmpCountdown = Bitmap
                                        .createScaledBitmap(mbmpCountdown,
                                                (int) (268 * bmpScaleX),
                                                (int) (204 * bmpScaleY), true);
                                mbmpStar = getImageFromAsset("starsr.png");
                                mbmpStar = Bitmap
                                        .createScaledBitmap(mbmpStar,
                                                (int) (241 * bmpScaleX),
                                                (int) (241 * bmpScaleY), true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The star's centre is the pivot coinDraw scales it about.
                            starPX = mbmpStar.getWidth() / 2;
                            starPY = mbmpStar.getHeight() / 2;
                            fingerCut = -280 * bmpScaleX;
                            coinSound = 0;
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }

                    // These run even when mbmpCountdown was already null, so the countdown still
                    // advances.
                    alpha = 255;
                    one = 1;
                    go = 0;
                    checking = 0;
                    scale = .3f;
                    if (Constants.checkSound)
                        SoundManager.playSound(5, 1);
                }
            };
            // playTime is 500, 1500 or 2500 ms.
            handler.postDelayed(runThree, playTime);
            gameoverScalling(canvas);
        }

        checking++;
    }

    /**
     * Holds the most recent countdown callback so surfaceDestroyed can remove it from handler;
     * each countdown step overwrites it.
     */
    private Runnable runThree;

    /**
     * Second countdown digit, with the same frame timing as threeAnimation. 150 ms after checking
     * reaches twice scaleRange, the callback swaps in one.png, starts oneAnimation at scale 1.0
     * and resets checking.
     */
    private void twoAnimation(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        if (mbmpLifebar != null)
            canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                    paintGenneral);
        if (mbmpLifebarProgress != null)
            canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);
        if (mbmpHelmetbar != null)
            canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                    paintGenneral);
        if (mbmpHelmetbarProgress != null)
            canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);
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

                @Override
                public void run() {
                    alpha = 255;

                    if (mbmpCountdown != null) {
                        mbmpCountdown.recycle();
                        mbmpCountdown = null;
                        try {
                            Thread.sleep(10);
                            try {
                                mbmpCountdown = getImageFromAsset("one.png");
                                mbmpCountdown = Bitmap
                                        .createScaledBitmap(mbmpCountdown,
                                                (int) (268 * bmpScaleX),
                                                (int) (204 * bmpScaleY), true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }

                    three = 1;
                    two = 1;
                    one = 0;
                    scale = 1.0f;
                    if (Constants.checkSound)
                        SoundManager.playSound(4, 1);
                    checking = 0;
                }

            };
            // The gap between two and one is a fixed 150 ms; only the gap before go is random.
            handler.postDelayed(runThree, 150);
        }
        checking++;
    }

    /**
     * First countdown digit, started by pressing the character on the opening screen. From scale
     * 1.0, as set by retryButtonFun (the field starts at 0.9), frames 0 to 5 draw 1.0 down to
     * 0.55. Frames 6 to 10 draw 0.46 up to 0.82 while alpha goes from 255 down to 195, and frame
     * 10 posts the switch to the next digit.
     */
    private void threeAnimation(Canvas canvas) {
        // The press sets checking to 0, so this sound plays on the second frame.
        if (checking == 1) {
            if (Constants.checkSound)
                SoundManager.playSound(2, 1);
        }
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);
        if (mbmpLifebar != null)
            canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                    paintGenneral);
        if (mbmpLifebarProgress != null)
            canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);
        if (mbmpHelmetbar != null)
            canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                    paintGenneral);
        if (mbmpHelmetbarProgress != null)
            canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);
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
        // checking passes this value once, so exactly one callback is posted per digit.
        if (checking == scaleRange * 2) {
            runThree = new Runnable() {

                @Override
                public void run() {
                    alpha = 255;
                    Random random = new Random();
                    // The pause before go is 0, 1 or 2 seconds plus 500 ms.
                    playTime = random.nextInt(3) * 1000 + 500;
                    if (mbmpCountdown != null) {
                        mbmpCountdown.recycle();
                        mbmpCountdown = null;
                        try {
                            Thread.sleep(10);
                            try {
                                mbmpCountdown = getImageFromAsset("two.png");
                                mbmpCountdown = Bitmap
                                        .createScaledBitmap(mbmpCountdown,
                                                (int) (268 * bmpScaleX),
                                                (int) (204 * bmpScaleY), true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }

                    three = 1;
                    two = 0;
                    scale = 1.0f;
                    if (Constants.checkSound)
                        SoundManager.playSound(3, 1);
                    checking = 0;
                }
            };
            handler.postDelayed(runThree, 150);
        }
        checking++;
    }


    /**
     * Keeps the character's left edge between the outer blades and writes the clamped value back
     * to pumpkinX, so the hit tests see it too; a drag to x 10 with bladeXL 40 becomes 40. The
     * character is scaled by scaleChar about the centre of its 130x160 layout box. The helmet
     * offset grows with successCount through round 7, matching the growth, and is fixed after
     * that.
     */
    private void drawPumpkin(Canvas canvas) {
        if (!(pumpkinX > bladeXL && pumpkinX + pumpkinWid < bladeXR)) {
            if (pumpkinX <= bladeXL) {
                pumpkinX = bladeXL;
            }
            if (pumpkinX >= bladeXR) {
                pumpkinX = bladeXR;
            }
        }
        m.setScale(scaleChar, scaleChar, 65 * bmpScaleX, 80 * bmpScaleY);
        m.postTranslate(pumpkinX, pumpkinY);
        canvas.drawBitmap(mbmpPumpkinoriginal, m, paintGenneral);
        // mbmpHelmet is null before LoadImages loads it and after the helmet breaks; no helmet is
        // drawn at those times.
        if (mbmpHelmet != null) {
            if (successCount <= 7) {
                m.setScale(scaleChar, scaleChar, 65 * bmpScaleX, 80 * bmpScaleY);
                m.postTranslate(pumpkinX + ((9 + successCount) * bmpScaleX),
                        pumpkinY - ((18 + 2 * successCount) * bmpScaleY));
            } else {
                m.setScale(scaleChar, scaleChar, 65*bmpScaleX, 80*bmpScaleY);
                m.postTranslate(pumpkinX+(20*bmpScaleX),
                        pumpkinY-(37*bmpScaleY));
            }
            canvas.drawBitmap(mbmpHelmet, m, paintGenneral);
        }
    }

    /**
     * Opening screen, also drawn under the game-over layer. It draws the scene with the character
     * at its start x and rebuilds both bar matrices from lifebarometer. Until the screen is first
     * pressed, it also shows the instructions with a pointer moving back and forth and a turning
     * circle. Each frame it calls LoadImages, which decodes only what is still missing.
     */
    private void onLoadAnimation(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        canvas.drawBitmap(mbmpBg, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeX1, bladeY1, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXR, bladeYR, paintGenneral);
        canvas.drawBitmap(mbmpBlade1, bladeXL, bladeYL, paintGenneral);
        canvas.drawBitmap(mbmpTop, 0, 0, paintGenneral);
        canvas.drawBitmap(mbmpStand, standX, standY, paintGenneral);

        canvas.drawBitmap(mbmpPause, 5, 5, paintGenneral);

        // This pose uses the start x of 230 scaled units, the value pumpkinX is reset to, not
        // pumpkinX itself.
        m.setScale(scaleChar, scaleChar, 65 * bmpScaleX, 80 * bmpScaleY);
        m.postTranslate(230 * bmpScaleX, pumpkinY);
        canvas.drawBitmap(mbmpPumpkinoriginal, m, paintGenneral);
        if (mbmpHelmet != null) {

            m.setScale(scaleChar, scaleChar, 65 * bmpScaleX, 80 * bmpScaleY);
            m.postTranslate((230 + 10) * bmpScaleX, pumpkinY - (20 * bmpScaleY));

            canvas.drawBitmap(mbmpHelmet, m, paintGenneral);

        }

        // Each fill pivots on its bottom edge, so a lower fraction shortens it from the top.
        matrixLife.setScale(1, lifebarometer, 0, 140 * bmpScaleY);
        matrixLife.postTranslate(532 * bmpScaleX, 630 * bmpScaleY);
        if (mbmpLifebar != null)
            canvas.drawBitmap(mbmpLifebar, 520 * bmpScaleX, 620 * bmpScaleY,
                    paintGenneral);
        if (mbmpLifebarProgress != null)
            canvas.drawBitmap(mbmpLifebarProgress, matrixLife, null);
        if (mbmpHelmetbar != null)
            canvas.drawBitmap(mbmpHelmetbar, 520 * bmpScaleX, 390 * bmpScaleY,
                    paintGenneral);
        matrixHalmet.setScale(1, lifebarometer, 0, 125 * bmpScaleY);
        matrixHalmet.postTranslate(534 * bmpScaleX, 400 * bmpScaleY);
        if (mbmpHelmetbarProgress != null)
            canvas.drawBitmap(mbmpHelmetbarProgress, matrixHalmet, paintGenneral);

        if (outSideTouch == 0) {
            canvas.drawBitmap(mbmpLoadInst, screenWidth / 2
                            - (mbmpLoadInst.getWidth() / 2),
                    (float) (screenHeight / 2 - (mbmpLoadInst.getHeight() / 1.3)),
                    paintGenneral);
            // These labels match the three coinScore values set in coinPosition.
            canvas.drawText("500", 95 * bmpScaleX, 585 * bmpScaleY, paintText);
            canvas.drawText("2000", 277 * bmpScaleX, 585 * bmpScaleY, paintText);
            canvas
                    .drawText("5000", 470 * bmpScaleX, 585 * bmpScaleY, paintText);
            canvas.drawBitmap(mbmpSideArrows, 0, (float) (pumpkinY
                            + mbmpPumpkinoriginal.getHeight() / 4.5),
                    paintGenneral);
            // Frames 0 to 20 move the pointer 0.55 pixels down and right and turn the circle 1
            // degree per frame; frames 21 to 40 reverse that, and the reset at 40 makes a loop of
            // about 40 frames. The loop runs only while outSideTouch is 0; after that, checking is
            // left to other phases.
            if (checking <= 20) {
                m.setTranslate(arroX, arroY);
                canvas.drawBitmap(mbmpArrow, m, paintGenneral);
                m.setRotate(degree, cpX, cpY);
                m.postTranslate(255 * bmpScaleX, 770 * bmpScaleY);
                canvas.drawBitmap(mbmpCircle, m, paintGenneral);
                arroX += .55f;
                arroY += .55f;
                degree += 1;
            }
            if (checking > 20) {
                m.setTranslate(arroX, arroY);
                canvas.drawBitmap(mbmpArrow, m, paintGenneral);
                m.setRotate(degree, cpX, cpY);
                m.postTranslate(255 * bmpScaleX, 770 * bmpScaleY);
                canvas.drawBitmap(mbmpCircle, m, paintGenneral);
                arroX -= .55f;
                arroY -= .55f;
                degree -= 1;
                if (checking == 40) {
                    checking = 0;
                }
            }
        }
        // A failed load is printed here and retried on a later frame, because each bitmap loads
        // only while its field is still null.
        try {
            LoadImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        checking++;
    }

    /**
     * Decodes the life bar and its fill, plus, while the helmet has hits left, the helmet and its
     * bar images named by halmetType. Each load is skipped once its field is set. Each load also
     * catches Error, so a decode that runs out of memory leaves the field null for a later try.
     */
    private void LoadImages() {

        if (mbmpLifebar == null)
            try {
                mbmpLifebar = Bitmap.createScaledBitmap(getImageFromAsset("FingerHole/health-bar.png"), (int) (46 * bmpScaleX), (int) (193 * bmpScaleY), true);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        if (mbmpLifebarProgress == null)
            try {
                mbmpLifebarProgress = Bitmap.createScaledBitmap(getImageFromAsset("FingerHole/health-bar-progress.png"), (int) (21 * bmpScaleX), (int) (140 * bmpScaleY), true);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        // After the helmet breaks, halmetLife is 0, so the helmet images are not loaded again.
        if (halmetLife > 0) {
            if (mbmpHelmet == null)
                try {
                    mbmpHelmet = Bitmap.createScaledBitmap(getImageFromAsset("FingerHole/Helmet/helmet-" + halmetType + ".png"), (int) (96 * bmpScaleX), (int) (137 * bmpScaleY), true);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    System.gc();
                    e.printStackTrace();
                }
            if (mbmpHelmetbar == null)
                try {
                    mbmpHelmetbar = Bitmap.createScaledBitmap(getImageFromAsset("FingerHole/Helmet/helmet-" + halmetType + "-bar.png"), (int) (49 * bmpScaleX), (int) (208 * bmpScaleY), true);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    System.gc();
                    e.printStackTrace();
                }
            if (mbmpHelmetbarProgress == null)
                try {
                    mbmpHelmetbarProgress = Bitmap.createScaledBitmap(getImageFromAsset("FingerHole/Helmet/helmet-" + halmetType + "-bar-progress.png"), (int) (21 * bmpScaleX), (int) (125 * bmpScaleY), true);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    System.gc();
                    e.printStackTrace();
                }
        }

    }

    /**
     * Rolls the shown score toward newScore by 15 per frame, then settles on it, so a gain of 231
     * rolls in over about 16 frames. It also shows the coin total bestScore next to a coin icon
     * that is loaded on first use.
     */
    private void scorePanel(Canvas canvas) {
        if (oldScore < newScore) {
            oldScore = oldScore + 15;
        } else {
            oldScore = newScore;
        }
        if (mbmpScoreCoins == null)
            try {
                mbmpScoreCoins = Bitmap.createScaledBitmap(getImageFromAsset("coins-playing-screen.png"), (int) (45 * bmpScaleX), (int) (45 * bmpScaleY), true);
            } catch (IOException e) {
            }

        canvas.drawText("Score: ", 65 * bmpScaleX, 40 * bmpScaleY, paintText);
        canvas.drawText(" " + oldScore, 170 * bmpScaleX, 40 * bmpScaleY, paintText);

        if (mbmpScoreCoins != null)
            canvas.drawBitmap(mbmpScoreCoins, 320 * bmpScaleX, 5 * bmpScaleY, paintGenneral);

        canvas.drawText(": " + bestScore, 370 * bmpScaleX, 40 * bmpScaleY, paintText);

    }

    /**
     * Each round scores 150 plus the current bladeSpeed, and nothing is added once the lives are
     * gone. Example: bladeSpeed 81 adds 231.
     */
    private void countScore() {
        if (characterLife > 0) {
            newScore = newScore + 150 + bladeSpeed;
        }
    }

    /**
     * Restarts from the opening screen 300 ms after the retry button is released. Lives go back to
     * characterTotalLife, which drops any extra-life bonus, and the score, growth, position,
     * character image and first digit are reset; the helmet fields are not. retryClickVideo counts
     * retries across runs through preferences: every fourth one offers the video dialog, and other
     * multiples of Constants.FULLADCOUNT may show a full-page ad.
     */
    private void retryButtonFun() {

        successCount = 0;
        characterLife = characterSupportLife = characterTotalLife;
        lifebarometerSupport = 1;
        lifebarometer = 1;
        cutCount = 1;
        onLoad = 0;
        outSideTouch = 0;
        just = 1;
        checking = 0;
        newScore = 0;
        oldScore = 0;
        scale = 1.0f;
        outSideTouchProb = 1;
        retryClickVideo++;
        scaleChar = .5f;
        // pumpkinY goes back to its start height, undoing the climb of the first seven rounds.
        pumpkinY = 735 * bmpScaleY;
        try {
            try {
                mbmpPumpkinoriginal = getImageFromAsset("character-" + characterType + ".png");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            mbmpPumpkinoriginal = Bitmap.createScaledBitmap(mbmpPumpkinoriginal, (int) (130 * bmpScaleX), (int) (160 * bmpScaleY), true);
        } catch (Exception e) {

        }
        try {
            mbmpCountdown = getImageFromAsset("three.png");
            mbmpCountdown = Bitmap.createScaledBitmap(mbmpCountdown,
                    (int) (268 * bmpScaleX), (int) (204 * bmpScaleY), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        arroX = 100 * bmpScaleX;
        arroY = 650 * bmpScaleY;
        pumpkinX = 230 * bmpScaleX;
        activate = 1;
        // goBannerY is rewound so the unlock banner slides in again at the next game over.
        goBannerY = (int) (-110 * bmpScaleY);
        // Example: the 8th retry offers the video dialog, and with FULLADCOUNT 3 the 6th shows the
        // full-page ad when the other two conditions hold.
        if (retryClickVideo % 4 == 0) {
            retryVideoShow();
        } else {
            if (retryClickVideo % Constants.FULLADCOUNT == 0
                    && Constants.FULLADIMG != null && Constants.INTERNET == 0) {
                Constants.fullpageAdBanner(getContext());
            }
        }
        System.gc();
        click = 0;
    }

    /**
     * Shows the dialog only when the helper reports an ad ready. The dismiss row just closes it,
     * and the play button calls the helper's onInBetween and closes it.
     */
    private void retryVideoShow() {

        final AdColonyHelper adcolony = new AdColonyHelper(getContext(),Constants.playWidFingooActivity);
        if (adcolony.isAdReady()) {
            final Dialog dialog = new Dialog(getContext(), R.style.MyTheme1);
            dialog.setContentView(R.layout.retry_video);
            dialog.setCancelable(true);
            dialog.show();
            LinearLayout no = (LinearLayout) dialog.findViewById(R.id.no1);
            no.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button play =(Button)dialog.findViewById(R.id.button11);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adcolony.onInBetween();
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * A drag moves the character so its centre follows the finger, at any time. Presses are
     * ignored until allowTouch clears, 200 ms after surfaceChanged; after that a press hides the
     * instructions, starts the countdown when it lands on the character, tests the game-over
     * controls once they are shown, and opens pause from the top-left corner of the opening
     * screen. A release acts on the control recorded in clicked, after a short delay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {

        if (me.getAction() == MotionEvent.ACTION_MOVE) {
            // dragprob is half the character width, so with a 130-pixel character a finger at x
            // 300 puts its left edge at 235.
            pumpkinX = me.getX() - dragprob;
            return true;
        }
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            if (allowTouch == 0) {
                outSideTouch = 1;
                // successCount is 0 only before the first countdown. The increment also moves it
                // off 0, which the idle phase would treat as a multiple of 4 and answer with the
                // get-ready banner.
                if (successCount == 0) {
                    if (me.getX() >= pumpkinX
                            && me.getX() <= pumpkinX + pumpkinWid) {
                        if (me.getY() >= pumpkinY
                                && me.getY() <= pumpkinY + pumpkinHeight) {
                            onLoad = 1;
                            three = 0;
                            checking = 0;
                            startTime = (int) System.currentTimeMillis();
                            successCount++;

                        }
                    }
                }
                // The hit boxes are built from the same values gameoverFun draws with. click
                // limits retry to one accepted press per game over.
                if (activate == 0 & checking > 1) {
                    if (me.getX() >= (screenWidth / 2) + (mbmpFB.getWidth() / 2)
                            && me.getX() <= (screenWidth / 2) + (mbmpFB.getWidth() / 2) + mbmpRetry.getWidth()
                            && me.getY() >= gameoverCommonY + (15 * bmpScaleY)
                            && me.getY() <= gameoverCommonY + (15 * bmpScaleY)
                            + mbmpRetry.getHeight()) {
                        if (click == 0) {
                            if (Constants.checkSound)
                                SoundManager.playSound(1, 1);
                            click++;
                            clicked = 1;
                        }
                    }
                    if (me.getX() >= (screenWidth / 2) + (mbmpFB.getWidth() / 2)

                            && me.getX() <= (screenWidth / 2) + (mbmpFB.getWidth() / 2) + mbmpMenu.getWidth()
                            && me
                            .getY() >= gameoverCommonY
                            + (15 * bmpScaleY)
                            + 1.5 * mbmpRetry.getHeight()
                            && me
                            .getY() <= gameoverCommonY
                            + (15 * bmpScaleY)
                            + 1.5 * mbmpRetry.getHeight()
                            + mbmpMenu.getHeight()) {
                        try {
                            if (Constants.checkSound)
                                SoundManager.playSound(1, 1);
                        } catch (Exception ex) {

                        }
                        clicked = 2;
                    }
                    // Share icons respond only while Constants.SOCIALTAP is 0, and a press
                    // increments it, so after one share press neither icon reacts while it stays
                    // above 0.
                    if (me.getX() >= 320*bmpScaleX
                            && me.getX() <= ((screenWidth)*310/600) + mbmpFB.getWidth()

                            && me.getY() >= gameoverCommonY - mbmpFB.getHeight() + (10 * dpOfView)
                            && me.getY() <= gameoverCommonY + (10 * dpOfView)
                            && Constants.SOCIALTAP == 0) {
                        try {
                            if (Constants.checkSound)
                                SoundManager.playSound(1, 1);
                        } catch (Exception ex) {

                        }
                        clicked = 4;
                        Constants.SOCIALTAP++;
                        try {
                            // A toast about the connection is shown if a FlurryAgent call throws.
                            FlurryAgent.onEvent("FFOFB Event");
                            FlurryAgent.logEvent("FFOFB Log", true);
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), "There Is A Problem Connecting To The Internet ", Toast.LENGTH_LONG).show();
                        }

                    }
                    if (me.getX() >= bladeXR
                            && me.getX() <= bladeXR + mbmpTwitter.getWidth()
                            && me.getY() >= gameoverCommonY - mbmpFB.getHeight() + (10 * dpOfView)
                            && me.getY() <= gameoverCommonY + (10 * dpOfView)
                            && Constants.SOCIALTAP == 0) {
                        clicked = 5;
                        Constants.SOCIALTAP++;
                        try {
                            if (Constants.checkSound)
                                SoundManager.playSound(1, 1);
                        } catch (Exception ex) {

                        }
                        try {
                            FlurryAgent.onEvent("FFOTW Event");
                            FlurryAgent.logEvent("FFOTW Log", true);
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), "There Is A Problem Connecting To The Internet ", Toast.LENGTH_LONG).show();
                        }
                    }
                    // A press in the top band, around where gameoverBanners draws the unlock
                    // banner, tears the surface down with surfaceDestroyed, then starts NewItems
                    // with FLAG_ACTIVITY_CLEAR_TOP. click blocks a second launch.
                    if (me.getX() > 5*bmpScaleX
                            && me.getX() < 640*bmpScaleX
                            && me.getY() > 0*bmpScaleY
                            && me.getY() < 150*bmpScaleY
                            && click == 0) {

                        if (Constants.checkSound)
                            SoundManager.playSound(1, 1);
                        surfaceDestroyed(getHolder());
                        Intent i = new Intent(getContext(), NewItems.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        click++;
                        getContext().startActivity(i);

                    }
                }

                // Pause works only while the opening screen runs (onLoad 0), which is the phase
                // that draws the pause icon, and only while click is 0.
                if (me.getX() <= 75 * bmpScaleY && me.getY() <= 75 * bmpScaleY
                        && click == 0 && onLoad == 0) {
                    HandlePause();
                }

                return true;
            }
        }
        if (me.getAction() == MotionEvent.ACTION_UP) {


            // The action waits so the pressed look drawn by gameoverFun stays visible. clicked
            // goes back to 3 first so a later release does not repeat the action.
            if (clicked == 1) {
                clicked = 3;

                Handler h = new Handler();
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            retryButtonFun();
                        } catch (Exception ex) {

                        }
                    }

                }, 300);
            }

            // The menu opens MainMenu after 150 ms unless click shows another navigation already
            // happened, then tears the surface down.
            if (clicked == 2) {
                clicked = 3;
                try {

                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (click == 0) {
                                Intent i = new Intent(getContext(), MainMenu.class);
                                getContext().startActivity(i);
                                surfaceDestroyed(getHolder());
                                System.gc();
                                click++;
                            }
                        }

                    }, 150);
                } catch (Exception ex) {

                }
            }
            // A share control returns to its unpressed look after 100 ms and acts after 200 ms,
            // only when Constants.INTERNET is 0; otherwise a connection error is shown.
            if (clicked == 4) {

                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clicked = 3;
                    }
                }, 100);
                h = new Handler();
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (Constants.INTERNET == 0) {
                            try {
                                Constants.sendLogToFlurry("GAMEOVER_OPTION",
                                        "TRANSFORMER", "FACEBOOK");
                            } catch (Exception ex) {

                            }
                            // Posts at once when FacebookPlugin reports a login. Otherwise it
                            // starts the login and posts from the view-update callback once logged
                            // in, showing an alert when the post callback reports success.
                            // newScore is read when the post is built.
                            if (FacebookPlugin.checkLogin()) {
                                FacebookPlugin
                                        .postMessage(
                                                "http://www.gamestudio.example",
                                                "Finger Slayer",
                                                Constants.fbImageLinkTransformer,
                                                "I just scored "
                                                        + newScore
                                                        + " points, playing with Fingoo in Transformer mode of Finger Slayer for Android. Beat That!",
                                                true);
                            } else {
                                FacebookPlugin.onClickLogin();
                                FacebookPlugin
                                        .setOnUpdateViewListener(new FacebookPlugin.onUpdateView() {

                                            @Override
                                            public void viewUpdated(String str) {

                                                if (FacebookPlugin.checkLogin()) {
                                                    FacebookPlugin
                                                            .postMessage(
                                                                    "http://www.gamestudio.example",
                                                                    "Finger Slayer",
                                                                    Constants.fbImageLinkTransformer,
                                                                    "I just scored "
                                                                            + newScore
                                                                            + " points, playing with Fingoo in Transformer mode of Finger Slayer for Android. Beat That!",
                                                                    true);
                                                    FacebookPlugin
                                                            .setOnWallPostListener(new FacebookPlugin.postedOnWallListener() {

                                                                @Override
                                                                public void wallPost(
                                                                        String str) {
                                                                    if (str.equalsIgnoreCase("Message Successfully Posted")) {
                                                                        Constants
                                                                                .showAlertDialog(getContext());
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
            // Opens the tweet compose page through an ACTION_VIEW intent, with the score in the
            // text.
            if (clicked == 5) {

                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clicked = 3;
                    }
                }, 100);
                h = new Handler();
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (Constants.INTERNET == 0) {
                            try {
                                Constants.sendLogToFlurry("GAMEOVER_OPTION",
                                        "TRANSFORMER", "TWEET");
                            } catch (Exception ex) {

                            }
                            try {
                                Intent browserIntent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://twitter.com/intent/tweet?text=I just scored "
                                                + newScore
                                                + " points, playing with Fingoo in Transformer mode of Finger Slayer for Android. Beat That! - "
                                                + Constants.twLink));
                                getContext().startActivity(browserIntent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Constants.showConnectionError(getContext());
                        }

                    }

                }, 200);
            }
            return true;
        }

        return false;
    }

    /**
     * Shows a pause dialog that cannot be cancelled. click is set to 1 so touch actions that need
     * click 0 stay off, and allowClick lets only the first button release in this dialog take
     * effect. Resume turns touch back on when pressed and closes the dialog 200 ms after release.
     * Quit, if click is still 1 by then, closes the dialog and opens MainMenu. The dialog changes
     * no phase flags.
     */
    private void HandlePause() {

        click = 1;
        allowClick = 0;
        // The two animations load once per pause and are shared by both buttons.
        final Animation selectorDown = AnimationUtils.loadAnimation(getContext(), R.anim.selectordown);
        final Animation selectorUp = AnimationUtils.loadAnimation(getContext(), R.anim.selectorup);

        try {
            if (Constants.checkSound)
                SoundManager.playSound(1, 1);
        } catch (Exception ex) {

        }
        try {
            final Dialog dialog = new Dialog(getContext(), R.style.MyTheme1);
            dialog.setContentView(R.layout.pausedialog);
            dialog.setCancelable(false);
            dialog.show();
            final Button mBtnResume = (Button) dialog
                    .findViewById(R.id.btn_resume);
            mBtnResume.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        // allowClick stays 0 until the first release, so later presses are
                        // ignored.
                        if (allowClick == 0) {
                            mBtnResume.startAnimation(selectorDown);
                            click = 0;
                        }

                    }
                    if (action == MotionEvent.ACTION_UP) {
                        if (allowClick == 0) {
                            allowClick = 1;
                            mBtnResume.startAnimation(selectorUp);
                            try {
                                if (Constants.checkSound)
                                    SoundManager.playSound(1, 1);
                            } catch (Exception ex) {

                            }

                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {

                                public void run() {
                                    dialog.dismiss();
                                    System.gc();
                                }
                            }, 200);
                        }
                    }
                    // Returning false leaves the event to the button's own handling.
                    return false;
                }
            });
            final Button mBtnQuit = (Button) dialog.findViewById(R.id.btn_quit);
            mBtnQuit.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        if (allowClick == 0) {

                            mBtnQuit.startAnimation(selectorDown);
                        }
                    }
                    if (action == MotionEvent.ACTION_UP) {
                        if (allowClick == 0) {
                            allowClick = 1;
                            mBtnQuit.startAnimation(selectorUp);

                            try {
                                if (Constants.checkSound)
                                    SoundManager.playSound(1, 1);
                            } catch (Exception ex) {

                            }

                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // A press on Resume in the meantime sets click to 0, which
                                    // stops Quit from leaving.
                                    if (click == 1) {
                                        dialog.dismiss();
                                        Intent i = new Intent(getContext(), MainMenu.class);
                                        getContext().startActivity(i);
                                        System.gc();
                                        click++;
                                    }
                                }
                            }, 200);
                        }
                    }
                    return false;
                }
            });

        } catch (Exception ex) {

        }
    }

    /**
     * Registers this view for surface callbacks and builds a drawing thread. surfaceCreated
     * replaces that thread with a new one, and it is the only place a thread is started.
     */
    private void init() {
        getHolder().addCallback(this);
        thread = new MySurfaceTransformerThread(getHolder(), this);
        setFocusable(true);
    }

    /**
     * Decodes an asset with the shared bfOptions. An open or read failure is printed and caught
     * here, so callers get null instead of the IOException the signature declares.
     */
    private Bitmap getImageFromAsset(String strName) throws IOException {
        AssetManager assetManager = getContext().getAssets();
        InputStream istr;
        Bitmap bitmapTempScaling = null;
        try {
            istr = assetManager.open(strName);
            bitmapTempScaling = BitmapFactory.decodeStream(istr, null, bfOptions);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmapTempScaling;
    }

    /**
     * Depends on the character bitmap that surfaceCreated scaled, using it for the drag offset and
     * width. It also scales the pause icon and schedules two steps through Handlers: touch turns
     * on after 200 ms, and the game-over images are decoded after 1000 ms.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        dragprob = mbmpPumpkinoriginal.getWidth() / 2;
        getReadyCounter = screenWidth;
        pumpkinWid = mbmpPumpkinoriginal.getWidth();
        // The icon is 25/320 of the width by 25/570 of the height in integer math: 46 by 44 pixels
        // on a 600x1024 screen.
        mbmpPause = Bitmap.createScaledBitmap(mbmpPause, screenWidth * 25 / 320,
                screenHeight * 25 / 570, true);
        System.gc();
        Handler h = new Handler();
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                surfacechangedBitmaps();
            }
        }, 1000);
        System.gc();
        h = new Handler();
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                allowTouch = 0;
            }
        }, 200);

    }

    /**
     * Decodes the game-over images. Only the blood overlay, scaled to the full screen, and the
     * damage image are scaled here; the rest are scaled in gameoverScalling.
     */
    private void surfacechangedBitmaps() {
        System.gc();
        System.gc();
        try {
            mbmpBlood = getImageFromAsset("blood-bg.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            mbmpGravestones = getImageFromAsset("cutfingo.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            mbmpGameOver = getImageFromAsset("xgameoverbgmsg.png");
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
            mbmpPumpkinAnim = getImageFromAsset("pumpkinanimation3.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        mbmpBlood = Bitmap.createScaledBitmap(mbmpBlood, screenWidth,
                screenHeight, true);
        mbmpPumpkinAnim = Bitmap.createScaledBitmap(mbmpPumpkinAnim,
                (int) (175 * bmpScaleX), (int) (120 * bmpScaleY), true);
        System.gc();
    }

    /**
     * Reads the screen size and density from the hosting activity, which must be a
     * PlayWidFingoActivity for the cast to work. It builds the four paints with a font from assets
     * and text sizes set as a share of the height, then loads and lays out the start-up bitmaps
     * and starts a new drawing thread. An Error while loading, such as running out of memory, ends
     * the process through System.exit(0).
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((PlayWidFingoActivity) getContext()).getWindowManager()
                .getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        dpOfView = displaymetrics.density;

        paintGenneral = new Paint();
        paintText = new Paint();
        paintalpha = new Paint();
        paintGameover = new Paint();



        // paintalpha starts at the alpha field's 255 and is set again before each faded draw.
        paintalpha.setAlpha(alpha);
        paintalpha.setFilterBitmap(true);
        Typeface mFace = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/American.ttf");
        paintText.setTypeface(mFace);
        // In integer math, 20/610 of a 1024 height is 33 pixels; the game-over text uses 29/610,
        // which is 48.
        paintText.setTextSize(screenHeight * 20 / 610);
        paintText.setFilterBitmap(true);
        paintText.setAntiAlias(true);
        paintText.setDither(true);
        paintText.setTextAlign(Align.LEFT);
        paintText.setColor(Color.WHITE);
        paintGameover.setTypeface(mFace);
        paintGameover.setTextSize(screenHeight * 29 / 610);
        paintGameover.setAntiAlias(true);
        paintGameover.setTextAlign(Align.LEFT);
        paintGameover.setFilterBitmap(true);
        paintGameover.setColor(Color.WHITE);
        paintGameover.setDither(true);
        paintGenneral.setFilterBitmap(true);
        paintGenneral.setAntiAlias(true);
        paintGenneral.setDither(true);
        System.gc();

        try {
            bitmapAllocation();
        } catch (Error e) {
            e.printStackTrace();
            System.exit(0);
        }
        System.gc();

        // A new thread is needed each time because a Java thread cannot be started twice;
        // surfaceDestroyed stops and joins the old one.
        thread = new MySurfaceTransformerThread(getHolder(), this);
        // we can safely start the game loop
        thread.setRunning(true);
        thread.start();
    }

    /**
     * Order matters here. The decode options come first, then the raw bitmaps and the saved
     * selections. Next, generalizedCordinates derives the scale factors and scales the bitmaps.
     * Last, generalizedVariables computes positions from the scaled sizes and creates the matrices
     * the draw methods use.
     */
    private void bitmapAllocation() {
        bfOptions.inDither = false; // Disable Dithering mode
        bfOptions.inPurgeable = true; // Tell to gc that whether it needs free
        // memory, the Bitmap can be cleared
        bfOptions.inInputShareable = true; // Which kind of reference will be
        // used to recover the Bitmap data
        // after being clear, when it will
        // be used in the future
        bfOptions.inTempStorage = new byte[16 * 1024];

        // RGB_565 stores two bytes per pixel, where ARGB_8888 stores four.
        bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            mbmpBg = getImageFromAsset("bgs.jpg");
        } catch (IOException e1) {
            e1.printStackTrace();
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
        // Must run before generalizedCordinates, because it decodes the chosen character, which is
        // scaled there and measured in generalizedVariables.
        try {
            getDataFrmSharedPref();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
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
            mbmpLoadInst = getImageFromAsset("transformersinst.png");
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
        System.gc();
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

    /**
     * Reads the selections from Constants arrays, where a 2 marks the chosen entry; if several
     * hold 2, the last one wins. The character index picks character-<i>.png, and helmet index j
     * gives halmetType j+1. Extra-life index i adds i+1 lives when i is below 2 and 2i otherwise.
     * Preferences supply the base life count (stored value plus 1), the coin total and the retry
     * count.
     */
    private void getDataFrmSharedPref() {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getContext());

        for (int i = 0; i < Constants.btnStatusTag.length; i++) {
            if (Constants.btnStatusTag[i] == 2) {
                characterType = i;
                try {
                    mbmpPumpkinoriginal = getImageFromAsset("character-"
                            + characterType + ".png");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        for (int j = 0; j < Constants.helmetStatusChk.length; j++) {
            if (Constants.helmetStatusChk[j] == 2) {
                halmetType = j + 1;
            }
        }

        for (int i = 0; i < Constants.lifeStatusChk.length; i++) {
            if (Constants.lifeStatusChk[i] == 2) {
                if (i < 2) {
                    characterLife = (i + 1);
                } else {
                    characterLife = i * 2;
                }
            }
        }
        // Example: with no stored characterLife the total is 2; an extra-life entry at index 2
        // adds 4, so play starts with 6 lives, and a type 2 helmet absorbs 4 hits.
        characterTotalLife = pref.getInt("characterLife", 1) + 1;
        characterLife += characterTotalLife;
        characterSupportLife = characterLife;
        bestScore = pref.getInt("TotalCoins", 0);
        halmetTotalLife = halmetType * 2;
        halmetLife = halmetSupportLife = halmetTotalLife;
        retryClickVideo = pref.getInt("retryClickVideo", 0);
    }


    /**
     * Lays out the scene from scaled sizes. The centre blade is centred, the right and left blades
     * sit one blade width plus a 20 or 22 scaled-unit gap to either side, and all three rest with
     * their top 0.56 of the screen height above the top edge. On a 600x1024 screen the blade is
     * 159x781, giving x values 40, 221 and 400 and a resting y near -573.
     */
    private void generalizedVariables() {
        standX = 0f;

        bladeX1 = (screenWidth / 2) - (mbmpBlade1.getWidth() / 2);
        bladeY1 = (float) (screenHeight * -0.56);
        // Both moving-blade y values start at the resting height.
        counter = (int) bladeY1;
        counter1 = counter;
        // The stand starts 29 scaled units above the bottom edge of the top strip.
        standY = mbmpTop.getHeight() - (29 * bmpScaleY);
        bladeXR = bladeX1 + mbmpBlade1.getWidth() + (20 * bmpScaleX);
        bladeXL = bladeX1 - mbmpBlade1.getWidth() - (22 * bmpScaleX);
        bladeYR = (float) (screenHeight * -0.56);
        bladeYL = (float) (screenHeight * -0.56);
        pumpkinX = 230 * bmpScaleX;
        pumpkinY = 735 * bmpScaleY;
        cpX = mbmpCircle.getWidth() / 2;
        cpY = mbmpCircle.getHeight() / 2;
        arroX = 100 * bmpScaleX;
        arroY = 650 * bmpScaleY;
        bladeWid = mbmpBlade1.getWidth();
        bladeHeight = mbmpBlade1.getHeight();
        pumpkinHeight = mbmpPumpkinoriginal.getHeight();
        // The digit's centre is its scaling pivot. The corner centres the digit horizontally and
        // puts it above the middle, because the height is divided by 1.3 instead of 2.
        countpx = mbmpCountdown.getWidth() / 2;
        countpy = mbmpCountdown.getHeight() / 2;
        translateX = (float) ((screenWidth / 2) - (mbmpCountdown.getWidth() / 2));
        translateY = (float) ((screenHeight / 2) - (mbmpCountdown.getHeight() / 1.3));
        goBannerY = (int) (-110 * bmpScaleY);
        sparkY = (int) (pumpkinY - 60 * bmpScaleY);
        sparkY1 = (int) (pumpkinY - 110 * bmpScaleY);
        // The matrices are created last; every draw method that transforms a bitmap uses them.
        m = new Matrix();
        matrixLife = new Matrix();
        matrixHalmet = new Matrix();
    }

    /**
     * Sets bmpScaleX and bmpScaleY against a 600x1024 layout and scales the start-up bitmaps. The
     * stand and blade use fractions of a 320x570 layout, while the arrows keep their own size
     * times the scale factors. Example: a 1080x1920 screen gives 1.8 and 1.875, so the 130x160
     * character becomes 234x300.
     */
    private void generalizedCordinates() {
        bmpScaleX = screenWidth / 600f;
        bmpScaleY = screenHeight / 1024f;

        System.gc();
        mbmpBg = Bitmap
                .createScaledBitmap(mbmpBg, screenWidth, screenHeight, true);
        mbmpTop = Bitmap.createScaledBitmap(mbmpTop, screenWidth,
                screenHeight * 50 / 570, true);
        System.gc();
        mbmpStand = Bitmap.createScaledBitmap(mbmpStand, screenWidth,
                screenHeight * 460 / 570, true);
        mbmpBlade1 = Bitmap.createScaledBitmap(mbmpBlade1,
                screenWidth * 85 / 320, screenHeight * 435 / 570, true);
        mbmpPumpkinoriginal = Bitmap.createScaledBitmap(mbmpPumpkinoriginal,
                (int) (130 * bmpScaleX), (int) (160 * bmpScaleY), true);
        System.gc();

        mbmpArrow = Bitmap.createScaledBitmap(mbmpArrow,
                (int) (mbmpArrow.getWidth() * bmpScaleX),
                (int) (mbmpArrow.getHeight() * bmpScaleY), true);
        // Both sides use bmpScaleX, so the circle stays square while it turns in onLoadAnimation.
        mbmpCircle = Bitmap.createScaledBitmap(mbmpCircle,
                (int) (82 * bmpScaleX), (int) (82 * bmpScaleX), true);

        System.gc();
        mbmpLoadInst = Bitmap.createScaledBitmap(mbmpLoadInst, screenWidth,
                (int) (470 * bmpScaleY), true);

        mbmpSideArrows = Bitmap.createScaledBitmap(mbmpSideArrows,
                (int) (mbmpSideArrows.getWidth() * bmpScaleX),
                (int) (mbmpSideArrows.getHeight() * bmpScaleY), true);

        mbmpCountdown = Bitmap.createScaledBitmap(mbmpCountdown, (int) (268 * bmpScaleX), (int) (204 * bmpScaleY), true);
        System.gc();
    }

    /**
     * Saves progress, removes the pending countdown callback, then stops the drawing thread and
     * joins it. Bitmaps are recycled only after the join, so that thread can no longer draw with
     * them. Touch handlers also call this directly before switching to another activity.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        try {
            setDataInSharedPref();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // runThree holds only the most recent countdown callback, so that is the one removed.
        handler.removeCallbacks(runThree);
        thread.setRunning(false);
        // join is retried until it returns without an exception.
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
     * Saves the retry count and the coin total. The selected helmet slot and every extra-life
     * entry holding 2 are set to 0, and each array is saved as a string of its digits, so {0,1,0}
     * becomes "010".
     */
    private void setDataInSharedPref() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                getContext()).edit();
        StringBuilder build = new StringBuilder();
        edit.putInt("retryClickVideo", retryClickVideo);
        edit.putInt("TotalCoins", bestScore);
        // halmetType is 0 when no helmet was chosen, and then no helmet slot is changed.
        if (halmetType > 0) {
            if (Constants.helmetStatusChk != null) {
                Constants.helmetStatusChk[halmetType - 1] = 0;

                for (int i = 0; i < Constants.helmetStatusChk.length; i++) {
                    build.append(Constants.helmetStatusChk[i]);
                }

            }
            edit.putString("HelmetStatus", build.toString());
            // Clearing the builder lets the life string start empty.
            build.delete(0, build.length());
        }
        if (Constants.lifeStatusChk != null) {
            for (int i = 0; i < Constants.lifeStatusChk.length; i++) {
                if (Constants.lifeStatusChk[i] == 2) {
                    Constants.lifeStatusChk[i] = 0;
                    if (Constants.lifeStatusChk != null
                            && Constants.lifeStatusChk.length > 0) {

                        // The array is written again after each cleared entry to the same key, so
                        // the last write has every 2 cleared.
                        for (int p = 0; p < Constants.lifeStatusChk.length; p++) {
                            build.append(Constants.lifeStatusChk[p]);
                        }

                        edit.putString("ExtraLifeStatus", build.toString());
                        build.delete(0, build.length());
                    }

                }
            }
        }


        // commit writes to storage synchronously.
        edit.commit();
    }

    /**
     * Recycles every bitmap field that is set and sets it to null, then drops the paints and
     * matrices and zeroes both scores. Only surfaceDestroyed calls it after the drawing thread has
     * been joined.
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
        if (mbmpBlood != null) {
            mbmpBlood.recycle();
            mbmpBlood = null;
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

        if (mbmpPause != null) {
            mbmpPause.recycle();
            mbmpPause = null;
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

        System.gc();
        if (mbmpLifebar != null) {
            mbmpLifebar.recycle();
            mbmpLifebar = null;
        }
        if (mbmpLifebarProgress != null) {
            mbmpLifebarProgress.recycle();
            mbmpLifebarProgress = null;
        }
        if (mbmpHelmet != null) {
            mbmpHelmet.recycle();
            mbmpHelmet = null;
        }
        if (mbmpHelmetbar != null) {
            mbmpHelmetbar.recycle();
            mbmpHelmetbar = null;
        }
        if (mbmpHelmetbarProgress != null) {
            mbmpHelmetbarProgress.recycle();
            mbmpHelmetbarProgress = null;
        }

        if (mbmpHelmetSpark != null) {
            mbmpHelmetSpark.recycle();
            mbmpHelmetSpark = null;
        }
        if (mbmpHalfHelmet != null) {
            mbmpHalfHelmet.recycle();
            mbmpHalfHelmet = null;
        }
        oldScore = 0;
        newScore = 0;
        paintalpha = null;
        paintGameover = null;
        paintGenneral = null;
        paintText = null;
        matrixHalmet = null;
        matrixLife = null;
        m = null;
        System.gc();

    }


}
