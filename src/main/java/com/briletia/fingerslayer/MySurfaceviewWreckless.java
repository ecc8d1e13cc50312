/*
 * Runs one play mode in which a bladed beam hanging from ropes drops toward a character that the
 * player drags sideways, and each drop ends either as a scored success or as a loss of helmet or
 * life points. A string status drives the phases load, three, go, just, bladefall and
 * bladereverse: update() advances that phase's counters, and onDraw() calls one drawing helper per
 * phase, which moves status on when its animation ends. Images sit in one SparseArray keyed by
 * small integers and are mostly loaded on first need, sized from a 640x960 design grid through
 * scaleX and scaleY. Touches move the character and trigger start, retry, menu, share and pause.
 * The surface callbacks build the image cache, start and join a MySurfaceWrecklessThread, and save
 * coins and scores to preferences.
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
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.SparseArray;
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
 * Registers itself as its own SurfaceHolder callback in init(), so the surface callbacks below
 * decide when the cache and the drawing thread exist.
 */
public class MySurfaceviewWreckless extends SurfaceView implements SurfaceHolder.Callback{
	//TODO All General variables
	MySurfaceWrecklessThread thread =null;//for running thread
	/**
	 * Image cache with fixed slots, for example 1 background, 6 blade, 7 rope, 8 character, 14
	 * countdown image, 27 coin, 29 and 30 life bar, 31 to 33 helmet overlay and bar, and 40
	 * high-score banner. A null slot means not loaded yet or released. Most draw sites test for
	 * null, but the scene slots 1 to 8 are drawn without a test and must be filled by
	 * bitmapAllocation first.
	 */
	private SparseArray<Bitmap> bitmap=null;
	/**
	 * Decode options shared by every asset load; bitmapAllocation fills them in before its first
	 * decode.
	 */
	private BitmapFactory.Options bfOptions = null;
	private	Paint paintGeneral,paintText,paintalpha,paintGameover;
	/**
	 * m is a scratch matrix reused by almost every rotated or scaled draw, so each use starts with
	 * setRotate or setScale to throw away the previous transform. matrixLife and matrixHalmet keep
	 * their values across frames and hold the current vertical shrink of the life bar and the
	 * helmet bar.
	 */
	private	Matrix m,matrixLife,matrixHalmet;//for life bar progress..
	/**
	 * Holds the last delayed task posted to handler, so that the pause dialog's quit button and
	 * destroyBitmap can cancel a pending countdown step or blade launch.
	 */
	private Runnable runnable =null;
	private	Handler handler =null;
	//TODO All Integer variables
	private int coinScore,coinBalance,checking=0,startTime=0,degree,scaleRange=5,alpha=255,
			loop,cpX,outSideTouch=-1,movement=0,getReadyCounter,playTime=200,bladeX,ropeY,counter,bladeSpeed,ropeHeight,
			characterY,characterWid,rbGap,countpx,countpy,translateX,translateY,newScore=0,oldScore=0,
			bestScore=0,characterLastX,coins=2,coinsFrameX,goBannerY,doubleCoinsY,successCount=0,constantSuccessCount=0,
			coinsMultiplier,characterType,halmetType,halmetLife,halmetSupportLife,
			halmetTotalLife=0,characterLife,characterSupportLife,characterTotalLife,cutCount=1,retryClickVideo=0,
			dragProb=0,clickAnim=0,GOCharX,sparkXL1,sparkXR1,sparkY,sparkY1;
	/**
	 * scaleX and scaleY are the view width over 640 and its height over 960, and characterX is the
	 * character's left edge in pixels. lifebarometer is the target fill fraction of whichever bar
	 * was hit last. lifebarometerSupport is the fraction currently drawn, and it steps down by
	 * 0.03 per frame until it reaches that target.
	 */
	private float scaleX,scaleY,characterX,scale=1.0F,scaleStep=0.1F,lifebarometer=1.0F,lifebarometerSupport=1.0F;
	/**
	 * Class-wide pause dialog, created in HandlePause and set to null by destroyBitmap.
	 */
	public static Dialog dialog;
	/**
	 * Latch against repeated navigation: while it is nonzero, the retry tap, the gameover
	 * top-strip tap and the pause tap are ignored. The start tap, setDataInSharedPref,
	 * destroyBitmap and any touch on the pause dialog's resume button set it back to 0.
	 */
	static int btnClick = 0;
	private Rect rctLeftFull,rctRightFull,rctLeftPartial1,rctLeftPartial2,rctLeftPartial3,rctRightPartial1,
	rctRightPartial2,rctCharacter;
	/**
	 * status names the current phase and selects the branch taken in update and onDraw.
	 * totalPlayTime holds the mm:ss text that countTime builds for the gameover screen.
	 */
	private String status="load",totalPlayTime =null;
	/**
	 * Stays nonzero while the unlock banner animates; showUnlockBanner sets it back to 0 after the
	 * banner has held still for 10 frames.
	 */
	private int showUnlockBanner = 0;
	/**
	 * Y position of the unlock banner; it moves down 5*scaleY per frame until it reaches 0.
	 */
	int bannerPosition = 0;
	int allowBannerToStay = 0;
	/**
	 * Latch for the pause dialog: the first button released sets it to 1, and after that both
	 * buttons ignore further taps.
	 */
	int allowClick = 0;

