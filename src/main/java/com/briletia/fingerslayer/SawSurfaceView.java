/*
 * Runs a single-finger saw game on a SurfaceView. The player holds a finger on a pad while a
 * countdown plays. After "go" they must lift it before the falling blade reaches the pad: lifting
 * in time gives sparks and points, staying gets a cut and a game-over screen, and lifting or
 * sliding off during the countdown ends the round on a play-again screen. Each onDraw picks what
 * to render from the string Constants.status, and touches and delayed runnables move that status
 * along. Images live lazily in an integer-keyed SparseArray, sized against a 640x960 reference
 * layout. surfaceCreated must build the bitmaps and scale factors before starting a SawThread, and
 * surfaceDestroyed stops it and recycles them.
 */
package com.briletia.fingerslayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Registers itself as its own SurfaceHolder callback in init, so surface creation and destruction
 * drive loading, the drawing thread and cleanup.
 */
public class SawSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

	/**
	 * Created once in init and replaced with a fresh instance in every surfaceCreated, because a
	 * Java thread can be started only once.
	 */
	SawThread thread=null;
	/**
	 * Built in assignValues; the countdown runnables are posted to it, and callPlayagain and
	 * destroySurface remove the pending one.
	 */
	private Handler handler=null;
	/**
	 * Image cache by slot: 1 background, 2 door, 3 blade, 4 handle, 5 pause, 6-8 instructions, 9
	 * countdown digit, 10-13 play-again art and social buttons, 15 finger, 17-21 game-over art, 22
	 * blood overlay, 23 get-ready, 24-26 welding frames, 27 lights, 28 red circle, 29 after-video
	 * banner, 30 unlock banner, 31-32 game-over banners. A null slot is reloaded on its next draw.
	 */
	private SparseArray<Bitmap> bitmap=null;
	/**
	 * clicked holds the pressed button: 0 none, 1 retry or play again, 2 first social button, 3
	 * second social button, 4 menu. The draw code shrinks that button and the ACTION_UP handler
	 * acts on it.
	 */
	private int bladeX,bladeY,stickX,stickY,degree=0,arrowX,arrowY,clicked,cpX,cpY,goBannerY,sparkFrame,sawPX,bestScore;
	/**
	 * fingerCut is 0 while the finger must stay down, 1 once it was lifted after "go" (or the
	 * round ended early), and 2 after a cut. checking is a per-frame counter shared by the
	 * instruction loop and all countdown steps.
	 */
	private int checking=0,playTime,fingerPlaceX,fingerPlaceWidX,sparkTime,plyProb,btnClick,finger,getReadyCounter,fingerCut,bladeHeight;
	/**
	 * The fingerPlace fields bound the touch pad in pixels. countpx and countpy are the countdown
	 * image's center pivot. scaleRange 5 gives each countdown digit five shrink frames and five
	 * fade frames.
	 */
	private int fingerPlaceY,fingerPlaceHeiY,countpx,countpy,translateX,translateY,scaleRange=5,alpha=255,successCount=0,oldScore=0,bladeSpeed;
	/**
	 * changeImgs goes from 0 (normal art) to 1 on the first cut, then to 2 once the blood variants
	 * are loaded. retryClickVideo counts retries and is persisted across surfaces.
	 */
	private int changeImgs=0,retryClickVideo=1;
	private Paint paintalpha,paintGeneral,paintGO;
	/**
	 * Current zoom of the countdown image, changed by scaleStep each frame during the digit
	 * animations.
	 */
	private float scale=1,scaleStep=0.1f;
	private Matrix m=null;
	private Runnable runnable=null;
	private BitmapFactory.Options bfOptions=null;
	/**
	 * counter is the blade's live y during fall, sparks and return, while bladeY is its resting y.
	 * showUnlockBanner is set nonzero by countScore to draw the unlock banner.
	 */
	private int counter,showUnlockBanner=0;
	int bannerPosition=0,allowBannerToStay=0,allowClick=0,newScore=0;
	/**
	 * Unlike the other two constructors, this one does not call init, so no holder callback is
	 * registered and thread stays null.
	 */
	public SawSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation constructor; init hooks up the surface callback.
	 */
	public SawSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SawSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Clears the canvas, then draws the scene for the current status. Afterwards the score panel
	 * and red circle are drawn on every frame, then the game-over banners and the unlock banner,
	 * so each later draw sits on top of the earlier ones. Every step has its own try block, so a
	 * failing image only blanks its own layer.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try{
			canvas.drawColor(0, Mode.CLEAR);
		}catch(Exception e){e.printStackTrace();}
		/**********Loading Frame**********/////////
		if(Constants.status=="load"){
			try{
				commonSet(canvas);
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
			try{
				onLoadAnim(canvas);
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
		}
		/*********Count Down's Three Frame**********/////////
		if(Constants.status=="three"){
			try{
				threeAnimation(canvas);
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
		}
		/*********Count Down's Two Frame**********/////////
		if(Constants.status=="two"){
			try{
				twoAnimation(canvas);
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
		}
		/*********Count Down's One Frame**********/////////
		if(Constants.status=="one"){
			try{
				oneAnimation(canvas);
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
		}
		/*********Count Down's Go Frame**********/////////
		if(Constants.status=="go"){
			try{
				goAnimation(canvas);
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
		}
		/*********Moving Blade Fall Down Animation**********/////////
		if(Constants.status=="bladefall"){
			try{
				bladefallAnimation(canvas);
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
		}
		/*********Spark Animation**********/////////
		if(Constants.status=="sparkanim"){
			try{
				sparkAnim(canvas);
			}catch(Exception e){toastMsg(e);}
		}
		/*********Blade Reverse Animation & Game oVer Screen**********/////////
		if(Constants.status=="bladereverse"){
			try{
				bladereverseAnimation(canvas);
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
		}
		/*********Just Saw Animation**********/////////
		if(Constants.status=="just"){
			try{
				justDraw(canvas);
				// The idle "just" state asks for another frame itself, keeping the get-ready slide
				// and blade spin moving.
				postInvalidate();
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
		}/*********Don't miss the Chance Screen**********/////////
		if(Constants.status=="playagain"){
			try{
				playAgainScreen(canvas);
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
		}
		/*********Score Panel(Pause Button & Score Counting) **********/////////
		try{
			scorePanel(canvas);
		}catch(Exception e){toastMsg(e);e.printStackTrace();}
		/*********Red Circle Zone Draw **********/////////
		try{
			redCircleZone(canvas);
		}catch(Exception e){e.printStackTrace();}
		/*********Game Over Banners & Back Button **********/////////
		if((fingerCut == 2) || (Constants.status.equals("playagain"))){
			try{gameoverBanners(canvas);}catch(Exception e){}
			Constants.allowBackButton = false;
		}else{
			Constants.allowBackButton = true;
		}
		/*********UnLock Banner Draw **********/////////
		if(showUnlockBanner != 0)
			showUnlockBanner(canvas);
	}

	/**
	 * Slides the unlock banner down from above the screen by 5*scaleY per frame, starting at minus
	 * its width. Once bannerPosition reaches 0 it counts frames in allowBannerToStay and clears
	 * the show flag when that count hits 10.
	 */
	private void showUnlockBanner(Canvas canvas) {
		if(bitmap.get(30)==null){
			try {
				bitmap.put(30,getImagesFromAssets("UnlockDialog/Unlock-Wreckless-Mode.png"));
				bannerPosition = - bitmap.get(30).getWidth();
			} catch (IOException e) {e.printStackTrace();}
		}

		// The x of 320*scaleX puts the banner's left edge at the horizontal middle of the
		// reference layout.
		canvas.drawBitmap(bitmap.get(30), 320*Constants.scaleX,bannerPosition, null);

		if(bannerPosition >=0){
			allowBannerToStay++;
		}else{
			bannerPosition+= (5*Constants.scaleY);
		}
		if(allowBannerToStay == 10){
			showUnlockBanner = 0;
		}
	}

	/**
	 * Loads two variants of the game-over banner. It slides the first in from goBannerY, then
	 * alternates them using finger as a frame counter. The outer catch of Error drops the image
	 * for this frame and runs gc, and the still-null slot is retried on the next frame.
	 */
	private void gameoverBanners(Canvas canvas) {
		if(bitmap.get(31)==null){
			try{
				try {
					bitmap.put(31,Bitmap.createScaledBitmap(getImagesFromAssets("play-with-fingoo.png"),(int)(316*Constants.scaleX), (int)(190*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(32)==null){
			try{
				try {
					bitmap.put(32,Bitmap.createScaledBitmap(getImagesFromAssets("play-with-fingoo-1.png"),(int)(316*Constants.scaleX), (int)(190*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		// The slide steps 10*scaleY per frame. With scaleY 2, goBannerY starts at -220 and is
		// drawn at -200, -180 and so on up to -20 and then 0, which is 11 frames, after which the
		// banner stays at the top.
		if(goBannerY < -10){
			if(bitmap.get(31) != null)
				canvas.drawBitmap(bitmap.get(31), 160 * Constants.scaleX, goBannerY = (int)(goBannerY + (10*Constants.scaleY)), paintGeneral);
		}else{
			// Blinks by drawing variant 31 on every third frame and variant 32 otherwise. The 150
			// ms sleep holds up each variant-32 frame, which slows the blink.
			if(finger%3 == 0 ){
				if(bitmap.get(31) != null)
					canvas.drawBitmap(bitmap.get(31), 160*Constants.scaleX, 0, paintGeneral);
			}else{
				try {Thread.sleep(150);} catch (InterruptedException e) {e.printStackTrace();}
				if(bitmap.get(32) != null)
					canvas.drawBitmap(bitmap.get(32), 160*Constants.scaleX, 0, paintGeneral);
			}
			finger++;
		}

	}
	/**
	 * The circle is sized with scaleX on both axes so it stays round. It is drawn only after the
	 * finger is placed (outsideTouch above 2) and only while no lift or cut has been recorded.
	 */
	private void redCircleZone(Canvas canvas) {
		if(bitmap.get(28)==null){
			try{
				try {
					bitmap.put(28,Bitmap.createScaledBitmap(getImagesFromAssets("red-circle.png"),(int)(225*Constants.scaleX), (int)(225*Constants.scaleX), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		// The same bitmap 28 is also the collision target in bladefallAnimation, where it is
		// tested at 230,700 reference units rather than the 207,610 used for drawing here.
		if(bitmap.get(28) != null && Constants.outsideTouch > 2 && fingerCut == 0){
			canvas.drawBitmap(bitmap.get(28),207*Constants.scaleX, 610*Constants.scaleY,paintGeneral);
		}
	}
	/**
	 * Resting state between rounds: it redraws the scene, then shows the game-over screen after a
	 * cut or the get-ready slide otherwise.
	 */
	private void justDraw(Canvas canvas) {
		try{
			commonSet(canvas);
		}catch(Exception e){toastMsg(e);e.printStackTrace();}
		if(fingerCut==2){
			try{
				gameOverScreen(canvas);
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
		}else{
			try{
				getReadyAnimation(canvas);
			}catch(Exception e){toastMsg(e);e.printStackTrace();}
		}
	}
	/**
	 * Cycles the three welding frames at one spot. sparkTime starts at 0 from bladefallAnimation,
	 * so the first call draws nothing, and the frames then repeat 1, 2, 3, 1, 2, 3.
	 */
	private void dustAnimation(Canvas canvas) {
		if(sparkFrame == 1)
			if(bitmap.get(24)!=null)
				canvas.drawBitmap(bitmap.get(24), 98*Constants.scaleX, 410*Constants.scaleY,paintGeneral);
		if(sparkFrame == 2)
			if(bitmap.get(25)!=null)
				canvas.drawBitmap(bitmap.get(25), 98*Constants.scaleX, 410*Constants.scaleY,paintGeneral);
		if(sparkFrame == 3){
			if(bitmap.get(26)!=null)
				canvas.drawBitmap(bitmap.get(26), 98*Constants.scaleX, 410*Constants.scaleY,paintGeneral);
			sparkFrame = 0;
		}
		sparkFrame++;
	}
	/**
	 * Slides the get-ready image in from getReadyCounter, which bladereverseAnimation sets to
	 * 640*scaleX. It holds the image for 16 frames, slides it off to the left and then re-arms the
	 * pad. With scale 1 it is drawn at 640, 460 and 280, and at 100 it stops moving.
	 */
	private void getReadyAnimation(Canvas canvas) {
		if(getReadyCounter > (-590*Constants.scaleX)){
			if(bitmap.get(23)==null){
				try {
					bitmap.put(23,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/get-ready-saw.png"),(int)(430*Constants.scaleX),(int)(100*Constants.scaleY), true));
				} catch (IOException e1) {e1.printStackTrace();
				}catch(Error e){e.printStackTrace();}
			}
			if(getReadyCounter > (105*Constants.scaleX)){
				if(bitmap.get(23) != null)
					canvas.drawBitmap(bitmap.get(23), getReadyCounter,415*Constants.scaleY,paintGeneral);
				getReadyCounter = (int)(getReadyCounter-(180*Constants.scaleX)); 
			}else{
				// During the hold, outsideTouch 5 stops onTouchEvent from accepting the pad, which
				// needs a value below 3. After the hold the image moves 200 per frame: 100, -100,
				// -300, -500, then -700.
				if(sparkTime <= 15){
					try{
						// Only the sound depends on the sound setting; the nested if has no
						// braces, so the drawing and the sparkTime count run either way.
						if(Constants.checkSound)
						if(sparkTime == 0){
							SoundManager.playSound(9, 1);
						}
						if(bitmap.get(23) != null)
							canvas.drawBitmap(bitmap.get(23), getReadyCounter,415*Constants.scaleY,paintGeneral);
						System.gc();
						Constants.outsideTouch = 5;
						sparkTime++;
					}catch(Exception e){e.printStackTrace();}
				}else{
					if(bitmap.get(23) != null)
						canvas.drawBitmap(bitmap.get(23), getReadyCounter,415*Constants.scaleY,paintGeneral);
					getReadyCounter = (int)(getReadyCounter-(200*Constants.scaleX));
				}
			}
			// Once the image is past -590*scaleX, outsideTouch 1 lets the pad be touched again.
			// Alpha and sparkTime are reset for the next round, and slot 9 gets the "3" image
			// again, in the blood variant after the art switch.
			if(getReadyCounter < (-590*Constants.scaleX)){
				Constants.outsideTouch = 1;
				alpha = 255;
				sparkTime = 0;
				if(changeImgs == 2){
					try {
						bitmap.put(9,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/3-saw-blood.png"),(int)(267*Constants.scaleX), (int)(202*Constants.scaleX), true));
					} catch (IOException e) {e.printStackTrace();toastMsg(e);
					}catch(Error e){e.printStackTrace();}
				}else{
					try {
						bitmap.put(9,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/3-saw.png"),(int)(267*Constants.scaleX), (int)(202*Constants.scaleX), true));
					} catch (IOException e) {e.printStackTrace();}
				}
				if(Constants.checkSound)
				SoundManager.playSound(14, 1);
				System.gc();
			}
		}
	}
	/**
	 * Play-again screen after an early lift. It redraws the scene, loads its images into empty
	 * slots, and draws the button matching clicked shrunk to look pressed. It slides the finger up
	 * and shows the running score.
	 */
	private void playAgainScreen(Canvas canvas) {
		canvas.drawColor(0, Mode.CLEAR);
		commonSet(canvas);
		if(bitmap.get(10)==null){
			try{
				try {
					bitmap.put(10,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/miss-the-chance-bg.png"),(int)(640*Constants.scaleX), (int)(507*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(15)==null){
			try{
				try {
					bitmap.put(15,Bitmap.createScaledBitmap(getImagesFromAssets("finger.png"),(int)(157*Constants.scaleX), (int)(400*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(11)==null){
			try{
				try {
					bitmap.put(11,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/play-again-down.png"),(int)(294*Constants.scaleX), (int)(86*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(12)==null){
			try{
				try {
					bitmap.put(12,Bitmap.createScaledBitmap(getImagesFromAssets("Menu/fbbutton.png"),(int)(66*Constants.scaleX), (int)(66*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(13)==null){
			try{
				try {
					bitmap.put(13,Bitmap.createScaledBitmap(getImagesFromAssets("Menu/twitter.png"),(int)(66*Constants.scaleX), (int)(66*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(10) != null)
			canvas.drawBitmap(bitmap.get(10),0*Constants.scaleX,215*Constants.scaleY,paintGeneral);
		if(clicked==0){
			if(bitmap.get(11) != null)
				canvas.drawBitmap(bitmap.get(11),160*Constants.scaleX,500*Constants.scaleY,paintGeneral);
			if(bitmap.get(12) != null)
				canvas.drawBitmap(bitmap.get(12),370*Constants.scaleX,615*Constants.scaleY,paintGeneral);
			if(bitmap.get(13) != null)
				canvas.drawBitmap(bitmap.get(13),455*Constants.scaleX,615*Constants.scaleY,paintGeneral);
		}
		if(clicked==1){
			if(bitmap.get(11) != null){
				// Scaling by 0.77 around the bitmap's own center before translating keeps the
				// pressed button centered on its normal spot. For a 294-wide button the pivot is
				// 147, the drawn width becomes about 226, and the edges move in by about 34.
				m.setScale(0.77f, 0.77f, bitmap.get(11).getWidth()/2, bitmap.get(11).getHeight()/2);// x and y are the point where you need to scale
				m.postTranslate(160*Constants.scaleX,500*Constants.scaleY);//additional transform
				canvas.drawBitmap(bitmap.get(11),m,paintGeneral);
			}
			if(bitmap.get(12) != null)
				canvas.drawBitmap(bitmap.get(12),370*Constants.scaleX,615*Constants.scaleY,paintGeneral);
			if(bitmap.get(13) != null)
				canvas.drawBitmap(bitmap.get(13),455*Constants.scaleX,615*Constants.scaleY,paintGeneral);
		}
		if(clicked==2){
			if(bitmap.get(11) != null)
				canvas.drawBitmap(bitmap.get(11),160*Constants.scaleX,500*Constants.scaleY,paintGeneral);
			if(bitmap.get(12) != null){
				m.setScale(0.77f, 0.77f, bitmap.get(12).getWidth()/2, bitmap.get(12).getHeight()/2);// x and y are the point where you need to scale
				m.postTranslate(370*Constants.scaleX,615*Constants.scaleY);//additional transform
				canvas.drawBitmap(bitmap.get(12),m,paintGeneral);
			}
			if(bitmap.get(13) != null)
				canvas.drawBitmap(bitmap.get(13),455*Constants.scaleX,615*Constants.scaleY,paintGeneral);
		}
		if(clicked==3){
			if(bitmap.get(11) != null)
				canvas.drawBitmap(bitmap.get(11),160*Constants.scaleX,500*Constants.scaleY,paintGeneral);
			if(bitmap.get(12) != null)
				canvas.drawBitmap(bitmap.get(12),370*Constants.scaleX,615*Constants.scaleY,paintGeneral);
			if(bitmap.get(13) != null){
				m.setScale(0.77f, 0.77f, bitmap.get(13).getWidth()/2, bitmap.get(13).getHeight()/2);// x and y are the point where you need to scale
				m.postTranslate(455*Constants.scaleX,615*Constants.scaleY);//additional transform
				canvas.drawBitmap(bitmap.get(13),m,paintGeneral);
			}
		}
		// finger is set to 960*scaleY by callPlayagain and moves up 75*scaleY per frame. With
		// scaleY 1 it is drawn at 960, 885, 810, 735, 660 and 585, then held at 560.
		if(bitmap.get(15) != null)
			if(finger > (560*Constants.scaleY)){
				canvas.drawBitmap(bitmap.get(15),40*Constants.scaleX,finger,paintGeneral);
				finger = (int)(finger-(75*Constants.scaleY));
			}else{
				canvas.drawBitmap(bitmap.get(15),40*Constants.scaleX,560*Constants.scaleY,paintGeneral);
			}
		// Uses oldScore, the value counting up in scorePanel, not the final newScore.
		canvas.drawText(oldScore+"",270*Constants.scaleX,453*Constants.scaleY,paintGO);
	}
	/**
	 * Game-over screen after a cut, drawn over the scene while the blade returns and during the
	 * idle state. Slot 15 holds the injured finger here, while the play-again screen puts its own
	 * finger image in the same slot. That is why callPlayagain and playagainFun empty the slot, so
	 * the next screen loads its own image.
	 */
	private void gameOverScreen(Canvas canvas) {
		if(bitmap.get(15)==null){
			try{
				try {
					bitmap.put(15,Bitmap.createScaledBitmap(getImagesFromAssets("injured-finger.png"),(int)(173*Constants.scaleX), (int)(416*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		this.gameOverImgScal();
		if(bitmap.get(22) != null){
			canvas.drawBitmap(bitmap.get(22),0,0,paintGeneral);
		}
		if(bitmap.get(19) != null){
			canvas.drawBitmap(bitmap.get(19),130*Constants.scaleX,360*Constants.scaleY,paintGeneral);
		}
		if(bitmap.get(20) != null){
			canvas.drawBitmap(bitmap.get(20),85*Constants.scaleX,485*Constants.scaleY,paintGeneral);
		}
		if(bitmap.get(21) != null){
			canvas.drawBitmap(bitmap.get(21),190*Constants.scaleX,720*Constants.scaleY,paintGeneral);
		}
		//retry or menu
		if(clicked==0){
			if(bitmap.get(17) != null)
				canvas.drawBitmap(bitmap.get(17),170*Constants.scaleX,575*Constants.scaleY,paintGeneral);
			if(bitmap.get(18) != null)
				canvas.drawBitmap(bitmap.get(18),405*Constants.scaleX,575*Constants.scaleY,paintGeneral);
			if(bitmap.get(12) != null)
				canvas.drawBitmap(bitmap.get(12),400*Constants.scaleX,720*Constants.scaleY,paintGeneral);
			if(bitmap.get(13) != null)
				canvas.drawBitmap(bitmap.get(13),485*Constants.scaleX,720*Constants.scaleY,paintGeneral);
		}
		if(clicked==1){
			if(bitmap.get(17) != null){
				m.setScale(0.77f, 0.77f, bitmap.get(17).getWidth()/2, bitmap.get(17).getHeight()/2);// x and y are the point where you need to scale
				m.postTranslate(170*Constants.scaleX,575*Constants.scaleY);//additional transform
				canvas.drawBitmap(bitmap.get(17),m,paintGeneral);
			}
			canvas.drawBitmap(bitmap.get(18),405*Constants.scaleX,575*Constants.scaleY,paintGeneral);
			if(bitmap.get(12) != null)
				canvas.drawBitmap(bitmap.get(12),400*Constants.scaleX,720*Constants.scaleY,paintGeneral);
			if(bitmap.get(13) != null)
				canvas.drawBitmap(bitmap.get(13),485*Constants.scaleX,720*Constants.scaleY,paintGeneral);
		}
		if(clicked==4){
			canvas.drawBitmap(bitmap.get(17),170*Constants.scaleX,575*Constants.scaleY,paintGeneral);
			if(bitmap.get(18) != null){
				m.setScale(0.77f, 0.77f, bitmap.get(18).getWidth()/2, bitmap.get(18).getHeight()/2);// x and y are the point where you need to scale
				m.postTranslate(405*Constants.scaleX,575*Constants.scaleY);//additional transform
				canvas.drawBitmap(bitmap.get(18),m,paintGeneral);
			}
			if(bitmap.get(12) != null)
				canvas.drawBitmap(bitmap.get(12),400*Constants.scaleX,720*Constants.scaleY,paintGeneral);
			if(bitmap.get(13) != null)
				canvas.drawBitmap(bitmap.get(13),485*Constants.scaleX,720*Constants.scaleY,paintGeneral);
		}
		//social networking
		if(clicked==2){
			if(bitmap.get(17) != null)
				canvas.drawBitmap(bitmap.get(17),170*Constants.scaleX,575*Constants.scaleY,paintGeneral);
			if(bitmap.get(18) != null)
				canvas.drawBitmap(bitmap.get(18),405*Constants.scaleX,575*Constants.scaleY,paintGeneral);
			if(bitmap.get(12) != null){
				m.setScale(0.77f, 0.77f, bitmap.get(12).getWidth()/2, bitmap.get(12).getHeight()/2);// x and y are the point where you need to scale
				m.postTranslate(400*Constants.scaleX,720*Constants.scaleY);//additional transform
				canvas.drawBitmap(bitmap.get(12),m,paintGeneral);
			}
			if(bitmap.get(13) != null)
				canvas.drawBitmap(bitmap.get(13),485*Constants.scaleX,720*Constants.scaleY,paintGeneral);
		}
		if(clicked==3){
			if(bitmap.get(17) != null)
				canvas.drawBitmap(bitmap.get(17),170*Constants.scaleX,575*Constants.scaleY,paintGeneral);
			if(bitmap.get(18) != null)
				canvas.drawBitmap(bitmap.get(18),405*Constants.scaleX,575*Constants.scaleY,paintGeneral);
			if(bitmap.get(12) != null)
				canvas.drawBitmap(bitmap.get(12),400*Constants.scaleX,720*Constants.scaleY,paintGeneral);
			if(bitmap.get(13) != null){
				m.setScale(0.77f, 0.77f, bitmap.get(13).getWidth()/2, bitmap.get(13).getHeight()/2);// x and y are the point where you need to scale
				m.postTranslate(485*Constants.scaleX,720*Constants.scaleY);//additional transform
				canvas.drawBitmap(bitmap.get(13),m,paintGeneral);
			}
		}
		// The same slide as on the play-again screen, but at x 20 for the wider injured-finger
		// image.
		if(bitmap.get(15) != null)
			if(finger > (560*Constants.scaleY)){
				canvas.drawBitmap(bitmap.get(15),20*Constants.scaleX,finger,paintGeneral);
				finger = (int)(finger-(75*Constants.scaleY));
			}else{
				canvas.drawBitmap(bitmap.get(15),20*Constants.scaleX,560*Constants.scaleY,paintGeneral);
			}
		canvas.drawText(oldScore+"",260*Constants.scaleX,537*Constants.scaleY,paintGO);

	}
	/**
	 * Shows the blade stopped at counter above the empty pad, spinning and throwing sparks, for 21
	 * frames. Then the blade returns upward.
	 */
	private void sparkAnim(Canvas canvas) {
		canvas.drawColor(0, Mode.CLEAR);
		m.setScale(-1, 1);//Mirror
		m.postTranslate(530*Constants.scaleX,90*Constants.scaleY);//additional transform
		// The left door is drawn directly. The mirror matrix maps x to 530*scaleX minus x, so the
		// 215-wide door lands at 315..530 next to the left one at 105..320. Bitmap 1 is drawn last
		// and covers the doors, blade and handle wherever it is opaque.
		canvas.drawBitmap(bitmap.get(2),105*Constants.scaleX,90*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(2), m, paintGeneral);
		// sawPX is half the square blade's side, so rotating around (sawPX, sawPX) spins it about
		// its center before it is moved to its position.
		m.setRotate(degree,sawPX, sawPX);//degree to be Rotate
		m.postTranslate(bladeX, counter);//additional transform
		canvas.drawBitmap(bitmap.get(3), m, paintGeneral);
		canvas.drawBitmap(bitmap.get(4),stickX,counter-stickY,paintGeneral);
		dustAnimation(canvas);
		canvas.drawBitmap(bitmap.get(1),0,0,paintGeneral);
		degree = degree+270;
		sparkTime++;
		// successCount has already been raised for this round. On every even count the resting y
		// drops by 10*scaleX, so the next fall starts lower and is shorter.
		if(sparkTime > 20){
			if ((successCount % 2) == 0){
				bladeY = (int)(bladeY + (10*Constants.scaleX));
			}
			Constants.status = "bladereverse";
			try{
				try {
					bitmap.put(27,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/lights-off.png"),(int)(67*Constants.scaleX), (int)(43*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
	}
	/**
	 * Adds points only when a lift was recorded. Each success gives 30, 42 or 54 at random plus
	 * the unscaled blade speed. For example, with scaleY 2 and bladeSpeed 600, a roll of 1 adds 42
	 * + 300 = 342.
	 */
	private void countScore() {
		if(fingerCut != 0){
			Random rand = new Random();
			int scre = 30 + rand.nextInt(3) * 12;
			newScore = (int) (newScore + scre + (bladeSpeed / Constants.scaleY));
			// The first time the score reaches the unlock threshold, the unlock is saved in
			// default preferences and the static flag is set, so later rounds skip this. It also
			// starts the banner.
			if(newScore >= Constants.unlockWreclessScore &&
			    !Constants.unlockWrecklessMode){
				Editor edt = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
				edt.putBoolean("WrecklessModeUnlocked", true);
				edt.commit();

				Constants.unlockWrecklessMode = true;
				showUnlockBanner = 1;
			}
		}
	}
	/**
	 * Moves the blade back up by bladeSpeed per frame. After a cut it draws the game-over screen
	 * on top.
	 */
	private void bladereverseAnimation(Canvas canvas) {
		canvas.drawColor(0, Mode.CLEAR);
		m.setScale(-1, 1);//Mirror
		m.postTranslate(530*Constants.scaleX,90*Constants.scaleY);//additional transform
		canvas.drawBitmap(bitmap.get(2),105*Constants.scaleX,90*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(2), m, paintGeneral);
		m.setRotate(degree,sawPX, sawPX);//degree to be Rotate
		m.postTranslate(bladeX, counter = (counter-bladeSpeed));//additional transform
		canvas.drawBitmap(bitmap.get(3), m, paintGeneral);
		canvas.drawBitmap(bitmap.get(4),stickX,counter-stickY,paintGeneral);
		canvas.drawBitmap(bitmap.get(1),0,0,paintGeneral);
		degree = degree+270;
		if(fingerCut==2){
			gameOverScreen(canvas);
		}
		// On reaching the resting y the view goes idle. getReadyCounter restarts the get-ready
		// slide from the right edge. degree -500 gives commonSet's 20-degree steps 43 frames of
		// spin before it passes 360.
		if(counter <= bladeY){
			Constants.status= "just";
			getReadyCounter = (int)(640 * Constants.scaleX);
			degree = -500;
			sparkTime = 0;
		}
	}
	/**
	 * Drops the blade by bladeSpeed per frame and checks it against the red circle, which decides
	 * between a cut and a success.
	 */
	private void bladefallAnimation(Canvas canvas) {
		canvas.drawColor(0, Mode.CLEAR);
		m.setScale(-1, 1);//Mirror
		m.postTranslate(530*Constants.scaleX,90*Constants.scaleY);//additional transform
		canvas.drawBitmap(bitmap.get(2),105*Constants.scaleX,90*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(2), m, paintGeneral);
		m.setRotate(degree,sawPX, sawPX);//degree to be Rotate
		m.postTranslate(bladeX, counter = (counter+bladeSpeed));//additional transform
		canvas.drawBitmap(bitmap.get(3), m, paintGeneral);
		canvas.drawBitmap(bitmap.get(4),stickX,counter-stickY,paintGeneral);
		canvas.drawBitmap(bitmap.get(1),0,0,paintGeneral);
		degree = degree+270;
		// bladeHeight is 1.1 times the blade's height. With scale 1, fingerPlaceHeiY 795 and
		// bladeHeight 403, counter is clamped at 392, so the blade never falls past the pad.
		if(( counter + bladeSpeed +bladeHeight ) >= fingerPlaceHeiY ){
			counter =  fingerPlaceHeiY - bladeHeight ;
		}
		// Compares unrotated bounding boxes. The blade box spans counter..counter+367 in y and the
		// circle box 700..925 at scale 1, so they overlap once counter passes 333, which the clamp
		// at 392 always reaches. Slot 28 is loaded by redCircleZone on every earlier frame.
		if(checkCollision(bitmap.get(3),bladeX,counter,bitmap.get(28),(int)(230 * Constants.scaleX),(int)(700 * Constants.scaleY))){
			if(Constants.checkSound)
				SoundManager.stopSound(SoundManager.stopLoop);
			// If no lift was recorded since "go", this is a cut. fingerCut 2 selects the game-over
			// path, changeImgs 0 becomes 1 so the blood art is loaded on retry, and finger
			// restarts the injured-finger slide.
			if(fingerCut != 1){
				if(Constants.checkSound)
				SoundManager.playSound(8, 1);
				if(Constants.checkSound)
				SoundManager.playSound(10, 1);
				fingerCut = 2;
				if(changeImgs == 0)
					changeImgs = 1;
				finger = (int)(960 * Constants.scaleY);
				if(Constants.Vibrate_Status)
					Constants.vibrate(300);
				Constants.status = "bladereverse";
				// A cut with at least 400 points while videoLife is 0 sets videoLife to 1. The
				// next ACTION_MOVE then offers the second-chance video.
				if(newScore >= 400 && Constants.videoLife == 0){
					Constants.videoLife++;
				}
			}else{
				successCount++;
				countScore();
				sparkTime = 0;
				sparkFrame = 0;
				Constants.status = "sparkanim";
				if(Constants.checkSound)
					SoundManager.playSound(13, 1);
			}
		}
	}
	/**
	 * Draws the "go" image shrinking by 0.15 per frame while scale is at least 0.6. At frame 6 it
	 * resets and starts the fall. outsideTouch 4 makes an ACTION_UP from now on count as a timely
	 * lift.
	 */
	private void goAnimation(Canvas canvas) {
		canvas.drawColor(0, Mode.CLEAR);
		commonSetCountDown(canvas);
		if(checking<=5){
			if(scale>=0.6f)
				scale = scale-0.15f;
			m.setScale(scale, scale, countpx, countpy);//x and y are the point where you need to scale
			m.postTranslate(translateX,translateY);//additional transform
			canvas.drawBitmap(bitmap.get(9), m, paintGeneral);	
			Constants.outsideTouch = 4;
		}if(checking==6){	
			try{
				checking=0;
				scale=1;
				Constants.status = "bladefall";
			}catch(Exception e){toastMsg(e);}
		}
		if(checking==1 && Constants.checkSound){
			SoundManager.playSound(6, 1);	
		}
		checking++;
	}
	/**
	 * Loads the game-over images into their slots if missing. It is called from twoAnimation's
	 * runnable so they are usually ready before a cut, and again from gameOverScreen.
	 */
	protected void gameOverImgScal(){
		if(bitmap.get(19)==null){
			try{
				try {
					bitmap.put(19,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/game-over.png"),(int)(463*Constants.scaleX), (int)(116*Constants.scaleY),true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(20)==null){
			try{
				try {
					bitmap.put(20,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/score.png"),(int)(178*Constants.scaleX), (int)(73*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(21)==null){
			try{
				try {
					bitmap.put(21,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/post-on.png"),(int)(218*Constants.scaleX), (int)(72*Constants.scaleY), true));
					System.out.println("Checking the post-on.png");
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(17)==null){
			try{
				try {
					bitmap.put(17,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/retry-down.png"),(int)(212*Constants.scaleX), (int)(86*Constants.scaleY), true));
					System.out.println("Checking the retrybutton.png");
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(18)==null){
			try{
				try {
					bitmap.put(18,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/menu-down.png"),(int)(212*Constants.scaleX), (int)(86*Constants.scaleY), true));
					System.out.println("Checking the menubutton.png");
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(12)==null){
			try{
				try {
					bitmap.put(12,Bitmap.createScaledBitmap(getImagesFromAssets("Menu/fbbutton.png"),(int)(66*Constants.scaleX), (int)(66*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
		if(bitmap.get(13)==null){
			try{
				try {
					bitmap.put(13,Bitmap.createScaledBitmap(getImagesFromAssets("Menu/twitter.png"),(int)(66*Constants.scaleX), (int)(66*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}
	}
	/**
	 * Animates the "1" digit like the other digits, waits playTime ms, then switches to "go" with
	 * the "go" image.
	 */
	private void oneAnimation(Canvas canvas) {
		canvas.drawColor(0, Mode.CLEAR);
		commonSetCountDown(canvas);
		// Frames 0 to 5 shrink the digit by 0.1 each. From 1.1 it is drawn at 1.1, 1.0 and down to
		// 0.6, ending at 0.5.
		if(checking<=scaleRange){
			m.setScale(scale, scale, countpx, countpy);//x and y are the point where you need to scale
			m.postTranslate(translateX,translateY);//additional transform
			scale = scale-scaleStep;
			canvas.drawBitmap(bitmap.get(9), m, paintGeneral);
		}
		// Frames 6 to 10 grow it back while fading. Alpha is set to 255, 230, 205, 180 and 155
		// before each drop of 25.
		if(checking>scaleRange && checking<=(scaleRange*2)){
			paintalpha.setAlpha( alpha);
			m.setScale(scale, scale, countpx, countpy);//x and y are the point where you need to scale
			m.postTranslate(translateX,translateY);//additional transform
			scale = scale+scaleStep;
			alpha = alpha-25;
			canvas.drawBitmap(bitmap.get(9), m,paintalpha);	
		}
		// The runnable is posted only once, on frame 10. Later frames draw the scene without a
		// digit until it fires. It swaps slot 9 and resets checking, scale and alpha, which starts
		// the next step.
		if(checking == (scaleRange*2)){
			runnable = new Runnable() {			
				@Override
				public void run() {
					try {
							bitmap.get(9).recycle();
							Thread.sleep(10);
							if(changeImgs == 2){
								try {
									bitmap.put(9,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/go-saw-blood.png"),(int)(267*Constants.scaleX), (int)(202*Constants.scaleX), true));
								} catch (IOException e) {toastMsg(e);e.printStackTrace();}	
							}else{
								try {
									bitmap.put(9,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/go-saw.png"),(int)(267*Constants.scaleX), (int)(202*Constants.scaleX), true));
								} catch (IOException e) {toastMsg(e);
								e.printStackTrace();}	
							}
					} catch (InterruptedException e) {e.printStackTrace();
					}		
					Constants.status = "go";
					if(Constants.checkSound)
						SoundManager.playSound(5, 1);			
					checking = 0;		
					alpha = 255;
					scale = 1.2f;
					Constants.outsideTouch = 4;
					Constants.status = "go";
				}
			};
			// playTime is computed in threeAnimation's runnable, so the wait before "go" changes
			// from round to round.
			handler.postDelayed(runnable, playTime);
		}
		checking++;
	}
	/**
	 * Animates the "2" digit and after 200 ms switches to "one" with the "1" image. It also
	 * preloads the game-over art.
	 */
	private void twoAnimation(Canvas canvas) {
		canvas.drawColor(0, Mode.CLEAR);
		commonSetCountDown(canvas);
		if(checking<=scaleRange){
			m.setScale(scale, scale,countpx,countpy);//x and y are the point where you need to scale
			m.postTranslate(translateX,translateY);//additional transform
			scale = scale-scaleStep;
			canvas.drawBitmap(bitmap.get(9), m, paintGeneral);
		}
		if(checking>scaleRange && checking<=(scaleRange*2)){
			paintalpha.setAlpha( alpha);
			m.setScale(scale, scale, countpx, countpy);//x and y are the point where you need to scale
			m.postTranslate(translateX,translateY);//additional transform
			scale = scale+scaleStep;
			alpha = alpha-25;
			canvas.drawBitmap(bitmap.get(9), m,paintalpha);
		}
		if(checking == (scaleRange*2)){
			runnable = new Runnable() {		
				@Override
				public void run() {
					try {
						if(bitmap.get(9) != null){
							bitmap.get(9).recycle();
							Thread.sleep(10);
							if(changeImgs == 2){
								try {
									bitmap.put(9,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/1-saw-blood.png"),(int)(267*Constants.scaleX), (int)(202*Constants.scaleX),  true));
								} catch (IOException e) {toastMsg(e);e.printStackTrace();}		
							}else{
								try {
									bitmap.put(9,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/1-saw.png"),(int)(267*Constants.scaleX), (int)(202*Constants.scaleX), true));
								} catch (IOException e) {toastMsg(e);
								e.printStackTrace();}	
							}
						}												
					} catch (InterruptedException e) {e.printStackTrace();}	
					Constants.status = "one";
					scale = 1.1f;
					alpha = 255;
					if(Constants.checkSound)
						SoundManager.playSound(4, 1);
					checking = 0;
					gameOverImgScal();
					System.out.println("SoundManager.stopLoop: "+SoundManager.stopLoop);
				}
			};
			handler.postDelayed(runnable, 200);
		}
		checking++;
	}
	/**
	 * Animates the "3" digit, starts the countdown sound and the sound loop, and after 200 ms sets
	 * the round's timing and switches to "two".
	 */
	private void threeAnimation(Canvas canvas) {
		canvas.drawColor(0, Mode.CLEAR);
		commonSetCountDown(canvas);
		// The loop started here is stopped by the collision in bladefallAnimation or by
		// callPlayagain.
		if(checking==1 && Constants.checkSound){
			SoundManager.playSound(2, 1);
			SoundManager.playSoundLoop(12, 1);
		}
		if(checking<=scaleRange){
			m.setScale(scale, scale,countpx,countpy);//x and y are the point where you need to scale
			m.postTranslate(translateX,translateY);//additional transform
			scale = scale-scaleStep;
			canvas.drawBitmap(bitmap.get(9), m, paintGeneral);	
		}
		if(checking>scaleRange && checking<=(scaleRange*2)){
			paintalpha.setAlpha( alpha);
			m.setScale(scale, scale, countpx, countpy);//x and y are the point where you need to scale
			m.postTranslate(translateX,translateY);//additional transform
			scale = scale+scaleStep;
			alpha = alpha-25;
			canvas.drawBitmap(bitmap.get(9), m,paintalpha);
		}
		if(checking == (scaleRange*2)){
			runnable = new Runnable() {						
				@Override
				public void run() {
					// The pause before "go" is 100 ms times the value from Constants.playTime.
					playTime=100*(Constants.playTime(30));
					// Blade speed rises with the number of successes in this run. successCount 0
					// to 5 each have their own bladeSpeedFun arguments, and 6 or more share the
					// last pair.
					switch(successCount){
					case 0:bladeSpeed=Constants.bladeSpeedFun(300,100);
						break;
					case 1:bladeSpeed=Constants.bladeSpeedFun(350,150);
						break;
					case 2:bladeSpeed=Constants.bladeSpeedFun(350,200);
						break;		
					case 3:bladeSpeed=Constants.bladeSpeedFun(400,200);
						break;						
					case 4:bladeSpeed=Constants.bladeSpeedFun(400,300);
						break;
					case 5:bladeSpeed=Constants.bladeSpeedFun(400,350);
						break;
					default:bladeSpeed=Constants.bladeSpeedFun(500,400);
										
					}
					Log.e("bladeSpeed:", String.valueOf(bladeSpeed));
					// The speed is multiplied by scaleY, so the blade covers the same share of the
					// screen height per frame on any display.
					bladeSpeed=(int)(bladeSpeed*Constants.scaleY);
					Log.e("Playtime:", String.valueOf(playTime));
					try { 
							if(bitmap.get(9) != null){
								bitmap.get(9).recycle();
								Thread.sleep(10);
								if(changeImgs == 2){
									try {
										bitmap.put(9,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/2-saw-blood.png"),(int)(267*Constants.scaleX), (int)(202*Constants.scaleX),  true));
									} catch (IOException e1) {toastMsg(e1);e1.printStackTrace();}
								}else{
									try {
										bitmap.put(9,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/2-saw.png"),(int)(267*Constants.scaleX), (int)(202*Constants.scaleX),  true));
									} catch (IOException e1) {toastMsg(e1);e1.printStackTrace();}
								}
							}												
					} catch (InterruptedException e) {e.printStackTrace();}
					Constants.status = "two";
					alpha = 255;
					scale = 1.1f;
					if(Constants.checkSound)
					SoundManager.playSound(3, 1);		
					checking = 0;
				}
			};
			handler.postDelayed(runnable, 200);
		}
		checking++;
	}
	/**
	 * Shows the instructions, a moving arrow and a rocking circle before the first touch, only
	 * while outsideTouch is 0. It also loads the welding frames and social buttons that later
	 * screens use.
	 */
	private void onLoadAnim(Canvas canvas) {
		if(Constants.outsideTouch==0){
			if(bitmap.get(6)==null){
				try{
					try {
						bitmap.put(6,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/instructions-1.png"),getWidth(), (int)(180*Constants.scaleY), true));
						System.out.println("Instruction Img");
					} catch (IOException e) {e.printStackTrace();toastMsg(e);}
				}catch(Error e){System.gc();}
			}
			if(bitmap.get(7)==null){
				try{
					try {
						bitmap.put(7,Bitmap.createScaledBitmap(getImagesFromAssets("fcarrowhd.png"),(int)(142*Constants.scaleX), (int)(130*Constants.scaleY), true));
						System.out.println("Arrow Img");
					} catch (IOException e) {e.printStackTrace();toastMsg(e);}
				}catch(Error e){System.gc();}
			}
			if(bitmap.get(8)==null){
				try{
					try {
						bitmap.put(8,Bitmap.createScaledBitmap(getImagesFromAssets("fccirclehd.png"),(int)(164*Constants.scaleX), (int)(164*Constants.scaleX), true));
						// The circle is square (164*scaleX on both sides), so half its width is
						// its center on both axes.
						cpX=cpY=bitmap.get(8).getWidth()/2;
					} catch (IOException e) {e.printStackTrace();toastMsg(e);}
				}catch(Error e){System.gc();}
			}
			if(bitmap.get(12)==null){
				try{
					try {
						bitmap.put(12,Bitmap.createScaledBitmap(getImagesFromAssets("Menu/fbbutton.png"),(int)(66*Constants.scaleX), (int)(66*Constants.scaleY), true));
					} catch (IOException e) {e.printStackTrace();toastMsg(e);}
				}catch(Error e1){System.gc();}
			}
			if(bitmap.get(13)==null){
				try{
					try {
						bitmap.put(13,Bitmap.createScaledBitmap(getImagesFromAssets("Menu/twitter.png"),(int)(66*Constants.scaleX), (int)(66*Constants.scaleY), true));
					} catch (IOException e) {e.printStackTrace();toastMsg(e);}
				}catch(Error e1){System.gc();}
			}
			if(bitmap.get(24)==null){
				try{
					try {
						bitmap.put(24,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/welding-animation-1.png"),(int)(445*Constants.scaleX), (int)(515*Constants.scaleY), true));
					} catch (IOException e) {e.printStackTrace();toastMsg(e);}
				}catch(Error e){System.gc();}
			}
			if(bitmap.get(25)==null){
				try{
					try {
						bitmap.put(25,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/welding-animation-2.png"),(int)(445*Constants.scaleX), (int)(515*Constants.scaleY), true));
					} catch (IOException e) {e.printStackTrace();toastMsg(e);}
				}catch(Error e){System.gc();}
			}
			if(bitmap.get(26)==null){
				try{
					try {
						bitmap.put(26,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/welding-animation-3.png"),(int)(445*Constants.scaleX), (int)(515*Constants.scaleY), true));
					} catch (IOException e) {e.printStackTrace();toastMsg(e);}
				}catch(Error e){System.gc();}
			}
			if(bitmap.get(6)!=null)
				canvas.drawBitmap(bitmap.get(6),0*Constants.scaleX,300*Constants.scaleY,paintGeneral);
			if(bitmap.get(7)!=null && bitmap.get(8)!=null){
				// checking counts up to 40 and then restarts. The first cycle moves 21 steps out
				// and 20 back, leaving the arrow and circle one step off. Later cycles run from 1
				// and are balanced at 20 and 20.
				if(checking<=20){
					arrowX++;
					arrowY++;
					degree =degree+2;
				}if(checking>20){
					arrowX--;
					arrowY--;
					degree = degree-2;
					if(checking==40)
						checking=0;
				}
				// The arrow moves 1 pixel per frame on both axes. The circle rocks 2 degrees per
				// frame about its center at 237,640 reference units.
				m.setTranslate(arrowX,arrowY);
				canvas.drawBitmap(bitmap.get(7),m,paintGeneral);
				m.setRotate(degree,cpX,cpY);
				m.postTranslate(237*Constants.scaleX, 640*Constants.scaleY);
				canvas.drawBitmap(bitmap.get(8), m, paintGeneral);
				checking++;
			}
		}
	}
	private void scorePanel(Canvas canvas) {
		// oldScore counts toward newScore by 10 per frame and is then clamped. From 0 to 342 it
		// shows 0, 10, up to 340, then 350, then 342.
		if(oldScore < newScore){
			oldScore+=10;
		}else if(oldScore >= newScore){
			oldScore = newScore;
			// A new best is saved only once oldScore has caught up. It is stored as a string,
			// which assignValues parses back.
			if(bestScore < newScore){
				bestScore = oldScore;

				Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
				edit.putString("SawBestScore", String.valueOf(bestScore));
				edit.commit();
			}
		}
		if(bitmap.get(5)==null){
			try{
				try {
					bitmap.put(5,Bitmap.createScaledBitmap(getImagesFromAssets("pause-up.png"),(int)(50*Constants.scaleX), (int)(50*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
			System.out.println("Checking Pause Button Allocation");
		}
		if(bitmap.get(27)==null){
			try{
				try {
					bitmap.put(27,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/lights-off.png"),(int)(67*Constants.scaleX), (int)(43*Constants.scaleY), true));
				} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			}catch(Error e1){System.gc();}
		}

		// The pause button appears only before the finger is placed, matching the hit test in
		// onTouchEvent.
		if(bitmap.get(5) != null)
			if(Constants.outsideTouch<2)
				canvas.drawBitmap(bitmap.get(5), 5*Constants.scaleX,5*Constants.scaleY,paintGeneral);

		// i takes the values 0, 72, 144, 216 and 288, giving five lights at x 139 to 427. Slot 27
		// changes between the lit and unlit image as the finger is placed and lifted.
		for(int i=0;i<=(36*8);i+=(9*8)){
			try{
				if(bitmap.get(27) != null)
					canvas.drawBitmap(bitmap.get(27), (139+i)*Constants.scaleX,50*Constants.scaleY,paintGeneral);
			}catch(Exception e){}
		}

	
		canvas.drawText("Score:", 85 * Constants.scaleX, 40 * Constants.scaleY, paintGeneral);
		canvas.drawText(" " + oldScore, 210 * Constants.scaleX, 40 * Constants.scaleY, paintGeneral);
		canvas.drawText("Best:", 380 * Constants.scaleX, 40 * Constants.scaleY, paintGeneral);
		canvas.drawText(" " + bestScore, 485 * Constants.scaleX, 40 * Constants.scaleY, paintGeneral);
	
	}
	/**
	 * Draws the scene with the blade resting at bladeY. In the idle state it spins the blade 20
	 * degrees per frame until degree reaches 360, and otherwise draws it unrotated.
	 */
	private void commonSet(Canvas canvas){
		m.setScale(-1, 1);//Mirror
		m.postTranslate(530*Constants.scaleX,90*Constants.scaleY);//additional transform
		canvas.drawBitmap(bitmap.get(2),105*Constants.scaleX,90*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(2), m, paintGeneral);
		if(Constants.status=="just"){		
			m.setRotate(degree,sawPX, sawPX);//degree to be Rotate
			m.postTranslate(bladeX, bladeY);//additional transform
			canvas.drawBitmap(bitmap.get(3), m, paintGeneral);
			if(degree<360){
				degree = degree+20;
			}
		}else{
			canvas.drawBitmap(bitmap.get(3),bladeX,bladeY,paintGeneral);
		}
		canvas.drawBitmap(bitmap.get(4),stickX,bladeY-stickY,paintGeneral);
		canvas.drawBitmap(bitmap.get(1), 0, 0, paintGeneral);
		// After a watched video, videoLife is in 3..55. Each load frame draws the banner and
		// raises it by one, so the banner lasts 53 frames. The sound plays only when the image is
		// first loaded.
		if(Constants.videoLife >= 3 && Constants.videoLife <= 55){
			if(Constants.status == "load"){
				if(bitmap.get(29)==null){
					try{
						try {
							bitmap.put(29,Bitmap.createScaledBitmap(getImagesFromAssets("after-watched-video.png"),getWidth(), (int)(165 * Constants.scaleY), true));	
							if(Constants.checkSound)
							SoundManager.playSound(9, 1);
						} catch (IOException e) {e.printStackTrace();}
					}catch(Error e1){System.gc();}
				}
				if(bitmap.get(29) != null)
				canvas.drawBitmap(bitmap.get(29), 0, 350*Constants.scaleY,paintGeneral);
				Constants.videoLife++;
			}
		}
	}
	/**
	 * Draws the scene for the countdown frames, with the blade spinning 270 degrees per frame at
	 * its resting y.
	 */
	private void commonSetCountDown(Canvas canvas){
		m.setScale(-1, 1);//Mirror
		m.postTranslate(530*Constants.scaleX,90*Constants.scaleY);//additional transform
		canvas.drawBitmap(bitmap.get(2),105*Constants.scaleX,90*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(2), m, paintGeneral);		
		m.setRotate(degree,sawPX, sawPX);//degree to be Rotate
		m.postTranslate(bladeX, bladeY);//additional transform
		canvas.drawBitmap(bitmap.get(3), m, paintGeneral);
		canvas.drawBitmap(bitmap.get(4),stickX,bladeY-stickY,paintGeneral);
		canvas.drawBitmap(bitmap.get(1), 0, 0, paintGeneral);
		degree = degree+270;	
	}
	/**
	 * Tap handling depends on outsideTouch: 0 instructions, 1 ready, 3 finger on pad, 4 after
	 * "go", 5 get-ready hold, 6 play-again screen, 10 leaving. Returns true for ACTION_DOWN and
	 * ACTION_MOVE and false for anything else.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean touched = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new ACTION_DOWN cancels a pending end-of-round check from an earlier ACTION_UP
			// within its 25 ms delay.
			plyProb=0;
			// Any tap in states 0 or 1 sets 1, which hides the instructions. The pad accepts a
			// touch only inside an inset of 15 pixels on the left and top and 20 on the right and
			// bottom. At scale 1 that is x 240..390 and y 695..775.
			if(Constants.outsideTouch<3){
				Constants.outsideTouch = 1;
				if((event.getX() >= fingerPlaceX + (15 * Constants.scaleX)) && (event.getX() <= fingerPlaceWidX - (20 * Constants.scaleX)) &&
						(event.getY() >= fingerPlaceY + (15 * Constants.scaleY)) && (event.getY() <= fingerPlaceHeiY - (20 * Constants.scaleY))){
					Constants.outsideTouch = 3;
					checking = 0;
					fingerCut = 0;
					Constants.status = "three";
					try{
						try {
							bitmap.put(27,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/lights-on.png"),(int)(67*Constants.scaleX), (int)(43*Constants.scaleY), true));
						} catch (IOException e) {e.printStackTrace();toastMsg(e);}
					}catch(Error e1){System.gc();}
				}
			}
			// This test runs after the pad test. A pad hit has already raised outsideTouch to 3,
			// so the same touch cannot also open the pause dialog.
			if(Constants.outsideTouch<2){
				if((event.getX()<=75*Constants.scaleX)&&(event.getY()<=75*Constants.scaleY)){					
					if(btnClick==0){
						HandlePause();					
					}				
				}
			}
			// Hit boxes for the play-again screen in reference units. Each social button acts only
			// while Constants.SOCIALTAP is 0 and increments it when used.
			if(Constants.outsideTouch==6){
				if((event.getX()>=160*Constants.scaleX)&&(event.getX()<=497*Constants.scaleX)&&
						(event.getY()>=500*Constants.scaleY)&&(event.getY()<=586*Constants.scaleY)){
						if(Constants.checkSound)
							SoundManager.playSound(1, 1);
					AgainImgScalling();
					clicked = 1;				
				}
				if((event.getX()>=370*Constants.scaleX)&&(event.getX()<=436*Constants.scaleX)&&
						(event.getY()>=615*Constants.scaleY)&&(event.getY()<=681*Constants.scaleY)){
					if(Constants.SOCIALTAP==0){
						if(Constants.checkSound)
							SoundManager.playSound(1, 1);
						clicked = 2;							
						Constants.SOCIALTAP++;
					}
				}
				if((event.getX()>=455*Constants.scaleX)&&(event.getX()<=521*Constants.scaleX)&&
						(event.getY()>=615*Constants.scaleY)&&(event.getY()<=681*Constants.scaleY)){
					if(Constants.SOCIALTAP==0){
						if(Constants.checkSound)
							SoundManager.playSound(1, 1);
						clicked = 3;						
						Constants.SOCIALTAP++;
					}
				}
			}
			// Hit boxes for the game-over screen, checked the same way on every ACTION_DOWN while
			// fingerCut is 2.
			if(fingerCut == 2){
				if((event.getX()>=170*Constants.scaleX)&&(event.getX()<=375*Constants.scaleX)&&
						(event.getY()>=575*Constants.scaleY)&&(event.getY()<=665*Constants.scaleY)){
						if(Constants.checkSound)
							SoundManager.playSound(1, 1);
					AgainImgScalling();
					clicked = 1;					
				}
				if((event.getX()>=405*Constants.scaleX)&&(event.getX()<=610*Constants.scaleX)&&
						(event.getY()>=575*Constants.scaleY)&&(event.getY()<=665*Constants.scaleY)){
						if(Constants.checkSound)
							SoundManager.playSound(1, 1);
					clicked = 4;
				}
				if((event.getX()>=400*Constants.scaleX)&&(event.getX()<=466*Constants.scaleX)&&
						(event.getY()>=720*Constants.scaleY)&&(event.getY()<=786*Constants.scaleY)){
					if(Constants.SOCIALTAP==0){
						if(Constants.checkSound)
							SoundManager.playSound(1, 1);
						clicked = 2;							
						Constants.SOCIALTAP++;
					}
				}
				if((event.getX()>=485*Constants.scaleX)&&(event.getX()<=555*Constants.scaleX)&&
						(event.getY()>=720*Constants.scaleY)&&(event.getY()<=786*Constants.scaleY)){
					if(Constants.SOCIALTAP==0){
						if(Constants.checkSound)
							SoundManager.playSound(1, 1);
						clicked = 3;						
						Constants.SOCIALTAP++;
					}
				}
			}
			// The top banner area leads to the main menu when unlockFingooMode is set, and to the
			// lock dialog otherwise. btnClick 0 means no pause dialog or menu exit is in progress.
			if((Constants.status == "playagain"  || (fingerCut == 2))){
				if((event.getX()>(160*Constants.scaleX))&&(event.getX()<(480*Constants.scaleX))&&(event.getY() > 0)&&
						(event.getY()<(190*Constants.scaleY))){
					if(btnClick == 0){
						if(Constants.checkSound)
							SoundManager.playSound(1, 1);
						if(Constants.unlockFingooMode){
							Intent intent = new Intent(getContext(), com.briletia.fingerslayer.MainMenu.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							MainMenuSurfaceView.screen = 1;
							Constants.outsideTouch = 10;
							MainMenuSurfaceView.MODE = 0;  //Main Menu
							getContext().startActivity(intent);	
						}else
							Constants.showLockDialog((android.app.Activity) getContext(), 3);	
					}
				}
			}

		}
		else if(event.getAction()==MotionEvent.ACTION_MOVE){
			// Sliding off the pad during the countdown ends the round. This uses the pad's full
			// bounds, without the inset used for the first touch.
			if(Constants.outsideTouch==3){
				if((event.getX()<=fingerPlaceX)||(event.getX()>=fingerPlaceWidX)||
						(event.getY()<=fingerPlaceY)||(event.getY()>=fingerPlaceHeiY)){
					callPlayagain();
				}
			}	
			// videoLife 1 is set by a cut with 400 or more points. It is raised to 2 so the offer
			// is shown once, and skipped when the player has opted out in preferences.
			if(Constants.videoLife == 1){
				Constants.videoLife++;
				if(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("2ChanceVideoCheck", 0) == 0)
					secondChanceVideoShow();
			}
		}
		else{
			if(event.getAction()==MotionEvent.ACTION_UP){	
				// Lifting during the countdown ends the round after 25 ms unless a new ACTION_DOWN
				// has reset plyProb. The lights image is switched off either way.
				if(Constants.outsideTouch==3){
					plyProb=1;
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run(){
							if(plyProb==1){
								callPlayagain();
							}
							try{
								try {
									bitmap.put(27,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/lights-off.png"),(int)(67*Constants.scaleX), (int)(43*Constants.scaleY), true));
								} catch (IOException e) {e.printStackTrace();toastMsg(e);}
							}catch(Error e1){System.gc();}
						}
					},25);
				}			
				// A lift after "go" is recorded only if no cut has happened, and
				// bladefallAnimation then treats the collision as a success.
				if(Constants.outsideTouch == 4){
					if(fingerCut == 0)
						fingerCut = 1;
				}
				// The pressed look is cleared after 100 ms, and the round restarts at 150 ms so
				// the press can be seen.
				if(clicked==1){
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run(){
							clicked = 0;
						}
					},100);
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run(){
							playagainFun();
						}
					},150);
				}
				// Constants.INTERNET 0 is treated as online, and any other value shows the
				// connection error. When not logged in, it logs in first and posts from the update
				// callback once logged in.
				if(clicked==2){
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run(){
							clicked = 0;
						}
					},100);
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run(){
							try {
								if(Constants.INTERNET == 0){
									if(FacebookPlugin.checkLogin()){
										FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", Constants.fbImageLinkSaw, 
												"I just scored "+newScore+" points in Saw mode of Finger Slayer for Android. Beat That!", true);
									}else{
										FacebookPlugin.onClickLogin();
										FacebookPlugin.setOnUpdateViewListener(new FacebookPlugin.onUpdateView() {								
											@Override
											public void viewUpdated(String message) {
												if(FacebookPlugin.checkLogin()){
													FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", Constants.fbImageLinkSaw, 
															"I just scored "+newScore+" points in Saw mode of Finger Slayer for Android. Beat That!", true);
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
								}else{
									Constants.showConnectionError(getContext());
								}
							} catch (Exception e) {e.printStackTrace();}
							Constants.sendLogToFlurry("GAMEOVER_OPTION", "SAW", "FACEBOOK");//Flurry
						}
					},100);
				}
				// Opens a tweet-compose link in the browser with the score in its text.
				if(clicked==3){
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run(){
							clicked = 0;
						}
					},100);
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run(){
								try {
									if(Constants.INTERNET == 0){
										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text="+
											"I just scored "+newScore+" points in Saw mode of Finger Slayer for Android. Beat That! "+Constants.twLink));
										getContext().startActivity(browserIntent);
										Constants.sendLogToFlurry("GAMEOVER_OPTION", "SAW", "TWEET");//Flurry
									}else{
										Constants.showConnectionError(getContext());
									}
								} catch (Exception e) {e.printStackTrace();}
						}
					},200);
				}
				// btnClick is checked and raised so that repeat taps within the delay start the
				// main menu only once.
				if(clicked==4){
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run(){
							clicked = 0;
						}
					},50);
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run(){
							if(btnClick==0){
								Intent intent=new Intent(getContext(),com.briletia.fingerslayer.MainMenu.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								getContext().startActivity(intent);
								MainMenuSurfaceView.MODE = 0;  //Main Menu
								System.gc();
								Constants.outsideTouch = 10;
								btnClick ++;
							}
						}
					},150);
				}
			}
			// Reached for every action other than ACTION_DOWN and ACTION_MOVE.
			touched=false;
		}
		return touched;
	}

	/**
	 * Ends the round early on the play-again screen. It can offer a second-chance video, stops the
	 * sound loop and cancels the pending countdown runnable so it cannot switch status back.
	 */
	private void callPlayagain() {
		// With 400 or more points and videoLife 0, videoLife becomes 2 and the second-chance offer
		// may be shown.
		if(newScore >= 400 && Constants.videoLife == 0){
			Constants.videoLife += 2;
			if(Constants.videoLife == 2){
				if(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("2ChanceVideoCheck", 0) == 0)
					secondChanceVideoShow();
			}
		}
		Constants.status = "playagain";
		Constants.outsideTouch = 6;
		finger = (int)(960 * Constants.scaleY);
		// fingerCut 1 hides the red circle, and it is not 2, so the game-over input is not
		// enabled.
		fingerCut = 1;
		if(Constants.checkSound){
			SoundManager.playSound(19, 1);
			SoundManager.stopSound(SoundManager.stopLoop);	
		}
		// Emptying slots 10 and 15 makes playAgainScreen load its own background and finger
		// instead of what is cached there.
		bitmap.put(10, null);
		bitmap.put(15, null);
		handler.removeCallbacks((runnable));
	}

	/**
	 * Resets for a new run from the load state. By this point AgainImgScalling has already turned
	 * a changeImgs of 1 into 2, so only the 0 and 2 cases reload the "3" image.
	 */
	private void playagainFun() {
		Constants.status = "load";
		Constants.outsideTouch = 0;
		if(changeImgs == 0){
			try {
				bitmap.put(9,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/3-saw.png"),(int)(267*Constants.scaleX), (int)(202*Constants.scaleX), true));
			} catch (IOException e) {e.printStackTrace();toastMsg(e);
			}catch(Error e){e.printStackTrace();}
		}
		if(changeImgs == 2){
			try {
				bitmap.put(9,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/3-saw-blood.png"),(int)(267*Constants.scaleX), (int)(202*Constants.scaleX), true));
			} catch (IOException e) {e.printStackTrace();toastMsg(e);
			}catch(Error e){e.printStackTrace();}
		}
		arrowX=(int)(65*Constants.scaleX);
		arrowY=(int)(515*Constants.scaleY);
		scale = 1.1f;
		checking = 0;
		alpha = 255; 
		successCount = 0;
		oldScore = 0;
		newScore = 0;
		// Resets the resting y to 160 reference units above the top of the screen.
		bladeY=(int)(-160*Constants.scaleY);

		try{
			bitmap.get(15).recycle();
			bitmap.put(10, null);
			bitmap.put(15, null);
		}catch(Exception e){toastMsg(e);e.printStackTrace();}

		// Retries are counted only while online. Counts 3 and 9 offer the retry video, and other
		// multiples of FULLADCOUNT show the full-page ad when its image is available.
		if(Constants.INTERNET == 0)
			retryClickVideo ++;
		goBannerY = (int)(-110 * Constants.scaleY);
		fingerCut = 0;
		if((retryClickVideo == 3)||(retryClickVideo == 9))
			retryVideoShow();
		else if((retryClickVideo%Constants.FULLADCOUNT == 0)&&(Constants.FULLADIMG != null) && (Constants.INTERNET == 0)){
			Constants.fullpageAdBanner(getContext());
		}
		System.gc();
	}
	/**
	 * On the first retry after a cut, swaps the background, blade and get-ready images for their
	 * blood versions. Raising changeImgs to 2 keeps this from running again.
	 */
	private void AgainImgScalling(){
		if(changeImgs == 1){
			try {
				bitmap.put(1,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/saw-bg-blood.png"),getWidth(),getHeight(), true));
			} catch (IOException e) {toastMsg(e);e.printStackTrace();
			}catch(Error e){e.printStackTrace();System.gc();}
			try {
				bitmap.put(3,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/saw-blade-blood.png"),(int)(367*Constants.scaleX), (int)(367*Constants.scaleX), true));
			} catch (IOException e) {toastMsg(e);e.printStackTrace();
			}catch(Error e){e.printStackTrace();System.gc();}
			try {
				bitmap.put(23,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/get-ready-saw-blood.png"),(int)(430*Constants.scaleX),(int)(100*Constants.scaleY), true));
			} catch (IOException e1) {e1.printStackTrace();
			}catch(Error e){e.printStackTrace();}
			changeImgs = (changeImgs+1);
			System.out.println("changeImgs::::::"+changeImgs);
		}	
	}
	/**
	 * Opens the pause dialog. btnClick 1 blocks further pause taps and the other actions that
	 * require 0. allowClick makes only the first of resume or quit take effect.
	 */
	private void HandlePause() {
		btnClick = 1;
		allowClick = 0;
		Animation selectorDown = AnimationUtils.loadAnimation(getContext(),
				R.anim.selectordown);
		final Animation selectorUp = AnimationUtils.loadAnimation(getContext(),
				R.anim.selectorup);
		try{
			if(Constants.checkSound)
			SoundManager.playSound(1, 1);
		}catch(Exception e){}
		try {
			final Dialog dialog = new Dialog(getContext(), R.style.MyTheme1);
			dialog.setContentView(R.layout.pausedialog);
			dialog.setCancelable(false);
			dialog.show();
			Button btnResume = (Button) dialog.findViewById(R.id.btn_resume);
			btnResume.setBackgroundResource(R.drawable.sawresume);
			btnResume.setOnTouchListener(new OnTouchListener() { 
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					final int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN && allowClick == 0) {
						btnResume.startAnimation(selectorDown);
						// Pressing resume sets btnClick back to 0. This also makes a pending quit
						// runnable, which checks for 1, do nothing.
						btnClick = 0;
					}
					if (action == MotionEvent.ACTION_UP && allowClick == 0) {
						allowClick = 1;
						btnResume.startAnimation(selectorUp);
						try{
							 if(Constants.checkSound)
							SoundManager.playSound(1, 1);
						}catch(Exception e){}
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run(){
								dialog.dismiss();
								System.gc();
							}
						},200);
					}
					return false;
				}
			});
			Button btnQuit = (Button) dialog.findViewById(R.id.btn_quit);
			btnQuit.setBackgroundResource(R.drawable.sawquit);
			btnQuit.setOnTouchListener(new OnTouchListener() { 
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					final int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN && allowClick == 0) {
						btnQuit.startAnimation(selectorDown);
					}
					if (action == MotionEvent.ACTION_UP && allowClick == 0) {
						allowClick = 1;
						btnQuit.startAnimation(selectorUp);
						
						try{
							 if(Constants.checkSound)
							SoundManager.playSound(1, 1);
						}catch(Exception e){}
						
						// Quitting after 200 ms goes to the main menu. It sets outsideTouch 10 and
						// btnClick 2 so that no further game taps are handled.
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run(){
								if(btnClick==1){
									dialog.dismiss();
									Intent intent=new Intent(getContext(),com.briletia.fingerslayer.MainMenu.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									MainMenuSurfaceView.MODE = 0;  //Main Menu
									getContext().startActivity(intent);
									System.gc();
									Constants.outsideTouch = 10;
									fingerCut = 1;
									btnClick ++;
								}
							}
						},200);
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Offers a second-chance video if one is ready, and otherwise resets videoLife to 0.
	 */
	private void secondChanceVideoShow(){
		final AdColonyHelper adcolony = new AdColonyHelper(getContext(), Constants.playActivity);
		if(adcolony.isAdReady()){
			final Dialog dialog = new Dialog(getContext(), R.style.MyTheme1);
			dialog.setContentView(R.layout.second_chance_video);
			dialog.setCancelable(true);
			dialog.show();
			final ImageView mark = (ImageView) dialog.findViewById(R.id.imageView1);
			LinearLayout no = (LinearLayout) dialog.findViewById(R.id.no);
			no.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Constants.videoLife = 0;
					dialog.dismiss();
					// The alpha field doubles as the opt-out mark here. The countdown only
					// produces 255 minus multiples of 25, so 222 never comes from it. On "no" with
					// the mark set, the opt-out is saved and alpha is restored to 255.
					if(alpha == 222){
						Editor edt = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
						edt.putInt("2ChanceVideoCheck", 1);
						edt.commit();
						alpha = 255;
					}
				}
			});
			mark.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					alpha = 222;
					mark.setBackgroundResource(R.drawable.mark_active);
				}
			});
			Button play = (Button) dialog.findViewById(R.id.btnUnlockDialogPay);
			play.setOnClickListener(new OnClickListener() {								
				@Override
				public void onClick(View v) {
					// Starts the video and resets the countdown image and counters so the next
					// round begins from "3".
					adcolony.onSecondChance();
					dialog.dismiss();
					try {
						bitmap.put(9,Bitmap.createScaledBitmap(getImagesFromAssets("Saw/3-saw.png"),(int)(267*Constants.scaleX), (int)(202*Constants.scaleX), true));
					} catch (IOException e) {e.printStackTrace();toastMsg(e);
					}catch(Error e){e.printStackTrace();}
					scale = 1.1f;
					checking = 0;
					alpha = 255; 
				}
			});
		}else
			Constants.videoLife = 0;	
	}
	/**
	 * Offers the retry video; "play" starts it and "no" just closes the dialog.
	 */
	private void retryVideoShow() {
		final AdColonyHelper adcolony = new AdColonyHelper(getContext(), Constants.playActivity);
		if(adcolony.isAdReady()){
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
			Button play = (Button) dialog.findViewById(R.id.button11);
			play.setOnClickListener(new OnClickListener() {								
				@Override
				public void onClick(View v) {
					adcolony.onInBetween();
					dialog.dismiss();	
				}
			});
		}	
	}
	private void init() {
		getHolder().addCallback(this);
		// This thread is never started; surfaceCreated replaces it with a new one before starting.
		thread=new SawThread(getHolder(),this);
	}
	private Bitmap getImagesFromAssets(String path) throws IOException {
		Bitmap bitmap = null;
		try {
			InputStream is = getContext().getAssets().open(path);
			// Decodes with the shared bfOptions, which is null until bitmapAllocation and prefers
			// RGB_565 afterwards. On an IOException it returns null instead of throwing.
			bitmap = BitmapFactory.decodeStream(is, null,bfOptions);
			is.close();
		} catch (IOException e) {
			toastMsg(e);
		}
		return bitmap;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

	}
	/**
	 * Loading comes first because it sets the scale factors and the bitmaps that every draw reads.
	 * An Error during loading ends the process.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try{
			bitmapAllocation();
		}catch(Error e){e.printStackTrace();System.exit(0);}
		thread = new SawThread(getHolder(), this);
		thread.setRunning(true);
		thread.start();
	}	
	private void bitmapAllocation() {
		// Coordinates are written for a 640x960 layout. On a 1080x1920 surface scaleX is 1.6875
		// and scaleY is 2.
		Constants.scaleX = (float) getWidth()/ (float) 640;
		Constants.scaleY = (float) getHeight()/ (float) 960;
		bitmap=new SparseArray<Bitmap>();
		bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false; 
		bfOptions.inPurgeable = true; //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable = true; //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
		bfOptions.inTempStorage = new byte[16*1024]; 
		bfOptions.inPreferredConfig=Bitmap.Config.RGB_565;
		// The blood art is chosen from changeImgs, so a recreated surface keeps it after the
		// switch.
		if(changeImgs == 2){
			try {
				bitmap.put(1,getImagesFromAssets("Saw/saw-bg-blood.png"));
			} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			try {
				bitmap.put(3,getImagesFromAssets("Saw/saw-blade-blood.png"));
			} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			try {
				bitmap.put(9,getImagesFromAssets("Saw/3-saw-blood.png"));
			} catch (IOException e) {e.printStackTrace();toastMsg(e);}
		}else{
			try {
				bitmap.put(1,getImagesFromAssets("Saw/saw-bg.png"));
			} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			try {
				bitmap.put(3,getImagesFromAssets("Saw/saw-blade.png"));
			} catch (IOException e) {e.printStackTrace();toastMsg(e);}
			try {
				bitmap.put(9,getImagesFromAssets("Saw/3-saw.png"));
			} catch (IOException e) {e.printStackTrace();toastMsg(e);}
		}
		
		try {
			bitmap.put(2,getImagesFromAssets("Saw/left-door.jpg"));
		} catch (IOException e) {e.printStackTrace();toastMsg(e);}

		try {
			bitmap.put(4,getImagesFromAssets("Saw/blade-handle.png"));
		} catch (IOException e) {e.printStackTrace();toastMsg(e);}
		System.gc();
		try {
			bitmap.put(22,getImagesFromAssets("blood-bg.png"));
		} catch (IOException e) {e.printStackTrace();toastMsg(e);}
		System.gc();
		try{
			bitmapScalling();			
		}catch(Error e){e.printStackTrace();System.exit(0);}	
	}	
	private void bitmapScalling() {
		System.gc();
		//****************************for full screen visibility*****************************//
		bitmap.put(1, Bitmap.createScaledBitmap(bitmap.get(1), getWidth(), getHeight(), true));
		// The blade is scaled with scaleX on both sides so it stays square and rotates around its
		// center.
		bitmap.put(2, Bitmap.createScaledBitmap(bitmap.get(2), (int)(215 * Constants.scaleX), (int)(770 * Constants.scaleY), true));
		bitmap.put(3, Bitmap.createScaledBitmap(bitmap.get(3), (int)(367 * Constants.scaleX), (int)(367 * Constants.scaleX), true));
		bitmap.put(4, Bitmap.createScaledBitmap(bitmap.get(4), (int)(83 * Constants.scaleX), (int)(718 * Constants.scaleY), true));
		
		System.gc();
		
		// Here the countdown image's height uses scaleY. Later reloads of slot 9 use scaleX for
		// both sides.
		bitmap.put(9, Bitmap.createScaledBitmap(bitmap.get(9), (int)(267 * Constants.scaleX), (int)(202 * Constants.scaleY), true));
		bitmap.put(22,Bitmap.createScaledBitmap(bitmap.get(22),getWidth(),getHeight(), true));
		assignValues();	
	}	
	private void assignValues(){
		m=new Matrix();
		handler=new Handler();

		paintalpha=new Paint();
		paintalpha.setAlpha(alpha);
		paintalpha.setDither(true);
		paintalpha.setAntiAlias(true);
		paintalpha.setFilterBitmap(true);

		paintGeneral=new Paint();		
		paintGeneral.setFilterBitmap(true);
		paintGeneral.setAntiAlias(true);
		paintGeneral.setDither(true);
		Typeface typeface=Typeface.createFromAsset(getContext().getAssets(), "fonts/ARIAL.TTF");
		paintGeneral.setTextAlign(Align.LEFT);
		paintGeneral.setTypeface(typeface);
		paintGeneral.setColor(Color.WHITE);
		paintGeneral.setTextSize(35 * Constants.scaleY);

		paintGO=new Paint();		
		paintGO.setFilterBitmap(true);
		paintGO.setAntiAlias(true);
		paintGO.setDither(true);
		paintGO.setTextAlign(Align.LEFT);
		paintGO.setTypeface(typeface);
		paintGO.setColor(Color.WHITE);
		paintGO.setTextSize(55 * Constants.scaleY);

		// The resting y is reset only when Constants.fresh is 0.
		if(Constants.fresh==0){
			bladeY=(int)(-160 * Constants.scaleY);
		}
		bladeX=(int)(137 * Constants.scaleX);
		stickX=(int)(281 * Constants.scaleX);
		// The handle is drawn at bladeY minus stickY. At scale 1 that is 718 - 367/1.75 ≈ 508, so
		// its bottom sits about 210 pixels into the blade.
		stickY=(int) (bitmap.get(4).getHeight() - bitmap.get(3).getHeight() /1.75);
		counter = bladeY;
		
		arrowX=(int)(65 * Constants.scaleX);
		arrowY=(int)(515 * Constants.scaleY);
		clicked=0;

		// The pad in reference units is x 225..410 and y 680..795. At 1080x1920 that becomes x
		// 379..691 and y 1360..1590.
		fingerPlaceX=(int)(225 * Constants.scaleX);
		fingerPlaceWidX=(int)(410 * Constants.scaleX);
		
		fingerPlaceY=(int)(680 * Constants.scaleY);
		fingerPlaceHeiY=(int)(795 * Constants.scaleY);
		
		// The center pivot comes from the scaled "3" image; later digits use the same pivot.
		countpx=bitmap.get(9).getWidth()/2;
		countpy=bitmap.get(9).getHeight()/2;
		translateX=(int)(190 * Constants.scaleX);
		translateY=(int)(330 * Constants.scaleY);
		
		bladeHeight = (int)(1.1 * bitmap.get(3).getHeight());
		sawPX = bitmap.get(3).getWidth()/2;
		goBannerY = (int)(-110 * Constants.scaleY);
		
		// Restores the best score, saved as a string, and the retry count persisted by
		// destroyBitmaps.
		bestScore = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("SawBestScore","0"));
		retryClickVideo = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("retryClickVideo", 0);
	}
	/**
	 * Uses bitmap sizes at the given positions and ignores rotation. Rect.intersects needs a
	 * positive overlap, so boxes that only touch at an edge do not count.
	 */
	boolean checkCollision(Bitmap bitmap1, int x1, int y1, Bitmap bitmap2, int x2, int y2) {// Collision Function
		Rect bounds1 = new Rect();
		bounds1.set(x1, y1, bitmap1.getWidth()+x1, bitmap1.getHeight()+y1);
		Rect bounds2 = new Rect();
		bounds2.set(x2, y2, bitmap2.getWidth()+x2, bitmap2.getHeight()+y2);
		if (Rect.intersects(bounds1, bounds2)) {
			return true;
		}return false;
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops and cleans up only while the thread is alive. The loop sound and the wall-post
		// listener are cleared either way.
		if(thread.isAlive()){
			destroySurface();
		}
		try{
		 if(Constants.checkSound)
			SoundManager.stopSound(SoundManager.stopLoop);}
		catch(Exception e){e.printStackTrace();}
		FacebookPlugin.setOnWallPostListener(null);
	}
	private void destroySurface() {
		boolean retry = true;
		// After running is set false, the loop retries until join completes. Bitmaps are recycled
		// only after the thread has ended.
		thread.setRunning(false);
		while (retry) {
			try {
				handler.removeCallbacks((runnable));
				thread.join();
				retry = false;
				System.out.println("Surface Destroy Called");
				// retry is already false here, so an exception from destroyBitmaps leaves the loop
				// instead of repeating the join.
				destroyBitmaps();
			} catch (Exception e) {
				toastMsg(e);
			}
		}
	}
	void destroyBitmaps() {
		System.gc();
		// Saves the retry count so assignValues can restore it for the next surface.
		Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		edit.putInt("retryClickVideo", retryClickVideo);
		edit.commit();
		int bmpSize;
		try {
			// SparseArray keys are kept in ascending order, so the last key is the largest slot.
			// An empty array throws here and that is caught below.
			bmpSize=bitmap.keyAt(bitmap.size()-1);
			for(int i=0;i<=bmpSize;i++){
				try{if(bitmap.get(i)!=null){
					bitmap.get(i).recycle();
					bitmap.remove(i);
					bitmap.delete(i);
					}}catch(Exception e){}
				}
			} catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		try {
			bitmap.clear();
			// Everything is nulled; a new surfaceCreated rebuilds it through bitmapAllocation.
			bitmap=null;
			thread=null;
			handler=null;
			paintGO=null;
			paintalpha=null; paintGeneral=null;
			m=null; runnable=null; bfOptions=null;
			System.gc();
		} catch (Exception e) {e.printStackTrace();}
	}
	
	private void toastMsg(Exception e)
	{
	}
}