    /**
     * Unlike the two constructors below, this one does not call init(), so it registers no holder
     * callback and creates no thread.
     */
    public MySurfaceviewWreckless(Context context) {
        super(context);
    }
    /**
     * Constructor used when the view is inflated from a layout; init() registers this view as its
     * own SurfaceHolder callback.
     */
    public MySurfaceviewWreckless(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public MySurfaceviewWreckless(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    
    /**
     * Advances the per-frame counters of the current phase, while the draw helpers handle drawing
     * and phase changes. In load, degree rocks the start circle; in three, the countdown image
     * zooms and fades while the blade swings; in just, only the blade swings. In the fall and
     * reverse phases, counter (the rope's top y) moves by bladeSpeed.
     */
    protected void update() {
    	//TODO load  animations
		    	if(status=="load"){
		    		// degree rises by 1 while checking runs 0..20 and falls by 1 for 21..40, then
		    		// checking wraps. The start circle therefore turns back and forth through
		    		// about 20 degrees on a 40-tick cycle.
		    		if(checking<=20)
		    		degree+=1;
		    		if(checking>20){
		    			degree-=1;
		    			if(checking==40)
		    				checking=0;
		    		}
		    		checking++;
		    	}
    	//TODO count down  animations
    	if(status=="three"){
    		// For the first scaleRange ticks the image zooms in, and for the next scaleRange it
    		// zooms back out. In the second half alpha drops 35 per tick, so from 255 it reaches
    		// 80 after 5 ticks. The delayed step in countDownAnimation resets checking and alpha.
    		if(checking<=scaleRange)
    			scale-=scaleStep;
    		if(checking>scaleRange && checking<=scaleRange*2){
    			scale+=scaleStep;
    			alpha-=35;
    		}
    		checking++;
    		// Blade swing: bladeX moves 20*scaleX per tick up past 0, then back down past
    		// -470*scaleX, and movement flips at each end. degree turns the wheels along with it.
    		// Both ifs run in the same call, so the tick that sets movement to 1 also steps back
    		// once.
    		if(movement==0){
    			bladeX+=20*scaleX;
    			degree+=20;
    			if(bladeX>0)
    				movement=1;
    		}
    		if(movement==1){
    			bladeX-=20*scaleX;
    			degree-=20;
    			if(bladeX<-470*scaleX)
    				movement=0;
    		}	
    	}
    	//TODO just draw game animations
    	if(status=="just"){
    		if(movement==0){
    			bladeX+=20*scaleX;
    			degree+=20;
    			if(bladeX>0)
    				movement=1;
    		}
    		if(movement==1){
    			bladeX-=20*scaleX;
    			degree-=20;
    			if(bladeX<-470*scaleX)
    				movement=0;
    		}	
    	}
    	// counter is the rope's top y. Falling adds bladeSpeed per tick, and reversing subtracts
    	// it until bladereverseAnimation sees counter back at ropeY.
    	if(status=="bladefall")
    		counter+=bladeSpeed;
    	if(status=="bladereverse")
    			counter-=bladeSpeed;	
    }
 
    /**
     * Clears the canvas to transparent and draws the scene for the current status. It then draws,
     * in this order, the coin, the score panel while alive, the gameover banners, and the unlock
     * banner on top. Each helper has its own try block, so an exception in one still lets the rest
     * of the frame draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try{
        	canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
        	}	
    	catch(Exception e){
    		
    	}
    	if(status=="load"){
	    	try {
	    		onLoad(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	if(status=="three"){
	    	try {
	    		countDownAnimation(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	if(status=="go"){
	    	try {
	    		goAnimation(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	if(status=="just"){
	    	try {
	    		justDraw(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	if(status=="bladefall"){
	    	try {
	    		bladefallAnimation(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	if(status=="bladereverse"){
	    	try {
	    		bladereverseAnimation(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	// coins is 0 while a coin waits to be collected, 1 while its collection burst plays, and 2
    	// when no coin is shown.
    	if(coins<2){
	    	try{
	    		coinDraw(canvas);
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
    	}
    	if(characterLife>0){
	    	try{
	    		scorePanel(canvas);
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
    	}
    	try{
    		gameoverBanners(canvas);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	// Constants.allowBackButton is false while characterLife is 0 or below and true otherwise.
    	if(characterLife<=0)
 	   		Constants.allowBackButton = false;
 	   	else
 	   		Constants.allowBackButton = true;
    	if(showUnlockBanner != 0) {
    		showUnlockBanner(canvas);
    	}
    }
    
    /**
     * The banner starts at y equal to minus its width and moves down 5*scaleY per frame. Once
     * bannerPosition reaches 0 it counts frames in allowBannerToStay, and at 10 it clears
     * showUnlockBanner. The first call loads the image.
     */
    private void showUnlockBanner(Canvas canvas) {
    	if(bitmap.get(35)==null){
    		try {
    			bitmap.put(35, Bitmap.createScaledBitmap(getImagesFromAssets("UnlockDialog/Unlock-Play-With-Fingoo-Mode.png"), (int)(320*Constants.scaleX), (int)(59*Constants.scaleY), true));
    			bannerPosition = 0 - bitmap.get(35).getWidth();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	canvas.drawBitmap(bitmap.get(35), 320*Constants.scaleX, bannerPosition, null);
    	if(bannerPosition>=0)
    		allowBannerToStay++;
    	else
    		bannerPosition+=(5*Constants.scaleY);
    	if(allowBannerToStay == 10)
    		showUnlockBanner = 0;
	}
    
    /**
     * Runs only after life has reached 0. The banner in slot 36 drops 25*scaleY per frame from
     * goBannerY until goBannerY reaches 80, then stays pinned at the top, where onTouchEvent's
     * top-strip tap opens the items screen. The attempt bonus row is then drawn on every gameover
     * frame.
     */
    private void gameoverBanners(Canvas canvas){
    	if(characterLife<=0){
		if(bitmap.get(36)==null){
	    	try{
	    		bitmap.put(36, Bitmap.createScaledBitmap(getImagesFromAssets("unlock-xmas-items-FSS.png"), (int)(629*scaleX), (int)(147*scaleY), true)); 		
	    	} catch (Exception e) {
				e.printStackTrace();	
			}catch (Error e) {
				System.gc();
				e.printStackTrace();
			}
    	}
    	if(goBannerY<80){
    		if(bitmap.get(36)!=null)
	    		canvas.drawBitmap(bitmap.get(36), 10*scaleX, goBannerY-95*scaleY, paintGeneral);
	    	goBannerY+=25*scaleY;
	    	}
	    	else{
	    		GOCharX++;
	    		if(bitmap.get(36)!=null)
		    		canvas.drawBitmap(bitmap.get(36), 10*scaleX, 0*scaleY, paintGeneral);
	    	}
	    	try{
	    		coinMultiplierFun(canvas);
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	} 
    	}
    }
    /**
     * Shown only when this run's successCount is above the stored coinsMultiplier, which defaults
     * to 5. coinScore is reused as a counter that climbs 500 per frame up to successCount*1000,
     * for example to 8000 for 8 successes, and the looping sound stops when it gets there. The
     * coins themselves are credited in retryButtonFun.
     */
    private void coinMultiplierFun(Canvas canvas){
    	if(bitmap.get(37)==null&&successCount>coinsMultiplier){
	    	try{
	    		bitmap.put(37, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/attempts-bonus-bg.png"), getWidth(), (int)(90*scaleY), true)); 		
	    		bitmap.put(38, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/go-attempts-bg.png"), (int)(80*scaleX), (int)(80*scaleX), true)); 		
	    		if(Constants.checkSound)
	    			SoundManager.playSoundLoop(27, 1);
	    	} catch (Exception e) {
				e.printStackTrace();	
			}catch (Error e) {
				System.gc();
				e.printStackTrace();
				bitmap.put(37, null);
			}
    	}
    	if(bitmap.get(37)!=null){
    		canvas.drawBitmap(bitmap.get(37), 0, 250*scaleY, paintGeneral);
    		// Spins the round badge about its centre, since 40*scaleX is half of its 80*scaleX
    		// size.
    		m.setRotate(degree,40*scaleX,40*scaleX);;
	    	m.postTranslate(270*scaleX, 258*scaleY);
	    	canvas.drawBitmap(bitmap.get(38), m, paintGeneral);
	    	degree+=20;	
	    	if(coinScore<(successCount*1000))
	    		coinScore+=500;
	    	else{
	    		coinScore=(successCount*1000);
	    		if(Constants.checkSound)
    			SoundManager.stopSound(SoundManager.stopLoop);
	    	}
	    	paintGeneral.setTextSize(45*scaleX);
	    	canvas.drawText("1000  X",40*scaleX, 305*scaleY, paintGameover);	
	    	canvas.drawText(successCount+"",309*scaleX, 305*scaleY, paintGeneral);	
	    	canvas.drawText(": "+coinScore,370*scaleX, 305*scaleY, paintGameover);	
    	}
    }
    /**
     * Runs from justDraw while newScore is above bestScore. The first call only loads the banner
     * and a gold image. After that the banner slides down to 250*scaleY, and a row of eight gold
     * images falls 25*scaleY per frame from sparkY 200*scaleY. A second row follows at 35*scaleY
     * per frame once the first passes 750*scaleY, and after the second passes 950*scaleY the
     * banner drops away. Once the banner passes 950*scaleY, bestScore takes newScore, which ends
     * the animation.
     */
    private void newHeighScoreAnimation(Canvas canvas){
    	if(bitmap.get(40)==null){
    		try {
    			bitmap.put(40, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/new-high-score.png"), (int)(565*scaleX), (int)(228*scaleY), true)); 
    			sparkY=(int)(200*scaleY);
    			doubleCoinsY=(int)(333*scaleY);
				if(Constants.checkSound)
					SoundManager.playSound(23, 1);
				} catch (Exception e) {
					e.printStackTrace();	
				}catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
    		try {
				// Slot 27 also holds the collectable item that coinPosition picks, so loading gold
				// here replaces that image.
				bitmap.put(27, Bitmap.createScaledBitmap(getImagesFromAssets("gold.png"), (int)(70*scaleX), (int)(70*scaleX), true));
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
    	}else{
    		if(goBannerY<250*scaleY){
    			canvas.drawBitmap(bitmap.get(40), 40*scaleX, goBannerY, paintGeneral);
    			goBannerY+=25*scaleY;
    		}
    		else{
    			canvas.drawBitmap(bitmap.get(40), 40*scaleX, goBannerY, paintGeneral);
    			m.setRotate(degree,35*scaleX,35*scaleX);
		    	m.postTranslate(loop*scaleX, goBannerY+30*scaleY);
		    	if(bitmap.get(27)!=null){
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(40*scaleX, sparkY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(220*scaleX, sparkY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(200*scaleX, sparkY+40*scaleY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(385*scaleX, sparkY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(355*scaleX, sparkY+10*scaleY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(420*scaleX, sparkY+10*scaleY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(540*scaleX, sparkY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(570*scaleX, sparkY+30*scaleY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
		    	}
		    	sparkY+=25*scaleY;
		    	degree+=35;
		    	if(sparkY>750*scaleY&&bitmap.get(27)!=null){
		    		m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(40*scaleX, doubleCoinsY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(220*scaleX, doubleCoinsY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(200*scaleX, doubleCoinsY+40*scaleY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(385*scaleX, doubleCoinsY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(355*scaleX, doubleCoinsY+10*scaleY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(420*scaleX, doubleCoinsY+10*scaleY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(540*scaleX, doubleCoinsY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	m.setRotate(degree,35*scaleX,35*scaleX);
			    	m.postTranslate(570*scaleX, doubleCoinsY+30*scaleY);
			    	canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
			    	doubleCoinsY+=35*scaleY;
		    	}
		    	if(doubleCoinsY>(950*scaleY)){
		    		goBannerY+=55*scaleY;
		    		if(goBannerY>(950*scaleY))
		    		{
		    			sparkY=(int)(650*scaleY);
		    			bestScore=newScore;
		    		}
		    	}

    		}
    	}
    }
    /**
     * Draws the waiting coin at coinsFrameX, spinning 7 degrees per frame. After collection it
     * draws a star burst instead, which grows 0.12 in scale and loses 20 alpha per frame; from 255
     * that lasts 13 frames before coins returns to 2. A coin counts as collected when the
     * character crosses it, starting from the side where the character stood when the coin was
     * placed.
     */
    private void coinDraw(Canvas canvas){
	    	if(coins==0){
	    		m.setRotate(degree,35*scaleX,35*scaleX);
		    	m.postTranslate(coinsFrameX, characterY+50*scaleX);
		    	if(bitmap.get(27)!=null)
		    		canvas.drawBitmap(bitmap.get(27), m, paintGeneral);
		    	degree+=7;
	    	}else if(alpha>0){
			    paintalpha.setAlpha(alpha);
			    m.setScale(scale, scale, 121*scaleX,121*scaleX);
			    m.postTranslate(coinsFrameX, characterY-70*scaleX);
			    scale+=0.12F;
				if(bitmap.get(28)!=null)
					canvas.drawBitmap(bitmap.get(28), m, paintalpha);
				  alpha -= 20;
	    	}
	    	else{
	    		coins=2;
	    	}
	    	// The coin was placed to the left: it is collected once characterX, the left edge,
	    	// moves below coinsFrameX.
	    	if((characterLastX)>coinsFrameX&&coins==0&&characterX<coinsFrameX){
	    		if(Constants.checkSound)
	    			SoundManager.playSound(15, 1);
	    		coins=1;
	    		coinBalance+=coinScore;
	    		// On success counts that are multiples of 12, the health item restores one life,
	    		// up to characterTotalLife, and the bar is rescaled about its bottom. For example,
	    		// 1 of 2 lives gives 0.5, a 70*scaleY fill in the 140*scaleY bar; the *100 factors
	    		// cancel out.
	    		if((successCount%12)==0 && characterLife<characterTotalLife){
	    			characterLife++;
		    		lifebarometer = (((float)characterLife*100)/((float)(characterTotalLife*100)));
		    		matrixLife.setScale(1.0F,lifebarometer, 0.0F,140*scaleY); 
					matrixLife.postTranslate(602*scaleX, 620*scaleY);
	    		}
	    	}
	    	// The coin was placed to the right: it is collected once the right edge, less a
	    	// 10-pixel margin, passes it.
	    	if((characterLastX)<coinsFrameX&&coins==0&&(characterX+characterWid-10)>coinsFrameX){
	    		if(Constants.checkSound)
	    			SoundManager.playSound(15, 1);
	    		coins=1;
	    		coinBalance+=coinScore;
	    		if((successCount%12)==0 && characterLife<characterTotalLife){
	    			characterLife++;
		    		lifebarometer = (((float)characterLife*100)/((float)(characterTotalLife*100)));
		    		matrixLife.setScale(1.0F,lifebarometer, 0.0F,140*scaleY); 
					matrixLife.postTranslate(602*scaleX, 620*scaleY);
	    		}
	    	}

    }
	/**
	 * oldScore counts up 5 per frame toward newScore, so the shown score rolls up instead of
	 * jumping; when newScore drops, as after a retry, it snaps down. Each of the three icons is
	 * loaded once.
	 */
	private void scorePanel(Canvas canvas) {
		if(oldScore<newScore)
    		oldScore+=5;
    	else
    		oldScore=newScore;
		if(bitmap.get(15)==null){
    		try{
    			bitmap.put(15, Bitmap.createScaledBitmap(getImagesFromAssets("pause-up.png"), (int)(50*scaleX), (int)(50*scaleY), true)); 		
    		} catch (Exception e) {
				e.printStackTrace();	
			}catch (Error e) {
				System.gc();
				e.printStackTrace();
			}
		}
		if(bitmap.get(16)==null){
    		try{
    			bitmap.put(16, Bitmap.createScaledBitmap(getImagesFromAssets("coins-playing-screen.png"), (int)(45*scaleX), (int)(45*scaleY), true)); 		
    		} catch (Exception e) {
				e.printStackTrace();	
			}catch (Error e) {
				System.gc();
				e.printStackTrace();
			}
			
		}
		if(bitmap.get(17)==null){
    		try{
    			bitmap.put(17, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/attempt-circle.png"), (int)(62*scaleX),(int)(62*scaleX), true)); 		
    		} catch (Exception e) {
				e.printStackTrace();	
			}catch (Error e) {
				System.gc();
				e.printStackTrace();
			}
		}
		if(bitmap.get(15)!=null)
    		canvas.drawBitmap(bitmap.get(15), 5*scaleX, 5*scaleY, paintGeneral);
		if(bitmap.get(16)!=null)
			canvas.drawBitmap(bitmap.get(16), 310*scaleX, 5*scaleY, paintGeneral);
		if(bitmap.get(17)!=null)
			canvas.drawBitmap(bitmap.get(17), 570*scaleX,0, paintGeneral);
		canvas.drawText("Score:", 60*scaleX, 35*scaleY, paintText);
		canvas.drawText(" "+oldScore, 165*scaleX, 35*scaleY, paintText);
		canvas.drawText(": "+coinBalance, 355*scaleX, 35*scaleY, paintText);
		canvas.drawText(" "+successCount, 597*scaleX, 37*scaleY, paintGeneral);
		
	}
    /**
     * Draws the scene with rope and blade at counter while update raises them, plays the hit
     * effects, and lays the gameover screen over it if life is gone. When counter is back at
     * ropeY, it settles the hit bookkeeping and picks the next phase.
     */
    private void bladereverseAnimation(Canvas canvas) {
    	canvas.drawBitmap(bitmap.get(1), 0, 94*scaleY, paintGeneral); 
    	for(loop=53;loop<570;loop+=170)
    		canvas.drawBitmap(bitmap.get(7), loop*scaleX, counter, paintGeneral); 		
    	canvas.drawBitmap(bitmap.get(6), bladeX, counter+rbGap, paintGeneral);
    	canvas.drawBitmap(bitmap.get(2), 0, 0, paintGeneral);
    	canvas.drawBitmap(bitmap.get(3), 0, 55*scaleY, paintGeneral);
    	canvas.drawBitmap(bitmap.get(4), bladeX, 133*scaleY, paintGeneral);
    	for(loop=30;loop<550;loop+=170)
	    	canvas.drawBitmap(bitmap.get(5), loop*scaleX, 85*scaleY, paintGeneral);
    	if(bitmap.get(29)!=null)
			canvas.drawBitmap(bitmap.get(29), 590*scaleX, 610*scaleY, paintGeneral);
		if(bitmap.get(30)!=null)
    		canvas.drawBitmap(bitmap.get(30), matrixLife, paintGeneral);	
		
		if(bitmap.get(32)!=null)
			canvas.drawBitmap(bitmap.get(32), 590*scaleX, 390*scaleY, paintGeneral);
		if(bitmap.get(33)!=null)
    		canvas.drawBitmap(bitmap.get(33), matrixHalmet, paintGeneral);	
		drawCharacter(canvas);	
		bladereverseAllAnimation(canvas);
		if(characterLife<=0)
			gameoverFun(canvas);
		if(counter<=ropeY){
			// A message is due after every third success or every fifth success in a row. In that
			// case checking 0 waits for getReadyAnimation to set it to 1 when its hold starts;
			// otherwise checking 1 lets justDraw schedule the next drop at once. Resetting
			// playTime and getReadyCounter restarts the message's hold count and its slide from
			// the right edge.
			if((successCount%3)==0||(constantSuccessCount%5)==0){
	    		checking=0;
	    		playTime=0;
	    		getReadyCounter=getWidth();
	    	}else
	    		checking=1;
			// Copies the post-hit values into the support fields so that bladereverseAllAnimation
			// stops treating this hit as new, and resets alpha and the spark positions for the
			// next effect.
			if(halmetLife!=halmetSupportLife){
				halmetSupportLife=halmetLife;
				lifebarometerSupport=lifebarometer;
				sparkY=(int)(650*scaleY);
				sparkY1=(int)(600*scaleY);
				alpha=255;
			}else if(characterLife!=characterSupportLife){
				alpha=255;
				characterSupportLife=characterLife;
				lifebarometerSupport=lifebarometer;
			}
	    	// If the character survives, the next drop is prepared in just. Otherwise load shows
	    	// the gameover screen with the bar emptied and the character frozen at its last x.
	    	if(characterLife>0)
	    		status="just";
			else{
				status="load";
				lifebarometer=0.0F;
				characterLastX=(int)characterX;
				Constants.FRESH=5;
				System.gc();
			}
	    }
	}
	
	/**
	 * Picks the hit effect by comparing each life with its support copy. After a helmet hit, the
	 * helmet bar first shrinks 0.03 per frame toward lifebarometer; once it arrives, and if the
	 * helmet overlay in slot 31 has been cleared, two helmet halves fly apart while rotating.
	 * After a life hit, a splash image fades 7 alpha per frame at characterLastX and the life bar
	 * shrinks the same way.
	 */
	private void bladereverseAllAnimation(Canvas canvas){
		if(halmetLife<halmetSupportLife){
			if(lifebarometerSupport>lifebarometer){
				matrixHalmet.setScale(1.0F,lifebarometerSupport, 0.0F,125*scaleY);
				matrixHalmet.postTranslate(605*scaleX, 400*scaleY);
				lifebarometerSupport-=0.03F;
			}else{
				// collisionStuff clears slot 31 when the helmet's last point is lost, so the
				// flying halves appear only then.
				if(bitmap.get(39)==null&&bitmap.get(31)==null){
		    		try{
		    			bitmap.put(39, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/Helmet/helmet-"+halmetType+"-left.png"), (int)(50*scaleX), (int)(115*scaleY), true)); 		
		    		} catch (Exception e) {
						e.printStackTrace();	
					}catch (Error e) {
						System.gc();
						e.printStackTrace();
					}
				}
				if(bitmap.get(39)!=null){
					m.setRotate(-degree,0,60*scaleY);
					m.postTranslate(sparkXL1-70*scaleX, sparkY1);
			    	canvas.drawBitmap(bitmap.get(39), m, paintGeneral);
			    	m.setRotate(degree,0,60*scaleY);
			    	m.preScale(-1, 1);
			    	m.postTranslate(sparkXR1+70*scaleX, sparkY1);
			    	canvas.drawBitmap(bitmap.get(39), m, paintGeneral);
			    	degree+=5;
				}
			}
			helmetSparkAnim(canvas);
		}else if(characterLife<characterSupportLife){
				if(bitmap.get(18)==null){
		    		try {
		    			bitmap.put(18, Bitmap.createScaledBitmap(getImagesFromAssets("pumpkinanimation3.png"), (int)(175*scaleX), (int)(120*scaleX), true)); 		
					} catch (IOException e1) {
						e1.printStackTrace();
						System.gc();
					}catch (Error e1) {
						e1.printStackTrace();
						System.gc();
					}
				}
				if(bitmap.get(18)!=null&&alpha>0){
					paintalpha.setAlpha(alpha);
					canvas.drawBitmap(bitmap.get(18), characterLastX, characterY+scaleX*60, paintalpha);
					alpha-=7;
				}
				if(lifebarometerSupport>lifebarometer){
					matrixLife.setScale(1.0F, lifebarometerSupport, 0.0F,140*scaleY);
					matrixLife.postTranslate(602*scaleX, 620*scaleY);
					lifebarometerSupport-=0.03F;
				}	
		}
	}
	/**
	 * Two-phase spark burst that starts from sparkXL1 and sparkXR1, which collisionStuff sets to
	 * the character's centre. While sparkY is greater than 600*scaleY, eight sparks per side rise
	 * 15*scaleY and spread 5*scaleX per frame, so from 650*scaleY this lasts four frames. After
	 * that they fall 30*scaleY per frame from sparkY1, spread 10*scaleX and fade 20 alpha per
	 * frame.
	 */
	private void helmetSparkAnim(Canvas canvas){
		if(bitmap.get(34)==null){
    		try {
    			bitmap.put(34, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/spark.png"), (int)(scaleX*25), (int)(scaleX*25), true)); 		
			} catch (IOException e1) {
				e1.printStackTrace();
				System.gc();
			}catch (Error e1) {
				e1.printStackTrace();
				System.gc();
			}
		}
		if(sparkY>600*scaleY){
		canvas.drawBitmap(bitmap.get(34), sparkXL1, sparkY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXL1-scaleX*25, sparkY+15*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXL1-scaleX*45, sparkY-20*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXL1-scaleX*65, sparkY+30*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXL1-85*scaleX, sparkY-35*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXL1-105*scaleX, sparkY+45*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXL1-125*scaleX, sparkY-50*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXL1-145*scaleX, sparkY+60*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXR1, sparkY+10*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXR1+scaleX*25, sparkY-15*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXR1+scaleX*45, sparkY+20*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXR1+scaleX*65, sparkY-30*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXR1+85*scaleX, sparkY+35*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXR1+105*scaleX, sparkY-45*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXR1+125*scaleX, sparkY+50*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(34), sparkXR1+145*scaleX, sparkY-60*scaleY, paintGeneral);
		sparkXL1-=5*scaleX;
		sparkXR1+=5*scaleX;
		sparkY-=15*scaleY;
		}else{
			canvas.drawBitmap(bitmap.get(34), sparkXL1, sparkY1, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXL1-scaleX*25, sparkY1-scaleY*30, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXL1-scaleX*45, sparkY1, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXL1-scaleX*65, sparkY1+30*scaleY, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXL1-85*scaleX, sparkY1, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXL1-105*scaleX, sparkY1-30*scaleY, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXL1-125*scaleX, sparkY1, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXL1-145*scaleX, sparkY1+40*scaleY, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXR1, sparkY1, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXR1+scaleX*25, sparkY1-30*scaleY, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXR1+scaleX*45, sparkY1, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXR1+scaleX*65, sparkY1+30*scaleY, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXR1+85*scaleX, sparkY1, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXR1+105*scaleX, sparkY1-30*scaleY, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXR1+125*scaleX, sparkY1, paintalpha);
			canvas.drawBitmap(bitmap.get(34), sparkXR1+145*scaleX, sparkY1+30*scaleY, paintalpha);
			 alpha -= 20; 
			 paintalpha.setAlpha(alpha); 
			 sparkXL1-=10*scaleX;
			 sparkXR1+=10*scaleX;
			sparkY1+=30*scaleY;
		}
	}
	/**
	 * Draws the same scene as the reverse phase but without effects, while update lowers rope and
	 * blade. Contact tests start once the rope's bottom passes 510*scaleY and repeat each frame,
	 * until either a hit sets status to bladereverse or the rope's bottom reaches characterY,
	 * which counts as a clean success.
	 */
	private void bladefallAnimation(Canvas canvas) {
    	canvas.drawBitmap(bitmap.get(1), 0, 94*scaleY, paintGeneral); 
    	for(loop=53;loop<570;loop+=170)
    		canvas.drawBitmap(bitmap.get(7), loop*scaleX, counter, paintGeneral); 		
    	canvas.drawBitmap(bitmap.get(6), bladeX, counter+rbGap, paintGeneral);
    	canvas.drawBitmap(bitmap.get(2), 0, 0, paintGeneral);
    	canvas.drawBitmap(bitmap.get(3), 0, 55*scaleY, paintGeneral);
    	canvas.drawBitmap(bitmap.get(4), bladeX, 133*scaleY, paintGeneral);
    	for(loop=30;loop<550;loop+=170)
    	canvas.drawBitmap(bitmap.get(5), loop*scaleX, 85*scaleY, paintGeneral);
		if(bitmap.get(29)!=null)
			canvas.drawBitmap(bitmap.get(29), 590*scaleX, 610*scaleY, paintGeneral);
		if(bitmap.get(30)!=null)
    		canvas.drawBitmap(bitmap.get(30), matrixLife, paintGeneral);	
		
		if(bitmap.get(32)!=null)
			canvas.drawBitmap(bitmap.get(32), 590*scaleX, 390*scaleY, paintGeneral);
		if(bitmap.get(33)!=null)
    		canvas.drawBitmap(bitmap.get(33), matrixHalmet, paintGeneral);	
		drawCharacter(canvas);		
		// Example in design units: the rope is 904 tall and rests with its top at -730. Testing
		// therefore starts at counter -394, and the drop ends at counter -244, which is 486 units
		// of travel, or about 14 frames at a speed of 36.
		if((counter+ropeHeight)>=510*scaleY){
			collisionStuff();
			// Reaching the character without a hit scores the success, hides any coin on screen
			// and may place a new one.
			if((counter+ropeHeight)>=characterY){
				status="bladereverse";
				successCount++;
				constantSuccessCount++;
				countScore();
				coins=2;
		    	coinPosition();
		    	if(Constants.checkSound)
					SoundManager.playSound(21, 1);
			}
		}
    }
	/**
	 * A coin is placed after every second success, 200*scaleX from the character toward the middle
	 * of the screen; for example, characterX of 100*scaleX gives 300*scaleX. At exactly 320*scaleX
	 * neither branch runs, and coinsFrameX keeps its old value. characterLastX records the start
	 * side for coinDraw's crossing test.
	 */
	private void coinPosition(){
   	 if(successCount%2==0){
   		 characterLastX=(int)characterX;
		    coins = 0;
		    scale=0.7F;
		    alpha=255;
		    if(characterX<320*scaleX)
		    coinsFrameX=(int)(characterLastX+scaleX*200);
		    if(characterX>320*scaleX)
			coinsFrameX=(int)(characterLastX-scaleX*200);
		    Random r = new Random();
		    int randomCoin;
		    // On every 12th success while life is below full, the health item worth 0 coins is
		    // forced. Otherwise one of three items worth 500, 2000 or 5000 is picked with equal
		    // odds.
		    if((successCount%12)==0&&characterLife<characterTotalLife)
		    	randomCoin=5;
		    else 
		    	randomCoin = (r.nextInt(3)) + 1;
		    if(randomCoin == 1)
		    {	    	
				try {
					bitmap.put(27, Bitmap.createScaledBitmap(getImagesFromAssets("silver.png"), (int)(scaleX*70),(int)(scaleX*70), true));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
					System.gc();
				}
		    	coinScore = 500;
		    }
		    if(randomCoin == 2)
		    { 	
				try {
					bitmap.put(27, Bitmap.createScaledBitmap(getImagesFromAssets("gold.png"), (int)(scaleX*70),(int)(scaleX*70), true));
					} catch (IOException e1) {
					e1.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
					System.gc();
				}
		    	coinScore = 2000;
		    }
		    if(randomCoin == 3)
		    { 
				try {
					bitmap.put(27, Bitmap.createScaledBitmap(getImagesFromAssets("rubby.png"), (int)(scaleX*70),(int)(scaleX*70), true));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
					System.gc();
				}
				coinScore = 5000;
		    }
		    if(randomCoin == 5)
		    { 
				try {
					bitmap.put(27, Bitmap.createScaledBitmap(getImagesFromAssets("health.png"), (int)(scaleX*70),(int)(scaleX*70), true));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
					System.gc();
				}
		    	coinScore = 0;
		    }
			if(bitmap.get(28)==null)
	    	{
				try {
					bitmap.put(28, Bitmap.createScaledBitmap(getImagesFromAssets("starsr.png"), (int)(scaleX*241),(int)(scaleX*241), true));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
					System.gc();
				}
	    	}
   	 }
    }
	/**
	 * Each success adds 150 plus the current bladeSpeed, so faster drops score more: a speed of 38
	 * adds 188. If newScore equals bestScore before the add, as when both are 0 in a first game,
	 * bestScore moves along with it. The high-score animation therefore starts only once a best
	 * score carried in from preferences has been passed, and its end sets bestScore equal to
	 * newScore.
	 */
	private void countScore() {
		if(newScore==bestScore){
			newScore+=150+bladeSpeed;
			bestScore=newScore;
		}else
			newScore+=150+bladeSpeed;
		//TODO SHOW UNLOCK MENU
		if(newScore >= Constants.unlockFingooScore && !Constants.unlockFingooMode) {
			// Crossing the unlock threshold writes the flag to the default preferences at once,
			// sets the in-memory flag so this block does not run again, and starts the banner.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			editor.putBoolean("FingooModeUnlocked", true);
			editor.commit();
			Constants.unlockFingooMode = true;
			showUnlockBanner = 1;
		}
	}
    
	/**
	 * Builds hit boxes at the blade's current y from fixed offsets along its 1134-unit width and
	 * tests them against the character. Two narrow full boxes cost 2 lives, five partial boxes
	 * cost 1, and either kind costs 1 helmet point instead while the helmet has points. Gaps
	 * between boxes, such as 350 to 485 units from the blade's left end, cost nothing.
	 */
	private void collisionStuff() {
		rctLeftFull.set(bladeX+(int)(220*scaleX),counter+rbGap,bladeX+(int)(220*scaleX)+(int)(30*scaleX),
				counter+rbGap+(int)(130*scaleY));
		
		rctRightFull.set(bladeX+(int)(560*scaleX), counter+rbGap,bladeX+(int)(560*scaleX)+(int)(120*scaleX),
				counter+rbGap+(int)(130*scaleY));
		// With a helmet, the character box spans 650 to 720 design units in y; without one it
		// spans 680 to 800. In both cases it runs from 25 to 100 units right of characterX.
		if(halmetLife>0)
			rctCharacter.set((int)characterX+(int)(25*scaleX), (int)(650*scaleY),
				(int)(characterX+100*scaleX), (int)(720*scaleY));
		else
			rctCharacter.set((int)characterX+(int)(25*scaleX), (int)(680*scaleY),
					(int)(characterX+100*scaleX), (int)(800*scaleY));
		rctLeftPartial1.set(bladeX, counter+rbGap,bladeX+(int)(165*scaleX),counter+rbGap+(int)(130*scaleY));
		rctLeftPartial2.set(bladeX+(int)(275*scaleX), counter+rbGap,bladeX+(int)(275*scaleX)+(int)(75*scaleX),
				counter+rbGap+(int)(130*scaleY));
		rctLeftPartial3.set(bladeX+(int)(485*scaleX), counter+rbGap,bladeX+(int)(485*scaleX)+(int)(75*scaleX),
				counter+rbGap+(int)(130*scaleY));
		rctRightPartial1.set(bladeX+(int)(685*scaleX), counter+rbGap,bladeX+(int)(685*scaleX)+(int)(75*scaleX),
				counter+rbGap+(int)(130*scaleY));
		rctRightPartial2.set(bladeX+(int)(890*scaleX), counter+rbGap,bladeX+(int)(890*scaleX)+(int)(234*scaleX),
				counter+rbGap+(int)(130*scaleY));
		// When Rect.intersect returns true it shrinks rctCharacter to the overlap. The first true
		// result ends the test, and the box is rebuilt on the next call.
		if(rctCharacter.intersect(rctLeftFull)||rctCharacter.intersect(rctRightFull))
		{	
			if(halmetLife>0)
				halmetLife--;
			else
				characterLife-=2;
		}else if(rctCharacter.intersect(rctLeftPartial1)||rctCharacter.intersect(rctLeftPartial2)||
				rctCharacter.intersect(rctLeftPartial3)||rctCharacter.intersect(rctRightPartial1)
				||rctCharacter.intersect(rctRightPartial2))
			{
			if(halmetLife>0)
				halmetLife--;
			else
				characterLife--;
		}
		// halmetSupportLife still holds the value from before this drop, so this branch means a
		// helmet point was lost. The drop reverses, the hit still counts as a success and scores,
		// and the helmet bar target becomes halmetLife over halmetTotalLife; 3 of 4, for example,
		// gives 0.75.
		if(halmetLife<halmetSupportLife){
			status="bladereverse";
			coins=2;
	    	lifebarometer=(((float)halmetLife*100)/((float)(halmetTotalLife*100)));
	    	sparkXL1=(int)(characterX+65*scaleX);
	    	sparkXR1=(int)(characterX+65*scaleX);
			constantSuccessCount=1;
			// Crack overlays 1 to 3 replace the helmet image, one per hit, and after that the last
			// one stays.
			if(cutCount<4)
			{
	    		try{
	    			bitmap.put(31, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/Helmet/helmet-"+halmetType+"-"+cutCount+".png"), (int)(96*scaleX), (int)(137*scaleY), true)); 		
	    		
	    		} catch (Exception e) {
					e.printStackTrace();	
				}catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
				cutCount++;
			}
			successCount++;
			countScore();
			coinPosition();
			// With the helmet gone, its overlay and bar images are released, and the crack count,
			// rotation and both bar fractions are reset so the life bar starts again at full
			// scale.
			if(halmetLife<=0){
				try{
					bitmap.get(31).recycle();	
					bitmap.remove(31); 
					bitmap.delete(31); 
					bitmap.put(31, null); 
					bitmap.get(32).recycle();	
					bitmap.remove(32); 
					bitmap.delete(32); 
					bitmap.put(32, null); 
					bitmap.get(33).recycle();	
					bitmap.remove(33); 
					bitmap.delete(33); 
					bitmap.put(33, null); 
				}catch(Exception e){
					e.printStackTrace();
				}
				System.gc();
				cutCount=1;
				degree=0;
				lifebarometerSupport=1.0F;
				lifebarometer=1.0F;
			}
			if(Constants.checkSound)
	    		SoundManager.playSound(22, 1);
			if(Constants.Vibrate_Status)
	    		Constants.vibrate(300);
			System.gc();
		}
		else if(characterLife<characterSupportLife){
			// A life was lost on this drop. The streak restarts at 1. The life bar target is only
			// recomputed below characterTotalLife, because extra lives on top of the total keep
			// the bar full. Damage images 1 to 3 replace the character the same way the crack
			// images replace the helmet.
			status="bladereverse";
			characterLastX=(int)characterX;
			coins=2;
	    	alpha=255;
			constantSuccessCount=1;
			if(characterLife<characterTotalLife)
	    		lifebarometer=(((float)characterLife*100)/((float)(characterTotalLife*100)));
			if(cutCount<4)
			{
				try {
					bitmap.put(8, Bitmap.createScaledBitmap(getImagesFromAssets("damagecharacter-"+characterType+"-"+cutCount+".png"), (int)(scaleX*130), (int)(160*scaleY), true)); 		
				} catch (Exception e) {
					e.printStackTrace();
					System.gc();
				}catch (Error e) {
					e.printStackTrace();
					System.gc();
				}
				cutCount++; 
			}
			if(Constants.checkSound)
		    	SoundManager.playCharactersSound(characterType, 1);
			if(Constants.Vibrate_Status)
		    	Constants.vibrate(300);
			// At 0 or below, the play time is frozen for the gameover text and no success is
			// counted; otherwise the hit still counts as a success and scores.
			if(characterLife<=0){
				countTime();
				if(Constants.checkSound){
		    		SoundManager.playSound(10, 1);
		    		SoundManager.playSound(8, 1);
				}
			}else{
				successCount++;
				countScore();
				coinPosition();
			}
			System.gc();
	    }
    }
    /**
     * Formats the seconds since startTime as mm:ss with leading zeros; 125 seconds, for example,
     * gives 02:05. Minutes above 99 just print more digits.
     */
    private void countTime() {
    	int totaltime;
        totaltime = ((int)System.currentTimeMillis() -startTime)/1000;
        int min=totaltime/60;
        int sec=totaltime%60;
        if(min<10)
        	totalPlayTime = "0"+String.valueOf(min)+":";
        else
        	totalPlayTime = String.valueOf(min)+":";
        if(sec<10)
        	totalPlayTime += "0"+String.valueOf(sec);
        else
        	totalPlayTime += String.valueOf(sec);
    }
	/**
	 * Draws the gameover layer: blood overlay, message, score and time, and the cut character
	 * sliding in 40*scaleX per frame from -160*scaleX until it reaches 30*scaleX. The button that
	 * clickAnim names is drawn pressed, at 0.77 scale about its centre. Retry and menu appear only
	 * once the rope is fully up, the same condition the retry tap checks.
	 */
	private void gameoverFun(Canvas canvas) {
    	if(bitmap.get(19)!=null)
    		canvas.drawBitmap(bitmap.get(19), 0,0, paintGeneral); 
    	if(bitmap.get(20)!=null)
    		canvas.drawBitmap(bitmap.get(20), 0,335*scaleY, paintGeneral); 
    	if(GOCharX<30*scaleX){
    		if(bitmap.get(21)!=null)
    			canvas.drawBitmap(bitmap.get(21),GOCharX, 590*scaleY, paintGeneral);
    		GOCharX+=40*scaleX;
    	}else
    		if(bitmap.get(21)!=null)
    		canvas.drawBitmap(bitmap.get(21),30*scaleX, 590*scaleY, paintGeneral);
    	canvas.drawText(""+newScore,320*scaleX,480*scaleY,paintGameover);
    	canvas.drawText(""+totalPlayTime,320*scaleX,550*scaleY,paintGameover);
    	
    	// The button images load once the rope's bottom has risen 100*scaleY above characterY.
    	if((counter+ropeHeight)<=(characterY-(100*scaleY)))
    	gameoverImageScalling();
    	
    	if(clickAnim==0){
	    	if(bitmap.get(22)!=null)
	    		canvas.drawBitmap(bitmap.get(22),320*scaleX, 635*scaleY, paintGeneral);
			if(bitmap.get(23)!=null)
	    		canvas.drawBitmap(bitmap.get(23),410*scaleX,635*scaleY, paintGeneral);
			if(bitmap.get(24)!=null&&counter<=ropeY)
	    		canvas.drawBitmap(bitmap.get(24),215*scaleX, 735*scaleY, paintGeneral);
			if(bitmap.get(25)!=null&&counter<=ropeY)
	    		canvas.drawBitmap(bitmap.get(25),435*scaleX, 735*scaleY, paintGeneral);
    	}else{
	    	if(clickAnim==1){
		    	if(bitmap.get(22)!=null)
		    		canvas.drawBitmap(bitmap.get(22),320*scaleX, 635*scaleY, paintGeneral);
				if(bitmap.get(23)!=null)
		    		canvas.drawBitmap(bitmap.get(23),410*scaleX,635*scaleY, paintGeneral);
				if(bitmap.get(24)!=null){
					m.setScale(0.77F,0.77F, bitmap.get(24).getWidth() / 2, bitmap.get(24).getHeight() / 2);
					m.postTranslate(215*scaleX, 735*scaleY);		    
					canvas.drawBitmap(bitmap.get(24),m,paintGeneral);
				}
				if(bitmap.get(25)!=null)
					canvas.drawBitmap(bitmap.get(25),435*scaleX, 735*scaleY, paintGeneral);
	    	}
	    	if(clickAnim==2){
		    	if(bitmap.get(22)!=null)
		    		canvas.drawBitmap(bitmap.get(22),320*scaleX, 635*scaleY, paintGeneral);
				if(bitmap.get(23)!=null)
		    		canvas.drawBitmap(bitmap.get(23),410*scaleX,635*scaleY, paintGeneral);
				if(bitmap.get(24)!=null)
		    		canvas.drawBitmap(bitmap.get(24),215*scaleX, 735*scaleY, paintGeneral);
				if(bitmap.get(25)!=null){
					m.setScale(0.77F,0.77F, bitmap.get(25).getWidth() / 2, bitmap.get(25).getHeight() / 2);
					m.postTranslate(435*scaleX, 735*scaleY);		    
					canvas.drawBitmap(bitmap.get(25),m,paintGeneral);
				}
	    	}
	    	if(clickAnim==3){
	    		if(bitmap.get(22)!=null){
	    			m.setScale(0.77F,0.77F, bitmap.get(22).getWidth() / 2, bitmap.get(22).getHeight() / 2);
					m.postTranslate(320*scaleX, 635*scaleY);		    
					canvas.drawBitmap(bitmap.get(22),m,paintGeneral);
	    		}
				if(bitmap.get(23)!=null)
		    		canvas.drawBitmap(bitmap.get(23),410*scaleX,635*scaleY, paintGeneral);
				if(bitmap.get(24)!=null)
		    		canvas.drawBitmap(bitmap.get(24),215*scaleX, 735*scaleY, paintGeneral);
				if(bitmap.get(25)!=null)
		    		canvas.drawBitmap(bitmap.get(25),435*scaleX, 735*scaleY, paintGeneral);
	    	}
	    	if(clickAnim==4){
	    		if(bitmap.get(22)!=null)
		    		canvas.drawBitmap(bitmap.get(22),320*scaleX, 635*scaleY, paintGeneral);
				if(bitmap.get(23)!=null){
					m.setScale(0.77F,0.77F, bitmap.get(23).getWidth() / 2, bitmap.get(23).getHeight() / 2);
					m.postTranslate(410*scaleX, 635*scaleY);		    
					canvas.drawBitmap(bitmap.get(23),m,paintGeneral);
				}
				if(bitmap.get(24)!=null)
		    		canvas.drawBitmap(bitmap.get(24),215*scaleX, 735*scaleY, paintGeneral);
				if(bitmap.get(25)!=null)
		    		canvas.drawBitmap(bitmap.get(25),435*scaleX, 735*scaleY, paintGeneral);
	    	}
    	}
    			
    }
	/**
	 * Loads each gameover image once, on the first call that finds its slot empty; retry and menu
	 * wait until the rope is fully up.
	 */
	private void gameoverImageScalling() {
		if(bitmap.get(21)==null){
			try {	
				bitmap.put(21, Bitmap.createScaledBitmap(getImagesFromAssets("cutfingo.png"), (int)(152*scaleX), (int)(271*scaleY), true));
				GOCharX=(int)(-160*scaleX);
			} catch (IOException e) {
				e.printStackTrace();
				System.gc();
			}catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if(bitmap.get(22)==null){
			try {	
				bitmap.put(22, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/fbbutton.png"), (int)(66*scaleX), (int)(66*scaleY), true)); 
			} catch (IOException e) {
				e.printStackTrace();
				System.gc();
			}catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		
		
		if(bitmap.get(23)==null){
			try {	
				bitmap.put(23, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/twitter.png"), (int)(66*scaleX), (int)(66*scaleY), true)); 
			} catch (IOException e) {
				e.printStackTrace();
				System.gc();
			}catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if(bitmap.get(24)==null&&counter<=ropeY){
			try {	
				bitmap.put(24, Bitmap.createScaledBitmap(getImagesFromAssets("retrybutton.png"), (int)(scaleX*205),(int)(scaleY*90), true)); 		
			} catch (IOException e) {
				e.printStackTrace();
				System.gc();
			}catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
		if(bitmap.get(25)==null&&counter<=ropeY){
			try {	
				bitmap.put(25, Bitmap.createScaledBitmap(getImagesFromAssets("menubutton.png"), (int)(scaleX*205),(int)(scaleY*90), true)); 		
			} catch (IOException e) {
				e.printStackTrace();
				System.gc();
			}catch (Error e) {
				e.printStackTrace();
				System.gc();
			}
		}
	}
	/**
	 * Draws the idle scene between drops, with the message and the high-score animation possibly
	 * playing over it. When checking is 1 and no high-score animation is playing, the next drop is
	 * posted once with a 3333 ms delay, and checking moves to 2 so later frames do not post it
	 * again.
	 */
	private void justDraw(Canvas canvas) {
	    	commonCountDownSet(canvas);
	    	if((successCount%3)==0||(constantSuccessCount%5)==0){
	    		try{
	    			getReadyAnimation(canvas);
	    		}catch(Exception e){
	    			e.printStackTrace();
	    			// If the message animation throws, checking is set to 1 so that the next drop
	    			// is still scheduled.
	    			checking=1;
	    		}
	    		
	    	}
	    	if(bestScore<newScore){
	    		try{
	    			newHeighScoreAnimation(canvas);
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    	}else{
		    	if(checking==1){
		    		checking++;
		    		if(Constants.checkSound)
		    			SoundManager.playSoundLoop(20, 1);
			    			// Runs on the thread that created handler: it picks the speed from the
			    			// current successCount, starts the fall and stops the waiting loop
			    			// sound.
			    			runnable = new Runnable() {
				                public void run() {
				                	bladespeedFun();
				                	status="bladefall";
				                	if(Constants.checkSound)
						    			SoundManager.playSound(6, 1);
				                	if(Constants.checkSound)
							    		SoundManager.stopSound(SoundManager.stopLoop);
				                }
				            };
				            handler.postDelayed(runnable,3333);	
		    	}
	    	}
	}
	/**
	 * Speed tiers, in multiples of scaleY, chosen by successCount, plus random jitter: up to 2
	 * successes, 36 plus 0..4; up to 6, 38 plus 0..4; 7 to 11, 43 plus 0..9; 12 to 19, 48 plus
	 * 0..9; 20 and up, 58 plus 0..9. On a view 1920 pixels tall (scaleY 2), 8 successes give 86 to
	 * 95 pixels per tick.
	 */
	protected void bladespeedFun() {
		Random r = new Random();
		if(successCount<=2)
			bladeSpeed=(int)(36*scaleY)+(r.nextInt(5));
		if(successCount>2&&successCount<=6)
			bladeSpeed=(int)(38*scaleY)+(r.nextInt(5));
		if(successCount>6&&successCount<12)
				bladeSpeed=(int)(43*scaleY)+(r.nextInt(10));
		if(successCount>=12&&successCount<20)
				bladeSpeed=(int)(48*scaleY)+(r.nextInt(10));
		if(successCount>=20)
				bladeSpeed=(int)(58*scaleY)+(r.nextInt(10));
	}
	/**
	 * Slides the message in from the right edge at 140*scaleX per frame, then holds it once
	 * getReadyCounter is at or below 105*scaleX, counting 21 frames in playTime. After that it
	 * slides off at 200 pixels per frame until it passes -590*scaleX. The first hold frame sets
	 * checking to 1, so justDraw posts the next drop in that same frame.
	 */
	private void getReadyAnimation(Canvas canvas) {
			if(getReadyCounter>(-590*scaleX)){
				// The image is chosen while getReadyCounter is still at its start, the view width
				// of 640*scaleX. On every fifth success in a row it is one of three random success
				// images, with a matching sound numbered 24 to 26; otherwise it is the get-ready
				// image.
				if(getReadyCounter>(600*scaleX)){
					if((constantSuccessCount%5)==0){
						 Random r = new Random();
			    		 int randomMsg = (r.nextInt(3)) + 1;
			    		 try{
			    			 bitmap.put(26, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/successmsg-"+randomMsg+".png"), (int)(500*scaleX),(int)(scaleY*130), true)); 	
								 if(Constants.checkSound)
							    	SoundManager.playSound(randomMsg+23, 1);
						    	} catch (IOException e1) {
									e1.printStackTrace();
								}catch (Error e) {
									e.printStackTrace();
									System.gc();
								}
					}else{
						try{
							bitmap.put(26, Bitmap.createScaledBitmap(getImagesFromAssets("getready.png"), (int)(516*scaleX),(int)(scaleY*130), true)); 	
				    			if(Constants.checkSound)
				    				SoundManager.playSound(9, 1);
					    	} catch (IOException e1) {
								e1.printStackTrace();
							}catch (Error e) {
								e.printStackTrace();
								System.gc();
							}
		    		}
	    		}
	    		// With a width of 640*scaleX the slide stops at 80*scaleX after four steps: 640,
	    		// 500, 360, 220, 80.
	    		if(getReadyCounter>(105*scaleX)){
	    		canvas.drawBitmap(bitmap.get(26),getReadyCounter, scaleY*415, paintGeneral);
	    		getReadyCounter-=140*scaleX;
	    		}
	    		else
	    			if(playTime<=20){
	    				try {
	    					if(playTime==0){
	    						checking=1;	
	    						System.gc();
	    					}
	    					canvas.drawBitmap(bitmap.get(26),getReadyCounter, scaleY*415, paintGeneral);
		    				playTime++;
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    				}
	    			}
	    			else{
	    				canvas.drawBitmap(bitmap.get(26),getReadyCounter, scaleY*415, paintGeneral);
	    				getReadyCounter-=200;
	    			}
	    	}
	}
	/**
	 * Grows the go image by 0.17 per frame for six frames, starting from 0.5, and keeps the blade
	 * swinging. At tick 10 it starts the first drop at a fixed 25*scaleY, slower than any speed
	 * bladespeedFun picks later. This phase increments checking itself, because update has no go
	 * branch.
	 */
	private void goAnimation(Canvas canvas) {
		commonCountDownSet(canvas);
    	if(checking<=5){
		    	m.setScale(scale, scale, countpx, countpy);
		    	m.postTranslate(translateX, translateY);
    			scale+=0.17F;
         	    canvas.drawBitmap(bitmap.get(14), m, paintGeneral); 
    	}
		if(checking==10){
	    	try {
	    		if(Constants.checkSound)
	    			SoundManager.playSound(6, 1);
				if(Constants.checkSound)
		    		SoundManager.stopSound(SoundManager.stopLoop);
    			checking=0;
    			scale=1.0F;
    			bladeSpeed=(int)(25*scaleY);
    			status="bladefall";
    		} catch (Exception e) {
				e.printStackTrace();
			}
    	}
		checking++;
		if(movement==0){
			bladeX+=20*scaleX;
			degree+=20;
			if(bladeX>0)
				movement=1;
		}
		if(movement==1){
			bladeX-=20*scaleX;
			degree-=20;
			if(bladeX<-470*scaleX)
				movement=0;
		}	
    }
	/**
	 * Runs from the countdown's delayed step after slot 14 has been recycled, so it must load a
	 * replacement. outSideTouch 2 loads the two image. 3 loads the one image and sets playTime to
	 * a random 300, 1300, 2300, 3300 or 4300 ms wait before go. 4 preloads the gameover overlays,
	 * loads the go image and switches status to go.
	 */
	protected void imageSelections() {
		if(outSideTouch==2){
			try {
				bitmap.put(14, Bitmap.createScaledBitmap(getImagesFromAssets("two.png"), (int)(267*scaleX), (int)(202*scaleX), true));
			} catch (IOException e1) {
				e1.printStackTrace();
			} 
			if(Constants.checkSound)
	    		SoundManager.playSound(3, 1);
			scale=1.1F;
		}
		if(outSideTouch==3){
			try {
				bitmap.put(14, Bitmap.createScaledBitmap(getImagesFromAssets("one.png"), (int)(267*scaleX), (int)(202*scaleX), true));
			} catch (IOException e1) {
				e1.printStackTrace();
			} 
			if(Constants.checkSound)
	    		SoundManager.playSound(4, 1);
			scale=1.1F;
			playTime= new Random().nextInt(5)*1000+300;
		}
		if(outSideTouch==4){
			if(bitmap.get(19)==null){
	    		try {
	    			bitmap.put(19, Bitmap.createScaledBitmap(getImagesFromAssets("blood-bg.png"), getWidth(), getHeight(), true)); 		
	    		} catch (IOException e) {
					e.printStackTrace();
					System.gc();
				}catch (Error e) {
					e.printStackTrace();
					System.gc();
				}
			}
			if(bitmap.get(20)==null){
	    		try {
	    			bitmap.put(20, Bitmap.createScaledBitmap(getImagesFromAssets("xgameoverbgmsg.png"), getWidth(), (int)(312*scaleY), true)); 		
	    		} catch (IOException e) {
					e.printStackTrace();
					System.gc();
				}catch (Error e) {
					e.printStackTrace();
					System.gc();
				}
			}
			try {
				bitmap.put(14, Bitmap.createScaledBitmap(getImagesFromAssets("go.png"), (int)(267*scaleX), (int)(202*scaleX), true));
			} catch (IOException e1) {
				e1.printStackTrace();
			} 
			if(Constants.checkSound)
	    		SoundManager.playSound(5, 1);
			scale=0.5F;
			status="go";
	    }
	}
	/**
	 * Draws the current countdown image zooming about its centre, using paintalpha in the fading
	 * half. When checking equals twice scaleRange, that is 10, it posts one step to run after
	 * playTime ms. That step swaps in the next image through imageSelections, restores alpha,
	 * advances outSideTouch and restarts checking. Between that tick and the step, the image is
	 * not drawn.
	 */
	private void countDownAnimation(Canvas canvas) {
    	commonCountDownSet(canvas);

		if(checking<=scaleRange){
			m.setScale(scale, scale, countpx, countpy);
			m.postTranslate(translateX, translateY);
         	canvas.drawBitmap(bitmap.get(14), m, paintGeneral);  
		}
     	if(checking>scaleRange&&checking<=(scaleRange*2))
		{ 
			paintalpha.setAlpha(alpha);
			m.setScale(scale, scale, countpx, countpy);
			m.postTranslate(translateX, translateY);
     	    canvas.drawBitmap(bitmap.get(14), m, paintalpha);
		} 
     	if(checking==(scaleRange*2)){
 			runnable = new Runnable() {
 				public void run() {
 					try{
 						if(bitmap.get(14)!=null){
	 					bitmap.get(14).recycle();
	 					Thread.sleep(10);
 						imageSelections();
 						}
 					} catch (InterruptedException e) {
							e.printStackTrace();
					}
 					alpha=255;
 					outSideTouch++;
 					checking=0;
 				}
 			};
 			handler.postDelayed(runnable,playTime);
     	}
	}
	/**
	 * Draws the resting scene that the countdown, go and idle phases share: rope and blade at
	 * ropeY with the blade swinging, wheels rotated by degree about their centre cpX, both bars
	 * and the character.
	 */
	private void commonCountDownSet(Canvas canvas) {
		canvas.drawBitmap(bitmap.get(1), 0, 94*scaleY, paintGeneral); 
		for(loop=53;loop<570;loop+=170)
       	    canvas.drawBitmap(bitmap.get(7), loop*scaleX, ropeY, paintGeneral); 		
        canvas.drawBitmap(bitmap.get(6), bladeX, ropeY+rbGap, paintGeneral);
        canvas.drawBitmap(bitmap.get(2), 0, 0, paintGeneral);
        canvas.drawBitmap(bitmap.get(3), 0, 55*scaleY, paintGeneral);
        canvas.drawBitmap(bitmap.get(4), bladeX, 133*scaleY, paintGeneral);
        for(loop=30;loop<550;loop+=170){
        	m.setRotate(degree,cpX,cpX);;
	    	m.postTranslate(loop*scaleX, 85*scaleY);
        	canvas.drawBitmap(bitmap.get(5), m, paintGeneral);
        }
        if(bitmap.get(29)!=null)
			canvas.drawBitmap(bitmap.get(29), 590*scaleX, 610*scaleY, paintGeneral);
        if(bitmap.get(30)!=null)
         	canvas.drawBitmap(bitmap.get(30), matrixLife, paintGeneral);	
 		
 		if(bitmap.get(32)!=null)
 			canvas.drawBitmap(bitmap.get(32), 590*scaleX, 390*scaleY, paintGeneral);
 		if(bitmap.get(33)!=null)
         	canvas.drawBitmap(bitmap.get(33), matrixHalmet, paintGeneral);	
        drawCharacter(canvas);	
		
	}
	/**
	 * Clamps characterX so the left edge stays within 0..470*scaleX before drawing. The helmet
	 * overlay, when loaded, sits 18*scaleX to the right and 35*scaleY above.
	 */
	private void drawCharacter(Canvas canvas) {
		if(characterX>0&&((characterX+characterWid)<scaleX*(470))){
	}else{
			if(characterX<=0)
				characterX=0;
			if(characterX>=scaleX*(470))
				characterX=scaleX*(470);
		}
		canvas.drawBitmap(bitmap.get(8), characterX, characterY, paintGeneral);
    	if(bitmap.get(31)!=null)
    		canvas.drawBitmap(bitmap.get(31), characterX+18*scaleX, characterY-35*scaleY, paintGeneral);
	}
	/**
	 * Draws the scene at rest with the character at characterLastX, not characterX, so dragging
	 * does not move it here; both bars are rebuilt from lifebarometer each frame. It then loads
	 * missing bar and helmet images, shows the instructions while outSideTouch is 0, and draws the
	 * gameover layer once life is gone.
	 */
	private void onLoad(Canvas canvas) {
		canvas.drawBitmap(bitmap.get(1), 0, 94*scaleY, paintGeneral); 
		for(loop=53;loop<570;loop+=170)
			canvas.drawBitmap(bitmap.get(7), loop*scaleX, ropeY, paintGeneral); 		
		canvas.drawBitmap(bitmap.get(6), bladeX, ropeY+rbGap, paintGeneral);
		canvas.drawBitmap(bitmap.get(2), 0, 0, paintGeneral);
		canvas.drawBitmap(bitmap.get(3), 0, 55*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(4), bladeX, 133*scaleY, paintGeneral); 
		for(loop=30;loop<550;loop+=170)
			canvas.drawBitmap(bitmap.get(5), loop*scaleX, 85*scaleY, paintGeneral);
		canvas.drawBitmap(bitmap.get(8), characterLastX, characterY, paintGeneral);
		if(bitmap.get(29)!=null)
			canvas.drawBitmap(bitmap.get(29), 590*scaleX, 610*scaleY, paintGeneral);
    	matrixLife.setScale(1.0F,lifebarometer, 0.0F,140*scaleY); 
		matrixLife.postTranslate(602*scaleX, 620*scaleY);
		if(bitmap.get(30)!=null)
 			canvas.drawBitmap(bitmap.get(30), matrixLife, paintGeneral);	
		if(bitmap.get(31)!=null)
 			canvas.drawBitmap(bitmap.get(31), characterLastX+18*scaleX, characterY-35*scaleY, paintGeneral);
		if(bitmap.get(32)!=null)
 			canvas.drawBitmap(bitmap.get(32), 590*scaleX, 390*scaleY, paintGeneral);
		matrixHalmet.setScale(1.0F,lifebarometer, 0.0F,125*scaleY); 
		matrixHalmet.postTranslate(605*scaleX, 400*scaleY);
		if(bitmap.get(33)!=null)
         	canvas.drawBitmap(bitmap.get(33), matrixHalmet, paintGeneral);	
		try{
			onLoadOtherImages();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			if(outSideTouch==0)
				onLoadAnimation(canvas);
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			if(characterLife<=0)
				gameoverFun(canvas);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void onLoadOtherImages() {
		if(bitmap.get(29)==null){
    		try {
    			bitmap.put(29, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/health-bar.png"), (int)(46*scaleX), (int)(193*scaleY), true)); 
				// outSideTouch becomes 0 on the first health-bar load, whether it succeeds or
				// fails. That turns on the instructions and enables the start tap, which
				// onTouchEvent ignores while outSideTouch is still -1.
				outSideTouch=0;
			}catch(Exception e){
				e.printStackTrace();
				outSideTouch=0;
			}catch (Error e) {
				System.gc();
				e.printStackTrace();
				outSideTouch=0;
			}
		}
		if(bitmap.get(30)==null){
    		try {
    			bitmap.put(30, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/health-bar-progress.png"), (int)(scaleX*21),(int)(140*scaleY), true)); 		
    		} catch (Exception e) {
				e.printStackTrace();	
			}catch (Error e) {
				System.gc();
				e.printStackTrace();
			}
		}
		// Helmet images load only while the helmet has points; collisionStuff clears them when the
		// last point is lost.
		if(halmetLife>0){
			if(bitmap.get(31)==null){
	    		try{
	    			bitmap.put(31, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/Helmet/helmet-"+halmetType+".png"), (int)(96*scaleX), (int)(137*scaleY), true)); 	
	    		} catch (Exception e) {
					e.printStackTrace();	
				}catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
			}
			if(bitmap.get(32)==null){
	    		try{
	    			bitmap.put(32, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/Helmet/helmet-"+halmetType+"-bar.png"), (int)(49*scaleX), (int)(208*scaleY), true)); 	
	    		} catch (Exception e) {
					e.printStackTrace();	
				}catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
			}
			if(bitmap.get(33)==null){
	    		try{
	    			bitmap.put(33, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/Helmet/helmet-"+halmetType+"-bar-progress.png"), (int)(scaleX*21),(int)(125*scaleY), true)); 		
	    		} catch (Exception e) {
					e.printStackTrace();	
				}catch (Error e) {
					System.gc();
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Instruction overlay: a full-screen help image, an arrow strip at 710*scaleY, and the start
	 * circle rotated by degree about its own centre, which update rocks back and forth during
	 * load. The circle covers the start tap box that onTouchEvent tests.
	 */
	private void onLoadAnimation(Canvas canvas) {
		if(bitmap.get(9)==null){
    	    try {
    	    	bitmap.put(9, Bitmap.createScaledBitmap(getImagesFromAssets("FingerHole/instructions-wreackless-bg.png"), getWidth(), getHeight(), true)); 
    		}catch (Exception e) {
    			e.printStackTrace();
    		}catch (Error e) {
    			System.gc();
    			e.printStackTrace();
    		}
    	}
    	if(bitmap.get(11)==null){
    	    try {
    	    	bitmap.put(11, Bitmap.createScaledBitmap(getImagesFromAssets("fccirclehd.png"), (int)(164*scaleX), (int)(164*scaleX), true)); 
    		}catch (Exception e) {
    			e.printStackTrace();
    		}catch (Error e) {
    			System.gc();
    			e.printStackTrace();
    		}
    	}
    	if(bitmap.get(12)==null){
    	    try {
    	    	bitmap.put(12, Bitmap.createScaledBitmap(getImagesFromAssets("sidearrowshd.png"), getWidth(),(int)(71*scaleY), true)); 
    		}catch (Exception e) {
    			e.printStackTrace();
    		}catch (Error e) {
    			System.gc();
    			e.printStackTrace();
    		}
    	} 
    	if(bitmap.get(9)!=null)
    		canvas.drawBitmap(bitmap.get(9), 0, 0, paintGeneral); 
   	    if(bitmap.get(12)!=null)
   	    	canvas.drawBitmap(bitmap.get(12), 0, 710*scaleY, paintGeneral);  	
   	    if(bitmap.get(11)!=null){
   	    	m.setRotate(degree, bitmap.get(11).getWidth() / 2, bitmap.get(11).getWidth() / 2);		    
   	    	m.postTranslate(235*scaleX, 675*scaleY);		    
   	    	canvas.drawBitmap(bitmap.get(11),m,paintGeneral);
   	    }	
	}
	/**
	 * Resets a finished run in place. It credits the attempt bonus, releases the bonus and
	 * high-score images, and sets life back to characterTotalLife without extra lives. It reloads
	 * the first countdown image and the undamaged character, and sets outSideTouch to 1 so the
	 * instructions stay hidden and the next start tap begins a countdown.
	 */
	private void retryButtonFun(){
		// Example: 8 successes against a stored 5 add 8000 coins and raise coinsMultiplier to 8,
		// so the next bonus needs at least 9.
		if(successCount>coinsMultiplier){
			coinBalance+=(successCount*1000);
			coinsMultiplier=successCount;
			try{
				bitmap.get(37).recycle();	
				bitmap.remove(37); 
				bitmap.delete(37); 
				bitmap.put(37, null); 
				bitmap.get(38).recycle();	
				bitmap.remove(38); 
				bitmap.delete(38); 
				bitmap.put(37, null); 
			}catch(Exception e){}
			System.gc();
		}
		if(bitmap.get(40)!=null){
			sparkY=(int)(650*scaleY);
			try{
				bitmap.get(40).recycle();	
				bitmap.remove(40); 
				bitmap.delete(40); 
				bitmap.put(40, null); 
			}catch(Exception e){}
			System.gc();
		}
		successCount=0;
		characterLife=characterSupportLife=characterTotalLife;
		outSideTouch=1;
		checking=0;
		newScore=0;
		oldScore=0;
		characterLastX=(int)(255*scaleX);
		scale=1.1F;
		playTime=200;
		GOCharX=(int)(-165*scaleX);
		lifebarometerSupport=1.0F;
		lifebarometer=1.0F;
		cutCount=1;
		goBannerY=(int)(-130*scaleY);
		paintGeneral.setTextSize(30*scaleX);
		// With FRESH at 0, a later surfaceCreated call rebuilds the whole image cache.
		Constants.FRESH=0;
		retryClickVideo++;
		try {
			bitmap.put(14, Bitmap.createScaledBitmap(getImagesFromAssets("three.png"), (int)(267*scaleX), (int)(202*scaleX), true));
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Error e1) {
			e1.printStackTrace();
			System.exit(0);
		}
		try {
			bitmap.put(8, Bitmap.createScaledBitmap(getImagesFromAssets("character-"+characterType+".png"), (int)(scaleX*130), (int)(160*scaleY), true)); 		
		} catch (IOException e) {
			e.printStackTrace();
			System.gc();
		}catch (Error e) {
			e.printStackTrace();
			System.exit(0);
		}
		// retryClickVideo is loaded from and saved to preferences, so every fourth retry counted
		// there offers the video dialog. On other retries a full-page ad runs when the count is a
		// multiple of Constants.FULLADCOUNT, an ad image is set and INTERNET is 0.
		if((retryClickVideo%4) == 0)
	    {
			retryVideoShow();
	    }
		else
	    {
	    	if (((retryClickVideo%Constants.FULLADCOUNT) == 0) && Constants.FULLADIMG != null && Constants.INTERNET == 0)
	        {
	            Constants.fullpageAdBanner(getContext());
	        }
	    }
		System.gc();
	}
	/**
	 * Shows the retry video dialog only when the ad helper reports an ad ready. The no area just
	 * closes it; the play button starts the ad and closes it.
	 */
	private void retryVideoShow() {
		final AdColonyHelper adcolony = new AdColonyHelper(getContext(), Constants.wrecklessActivity);
        if (adcolony.isAdReady())
        {	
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
			Button play =(Button) dialog.findViewById(R.id.button11);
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
	 * MOVE drags the character and keeps it centred under the finger by subtracting half its
	 * width. DOWN picks an action by position in design units, and UP carries out the gameover
	 * button pressed, after a short delay so its pressed frame is visible. Any action other than
	 * these three returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
        	characterX=event.getX()-dragProb;
        }else{
        	if (event.getAction() == MotionEvent.ACTION_UP) {
        		// Retry: clickAnim is cleared first, and retryButtonFun runs 300 ms later; any
        		// exception it throws is dropped.
        		if(clickAnim == 1) {
        			clickAnim = 0;
        			new Handler().postDelayed(new Runnable() {
	       				 public void run() {
	       					try {
								retryButtonFun();
	       					} catch (Exception e) {}
	       				 }
	       				 }, 300);
        		}
        		// Menu: btnClick stops a second launch, and FRESH 3 makes surfaceDestroyed release
        		// every bitmap before the main menu starts.
        		if(clickAnim == 2) {
        			new Handler().postDelayed(new Runnable() {
	       				 public void run() {
	       					clickAnim = 0;
	       				 }
	       				 }, 50);
        			new Handler().postDelayed(new Runnable() {
	       				 public void run() {
	       					if(btnClick==0){
	             	    		Constants.FRESH=3;
	             	    		surfaceDestroyed(getHolder()); 
	             	    		Intent intent = new Intent(getContext(), MainMenu.class);
	             				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	             				getContext().startActivity(intent);
	             				System.gc();
	             	    		btnClick++;
	             	    	}
	       				 }
	       			}, 150);
        		}
        		// First share button: when INTERNET is 0 it posts score, coins and time if already
        		// logged in; otherwise it logs in and posts from the login callback, and shows a
        		// confirmation when the post reports success. Any other INTERNET value shows the
        		// connection error.
        		if(clickAnim == 3) {
	       			 new Handler().postDelayed(new Runnable() {
	       				 public void run() {
	       					clickAnim = 0;
	       				 }
	       				 }, 100);
	       			new Handler().postDelayed(new Runnable() {
	       				 public void run() {
	       					try{
	       						 	if(Constants.INTERNET == 0) {
		       						if(FacebookPlugin.checkLogin())
		       							FacebookPlugin.postMessage("http://www.gamestudio.example",	"Finger Slayer", Constants.fbImageLinkWreckless,
		       						"I just scored "+newScore+" points and got "+coinBalance+" coins in "+totalPlayTime+" minutes with Fingoo in Finger Slayer for Android. Beat That!"
		       								, true); 
		       						else {
		       							FacebookPlugin.onClickLogin();
		       							FacebookPlugin.setOnUpdateViewListener(new FacebookPlugin.onUpdateView() {
		       								public void viewUpdated(String message) {
		       									if(FacebookPlugin.checkLogin()) {
		               							FacebookPlugin.postMessage("http://www.gamestudio.example",	"Finger Slayer", Constants.fbImageLinkWreckless,
		               							"I just scored "+newScore+" points and got "+coinBalance+" coins in "+totalPlayTime+" minutes with Fingoo in Finger Slayer for Android. Beat That!"
		               								, true); 
		               							FacebookPlugin.setOnWallPostListener(new FacebookPlugin.postedOnWallListener() {
		               								@Override
		               								public void wallPost(String message) {
		               									if(message.equalsIgnoreCase("Message Successfully Posted"))
		               										Constants.showAlertDialog(getContext());
		               								}
		               							});
		       									}
		       								}
		       							});
		       						}
	       						}
	       						else
	       							Constants.showConnectionError(getContext()); 
	           					Constants.sendLogToFlurry("GAMEOVER_OPTION","Survivor_Land","FACEBOOK");
	       					}catch(Exception e){
	       						e.printStackTrace();
	       					}
	       				 }
	       				 }, 200);
	       		}
        		// Second share button: when INTERNET is 0 it opens a browser view intent with the
        		// score in the text; otherwise it shows the connection error.
        		if(clickAnim == 4) {
	       			 new Handler().postDelayed(new Runnable() {
	       				 public void run() {
	       					clickAnim = 0;
	       				 }
	       				 }, 100);
	       			new Handler().postDelayed(new Runnable() {
	       				 public void run() {
	       					try{
	       						if(Constants.INTERNET == 0) {
		     	        			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=I just scored "+newScore+" points, playing with Fingoo in Finger Slayer for Android. Beat That! "+Constants.twLink));	
		     					   	getContext().startActivity(browserIntent);
									Constants.sendLogToFlurry("GAMEOVER_OPTION","Survivor_Land","TWEET");
	       						}
	       						else
	       							Constants.showConnectionError(getContext());
	           				}catch(Exception e){
	           					e.printStackTrace();
	           				}
	       				 }
	       				 }, 200);
	       		}
        	}
        	if (event.getAction() == MotionEvent.ACTION_DOWN){
	        	// On the start screen, any touch hides the instructions by setting outSideTouch to
	        	// 1. A touch inside the start circle's box, x 255..385 and y 660..820 in design
	        	// units, starts the countdown, records startTime for countTime and starts the
	        	// waiting loop sound.
	        	if(outSideTouch<2&&outSideTouch>=0){
		        	outSideTouch=1;
	        		if(((event.getX()>=(255*scaleX))&&(event.getX()<=(385*scaleX))&&(event.getY()>=(660*scaleY))&&(event.getY()<=(820*scaleY)))){
	        			outSideTouch=2;
	        			checking=0;
	        			btnClick=0;
	        			startTime = (int)System.currentTimeMillis();
	        			status="three";
	        			if(Constants.checkSound)
			    			SoundManager.playSound(2, 1);
	        			if(Constants.checkSound)
	        				SoundManager.playSoundLoop(20, 1);
	        		}
	           }
	           if(characterLife<=0) {
	        	   // Retry box: x 215..420 and y 735..825. It is accepted only with the rope fully
	        	   // up and btnClick at 0, and it increments btnClick to block repeats.
	        	   if(((event.getX()>=(215*scaleX))&&(event.getX()<=(420*scaleX))&&(event.getY()>=(735*scaleY))&&(event.getY()<=(825*scaleY)))&&counter<=ropeY&&btnClick==0){
	        			clickAnim =1; 
	        			btnClick++;
	        			if(Constants.checkSound)
		    	    		SoundManager.playSound(1, 1);
	        		}
	          		// Menu box: x 435..640 in the same row. This tap leaves btnClick unchanged;
	          		// the delayed action on release tests and increments it.
	          		if(((event.getX()>=(435*scaleX))&&(event.getX()<=(640*scaleX))&&(event.getY()>=(735*scaleY))&&(event.getY()<=(825*scaleY)))&&btnClick==0){
	        			clickAnim =2; 
	        			if(Constants.checkSound)
		    	    		SoundManager.playSound(1, 1);
	        		}
	          		// The share boxes are about 65 units square at y 635..700; Constants.SOCIALTAP
	          		// allows one share tap and is incremented here.
	          		if((event.getX()>=320*scaleX && event.getX()<=385*scaleX && event.getY()>=635*scaleY && event.getY()<=700*scaleY) && Constants.SOCIALTAP==0) {
	          			clickAnim =3; 
	          			Constants.SOCIALTAP++;
	          			if(Constants.checkSound)
		    	    		SoundManager.playSound(1, 1);
	          		}
	          		if((event.getX()>=410*scaleX && event.getX()<=476*scaleX && event.getY()>=635*scaleY && event.getY()<=700*scaleY) && Constants.SOCIALTAP==0) {
	          			clickAnim =4; 
	          			Constants.SOCIALTAP++;
	          			if(Constants.checkSound)
		    	    		SoundManager.playSound(1, 1);
	          		}
	          		
	        	   // A tap in the top strip, y below 150 units where the gameover banner sits,
	        	   // releases the surface and opens the items screen.
	        	   if(event.getX()>(10*scaleX)&&event.getX()<getWidth()&&event.getY()>0*scaleY&&event.getY()<(150*scaleY)&&btnClick==0)
	          	   {
	          		   	Constants.FRESH=3;
	            	    surfaceDestroyed(getHolder()); 
	          		   if(Constants.checkSound)
			    	    	SoundManager.playSound(1, 1);
	          		   	Intent intent = new Intent(getContext(), NewItems.class);
	          		   	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	          		   	btnClick++;
	    	      		getContext().startActivity(intent);
	          	   }
	            }
	        	// Pause box: the top-left 75 by 75 units. It works only while alive and while the
	        	// rope's bottom is above 555*scaleY.
	        	if(event.getX()<=(75*scaleX)&& event.getY()<=(75*scaleY)&&btnClick==0&&(counter+ropeHeight)<(555*scaleY)&&characterLife>0)
	    		{
	    			HandlePause();
	    		}
	     	}else if (event.getAction() != MotionEvent.ACTION_UP){
	     		handled=false;
	     	}
        }
        return handled;
    }
	/**
	 * Pauses behind a dialog that cannot be cancelled. It sets FRESH to 2, sets btnClick to 1 so
	 * the pause tap cannot repeat and the quit button is armed, and mutes sound by clearing
	 * Constants.checkSound after stopping the loop. Resume and quit restore checkSound from the
	 * FSSound preference. Resume closes the dialog after 200 ms and sets FRESH to 1; quit cancels
	 * the pending task and returns to the main menu with FRESH 3.
	 */
	public void HandlePause() {
		Constants.FRESH=2;
		btnClick=1;
		allowClick = 0;
    	final Animation  selectorDown = AnimationUtils.loadAnimation(getContext(),R.anim.selectordown);
    	final Animation  selectorUp = AnimationUtils.loadAnimation(getContext(),R.anim.selectorup);
    	try{
			if(Constants.checkSound){
				SoundManager.playSound(1, 1);
				SoundManager.stopSound(SoundManager.stopLoop);
				Constants.checkSound=false;
			}
		}catch (Exception e) {}
    	try{
	    	dialog = new Dialog(getContext(),R.style.MyTheme1);
	    	dialog.setContentView(R.layout.pausedialog); 
	    	dialog.setCancelable(false);
			dialog.show();
			allowClick = 0;
			final Button btnResume = (Button)dialog.findViewById(R.id.btn_resume);
			btnResume.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					btnClick=0;
					if(action == MotionEvent.ACTION_DOWN){
						// The pressed animation plays only while no button has been released yet.
						if(allowClick == 0) {
							btnResume.startAnimation(selectorDown);
							if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("FSSound", true))
								Constants.checkSound=true;
						}
					}
					if(action == MotionEvent.ACTION_UP) {
						if(allowClick == 0) {
							allowClick = 1;
							btnResume.startAnimation(selectorUp);
							try{
								if(Constants.checkSound)
					    			SoundManager.playSound(1, 1);
							}catch (Exception e) {}
							new Handler().postDelayed(new Runnable() {
				    			 public void run() {
				    				 dialog.dismiss();
				 					Constants.FRESH=1;
				 					System.gc();
				    			 }
				    			 }, 200);
						}
					}
					return false;
				}
			});
			final Button btnQuit = (Button)dialog.findViewById(R.id.btn_quit);
			btnQuit.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if(action == MotionEvent.ACTION_DOWN){
						if(allowClick == 0)
							btnQuit.startAnimation(selectorDown);
					}
					if(action == MotionEvent.ACTION_UP){
						if(btnClick==1) {
							if(allowClick == 0) {
								allowClick = 1;
								btnQuit.startAnimation(selectorUp);
								btnClick++;
								try{
									// Cancels a pending countdown step or blade launch so it
									// cannot fire after the mode has been left.
									handler.removeCallbacks(runnable);
								}catch(Exception e){}
								if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("FSSound", true))
									Constants.checkSound=true;
								if(Constants.checkSound)
		    			    		SoundManager.playSound(1, 1);
								new Handler().postDelayed(new Runnable() {
					       			 public void run() {
					       				dialog.dismiss();
					       				Intent intent = new Intent(getContext(), MainMenu.class);
					       				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					       				getContext().startActivity(intent);
					       				Constants.FRESH=3;
					       				surfaceDestroyed(getHolder()); 
					       				System.gc();
					       			}
					       		}, 200);
							}
						}
					}
					return false;
				}
		    });
    	}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Registers for surface callbacks; surfaceCreated replaces the thread created here before
	 * starting one.
	 */
	private void init() {
        getHolder().addCallback(this);
        thread = new MySurfaceWrecklessThread(getHolder(),this);
	}
  	/**
  	 * Opens the asset and decodes it with bfOptions. An IOException is printed and swallowed here,
  	 * so a missing or unreadable asset comes back as null, just like a failed decode, rather than
  	 * as the declared exception.
  	 */
  	private Bitmap getImagesFromAssets(String string) throws IOException {
        final AssetManager assets = getContext().getAssets();
       	Bitmap bitmap = null;
        try {
			InputStream is = assets.open(string);
			bitmap = BitmapFactory.decodeStream(is, null, bfOptions);	
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	/**
	 * On a first creation, with FRESH at 0, it builds the whole image cache and state and exits
	 * the process if that fails; any other FRESH value keeps the existing cache. A new thread is
	 * created each time because a Java Thread cannot be started twice.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
  		if(Constants.FRESH==0){
			try {
				bitmapAllocation();
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(0);
			}catch (Error e) {
				e.printStackTrace();
				System.exit(0);
			}
		}
  		thread = new MySurfaceWrecklessThread(getHolder(), this);
        thread.setRunnning(true);
        thread.start();
	}
	/**
	 * The order of steps matters. Raw assets are decoded first; the preferences step then picks
	 * the character and decodes it into slot 8; the countdown image goes into slot 14. After that,
	 * bitmapscalling replaces slots 1 to 8 and 14 with scaled copies, and assignValues reads their
	 * sizes. A 1080x1920 view gives scaleX 1.6875 and scaleY 2.0.
	 */
	private void bitmapAllocation() {
		scaleX=this.getWidth()/640.0F;
		scaleY=this.getHeight()/960.0F;
		bitmap = new SparseArray<Bitmap>();
		bfOptions = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel, half the four bytes of ARGB_8888, and the 16 KB
        // temporary buffer is shared by every decode.
        bfOptions.inDither = false;
        bfOptions.inPurgeable = true;
        bfOptions.inInputShareable = true;
        bfOptions.inTempStorage = new byte[16 * 1024];
        bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
   			bitmap.put(1, getImagesFromAssets("bgs.jpg"));
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
        try {
   			bitmap.put(2, getImagesFromAssets("bgtops.jpg"));
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
        try {
   			bitmap.put(3, getImagesFromAssets("FingerHole/stand.png"));
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
        try {
   			bitmap.put(4, getImagesFromAssets("FingerHole/blade-wood.png"));
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
        try {
   			bitmap.put(5, getImagesFromAssets("FingerHole/wheel.png"));
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
		System.gc();
        try {
   			bitmap.put(6, getImagesFromAssets("FingerHole/blade-4.png"));
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
        try {
   			bitmap.put(7, getImagesFromAssets("FingerHole/rope.png"));
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
        try{
			getDataFrmSharedPref();
		}catch(Exception e){
			e.printStackTrace();
		}
        System.gc();	        
		try {	
			bitmap.put(14, getImagesFromAssets("three.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.gc();
		try{
			bitmapscalling();
		}catch(Exception e){
			e.printStackTrace();
		}catch (Error e) {
			 e.printStackTrace();
			 System.exit(0);
		}
	}
	/**
	 * Reads the stored totals and the equipment chosen on earlier screens from the Constants
	 * status arrays. A 2 marks a selected entry, and when several entries hold 2 the last one
	 * wins. If the first character's status is 0, the mode is closed and the process exits.
	 */
	private void getDataFrmSharedPref() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		coinsMultiplier=preferences.getInt("coinsMultiplier", 5);
		bestScore=preferences.getInt("WreckLessBestScore", 0);	
		coinBalance=preferences.getInt("TotalCoins",0);
    	if(Constants.btnStatusTag[0]==0){
			surfaceDestroyed(getHolder()); 
			Constants.wrecklessActivity.finish();
			Constants.FRESH=3;
			System.out.println("Unexceptedly Finsih THis mode:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
			System.exit(0);
		}
    	
    	for(int i=0;i<Constants.btnStatusTag.length;i++)
    	{
    		if(Constants.btnStatusTag[i]==2){	    			
    			try {
    	   			bitmap.put(8, getImagesFromAssets("character-"+i+".png"));
    	  		} catch (IOException e) {
    	  			e.printStackTrace();
    	  		}
    			characterType=i;
    		}
    	}
    	for(int i=0;i<Constants.helmetStatusChk.length;i++)
    	{
    		if(Constants.helmetStatusChk[i]==2){
    			halmetType=(i+1);
    		}
    	}
    	// Extra lives by index: index 0 gives 1, index 1 gives 2, and higher indexes give 2*i, so
    	// index 3 gives 6.
    	for(int i=0;i<Constants.lifeStatusChk.length;i++)
    	{
    		if(Constants.lifeStatusChk[i]==2){
    			if(i<2)
    				characterLife=(i+1);
    			else
    				characterLife=(i*2);
    			
    		}
    	}
    	// Total lives are the stored value plus one, 2 by default, and the current lives add any
    	// extra on top. For example, 4 extra lives with a total of 2 start at 6, above the bar's
    	// full mark.
    	characterTotalLife=preferences.getInt("characterLife", 1)+1;
    	characterLife=characterLife+characterTotalLife;
    	characterSupportLife=characterLife;
    	// A helmet of type t has 2t points; if no helmet entry is marked, the type stays 0 and
    	// there are no helmet points.
    	halmetTotalLife = halmetType*2;
    	halmetSupportLife=halmetLife=halmetTotalLife;
    	retryClickVideo = preferences.getInt("retryClickVideo", 0);
	}
	/**
	 * Replaces each raw decode with a copy sized for this screen from the design sizes;
	 * assignValues must come after this, because it reads the scaled sizes.
	 */
	private void bitmapscalling() {
		
        bitmap.put(1, Bitmap.createScaledBitmap(bitmap.get(1), getWidth(), (int)(866.0F*scaleY), true));
        bitmap.put(2, Bitmap.createScaledBitmap(bitmap.get(2), getWidth(), (int)(96*scaleY), true));
        bitmap.put(3, Bitmap.createScaledBitmap(bitmap.get(3), getWidth(), (int)(33*scaleY), true));
        bitmap.put(4, Bitmap.createScaledBitmap(bitmap.get(4), (int)(1134*scaleX), (int)(15*scaleY), true));
        bitmap.put(5, Bitmap.createScaledBitmap(bitmap.get(5), (int)(65*scaleX), (int)(65*scaleX), true));
		System.gc();
        bitmap.put(6, Bitmap.createScaledBitmap(bitmap.get(6), (int)(1134*scaleX), (int)(137*scaleY), true));
        bitmap.put(7, Bitmap.createScaledBitmap(bitmap.get(7), (int)(18*scaleX), (int)(904*scaleY), true));
        bitmap.put(8, Bitmap.createScaledBitmap(bitmap.get(8), (int)(130*scaleX), (int)(160*scaleY), true)); 
        bitmap.put(14, Bitmap.createScaledBitmap(bitmap.get(14), (int)(267*scaleX), (int)(202*scaleY), true));
        
  		assignValues();
  		System.gc(); 
	}
	/**
	 * Creates the paints, the matrices and the handler, and sets the starting geometry in pixels
	 * from the scaled bitmaps.
	 */
	private void assignValues() {
		paintGeneral = new Paint();
		paintGeneral.setFilterBitmap(true);
		paintGeneral.setAntiAlias(true);
		paintGeneral.setDither(true);
		paintGeneral.setTextSize(30*scaleX);
		paintGeneral.setTextAlign(Paint.Align.CENTER);
		
		paintalpha = new Paint();
		paintalpha.setAlpha(alpha);
		paintalpha.setDither(true);
		paintalpha.setAntiAlias(true);
		paintalpha.setFilterBitmap(true); 
		
		Typeface mFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/American.ttf");
		paintText = new Paint();
		paintText.setTypeface(mFace);
		paintText.setTextSize(35*scaleX);
		paintText.setFilterBitmap(true);
		paintText.setAntiAlias(true);
		paintText.setDither(true);
		paintText.setTextAlign(Paint.Align.LEFT);
		paintText.setColor(Color.WHITE);
		
		paintGameover = new Paint();
		paintGameover.setTypeface(mFace);
		paintGameover.setTextSize(50*scaleX);
		paintGameover.setFilterBitmap(true);
		paintGameover.setAntiAlias(true);
		paintGameover.setDither(true);
		paintGameover.setTextAlign(Paint.Align.LEFT);
		paintGameover.setColor(Color.WHITE);
		
		m = new Matrix();
		matrixLife = new Matrix();
		matrixHalmet = new Matrix();
		handler = new Handler();
	   
		// In design units, the blade starts at -310 mid-swing; the rope top rests at -730, and its
		// 904-unit height puts its bottom at 174. The blade hangs 870 below the rope top. The
		// character's top is at 660, and its left edge at 255 makes it span the start box's
		// 255..385. dragProb is half the character's width and serves as the touch offset.
		bladeX=(int)(-310*scaleX);
		rbGap=(int)(870*scaleY);
		ropeY=counter=(int)(-730*scaleY);	
	 	characterY=(int)(660*scaleY);
	 	dragProb=bitmap.get(8).getWidth()/2;
	 	characterX=(255*scaleX);
    	characterLastX=(int)characterX;
    	countpx=bitmap.get(14).getWidth() / 2;
		countpy=bitmap.get(14).getHeight() / 2;
		translateX=(int)(187*scaleX);
		translateY=(int)(320*scaleY);
		getReadyCounter=getWidth();
		characterWid=bitmap.get(8).getWidth();
		ropeHeight=bitmap.get(7).getHeight();
		goBannerY=(int)(-130*scaleY);
		cpX=bitmap.get(5).getWidth() / 2;
		rctLeftFull=new Rect();
		rctRightFull=new Rect();
		rctLeftPartial1=new Rect();
		rctLeftPartial2=new Rect();
		rctLeftPartial3=new Rect();
		rctRightPartial1=new Rect();
		rctRightPartial2=new Rect();
		rctCharacter=new Rect();
		sparkY=(int)(650*scaleY);
		sparkY1=(int)(600*scaleY);
	}
	/**
	 * Acts only while the drawing thread is alive, so a call after the thread has stopped does
	 * nothing.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		postInvalidate();
		if (thread != null && thread.isAlive())
		    	destroySurface();
	}
	/**
	 * Saves progress first, then stops the thread and joins it, retrying if interrupted, so no
	 * frame is still drawing when bitmaps are released. Bitmaps are released only when FRESH is 3,
	 * the value set on every path that leaves the mode.
	 */
	private void destroySurface(){
		try{
			 setDataInSharedPref();
		} catch(Exception e){}
	    boolean retry = true;
	    thread.setRunnning(false);
	    while (retry) {
	        try {
	            thread.join();
	            retry = false;
	            if(Constants.FRESH==3)
	            	destroyBitmap();	
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
	    }
	}
	/**
	 * Saves coins, best score, bonus threshold and retry count, and uses up the equipment: the
	 * chosen helmet's entry and the selected extra-life entry become 0. Each status array is
	 * stored as a string of its digits; helmets 1,2,0 with type 2, for example, become "100".
	 */
	private void setDataInSharedPref() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		StringBuilder sb = new StringBuilder();
		editor.putInt("retryClickVideo",retryClickVideo);
		editor.putInt("TotalCoins",coinBalance);
		editor.putInt("coinsMultiplier", coinsMultiplier);
		editor.putInt("WreckLessBestScore", bestScore);
	
		if(halmetType>0){
			if(Constants.helmetStatusChk != null) {
				Constants.helmetStatusChk[halmetType-1] = 0;
				for (int i = 0; i < Constants.helmetStatusChk.length; i++) {
					sb.append(Constants.helmetStatusChk[i]);
				}
			}
			editor.putString("HelmetStatus", sb.toString());
			sb.delete(0, sb.length());
		}
		if(Constants.lifeStatusChk != null) {
			for (int i = 0; i < Constants.lifeStatusChk.length; i++) {
				if(Constants.lifeStatusChk[i]==2){
					Constants.lifeStatusChk[i] = 0;
					if (Constants.lifeStatusChk != null && Constants.lifeStatusChk.length > 0) {
						for (int j = 0; j < Constants.lifeStatusChk.length; j++) {
							sb.append(Constants.lifeStatusChk[j]);
						}
						editor.putString("ExtraLifeStatus", sb.toString());
						sb.delete(0, sb.length());
					}
				}
			}
		}
		editor.commit();
		btnClick=0;
		
	}
	/**
	 * Cancels the pending task and recycles every cached bitmap by walking keys from 0 to the
	 * largest key, since SparseArray keeps its keys sorted. It then drops all drawing objects, so
	 * the view cannot draw again until surfaceCreated runs with FRESH at 0 and rebuilds them.
	 */
	private void destroyBitmap() {
		System.gc(); 
		try{
			handler.removeCallbacks(runnable);
		}catch(Exception e){}
		 try{
			 int lastKey = bitmap.keyAt(bitmap.size() - 1);
			 for(int i=0;i<=lastKey;i++){
				 if(bitmap.get(i)!=null){
					 	bitmap.get(i).recycle();
					 	bitmap.remove(i); 
		 		    	bitmap.delete(i); 
				 }
			 }
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	     try{
	    	btnClick=0;
			bitmap.clear();
			bitmap = null;
			thread = null;
			handler =null;
			paintGeneral = null; 
			matrixHalmet = null;
			matrixLife = null;
			m = null;
			runnable = null;
			bfOptions = null;
			dialog=null;
			rctCharacter=null;
			rctRightFull=null;
			rctLeftFull=null;
			rctRightPartial2=null;
			rctRightPartial1=null;
			rctLeftPartial3=null;
			rctLeftPartial2=null;
			rctLeftPartial1=null;
			System.gc();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
