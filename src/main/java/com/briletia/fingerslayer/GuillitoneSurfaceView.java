/*
 * Runs a round-based game on a SurfaceView. The player holds a finger inside a target zone during
 * a countdown and must lift it during the short "go" window. The falling blade then either bounces
 * and scores, or hits the finger and ends the game. onDraw reads the shared Constants.status
 * string and calls one animation method per phase (load, three, two, one, go, bladefall,
 * bouncesrt, bounceend, bladereverse, just, playagain), and those methods move status on
 * themselves or through Runnables posted on handler. onTouchEvent changes Constants.outsideTouch
 * and fingerCut, which decide how a drop ends. Images sit in the keyed SparseArray bitmap: base
 * images load in surfaceCreated before assignValues reads their sizes, others load the first time
 * a screen draws them, and layout coordinates for a 640 by 960 screen are multiplied by
 * Constants.scaleX and scaleY.
 */
package com.briletia.fingerslayer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Drawing code here allocates objects: a new Rect per collision test, string concatenation for
 * score text, and posted Runnables. The lint warning about allocations during drawing is therefore
 * silenced for the whole class.
 */
@SuppressLint("DrawAllocation")
public class GuillitoneSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * Created once in init and replaced by a fresh GuillitoneThread in every surfaceCreated;
	 * destroySurface stops and joins whichever instance is current at that moment.
	 */
	GuillitoneThread thread = null; 
	 /**
	  * Blade top Y at the peak of a bounce: 760*scaleY minus bladeHeight. At scale 1 with a 930 px
	  * blade the bounce turns at -170.
	  */
	 private int bouncY;
	/**
	 * Created in assignValues during surfaceCreated. Countdown steps are posted on it, and
	 * callPlayagain and destroySurface cancel the pending one through runnable.
	 */
	private Handler handler =null;
	/**
	 * Slots keyed by small ints: 1 top strip, 2 back scene, 3 blade, 4 stand, 5 pause, 6
	 * instructions, 7 arrow, 8 circle, 9 current countdown image, 10 miss-the-chance panel, 11
	 * play again, 12 and 13 share buttons, 14 front scene, 15 finger or injured finger, 16 dust,
	 * 17 retry, 18 menu, 19 to 21 game-over labels, 22 blood backdrop, 23 get ready, 24 red
	 * circle, 25 video banner, 27 and 28 top banner frames, 29 unlock banner. A null slot is
	 * loaded on its next use.
	 */
	private SparseArray<Bitmap> bitmap = null;
	/**
	 * playTime is the wait in milliseconds before "go", taken from Constants.playTime(30) times
	 * 100. bladeSpeed is the blade's movement in pixels per frame, already multiplied by scaleY.
	 */
	private int playTime,bladeSpeed;
	/**
	 * translateX/Y place the countdown image at 187,320 in layout units. With its 267 px width
	 * that centres it near x 320, the middle of the 640-wide layout. countpx/countpy are the
	 * image's centre and serve as the scaling pivot.
	 */
	private int translateX,translateY,countpx,countpy;
	/**
	 * Top-left of the bobbing instruction arrow; playagainFun resets it to 50,500 layout units.
	 */
	private int arrowX,arrowY;
	/**
	 * bladeY is where the blade rests between drops and where commonSet draws it. bladeX is the
	 * blade's fixed horizontal position.
	 */
	private int bladeY,bladeX;
	/**
	 * counter is the blade's live Y during fall, bounce and return. checking is a per-frame
	 * counter shared by the load, countdown and go animations, so each phase resets it before
	 * handing over. scaleRange is the number of shrink frames and half the length of a countdown
	 * cycle.
	 */
	private int counter,checking=0,scaleRange=5;
	/**
	 * alpha is the fade level for dust and countdown images; the second-chance dialog also sets it
	 * to 222 as a checkbox mark. successCount counts clean drops in the current game and picks the
	 * blade speed band.
	 */
	private int alpha=255,successCount = 0;;
	/**
	 * Zoom of the countdown image; it is set to 1.1 before each numeral and to 1.2 before "go".
	 */
	private float scale=1f;
	/**
	 * One Matrix is reused for every transformed draw. Each use starts with setScale, setTranslate
	 * or setRotate, which replace its previous contents.
	 */
	private Matrix m;
	private Paint paintGeneral,paintalpha;
	/**
	 * Holds the most recently posted countdown step; removeCallbacks can cancel only this one.
	 */
	private Runnable runnable;
	private float scaleStep=0.1f;
	/**
	 * Decode options shared by every asset load, filled in by bitmapAllocation.
	 */
	private BitmapFactory.Options bfOptions;
	/**
	 * finger has two uses: it is the sliding Y of the finger image on the end screens, and a frame
	 * counter that gameoverBanners uses to choose a banner frame. bounce counts completed landings
	 * after a clean hit; the second landing sends the blade back up.
	 */
	private int finger;  private int bounce; 
	/**
	 * cpX and cpY are the centre of the rotating circle image. clicked records which end-screen
	 * button is pressed: 0 none, 1 retry or play again, 2 and 3 the share buttons, 4 menu. degree
	 * is the circle's rotation.
	 */
	private int cpX,cpY,clicked,degree=0;
	/**
	 * Finger zone in pixels, in the order left, top, bottom, right, spanning 225,625 to 410,795 in
	 * layout units.
	 */
	private int fingerPlaceX,fingerPlaceY,fingerPlaceHeiY,fingerPlaceWidX;
	/**
	 * Scaled blade height, read once in assignValues.
	 */
	private int bladeHeight;
	/**
	 * 0 while the finger is still down for the current round. 1 once it was lifted during the go
	 * window, or after callPlayagain. 2 after the blade hit the finger.
	 */
	private int fingerCut;
	/**
	 * newScore is the real score. oldScore is the shown value, which scorePanel counts up in steps
	 * of 10. bestScore is loaded from preferences and saved back there. dustTranslate is the dust
	 * image's Y.
	 */
	private int oldScore=0,newScore=0,bestScore,dustTranslate;
	private Paint paintGO;
	/**
	 * 0 lets the pause button and menu navigation act. 1 while the pause dialog is open. It is
	 * raised again when leaving for the menu, so that navigation runs once.
	 */
	private int btnClick=0;
	/**
	 * getReadyCounter is the X of the sliding get-ready image. retryClickVideo counts retries and
	 * is saved in preferences across sessions.
	 */
	private int getReadyCounter,retryClickVideo=0;
	/**
	 * 0 for no unlock banner, 1 for the saw-mode banner, 2 for the wreckless-mode banner.
	 */
	private int showUnlockBanner=0;
	/**
	 * Y of the top banner while it slides in; it starts at -110 layout units.
	 */
	private int goBannerY;
	/**
	 * An early lift sets this to 1 and the next touch-down clears it, so a new press within 25 ms
	 * cancels the delayed callPlayagain.
	 */
	private int plyProb;
	/**
	 * Lets only the first button released in the pause dialog act.
	 */
	int allowClick=0;
	
	/**
	 * Unlike the other two constructors this one does not call init, so no holder callback is
	 * registered and no thread is created.
	 */
	public GuillitoneSurfaceView(Context context) {
		super(context);
	}

	public GuillitoneSurfaceView(Context context, AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		init();
	}

	public GuillitoneSurfaceView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init();
	}

	/**
	 * Clears the canvas, then tests the if chain on Constants.status from top to bottom, so a
	 * method that switches status to a later phase lets that phase draw in the same frame (go
	 * hands over to bladefall this way). Overlays used in several states are drawn afterwards so
	 * they sit on top: score panel, red circle, top banner and unlock banner. Each step has its
	 * own try, so one failing image does not stop the rest of the frame.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try{
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		}
		catch(Exception e){}
		// Load state draws the scene at rest plus the instruction animation until a finger is
		// placed.
		if(Constants.status=="load"){
			try{
				commonSet(canvas); 
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
			try{
			onLoadAnim(canvas);
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		}
		if(Constants.status=="three"){
			try{
			threeAnimation(canvas);
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		}
		if(Constants.status=="two"){
			try{
			twoAnimation(canvas);
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		}
		if(Constants.status=="one"){
			try{
			oneAnimation(canvas);
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		}
		if(Constants.status=="go"){
			try{
			goAnimation(canvas);
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		}
		if(Constants.status=="bladefall"){
			try{
			bladefallAnimation(canvas);
			
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		}
		if(Constants.status=="bouncesrt"){
			try{
			
			bladeBounceSrtAnim(canvas);
			
			}catch (Exception e) {
				toastMsg(e);
			}
		}
			if(Constants.status=="bounceend"){
			try{
			
			bladeBounceEndAnim(canvas);
			
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		}
		if(Constants.status=="bladereverse"){
			try{
			bladereverseAnimation(canvas);
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		}
		// "just" covers two cases: the get-ready slide after a clean drop and the game-over screen
		// after a hit. postInvalidate asks for another draw.
		if(Constants.status=="just"){
			try{
			justDraw(canvas);
			   postInvalidate();
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		}
		if(Constants.status=="playagain"){
			try{
			playAgainScreen(canvas);
			
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		}	
		try{
			scorePanel(canvas);
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			}
		try{   	
			redCircleZone(canvas);
			}catch (Exception e) {
				e.printStackTrace();
			} 
		try{   	
		gameoverBanners(canvas);
			}catch (Exception e) {}
		 
		// Back navigation is blocked while the game-over or play-again screen is showing.
		if(fingerCut==2 || Constants.status=="playagain")
            Constants.allowBackButton = false;
		else Constants.allowBackButton = true;
		//Next unlock banner Comes here for guillotine mode..
		if(showUnlockBanner!=0)
    	showUnlockBanner(canvas);
	}
	
	/**
	 * bannerPosition is the unlock banner's Y; allowBannerToStay counts the frames it has rested
	 * at the top.
	 */
	int bannerPosition=0,allowBannerToStay=0;
	
	/**
	 * Loads the banner for the mode just unlocked and slides it down 5*scaleY per frame. After it
	 * rests for 10 frames it is recycled, and slot 29 and the flag are cleared. At scale 1 a 120
	 * px banner moves -120, -115, ... -5 over 23 frames before the rest count starts.
	 */
	private void showUnlockBanner(Canvas canvas) {
		
		if(bitmap.get(29 )==null)	
		{
			try
	        {
				if(bitmap.get(29 )==null)	
	    		{
					bitmap.put(29 , Bitmap.createScaledBitmap(getImagesFromAssets("UnlockDialog/Unlock-Saw-Mode.png"),
					(int)(640 *Constants.scaleX),(int)(120*Constants.scaleY),true));	
	    		}
				// For mode 2 this replaces the saw-mode image put just above.
				if(showUnlockBanner==2)
	    		{
					bitmap.put(29 , Bitmap.createScaledBitmap(getImagesFromAssets("UnlockDialog/Unlock-Wreckless-Mode.png"),
					(int)(640 *Constants.scaleX),(int)(120*Constants.scaleY),true));	
	    		}
				// Starts the banner fully above the screen.
				bannerPosition = 0 - bitmap.get(29 ).getHeight();
	        } catch (IOException e)
	        {
	        	e.printStackTrace();
	        }	
	    }
		canvas.drawBitmap(bitmap.get(29 ), 0*Constants.scaleX,bannerPosition, null);
		
		// Being within 5 px of the top counts as arrived.
		if(bannerPosition >=-5)
			allowBannerToStay++;
		else
			bannerPosition += 5*Constants.scaleY; 
		
		if(allowBannerToStay == 10){	
			showUnlockBanner=0;
			bannerPosition = 0 - bitmap.get(29 ).getHeight();
			allowBannerToStay=0;
			bitmap.get(29 ).recycle();
			bitmap.delete(29 );
			bitmap.remove(29 );
		} 
	}
	
	/**
	 * Runs on the game-over and play-again screens. The banner slides down 10*scaleY per frame
	 * from goBannerY, then flips between two frames, showing the first when finger is a multiple
	 * of 3.
	 */
	private void gameoverBanners(Canvas canvas) {
		
		if(fingerCut==2 || Constants.status=="playagain")
		{
			if(bitmap.get(27)==null)
    		{
        		try
        		{
        			bitmap.put(27, Bitmap.createScaledBitmap(getImagesFromAssets("play-with-fingoo.png"),
        					(int)(316*Constants.scaleX),(int)(190*Constants.scaleY),true));
        			
        		} catch (IOException e)
        		{
        			e.printStackTrace();
        			toastMsg(e);
        		} catch (Error e)
        		{
        			// On an allocation Error a collection is requested and the slot stays null, so
        			// the load is tried again on the next frame.
        			System.gc();
        		}

    		}
			if(bitmap.get(28)==null)
    		{
        		try
        		{
        			bitmap.put(28, Bitmap.createScaledBitmap(getImagesFromAssets("play-with-fingoo-1.png"), 
        					(int)(316*Constants.scaleX),(int)(190*Constants.scaleY),true));
        
        		} catch (IOException e)
        		{
        			e.printStackTrace();
        			toastMsg(e);
        		} catch (Error e)
        		{
        			System.gc();
        		}

    		}

			
			
			if(goBannerY<-10)
			{
				if(bitmap.get(27) != null)
				canvas.drawBitmap(bitmap.get(27), 160*Constants.scaleX, goBannerY+=10*Constants.scaleY, paintGeneral);
			}
			else
			{
				
				if(finger%3==0)
				{
					if(bitmap.get(27) != null)
					canvas.drawBitmap(bitmap.get(27), 160*Constants.scaleX, 0, paintGeneral);
				}
				else 
				{
					// Pauses the drawing call for 150 ms on each frame that shows the second
					// image.
					try{
					Thread.sleep(150);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(bitmap.get(28) != null)
					canvas.drawBitmap(bitmap.get(28), 160*Constants.scaleX, 0, paintGeneral);

				}
				// finger is shared with the end screens, so advancing it here also moves the
				// finger image they draw.
				finger++;
			}
		}
	}

	/**
	 * Marks the target area while the finger is held before the cut, that is while outsideTouch is
	 * above 2 and fingerCut is 0. bladefallAnimation uses the same bitmap as its collision box,
	 * placed at 230,700 rather than the drawn 203,600.
	 */
	private void redCircleZone(Canvas canvas) {
		
		if(bitmap.get(24 )==null)
		{
			try
			{
				// Width and height both use scaleX, so the circle stays round.
				bitmap.put(24 , Bitmap.createScaledBitmap(getImagesFromAssets("red-circle.png"),
					(int)(Constants.scaleX * 225),(int)(Constants.scaleX * 225),true)); 
				
			} catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			} catch (Error e)
			{
				System.gc();
			}
		}

		if(bitmap.get(24 ) != null)
		if(Constants.outsideTouch>2 && fingerCut==0)
		{
			canvas.drawBitmap(bitmap.get(24 ), 203 * Constants.scaleX, 600 * Constants.scaleY , paintGeneral);
		}
	}

	/**
	 * The scene at rest is drawn first. After a hit the game-over screen follows; otherwise the
	 * get-ready slide does.
	 */
	private void justDraw(Canvas canvas) {
		try{
			commonSet(canvas);	        
		}catch (Exception e) {
			toastMsg(e);
			e.printStackTrace(); 
		}
		if(fingerCut==2){ 
			try{			
			gameOverScreen(canvas);
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();   
			}
		}
		else{
			try{
			   getReadyAnimation(canvas);
			}catch (Exception e) {
				toastMsg(e);
				e.printStackTrace();
			
			}
		}
	}

	/**
	 * Each frame draws the dust, lifts it 10*scaleX and lowers alpha by 10; the alpha set here
	 * applies to the next frame's draw. From 255 it runs 26 frames (255 down to 5) and then stops
	 * until alpha is reset.
	 */
	private void dustAnimation(Canvas canvas) {
		if(bitmap.get(16)==null)		  
	    {
	    		try
	    		{
	    			bitmap.put(16, Bitmap.createScaledBitmap(getImagesFromAssets("Guillitone/dust.png"),
	    			this.getWidth(),(int)(375*Constants.scaleY),true));
	    			
	    		} catch (IOException e)
	    		{        	
	    			e.printStackTrace();
	    			toastMsg(e);
	    		} catch (Error e)
	    		{
	    			System.gc();
	    		}
	    }
		if(alpha>0){
		if(bitmap.get(16)!=null)
		   canvas.drawBitmap(bitmap.get(16), 0,dustTranslate, paintalpha);
		dustTranslate-=10*Constants.scaleX;
	   	paintalpha.setAlpha(alpha);
	    alpha-=10;	
		} 
	
	}

	/**
	 * The get-ready image enters from 640*scaleX. It moves 140*scaleX per frame while it is right
	 * of -20*scaleX, then 200*scaleX per frame. At scale 1 it goes 640, 500, 360, 220, 80, -60,
	 * then -260, -460, -660. Once it is below -590 the round is re-armed: outsideTouch becomes 1,
	 * alpha 255, and the "three" image is reloaded.
	 */
	private void getReadyAnimation(Canvas canvas) {
		
		if(getReadyCounter>-590*Constants.scaleX){
			if(bitmap.get(23)==null)
    		{
        		try {
					bitmap.put(23, Bitmap.createScaledBitmap(getImagesFromAssets("getready.png"),    					
							(int)(516*Constants.scaleX),(int)(130 *Constants.scaleY),true));						
				} catch (IOException e) {
					e.printStackTrace();
				}

    		}
		   if(getReadyCounter>-20*Constants.scaleX)
		   {
			   canvas.drawBitmap(bitmap.get(23), getReadyCounter,415*Constants.scaleY,paintGeneral);
			   getReadyCounter-=140*Constants.scaleX; 
			   dustAnimation(canvas);
		   }
		   else{ 
		   // outsideTouch is still 4 from the go window after a clean drop, so the image pauses
		   // once for 500 ms with a sound. Moving outsideTouch to 5 keeps the pause from
		   // repeating.
		   if(Constants.outsideTouch == 4)
		   {
			   try{
			   
			   if(Constants.checkSound)
		       SoundManager.playSound(9, 1);
				  
			   canvas.drawBitmap(bitmap.get(23), getReadyCounter,415*Constants.scaleY,paintGeneral);
			    System.gc();
			 		Thread.sleep(500); 
			 		Constants.outsideTouch=5;
			 			
			 	    }catch (InterruptedException e) {
			 	    	e.printStackTrace();
				 	}

		   }
		   else{
		   canvas.drawBitmap(bitmap.get(23), getReadyCounter,415*Constants.scaleY,paintGeneral);
		   getReadyCounter-=200*Constants.scaleX;
		   }
		   }
		   if(getReadyCounter<-590*Constants.scaleX){
		   // outsideTouch 1 lets a new touch in the finger zone start the next countdown.
		   Constants.outsideTouch=1;
		   alpha=255;
			   try {
				bitmap.put(9, Bitmap.createScaledBitmap(getImagesFromAssets("three.png"), 
						(int)(267 *Constants.scaleX),(int)(202 *Constants.scaleX),true));
			} catch (IOException e) {
				e.printStackTrace();
			}
			  
		   System.gc();
		   }
		}
	}

	/**
	 * Screen shown after an early lift: the panel, the play-again button and the share buttons,
	 * with the pressed one (clicked 1 to 3) drawn at 77% size. It also draws the finger image
	 * sliding up and the shown score.
	 */
	private void playAgainScreen(Canvas canvas) {
		
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		commonSet(canvas);
		
		if(bitmap.get(10)==null)
		{
			try
			{
				bitmap.put(10, Bitmap.createScaledBitmap(getImagesFromAssets("Guillitone/miss-the-chance-bg.png"), 
						(int)(Constants.scaleX * 640),(int)(538*Constants.scaleY),true)); 
			} catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			} catch (Error e)
			{
				System.gc();
			}
		}
		if(bitmap.get(15)==null)
		{
			try
			{
				bitmap.put(15, Bitmap.createScaledBitmap(getImagesFromAssets("finger.png"), 
						(int)(157 * Constants.scaleX),(int)(400 * Constants.scaleY),true)); 
			} catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			} catch (Error e)
			{
				System.gc();
			}
		}
		if(bitmap.get(11)==null)
		{
			try
			{
				bitmap.put(11, Bitmap.createScaledBitmap(getImagesFromAssets("Guillitone/play-again-down.png"), 
						(int)(337 * Constants.scaleX),(int)(89 * Constants.scaleY),true));
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			}
			catch (Error e)
			{
				System.gc();
			}
		}
		if(bitmap.get(12)==null)
		{
			try
			{
				bitmap.put(12, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/fbbutton.png"), 
						(int)(66 * Constants.scaleX),(int)(66 * Constants.scaleY),true));
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			}
			catch (Error e)
			{
				System.gc();
			}
		}		
		if(bitmap.get(13)==null)
		{
			try
			{
				bitmap.put(13, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/twitter.png"), 
						(int)(66 * Constants.scaleX),(int)(66 * Constants.scaleY),true));
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
            }
			catch (Error e)
			{
				System.gc();
			}
		}
		
		if(bitmap.get(10)!=null)
		canvas.drawBitmap(bitmap.get(10), 0*Constants.scaleX,215 * Constants.scaleY , paintGeneral);
		if(clicked==0){
		if(bitmap.get(11)!=null)
		canvas.drawBitmap(bitmap.get(11), 160 * Constants.scaleX,520 * Constants.scaleY , paintGeneral);
		
		if(bitmap.get(12)!=null)
		canvas.drawBitmap(bitmap.get(12), 400 * Constants.scaleX,640 * Constants.scaleY , paintGeneral);
		if(bitmap.get(13)!=null)
		canvas.drawBitmap(bitmap.get(13), 485 * Constants.scaleX,640 * Constants.scaleY , paintGeneral);
		
		} 
		if(clicked==1){
			if(bitmap.get(11)!=null){
				// The scale pivots on the bitmap's own centre before moving it to its usual spot,
				// so the button shrinks in place. A 337 px wide button becomes about 259 px wide
				// with equal margins on each side.
				m.setScale(.77f, .77f,(bitmap.get(11)).getWidth()/2,(bitmap.get(11)).getHeight()/2);
				m.postTranslate( 160 * Constants.scaleX,520 * Constants.scaleY);
			canvas.drawBitmap(bitmap.get(11), m, paintGeneral);
			}
			
			if(bitmap.get(12)!=null)
			canvas.drawBitmap(bitmap.get(12), 400 * Constants.scaleX,640 * Constants.scaleY , paintGeneral);
			if(bitmap.get(13)!=null)
			canvas.drawBitmap(bitmap.get(13), 485 * Constants.scaleX,640 * Constants.scaleY , paintGeneral);
			}
		if(clicked==2){
		if(bitmap.get(11)!=null)
		canvas.drawBitmap(bitmap.get(11), 160 * Constants.scaleX,520 * Constants.scaleY , paintGeneral);
		
		if(bitmap.get(12)!=null){
			m.setScale(.77f, .77f,(bitmap.get(12)).getWidth()/2,(bitmap.get(12)).getHeight()/2);
			m.postTranslate( 400 * Constants.scaleX,640 * Constants.scaleY);
		canvas.drawBitmap(bitmap.get(12), m, paintGeneral);
		
		}
		if(bitmap.get(13)!=null)
		canvas.drawBitmap(bitmap.get(13), 485 * Constants.scaleX,640 * Constants.scaleY , paintGeneral);
		} 
		if(clicked==3){
			if(bitmap.get(11)!=null)
			canvas.drawBitmap(bitmap.get(11), 160 * Constants.scaleX,520 * Constants.scaleY , paintGeneral);
			
			if(bitmap.get(12)!=null)
			canvas.drawBitmap(bitmap.get(12), 400 * Constants.scaleX,640 * Constants.scaleY , paintGeneral);
			if(bitmap.get(13)!=null){
				m.setScale(.77f, .77f,(bitmap.get(13)).getWidth()/2,(bitmap.get(13)).getHeight()/2);
				m.postTranslate( 485 * Constants.scaleX,640 * Constants.scaleY);
				canvas.drawBitmap(bitmap.get(13), m, paintGeneral);
			}
			
		}

		// The finger starts at 960*scaleY, set by callPlayagain, and rises 75*scaleY per frame
		// while it is below 560*scaleY. At scale 1 it is drawn at 960, 885, 810, 735, 660, 585,
		// then pinned at 560.
		if(bitmap.get(15) != null)
		if(finger > 560 * Constants.scaleY)
		{			
			canvas.drawBitmap(bitmap.get(15), 40 * Constants.scaleX, finger, paintGeneral);
			finger  -= 75 * Constants.scaleY;
		}
		else canvas.drawBitmap(bitmap.get(15), 40 * Constants.scaleX, 560 * Constants.scaleY, paintGeneral);
		
	
		canvas.drawText(""+oldScore, 235*Constants.scaleX, 480*Constants.scaleY, paintGO);
	
	}

	/**
	 * Screen after the blade hits: blood backdrop, labels, retry and menu buttons, share buttons,
	 * the injured finger and the score. clicked 1 shrinks retry, 4 shrinks menu, and 2 and 3
	 * shrink the share buttons. This screen loads the injured finger into slot 15; callPlayagain
	 * and playagainFun clear that slot so the other screen loads the plain finger.
	 */
	private void gameOverScreen(Canvas canvas) {
		
		if(bitmap.get(15)==null)
		{
			try
			{ 
				bitmap.put(15, Bitmap.createScaledBitmap(getImagesFromAssets("injured-finger.png"), 
						(int)(173 * Constants.scaleX),(int)(416 * Constants.scaleY),true)); 
				
			} catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			} catch (Error e)
			{
				System.gc();
			}
		}
		 // Fills any game-over slot still empty; most were already loaded by twoAnimation during
		 // the countdown.
		 gameOverImgScal();
		
		if(bitmap.get(22) != null)
		canvas.drawBitmap(bitmap.get(22), 0, 0, paintGeneral);
		if(bitmap.get(19) != null)
		canvas.drawBitmap(bitmap.get(19), 130*Constants.scaleX, 375*Constants.scaleY, paintGeneral);
		if(bitmap.get(20) != null)
		canvas.drawBitmap(bitmap.get(20), 85*Constants.scaleX, 490*Constants.scaleY, paintGeneral);
		if(bitmap.get(21) != null)
		canvas.drawBitmap(bitmap.get(21), 190*Constants.scaleX, 720*Constants.scaleY, paintGeneral);
		if(clicked==0){
     		if(bitmap.get(17) != null)
     			canvas.drawBitmap(bitmap.get(17), 170*Constants.scaleX,575*Constants.scaleY,paintGeneral);
     		if(bitmap.get(18) != null)
     			canvas.drawBitmap(bitmap.get(18), 405*Constants.scaleX,575*Constants.scaleY,paintGeneral);
		if(bitmap.get(12) != null)
     		canvas.drawBitmap(bitmap.get(12), 400*Constants.scaleX,720*Constants.scaleY,paintGeneral);
     	if(bitmap.get(13) != null)
		canvas.drawBitmap(bitmap.get(13), 485*Constants.scaleX,720*Constants.scaleY,paintGeneral);
		} 
		if(clicked==1){
			if(bitmap.get(17) != null){
				m.setScale(.77f, .77f,(bitmap.get(17)).getWidth()/2,(bitmap.get(17)).getHeight()/2);
				m.postTranslate( 170 * Constants.scaleX,575 * Constants.scaleY);
     		canvas.drawBitmap(bitmap.get(17), m, paintGeneral);
			}
     		canvas.drawBitmap(bitmap.get(18), 405*Constants.scaleX,575*Constants.scaleY,paintGeneral);
     		if(bitmap.get(12) != null)
     		canvas.drawBitmap(bitmap.get(12), 400*Constants.scaleX,720*Constants.scaleY,paintGeneral);
     		if(bitmap.get(13) != null)
    		canvas.drawBitmap(bitmap.get(13), 485*Constants.scaleX,720*Constants.scaleY,paintGeneral);
     		}	
     	if(clicked==4){
     		canvas.drawBitmap(bitmap.get(17), 170*Constants.scaleX,575*Constants.scaleY,paintGeneral);
     		if(bitmap.get(18) != null){
     			m.setScale(.77f, .77f,(bitmap.get(18)).getWidth()/2,(bitmap.get(18)).getHeight()/2);
     			m.postTranslate( 405 * Constants.scaleX,575 * Constants.scaleY);
       		canvas.drawBitmap(bitmap.get(18), m, paintGeneral);
     	}
     	if(bitmap.get(12) != null)
     		canvas.drawBitmap(bitmap.get(12), 400*Constants.scaleX,720*Constants.scaleY,paintGeneral);
     	if(bitmap.get(13) != null)
    		canvas.drawBitmap(bitmap.get(13), 485*Constants.scaleX,720*Constants.scaleY,paintGeneral);
     		}
     	if(clicked==2){
     		if(bitmap.get(17) != null)
     			canvas.drawBitmap(bitmap.get(17), 170*Constants.scaleX,575*Constants.scaleY,paintGeneral);
     		if(bitmap.get(18) != null)
     			canvas.drawBitmap(bitmap.get(18), 405*Constants.scaleX,575*Constants.scaleY,paintGeneral);
     		if(bitmap.get(12) != null){
     			m.setScale(.77f, .77f,(bitmap.get(12)).getWidth()/2,(bitmap.get(12)).getHeight()/2);
     			m.postTranslate( 400 * Constants.scaleX,720 * Constants.scaleY);
     	       	canvas.drawBitmap(bitmap.get(12), m, paintGeneral);
     		}
     		if(bitmap.get(13) != null)
    		canvas.drawBitmap(bitmap.get(13), 485*Constants.scaleX,720*Constants.scaleY,paintGeneral);
     		}	
     	if(clicked==3){
     		if(bitmap.get(17) != null)
     			canvas.drawBitmap(bitmap.get(17), 170*Constants.scaleX,575*Constants.scaleY,paintGeneral);
     		if(bitmap.get(18) != null)
     			canvas.drawBitmap(bitmap.get(18), 405*Constants.scaleX,575*Constants.scaleY,paintGeneral);
     		if(bitmap.get(12) != null)
     		canvas.drawBitmap(bitmap.get(12), 400*Constants.scaleX,720*Constants.scaleY,paintGeneral);
     		if(bitmap.get(13) != null){
     			m.setScale(.77f, .77f,(bitmap.get(13)).getWidth()/2,(bitmap.get(13)).getHeight()/2);
     			m.postTranslate( 485 * Constants.scaleX,720 * Constants.scaleY);
        	       		canvas.drawBitmap(bitmap.get(13), m, paintGeneral);
     		}
     		}

     	if(bitmap.get(15) != null)
     	if(finger > 560 * Constants.scaleY)
     	{

     		canvas.drawBitmap(bitmap.get(15), 20 * Constants.scaleX, finger, paintGeneral);
     		finger  -= 75 * Constants.scaleY;
     	}
     	else canvas.drawBitmap(bitmap.get(15), 20 * Constants.scaleX, 560 * Constants.scaleY, paintGeneral);

     	canvas.drawText(""+oldScore, 255*Constants.scaleX, 537*Constants.scaleY, paintGO);
		
	}

	/**
	 * Upward half of a bounce: the blade rises 15*scaleY per frame until its top reaches bouncY.
	 * Layers are drawn in commonSet's order, with counter in place of bladeY. At scale 1, starting
	 * from -135 it goes -150, -165, -180, and then status becomes bounceend.
	 */
	private void bladeBounceSrtAnim(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(bitmap.get(2), 0*Constants.scaleX,60*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(3),bladeX,counter-=(15*Constants.scaleY),paintGeneral);	
	    canvas.drawBitmap(bitmap.get(1), 0,0,paintGeneral);
		canvas.drawBitmap(bitmap.get(4), 0*Constants.scaleX,60*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(14), 0, 725*Constants.scaleY,paintGeneral);
		dustAnimation(canvas);
         if(counter <= bouncY)
        	 Constants.status="bounceend";
		    
	} 

	/**
	 * Downward half of a bounce: the blade falls 15*scaleY per frame until its bottom reaches
	 * fingerPlaceHeiY. The first landing starts another rise. The second, with bounce already 1,
	 * sends the blade back up, so each clean drop gives two bounces.
	 */
	private void bladeBounceEndAnim(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);

		canvas.drawBitmap(bitmap.get(2), 0*Constants.scaleX,60*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(3),bladeX,counter+=(15*Constants.scaleY),paintGeneral);	
	    canvas.drawBitmap(bitmap.get(1), 0,0,paintGeneral);
		canvas.drawBitmap(bitmap.get(4), 0*Constants.scaleX,60*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(14), 0, 725*Constants.scaleY,paintGeneral);
		dustAnimation(canvas);
		if((counter+(bladeHeight))>=fingerPlaceHeiY)
		{
		
			if((bounce==1))
		 {
        Constants.status ="bladereverse";
        
        // On every second clean drop the resting height moves 10*scaleX lower, so later rounds
        // start with the blade closer to the finger.
        if(successCount%2 == 0){
           bladeY+=10*Constants.scaleX; 
        }
		 }
		 else
		{
           Constants.status ="bouncesrt"; 
		}
		 bounce++;	
		}
		
	
	}
	/**
	 * Adds 30, 42 or 54 at random plus the blade speed in layout units, and the float sum is
	 * truncated back to int. Example: bladeSpeed 40 at scaleY 2 adds 20 more, for 50 to 74 in
	 * total. At most one unlock happens per call, saw mode before wreckless mode. The unlock is
	 * saved in preferences and showUnlockBanner picks the banner.
	 */
	private void countScore(){
		if(fingerCut!=0){
		int pointValue = new Random().nextInt(3);
		newScore+=((pointValue*12)+30)+(bladeSpeed/Constants.scaleY);
		if(newScore>=Constants.unlockSawScore && !Constants.unlockSawMode) 
    	{
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			editor.putBoolean("SawModeUnlocked",true);
	        editor.commit();
	        Constants.unlockSawMode = true;
        	showUnlockBanner=1;
    	}else if(newScore>=Constants.unlockWreclessScore && !Constants.unlockWrecklessMode) 
    	{
    		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			editor.putBoolean("WrecklessModeUnlocked",true);
	        editor.commit();
	        Constants.unlockWrecklessMode = true;
    		showUnlockBanner=2;
    	}
		
	}
	}
	/**
	 * The blade rises bladeSpeed per frame until counter is at or above bladeY. Then "just" starts
	 * with the get-ready image at 640*scaleX. After a cut, the game-over screen is drawn over the
	 * scene on these frames as well.
	 */
	private void bladereverseAnimation(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);

		canvas.drawBitmap(bitmap.get(2), 0*Constants.scaleX,60*Constants.scaleY,paintGeneral);
	
		
		canvas.drawBitmap(bitmap.get(3),bladeX,counter-=bladeSpeed,paintGeneral);
       
       	    
		
		
		
		canvas.drawBitmap(bitmap.get(1), 0,0,paintGeneral);
		canvas.drawBitmap(bitmap.get(4), 0*Constants.scaleX,60*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(14), 0, 725*Constants.scaleY,paintGeneral);
		dustAnimation(canvas);
		if(fingerCut==2)
			gameOverScreen(canvas); 
       
        if(counter <= bladeY)
        {   
        	Constants.status = "just";
        	getReadyCounter =(int)(640*Constants.scaleX);
        }
	}

	/**
	 * The blade drops bladeSpeed per frame. The clamp looks one step ahead: if the next step would
	 * carry the blade's bottom to or past fingerPlaceHeiY, counter is set so the bottom sits
	 * exactly there. At scale 1 with a 930 px blade that is counter -135.
	 */
	private void bladefallAnimation(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);

		canvas.drawBitmap(bitmap.get(2), 0*Constants.scaleX,60*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(3),bladeX,counter+=bladeSpeed,paintGeneral);
		canvas.drawBitmap(bitmap.get(1), 0,0,paintGeneral);
		canvas.drawBitmap(bitmap.get(4), 0*Constants.scaleX,60*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(14), 0, 725*Constants.scaleY,paintGeneral);
		if((counter+bladeSpeed+bladeHeight)>=fingerPlaceHeiY)
		{
			counter = fingerPlaceHeiY-bladeHeight;
		}
		// Tests against the red-circle rectangle at 230,700. At scale 1 the blade spans x 165 to
		// 490 and is 930 tall, so it hits once counter passes -230, when its bottom goes below
		// 700.
		if(checkCollision(bitmap.get(3),bladeX ,counter,bitmap.get(24 ),(int)(230 *Constants.scaleX),(int)(700 * Constants.scaleY)))
		{
		   bounce =0;
		   // fingerCut 0 means the finger was never lifted, so the hit ends the game. 1 means it
		   // was lifted in the go window, so the drop scores.
		   if(fingerCut!= 1)
		   {
			   Log.e("FingerSlayer", "Collision Detected");
			   if(Constants.checkSound)
			   {
				   SoundManager.playSound(8, 1);
			 	   SoundManager.playSound(10, 1);
			   }
			   fingerCut = 2;			   
			   // Starts the injured finger below the screen so it can slide up.
			   finger = (int)(960 * Constants.scaleY);
			   if(Constants.vibrate && Constants.Vibrate_Status){
				   Constants.vibrate(300);
			   }
			   Constants.status = "bladereverse";
			   // A hit at 400 or more points arms the second-chance offer; videoLife 1 is picked
			   // up by the next move event.
			   if(newScore >=400 && Constants.videoLife==0)
				   Constants.videoLife++;
		   }
		   else{
			   
			   // restart the dust from the bottom for this bounce
			   dustTranslate = (int)(600* Constants.scaleY);
			   {
				     successCount++;
				     countScore();
				      Constants.status = "bouncesrt";
			   }
		   }
		   if(Constants.checkSound)
			   SoundManager.playSound(7, 1);
		   
		}
			
	}

	/**
	 * Shows the "go" image and lowers its scale by 0.15 on each frame where the scale is at least
	 * 0.6, for checking 0 to 5. During these frames outsideTouch is 4, and only then does lifting
	 * the finger set fingerCut to 1. At checking 6 the drop starts.
	 */
	private void goAnimation(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		commonSet(canvas);
		if(checking<=5)
		{
			if(scale>=0.6f)scale-=0.15f;
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			canvas.drawBitmap(bitmap.get(9),m,paintGeneral);
			Constants.outsideTouch = 4;
		}
		// onDraw tests "bladefall" after "go", so the first fall frame is drawn in this same
		// frame.
		if(checking==6)
		{
			try{
				checking = 0;
				scale = 1;
				Constants.status="bladefall";
             
			}
			catch (Exception e) { 
              toastMsg(e);
			}
		}
		if(checking==1)
		{ 	
			  if(Constants.checkSound)
		        SoundManager.playSound(6, 1);
			  
		}
		checking++;
	}

	/**
	 * Loads the game-over labels, retry and menu buttons and share buttons into empty slots.
	 * Filled slots are kept, so repeated calls do little work.
	 */
	protected void gameOverImgScal(){
		
		if(bitmap.get(19)==null)	
		{
			try
			{ 
				bitmap.put(19, Bitmap.createScaledBitmap(getImagesFromAssets("Guillitone/game-over-ratina.png"), 
						(int)(447 * Constants.scaleX),(int)(102 * Constants.scaleY),true));
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			} 
			catch (Error e)
			{
				System.gc();
			}
		}
		if(bitmap.get(20)==null)
		{
			try
			{
				bitmap.put(20, Bitmap.createScaledBitmap(getImagesFromAssets("Guillitone/score-ratina.png"), 
						(int)(158 * Constants.scaleX),(int)(56 * Constants.scaleY),true));
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			}
			catch (Error e)
			{
				System.gc();
			}
		}
		if(bitmap.get(21)==null)
		{
			try
			{
				bitmap.put(21, Bitmap.createScaledBitmap(getImagesFromAssets("Guillitone/post-on.png"), 
						(int)(198 * Constants.scaleX),(int)(56 * Constants.scaleY),true));
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			}
			catch (Error e)
			{
				System.gc();
			}
		} 
		if(bitmap.get(17)==null)	
		{
			try
			{
				bitmap.put(17, Bitmap.createScaledBitmap(getImagesFromAssets("retrybutton.png"), 
						(int)(205 *Constants.scaleX),(int)(89 * Constants.scaleY),true));
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			}
			catch (Error e)
			{
				System.gc();
			}

		}
		if(bitmap.get(18)==null)	
		{
			try
			{
				
				bitmap.put(18, Bitmap.createScaledBitmap(getImagesFromAssets("menubutton.png"), 
						(int)(205 *Constants.scaleX),(int)(89 * Constants.scaleY),true));
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			}
			catch (Error e)
			{
				System.gc();
			}
		}
			if(bitmap.get(12)==null)
		{
			try
			{
				bitmap.put(12, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/fbbutton.png"), 
						(int)(66 * Constants.scaleX),(int)(66 * Constants.scaleY),true));
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
			}
			catch (Error e)
			{
				System.gc();
			}
		
		}	
		if(bitmap.get(13)==null)
		{
			try
			{
				bitmap.put(13, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/twitter.png"), 
						(int)(66 * Constants.scaleX),(int)(66 * Constants.scaleY),true));
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				toastMsg(e);
            }
			catch (Error e)
			{
				System.gc();
			}
		}
	
	}
	
	/**
	 * Uses the same shrink, then grow-and-fade cycle as threeAnimation. The switch to "go" waits
	 * playTime milliseconds, so the gap before go follows Constants.playTime.
	 */
	private void oneAnimation(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		commonSet(canvas);	
		if(checking<=scaleRange)
		{
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			scale-=scaleStep;
			canvas.drawBitmap(bitmap.get(9),m,paintGeneral);
		}
		if(checking>scaleRange && checking<=scaleRange*2)
		{
			paintalpha.setAlpha(alpha);
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			scale+=scaleStep;
			alpha-=25;
			canvas.drawBitmap(bitmap.get(9),m,paintalpha);

		}
		// At checking 10 the next step is posted once. Frames keep coming while it waits, so
		// checking passes 10 and only the scene is drawn until the step runs.
		if(checking==scaleRange*2)
		{
			runnable = new Runnable() {
				public void run() { 	 
					try {
					 // Recycles the numeral before go.png is loaded into slot 9.
					 bitmap.get(9).recycle();
					 Thread.sleep(10);
                     try
                     {
    					bitmap.put(9, Bitmap.createScaledBitmap(getImagesFromAssets("go.png"), 
    							(int)(267 *Constants.scaleX),(int)(202 *Constants.scaleX),true));
    				} catch (IOException e)
    				{
    					toastMsg(e);
    					e.printStackTrace();
    				}  
					}catch (InterruptedException e) {
						e.printStackTrace();
					}
					Constants.status = "go";
				   if(Constants.checkSound)
					   SoundManager.playSound(5, 1);
				   checking = 0;
				   alpha=255;
				   scale=1.2f;
					// Opens the release window as soon as status becomes "go".
					Constants.outsideTouch = 4;
			        Constants.status = "go";
				}
			};

			handler.postDelayed(runnable, playTime);
		}	
		checking++;

	}

	/**
	 * Shows "two" with the same shrink-and-fade cycle and switches to "one" 200 ms after the cycle
	 * ends.
	 */
	private void twoAnimation(Canvas canvas) {
	
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		
		commonSet(canvas);
		
		if(checking<=scaleRange)
		{
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			scale-=scaleStep;
			
			canvas.drawBitmap(bitmap.get(9),m,paintGeneral);

		}
		if(checking>scaleRange && checking<=scaleRange*2)
		{
			paintalpha.setAlpha(alpha);
			m.setScale(scale,scale,countpx,countpy);
			m.postTranslate(translateX,translateY);
			scale+=scaleStep;
			alpha-=25;
			canvas.drawBitmap(bitmap.get(9),m,paintalpha);

		}
		if(checking==scaleRange*2)
		{
			runnable = new Runnable() {
				public void run() { 	 
					try {
					   if(bitmap.get(9)!=null)
					   {
						   bitmap.get(9).recycle();
						   Thread.sleep(10);
						   try
						   {
							   bitmap.put(9, Bitmap.createScaledBitmap(getImagesFromAssets("one.png"), 
									   (int)(267 *Constants.scaleX),(int)(202 *Constants.scaleX),true));
						   } catch (IOException e)
						   {
							   toastMsg(e);
							   e.printStackTrace();
						   }    				    	   
					   }
					   }
					     catch (InterruptedException e) 
						{
						   e.printStackTrace();
						}

				  	Constants.status = "one";
				   scale=1.1f;
				   alpha=255;

				   if(Constants.checkSound)
					   SoundManager.playSound(4, 1);
				   checking = 0;
				   // Loads the game-over images during the countdown, so the screen shown after a
				   // hit already has them.
				   gameOverImgScal();
				}
			};

			handler.postDelayed(runnable, 200);
		}	
		checking++;
	}

	/**
	 * Frames 0 to 5 draw slot 9 and then shrink it by scaleStep. Frames 6 to 10 draw it growing
	 * again while alpha falls by 25 per frame. From scale 1.1 this draws about 1.1 down to 0.6,
	 * then 0.5 up to 0.9, at alpha 255, 230, 205, 180, 155.
	 */
	private void threeAnimation(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		commonSet(canvas);   
		if(checking==1){
			if(Constants.checkSound)
				SoundManager.playSound(2, 1);
			 
		}
		   if(checking<=scaleRange)
			{
				m.setScale(scale,scale,countpx,countpy);
				m.postTranslate(translateX,translateY);
				scale-=scaleStep;
				
				
				canvas.drawBitmap(bitmap.get(9),m,paintGeneral);
			}
			if(checking>scaleRange && checking<=scaleRange*2)
			{
				paintalpha.setAlpha(alpha);
				m.setScale(scale,scale,countpx,countpy);
				m.postTranslate(translateX,translateY);
				scale+=scaleStep;
				alpha-=25;
				canvas.drawBitmap(bitmap.get(9),m,paintalpha);
			}	
			if(checking==scaleRange*2)
			{
				runnable = new Runnable() {
					public void run() { 	 
						
						// Moving to "two" also fixes this round's timing: the wait before go and
						// the blade speed.
						playTime = Constants.playTime(30)*100;
			                try {
							// Each speed band passes two numbers to Constants.bladeSpeedFun,
							// chosen by the number of clean drops so far. From six clean drops on,
							// the last band is used.
							switch (successCount)
							{
							case 0: bladeSpeed = Constants.bladeSpeedFun(300, 100) ;break;
							case 1: bladeSpeed = Constants.bladeSpeedFun(350, 150) ;break;
							case 2: bladeSpeed = Constants.bladeSpeedFun(350, 200) ;break;
							case 3: bladeSpeed = Constants.bladeSpeedFun(400, 200) ;break;
							case 4: bladeSpeed = Constants.bladeSpeedFun(400, 300) ;break;
							case 5: bladeSpeed = Constants.bladeSpeedFun(400, 350) ;break; 
							default:bladeSpeed = Constants.bladeSpeedFun(500, 400) ;break; 
							}
							// Converts the speed to screen pixels; countScore divides by scaleY to
							// get back to layout units.
							bladeSpeed =(int)(bladeSpeed*Constants.scaleY);
							
							
							 if(bitmap.get(9)!=null)
							 {
								   bitmap.get(9).recycle();
								   Thread.sleep(10);
								   try
								   {
									   bitmap.put(9, Bitmap.createScaledBitmap(getImagesFromAssets("two.png"), 
											   (int)(267 *Constants.scaleX),(int)(202 *Constants.scaleX),true));
								   } catch (IOException e)
								   {
									   toastMsg(e);
									   e.printStackTrace();
								   }    				    	   
							   }
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						 
                       
						 	Constants.status = "two";
							alpha=255;
						    scale =1.1f;
						   if(Constants.checkSound)
							   SoundManager.playSound(3, 1);
							
						 	checking=0;
						
					}
				};

				handler.postDelayed(runnable, 200);
			}
			
			checking++;
	}

	/**
	 * Before the finger is placed, shows the instructions and animates the arrow and circle. For
	 * checking 0 to 20 the arrow moves 1 px right and down and the circle turns 2 degrees per
	 * frame; for 21 to 40 both reverse. At 40 checking restarts, giving a loop of about 40 frames.
	 */
	private void onLoadAnim(Canvas canvas) { 
		
		if(Constants.outsideTouch ==  0)
	    {
			if(bitmap.get(6)==null)		  
		    {
		    		try
		    		{
		    			bitmap.put(6, Bitmap.createScaledBitmap(getImagesFromAssets("Guillitone/instructions-1.png"),
		    					this.getWidth(),(int)(239 *Constants.scaleY),true));
		    			
		    		} catch (IOException e)
		    		{
		    			e.printStackTrace();
		    			toastMsg(e);
		    		} catch (Error e)
		    		{
		    			System.gc();
		    		}
		    }
		    if(bitmap.get(7)==null)		  
		    {
		    		try
		    		{
		    			bitmap.put(7, Bitmap.createScaledBitmap(getImagesFromAssets("fcarrowhd.png"),
		    			(int)(142 *Constants.scaleX),(int)(130 *Constants.scaleY),true));
		    		
		    		} catch (IOException e)
		    		{
		    			e.printStackTrace();
		    			toastMsg(e);
		    		} catch (Error e)
		    		{
		    			System.gc();
		    		}
		    		
		    }
		    if(bitmap.get(8)==null)	
		    {
		    		try
		    		{
		    			bitmap.put(8, Bitmap.createScaledBitmap(getImagesFromAssets("fccirclehd.png"),
		    			(int)(164 *Constants.scaleX),(int)(164 *Constants.scaleX),true));
		    			// Both pivots are half the width because the circle image is square.
		    			cpX=cpY=bitmap.get(8).getWidth()/2;
		    		} catch (IOException e)
		    		{
		    			e.printStackTrace();
		    			toastMsg(e);
		    		} catch (Error e)
		    		{
		    			System.gc();
		    		}
		    }
		    if(bitmap.get(12)==null)
			{
				try
				{
					bitmap.put(12, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/fbbutton.png"), 
							(int)(66 * Constants.scaleX),(int)(66 * Constants.scaleY),true));
				} 
				catch (IOException e)
				{
					e.printStackTrace();
					toastMsg(e);
				}
				catch (Error e)
				{
					System.gc();
				}
			
			}	
			if(bitmap.get(13)==null)
			{
				try
				{
					bitmap.put(13, Bitmap.createScaledBitmap(getImagesFromAssets("Menu/twitter.png"), 
							(int)(66 * Constants.scaleX),(int)(66 * Constants.scaleY),true));
				} 
				catch (IOException e)
				{
					e.printStackTrace();
					toastMsg(e);
	            }
				catch (Error e)
				{
					System.gc();
				}
			}
		    if(bitmap.get(6)!=null)
		    canvas.drawBitmap(bitmap.get(6),0,280*Constants.scaleY,paintGeneral);
		    
		    if(bitmap.get(7)!=null && bitmap.get(8)!=null)
		    {
			if(checking<=20){ 
				arrowX++;
				arrowY++;
				degree+=2;
			}    
			if(checking >20){
			 arrowX--;
			 arrowY--;
			 degree-=2;
		     if(checking ==40)
			 {
			     	checking =0;
			 }
			}
			m.setTranslate(arrowX, arrowY);
              canvas.drawBitmap(bitmap.get(7),m,paintGeneral);
				   // Rotates about the circle's own centre, then moves it to 230,625 layout units,
				   // so it spins in place over the finger zone.
				   m.setRotate(degree,cpX,cpY);
			       m.postTranslate(230*Constants.scaleX,625*Constants.scaleY);
				   canvas.drawBitmap(bitmap.get(8),m,paintGeneral);
			
				checking++;   
		    }   
		} 
	
	}


	/**
	 * Counts the shown score up by 10 per frame. Once it reaches or passes newScore it is set
	 * equal, and a new best is saved. Example with newScore 74: 10, 20, ... 80, then 74 on the
	 * next frame. The best is stored as a string under GuillitoneBestScore, which assignValues
	 * parses back.
	 */
	private void scorePanel(Canvas canvas) {
		if(oldScore<newScore) { oldScore += 10 ;} 
		else if(oldScore >= newScore) 
		{
			oldScore = newScore;
			if(bestScore < newScore)
			{
				bestScore = oldScore;
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
		        editor.putString("GuillitoneBestScore", String.valueOf(bestScore));
		        editor.commit();
			}
		}
		
		if(bitmap.get( 5 ) == null )
		{
    		try
    		{
    			bitmap.put(5, Bitmap.createScaledBitmap(getImagesFromAssets("pause-up.png"), 
    					(int)(50 * Constants.scaleX),(int)(50 *Constants.scaleY),true));    			    			
    		} catch (IOException e)
    		{
    			e.printStackTrace();
    			toastMsg(e);  			
    		} catch (Error e)
    		{
    			System.gc();
    		}
		}
		
		// The pause button shows only before a countdown starts, while outsideTouch is below 2.
		if(bitmap.get( 5 ) != null )
    	if(Constants.outsideTouch<2)
    		canvas.drawBitmap(bitmap.get(5), 5*Constants.scaleX, 5*Constants.scaleY, paintGeneral);
		
		canvas.drawText("Score: ", 65*Constants.scaleX, 40*Constants.scaleY, paintGeneral);
		canvas.drawText(" "+oldScore, 175*Constants.scaleX, 40*Constants.scaleY, paintGeneral);
		canvas.drawText("Best:", 370*Constants.scaleX,40*Constants.scaleY, paintGeneral);
		canvas.drawText(" "+bestScore, 455*Constants.scaleX, 40*Constants.scaleY, paintGeneral);
		
		 
	}

	/**
	 * Draws the scene at rest in this order: back scene, blade at bladeY, top strip, stand, front
	 * scene. The blade therefore appears behind the stand and the top strip. The animation methods
	 * repeat this order with counter in place of bladeY.
	 */
	private void commonSet(Canvas canvas) { 
		
		canvas.drawBitmap(bitmap.get(2), 0,60*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(3),bladeX,bladeY,paintGeneral);	
	    canvas.drawBitmap(bitmap.get(1), 0,0,paintGeneral);
		canvas.drawBitmap(bitmap.get(4), 0,60*Constants.scaleY,paintGeneral);
		canvas.drawBitmap(bitmap.get(14), 0, 725*Constants.scaleY,paintGeneral);
		
		//video Banner...
        if(Constants.videoLife >=3 && Constants.videoLife <=55 && Constants.status == "load")
        {
       	 // The after-video banner shows in load state while videoLife is 3 to 55. Each draw adds
       	 // one, so it stays for at most 53 frames. Its sound plays when the image is first loaded.
       	 if(bitmap.get(25 )==null)	
	   		{
       		try
       		{
       			bitmap.put(25 , Bitmap.createScaledBitmap(getImagesFromAssets("after-watched-video.png"), 
       					this.getWidth(),(int)(165 *Constants.scaleY),true));
       			if(Constants.checkSound)
       				SoundManager.playSound(9, 1);
       			
       		} catch (IOException e)
       		{
       			e.printStackTrace();
       		} catch (Error e)
       		{
       			System.gc();
       		}
	   		}
       	 
	   	    if(bitmap.get(25 )!=null)	
	   		canvas.drawBitmap(bitmap.get(25 ), 0, 350*Constants.scaleY,paintGeneral);
	   	    
	   	 Constants.videoLife++;
        }
		
	}	
	

	/**
	 * Touch input drives the round through Constants.outsideTouch: 0 or 1 waiting, 3 finger held
	 * during the countdown, 4 go window, 5 after the get-ready pause, 6 play-again screen, 10
	 * leaving for the menu. A down starts a round or presses a button. A move out of the zone, or
	 * an up during the countdown, ends the round early through callPlayagain. An up in the go
	 * window marks success, and other ups release pressed buttons after short delays so the shrunk
	 * image shows briefly.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)  
        {
			
			// A new press cancels a pending early-lift left by the last up.
			plyProb=0;
						
			if(Constants.outsideTouch < 3)
		   {
			   // Any press before a countdown re-arms the state; the value 1 also hides the load
			   // instructions, which draw only at 0.
			   Constants.outsideTouch = 1;
			   
			   // The start area is the finger zone shrunk by 15 px on the left and top and 20 px
			   // on the right and bottom. At scale 1 that is x 240 to 390 and y 640 to 775.
			   if((event.getX() >= fingerPlaceX +(15*Constants.scaleX) && event.getX() <= fingerPlaceWidX - (20*Constants.scaleX)) && (event.getY() >= fingerPlaceY+(15*Constants.scaleY) 
			        && event.getY() <= fingerPlaceHeiY - (20*Constants.scaleY)))
			        {
				  Constants.outsideTouch = 3;
				  // checking is shared with the load animation, so it is reset here to start the
				  // countdown at frame 0.
				  checking = 0;
				  fingerCut=0;
				
				   Constants.status = "three";
			        }
		   }
	      	if(Constants.outsideTouch<2)
		   {
			   if(event.getX() <= 75 * Constants.scaleX && event.getY() <= 75 * Constants.scaleY)
		       {		        
			       // btnClick 0 means no pause dialog is open.
			       if(btnClick==0)  
		    	     HandlePause();   
		       }
		   }
		   
		   if(Constants.outsideTouch == 6)
		   {
			   // Hit boxes of the play-again screen, matching the positions playAgainScreen draws.
			   if( (event.getX() >= 160*Constants.scaleX && event.getX() <= 497 * Constants.scaleX) && (event.getY() >= 520*Constants.scaleY && event.getY() <= 610 * Constants.scaleY )){
				   if(Constants.checkSound)
			       SoundManager.playSound(1, 1);
				  clicked = 1;
			}
			if( (event.getX() >= 400*Constants.scaleX && event.getX() <= 466 * Constants.scaleX) && (event.getY() >= 640*Constants.scaleY && event.getY() <= 706 * Constants.scaleY)){
				// Share taps count only while Constants.SOCIALTAP is 0, and each accepted tap
				// increments it, so only the first share tap is taken here.
				if(Constants.SOCIALTAP==0){
				if(Constants.checkSound)
			       SoundManager.playSound(1, 1);
				 clicked = 2;
				 Constants.SOCIALTAP++;
				}
			}
			if( (event.getX() >= 485*Constants.scaleX && event.getX() <= 551 * Constants.scaleX) && (event.getY() >= 640*Constants.scaleY && event.getY() <= 706 * Constants.scaleY)){
				if(Constants.SOCIALTAP==0){
				if(Constants.checkSound)
			       SoundManager.playSound(1, 1);
				 clicked = 3;
				 Constants.SOCIALTAP++;
			}
			}
		}
	   
		if(fingerCut==2){
			// Hit boxes of the game-over screen, matching the positions gameOverScreen draws.
			if( (event.getX() >= 170*Constants.scaleX && event.getX() <= 375* Constants.scaleX) 
					&& (event.getY() >= 575*Constants.scaleY && event.getY() <= 665 * Constants.scaleY)){
				if(Constants.checkSound)
			       SoundManager.playSound(1, 1);
				  clicked = 1;
			}
			if( (event.getX() >= 405*Constants.scaleX && event.getX() <= 610 * Constants.scaleX) && (event.getY() >= 575*Constants.scaleY && event.getY() <= 665 * Constants.scaleY)){
				if(Constants.checkSound)
			       SoundManager.playSound(1, 1);
				  clicked = 4;
			}
			if( (event.getX() >= 400*Constants.scaleX && event.getX() <= 466* Constants.scaleX) && (event.getY() >= 720*Constants.scaleY && event.getY() <= 786 * Constants.scaleY)){
				if(Constants.SOCIALTAP==0){
				if(Constants.checkSound)
			       SoundManager.playSound(1, 1);
				  clicked = 2;
				  Constants.SOCIALTAP++;
			}
			}
			if( (event.getX() >= 485*Constants.scaleX && event.getX() <= 555 * Constants.scaleX) && (event.getY() >= 720*Constants.scaleY && event.getY() <= 786* Constants.scaleY)){
				if(Constants.SOCIALTAP==0){
				if(Constants.checkSound)
			       SoundManager.playSound(1, 1);
				  clicked = 3;
				  Constants.SOCIALTAP++;
			}
			}
		}
		  
	    if(Constants.status=="playagain" || fingerCut==2)
	    { 
				 // The top banner area spans 160 to 480 by 0 to 190 in layout units.
				 if(event.getX() > 160*Constants.scaleX && event.getX() < 480 * Constants.scaleX)
				 if(event.getY() > 0 && event.getY() < 190 * Constants.scaleY){
					 if(btnClick==0)
					 {
				     if(Constants.checkSound)
				       SoundManager.playSound(1, 1);
				     
				     // If that mode is unlocked, opens the menu with screen 1; otherwise shows the
				     // lock dialog.
				     if(Constants.unlockFingooMode)
				     {
					     Intent in = new Intent(getContext(),MainMenu.class);
		               	 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		               	 MainMenuSurfaceView.screen = 1; 
					     Constants.outsideTouch=10;
					     Constants.showMenuScreen=1;
					     getContext().startActivity(in);
				     }
				     else
				     Constants.showLockDialog(Constants.playActivity,3);
					 }
			}
		  
	  } 
	}
	
	else if(event.getAction() == MotionEvent.ACTION_MOVE)  
	   {
		   if(Constants.outsideTouch == 3)
		   {
			   // Moving out of the full finger zone, with no inset here, during the countdown ends
			   // the round early.
			   if(!(event.getX() > fingerPlaceX  && event.getX()  < fingerPlaceWidX &&  event.getY() > fingerPlaceY && event.getY() < fingerPlaceHeiY))
			   {
				   callPlayagain();
			   } 
		   }
		   // A hit at 400 or more points sets videoLife to 1; moving it to 2 makes the offer
		   // happen once.
		   if(Constants.videoLife == 1)
		   {
			   Constants.videoLife++;
			   
			   if(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("2ChanceVideoCheck",0)==0)
			   secondChanceVideoShow();
			   
		   }
 	  }
	   
	   else if(event.getAction() == MotionEvent.ACTION_UP)
	   {
		   if(Constants.outsideTouch == 3)
		   {
			   // Lifting during the countdown ends the round after 25 ms unless a new press clears
			   // plyProb first.
			   plyProb=1;
				  
				   new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if(plyProb==1){
							
							callPlayagain();
							}
								
						}}, 25);
		   
			 
			   
		   }
		   if(Constants.outsideTouch == 4 && fingerCut == 0)
		   {
			   // Lifting in the go window sets fingerCut to 1, the condition bladefallAnimation
			   // checks at the hit.
			   fingerCut = 1;
		   }
		   if(clicked==1)
    	   {
			   // Clears the pressed state after 100 ms and restarts after 150 ms, so the shrunk
			   // button is visible briefly.
			   new Handler().postDelayed(new Runnable() {
				 @Override
				 public void run() {
					 clicked=0;
				 }
			   }, 100);
    		   new Handler().postDelayed(new Runnable() {
					
   					@Override
   					public void run() {
   						playagainFun();
   					}
   				}, 150);
			
    		
		 
		   	  
    	  }
		   if(clicked==2){
			   new Handler().postDelayed(new Runnable() {
				 @Override
				 public void run() {
					 clicked=0;
				 }
			   }, 100);
			   new Handler().postDelayed(new Runnable() {
					
   					@Override
   					public void run() {
   						try{
	   						// Sharing runs only while Constants.INTERNET is 0; otherwise a
	   						// connection error is shown.
	   						if(Constants.INTERNET==0){
							// If already logged in, posts the current newScore at once. Otherwise
							// it starts login and posts from the update callback once the check
							// passes, showing an alert when the post reports success.
							if(FacebookPlugin.checkLogin()){
						        
						         FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", Constants.fbImageLinkGuillitone, "I just scored " + newScore +  " points in Guillotine mode of Finger Slayer for Android. Beat That!", true);

							}else{				        	
						        	FacebookPlugin.onClickLogin();
						        	FacebookPlugin.setOnUpdateViewListener(new FacebookPlugin.onUpdateView() {
										
										@Override
										public void viewUpdated(String text)
										{
											if(FacebookPlugin.checkLogin())
											{  

										        FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", Constants.fbImageLinkGuillitone, "I just scored " + newScore +  " points in Guillotine mode of Finger Slayer for Android. Beat That!", true);
												FacebookPlugin.setOnWallPostListener(new FacebookPlugin.postedOnWallListener() {
													
													@Override
													public void wallPost(String Message) {
														if(Message.equalsIgnoreCase("Message Successfully Posted")){									
															Constants.showAlertDialog(getContext());
														}
													}
												});																										
											}
	    									
										}
									});
						        }	
							}else
							Constants.showConnectionError(getContext());
   							// The choice is logged whether or not a post was made.
   							Constants.sendLogToFlurry("GAMEOVER_OPTION", "GUILLOTINE", "FACEBOOK");
   						}
   						catch (Exception e) {
       							e.printStackTrace();
  						}
   					}
   				}, 200);
		   }
		   if(clicked==3){
			   new Handler().postDelayed(new Runnable() {
				 @Override
				 public void run() {
					 clicked=0;
				 }
			   }, 100);
			   new Handler().postDelayed(new Runnable() {
					
   					@Override
   					public void run() {
   						try{
   							if(Constants.INTERNET==0){
   							// Opens a browser intent with the score in the share text.
   							Intent browserIntent = new Intent(
   									Intent.ACTION_VIEW,
   									Uri.parse("https://twitter.com/intent/tweet?text=I just scored " + newScore +  " points in Guillotine mode of Finger Slayer for Android. Beat That! "+Constants.twLink));
   							 getContext().startActivity(browserIntent);
   							 Constants.sendLogToFlurry("GAMEOVER_OPTION", "GUILLOTINE", "TWEET");
   							} else Constants.showConnectionError(getContext());
   					
   						}catch (Exception e) {
							e.printStackTrace();
						}	
   					}
   				}, 200);
		   }
		   if(clicked==4){
			   // The menu button clears its pressed state after 50 ms and leaves after 150 ms. The
			   // btnClick check and increment make the leaving run once.
			   new Handler().postDelayed(new Runnable() {
					
   					@Override
   					public void run() {
   						clicked=0;
   					}
   				}, 50);
		   
		   new Handler().postDelayed(new Runnable() {
				
					@Override
					public void run() {
          						
						        if(btnClick == 0)
						        {
					             Intent in = new Intent(getContext(),MainMenu.class);
				               	 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				               	 getContext().startActivity(in);
				               	 System.gc();
				               	 Constants.outsideTouch=10;
				               	 btnClick++;	
						        }
					}
				}, 150);

	}
 }
	// only down and move events are consumed
	return event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
	
	}

//////Collision Calculation//////////	
	boolean checkCollision(Bitmap img1,int x1,int y1,Bitmap img2,int x2,int y2){
	    // Builds each rectangle from its top-left corner and bitmap size. Rect.intersects needs a
	    // real overlap, so rectangles that only share an edge do not collide.
	    Rect rf1 = new Rect();
	    rf1.set(x1, y1,img1.getWidth()+x1, img1.getHeight()+y1);
	    Rect rf2 = new Rect();
	    rf2.set(x2, y2,img2.getWidth()+x2, img2.getHeight()+y2);

	    return Rect.intersects(rf1, rf2);
	}
  
	
//////////////////Play Again Calling//////////////
	  private void callPlayagain(){
		  // Ends the round after an early lift: status becomes playagain, outsideTouch 6, the
		  // finger restarts at 960*scaleY and fingerCut is 1. If newScore is 400 or more and
		  // videoLife is 0, videoLife becomes 2 and the second-chance offer shows unless the
		  // player opted out.
		  if(newScore >=400 && Constants.videoLife==0)
		   { 
			   Constants.videoLife+=2;
			   if( Constants.videoLife==2 && PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("2ChanceVideoCheck",0)==0)
			   secondChanceVideoShow();
		   }
		   	  Constants.status = "playagain";
               Constants.outsideTouch = 6;
		       finger = (int)(960 * Constants.scaleY);
			   fingerCut = 1;
			   if(Constants.checkSound)
			   SoundManager.playSound(19, 1);
			   // Slot 15 may hold the injured finger; clearing it lets playAgainScreen load the
			   // plain finger.
			   bitmap.put(10, null);
			   bitmap.put(15, null);
			   // Cancels the posted countdown step, which would otherwise switch status away from
			   // playagain.
			   handler.removeCallbacks(runnable);
	   }
////////////Second Chance Video////////////////// 
	  private void secondChanceVideoShow() {
		  // Offers a video for a second chance when the ad helper has one ready; otherwise
		  // videoLife goes back to 0.
		  final AdColonyHelper adcolony =new AdColonyHelper(getContext(), Constants.playActivity);
		  if(adcolony.isAdReady()){	
			  
			   final Dialog dialog = new Dialog(getContext(),R.style.MyTheme1);
			   dialog.setContentView(R.layout.second_chance_video);
			   dialog.setCancelable(true);
			   dialog.show();

			   final ImageView mark=(ImageView)dialog.findViewById(R.id.imageView1);

			   LinearLayout no = (LinearLayout)dialog.findViewById(R.id.no);
			   // OnClickListener resolves to View.OnClickListener, which this SurfaceView subclass
			   // inherits as a member type.
			   no.setOnClickListener(new OnClickListener()
			   { 
				   @Override
				   public void onClick(View v) 
				   {  
					   dialog.dismiss();
					   Constants.videoLife=0;
					   dialog.dismiss();
					   // 222 is the mark set by the checkbox. Declining with it marked saves
					   // 2ChanceVideoCheck as 1, which both callers check before offering again,
					   // and alpha goes back to 255.
					   if(alpha==222)
				           {
						      	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
						        editor.putInt("2ChanceVideoCheck", 1);
						        editor.commit();
				                alpha=255;
				           }
				   }
				   });
			   mark.setOnClickListener(new OnClickListener()
			   {
				   @Override
				   public void onClick(View v)
				   {	
					   alpha=222;
                       mark.setBackgroundResource(R.drawable.mark_active);
				   }
				   });
			   Button play = (Button)dialog.findViewById(R.id.btnUnlockDialogPay);
				   play.setOnClickListener(new OnClickListener()
				   {
					  
						@Override
						public void onClick(View v) {
							// Playing the video reloads the "three" image and resets the countdown
							// frame, zoom and fade; status and score are not changed here.
							adcolony.onSecondChance();
							dialog.dismiss();
							try {
							bitmap.put(9, Bitmap.createScaledBitmap(getImagesFromAssets("three.png"), 
									(int)(267 *Constants.scaleX),(int)(202 *Constants.scaleX),true));
						} catch (IOException e) {
							e.printStackTrace();
							toastMsg(e);
						}catch (Exception e) {
							e.printStackTrace();
						}
							 scale = 1.1f;
							 checking = 0;
							 alpha = 255;
							
						}
					});
			  
			 
	     }else Constants.videoLife=0;
             	   
   		 
	  }

	/**
	 * Restarts for a new game: load status, outsideTouch 0, "three" reloaded, and arrow, zoom,
	 * counters, scores and blade height reset. Slot 15 is recycled and slots 10 and 15 are cleared
	 * for the next end screen.
	 */
	private void playagainFun(){
				
		Constants.status = "load";
		Constants.outsideTouch = 0;
		try {
			bitmap.put(9, Bitmap.createScaledBitmap(getImagesFromAssets("three.png"), 
					(int)(267 *Constants.scaleX),(int)(202 *Constants.scaleX),true));
		} catch (IOException e) {
			e.printStackTrace();
			toastMsg(e);
		}
		arrowX = (int)(50 * Constants.scaleX);
		arrowY = (int)(500 * Constants.scaleY);
		scale=1.1f;
		checking = 0;
		alpha = 255;
		successCount =0;
		oldScore = 0;
		newScore = 0;
		bladeY = (int)(-665 * Constants.scaleY);
		try{
		bitmap.get(15).recycle();
		bitmap.put(10, null);
		bitmap.put(15, null);
		}catch(Exception e){
			toastMsg(e);
			e.printStackTrace();}
	
		// Retries are counted only while INTERNET is 0. A video is offered on the 3rd and 9th
		// retry. A full-page ad shows when the count is a multiple of Constants.FULLADCOUNT, an ad
		// image is set, and the ADInApp preference (default 1) is not 0; with FULLADCOUNT 4 that
		// is retries 4, 8 and 12.
		if(Constants.INTERNET==0)
		{
			retryClickVideo++;
			Log.e("retryVideoCount: ",retryClickVideo +"\n: FULLADD COUNT: "+Constants.FULLADCOUNT);
			
			
			if(retryClickVideo==3 || retryClickVideo==9)		   
		    retryVideoShow();		
			
			if(retryClickVideo%Constants.FULLADCOUNT==0 && Constants.FULLADIMG!=null){
				if(Constants.INTERNET==0 && PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("ADInApp",1)!=0)
   			{
					try {
						Constants.fullpageAdBanner(getContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}	
		}

		// Puts the top banner back above the screen so it slides in again next time.
		goBannerY=(int)(-110*Constants.scaleY);
		fingerCut=0;
		System.gc();
	}	
	private void  retryVideoShow()
	{			

		  // Shows the retry dialog only when an ad is ready. Play calls onInBetween and closes the
		  // dialog; the other choice only closes it.
		  final AdColonyHelper adcolony =new AdColonyHelper(getContext(), Constants.playActivity);
		
		  if(adcolony.isAdReady())
		  {	
			  
			   final Dialog dialog = new Dialog(getContext(),R.style.MyTheme1);
			   dialog.setContentView(R.layout.retry_video);
			   dialog.setCancelable(true);
			   dialog.show();
			   
			   LinearLayout no = (LinearLayout)dialog.findViewById(R.id.no1);
			   no.setOnClickListener(new OnClickListener()
			   { 
				   @Override
				   public void onClick(View v) 
				   {
                       dialog.dismiss();
				   }
				   });
			   Button play = (Button)dialog.findViewById(R.id.button11);
				   play.setOnClickListener(new OnClickListener()
				   {
					  
						@Override
						public void onClick(View v) {
							adcolony.onInBetween();
							dialog.dismiss();
						}
					});
			  
		 }
       	
		
	}
	///////////Handle Pause:///////////////////
		private void HandlePause()
		{    btnClick = 1;
		 
		     // btnClick 1 blocks another pause dialog and the menu navigation until resume is
		     // pressed. Resetting allowClick lets the first button released in this dialog act.
		     allowClick=0;
			final Animation selectorDown = AnimationUtils.loadAnimation(getContext(), R.anim.selectordown);
			final Animation selectorUp = AnimationUtils.loadAnimation(getContext(), R.anim.selectorup);
			
			try
			{
			    if(Constants.checkSound)
			  	   SoundManager.playSound(1, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				final Dialog dialog = new Dialog(getContext(),R.style.MyTheme1);
				dialog.setContentView(R.layout.pausedialog);
				// Not cancelable, so only resume or quit closes the dialog.
				dialog.setCancelable(false);
				dialog.show();

				final Button btnResume = (Button)dialog.findViewById(R.id.btn_resume);
				btnResume.setOnTouchListener(new OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event) 
					{
						int eventaction = event.getAction();
						if (eventaction == MotionEvent.ACTION_DOWN && allowClick == 0)
						{    
							
							btnResume.startAnimation(selectorDown);
							// Resume re-enables the pause button as soon as it is pressed down.
							btnClick=0;
						}
						if (eventaction == MotionEvent.ACTION_UP && allowClick == 0)
						{  
                            allowClick=1;							
							btnResume.startAnimation(selectorUp);
							try
							{
							    if(Constants.checkSound)
							  	   SoundManager.playSound(1, 1);
							} catch (Exception e) {}
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run() {
									dialog.dismiss();
									System.gc();
								}
							}, 200);
						} 
						// Returning false leaves the button's own touch handling to run as well.
						return false;
					}});

				final Button btnQuit  = (Button)dialog.findViewById(R.id.btn_quit);
				btnQuit.setOnTouchListener(new OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event) 
					{
						int eventaction = event.getAction();
						if (eventaction == MotionEvent.ACTION_DOWN && allowClick == 0)
						{     
							btnQuit.startAnimation(selectorDown);
						}
						if (eventaction == MotionEvent.ACTION_UP && allowClick == 0)
						{    
							 allowClick=1;
							btnQuit.startAnimation(selectorUp);
							try
							{
							    if(Constants.checkSound)
							  	   SoundManager.playSound(1, 1);
							} catch (Exception e) {}
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run() {
                          						// Quit acts only if btnClick is still 1, meaning
                          						// resume was not pressed in the meantime. It sets
                          						// MODE 0 and outsideTouch 10, and raises btnClick so
                          						// it runs once.
                          						if(btnClick==1){
										dialog.dismiss();
										Intent in = new Intent(getContext(),MainMenu.class);
										in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										MainMenuSurfaceView.MODE = 0; 
										getContext().startActivity(in);
										System.gc();
					                	Constants.outsideTouch=10;
				                         btnClick++;
									}
									
								}
							}, 200);
						} 
						return false;
					}});

			}catch(Exception e){
				e.printStackTrace();
			}
		}

	/**
	 * Registers this view for surface callbacks; surfaceCreated replaces the thread made here.
	 */
	private void init() {
		 getHolder().addCallback(this);
		 thread = new GuillitoneThread(getHolder(),this);
		}
	
	/**
	 * Opens an asset by path and decodes it with bfOptions. An IOException from opening is caught
	 * here, so the method returns null instead of throwing. decodeStream also returns null for
	 * data it cannot decode, so callers' IOException handlers never see failures from here.
	 */
	private Bitmap getImagesFromAssets(String str) throws IOException  {
	    Bitmap bitmap = null;
	    try {
	        // get input stream
	        InputStream ims = getContext().getAssets().open(str);
	        bitmap = BitmapFactory.decodeStream(ims, null, bfOptions);
	        ims.close();
	    
	    } catch (IOException e) {
	    	toastMsg(e);
	    }
	    return bitmap;
	}


	/**
	 * Does nothing on a size change; the scale factors come from the size seen in surfaceCreated.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	/**
	 * Order matters here. bitmapAllocation sets the scale factors and loads and scales the base
	 * images. assignValues then reads those factors and the sizes of slots 3 and 9. Only after
	 * that does the thread start. An allocation Error while loading ends the process.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try{
			bitmapAllocation();
		}catch(Error e){
			e.printStackTrace();
			System.exit(0);
		}
		assignValues();
		thread =  new GuillitoneThread(getHolder(),this);
		thread.setRunning(true);
		thread.start();
	}
        
	private void bitmapAllocation() {
		// Scale factors against the 640 by 960 layout: a 1080 by 1920 surface gives scaleX 1.6875
		// and scaleY 2.0.
		Constants.scaleX = (float)getWidth()/640f ;
        Constants.scaleY = (float)getHeight()/960f ;
		bitmap = new SparseArray<Bitmap>();
		bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false;                     //Disable Dithering mode
		bfOptions.inPurgeable = true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable = true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
		// A 16 KB scratch buffer for the decoder.
		bfOptions.inTempStorage = new byte[16 * 1024];
		// RGB_565 uses 2 bytes per pixel, half of ARGB_8888.
		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			bitmap.put(1, getImagesFromAssets("Guillitone/background-top.jpg"));
		} catch (IOException e) {
			e.printStackTrace();
			toastMsg(e);
		}
		try {
			bitmap.put(2, getImagesFromAssets("Guillitone/background-bottom.jpg"));
		} catch (IOException e) {
			e.printStackTrace();
			toastMsg(e);
		}
		try {
			bitmap.put(3, getImagesFromAssets("Guillitone/blade.png"));
		} catch (IOException e) {
			e.printStackTrace();
			toastMsg(e);
		}
		try {
			bitmap.put(4, getImagesFromAssets("Guillitone/guillitone-stand.png"));
		} catch (IOException e) {
			e.printStackTrace();
			toastMsg(e);
		}
		System.gc();
		
		try {
				bitmap.put(9, getImagesFromAssets("three.png"));
			} catch (IOException e) {
				e.printStackTrace();
				toastMsg(e);
			}
		try {
			bitmap.put(14, getImagesFromAssets("Guillitone/front-background.png"));
		} catch (IOException e) {
			e.printStackTrace();
			toastMsg(e);
		}
		try {
			bitmap.put(22, getImagesFromAssets("blood-bg.png"));
		} catch (IOException e) {
			e.printStackTrace();
			toastMsg(e);
		}
		System.gc();
		
		try {
			bitmapScalling();
		}catch(Error e){
			e.printStackTrace();
			System.exit(0);
		}
		
	}
	
	private void bitmapScalling()
	{
		// Replaces each base image with a copy sized for the screen. The 325 by 930 blade becomes
		// 548 by 1860 at scales 1.6875 and 2.0. Slots 14 and 22 take the full view width, and 22
		// also the full height.
		System.gc();
		bitmap.put(1, Bitmap.createScaledBitmap(bitmap.get(1), (int)(Constants.scaleX * 640), (int)(61*Constants.scaleY), true));
		bitmap.put(2, Bitmap.createScaledBitmap(bitmap.get(2), (int)(Constants.scaleX * 640), (int)(900*Constants.scaleY), true));
		bitmap.put(3, Bitmap.createScaledBitmap(bitmap.get(3), (int)(325 * Constants.scaleX), (int)(930*Constants.scaleY),true));
		bitmap.put(4, Bitmap.createScaledBitmap(bitmap.get(4), (int)(640 * Constants.scaleX), (int)(910*Constants.scaleY), true));
		System.gc();
		bitmap.put(9, Bitmap.createScaledBitmap(bitmap.get(9), (int)(267 *Constants.scaleX),(int)(202 *Constants.scaleY), true));
		bitmap.put(14, Bitmap.createScaledBitmap(bitmap.get(14),this.getWidth(), (int)(236 *Constants.scaleY), true));	
		bitmap.put(22, Bitmap.createScaledBitmap(bitmap.get(22),this.getWidth(), this.getHeight(), true));
	}

		
/**
 * Builds the paints, matrix and handler, then converts layout coordinates to pixels. It needs
 * bitmapAllocation to have run first for the scale factors and the scaled sizes of slots 3 and 9.
 */
private void assignValues(){
		
		m= new Matrix();
		handler = new Handler();
		paintalpha = new Paint();
		paintalpha.setAlpha(alpha);
		paintalpha.setDither(true);
        paintalpha.setAntiAlias(true);
        paintalpha.setFilterBitmap(true);
    
    	paintGeneral = new Paint();
	    paintGeneral.setFilterBitmap(true);
	 	paintGeneral.setAntiAlias(true);
	  	paintGeneral.setDither(true);
	  	Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/ARIAL.TTF");
		paintGeneral.setTextAlign(Paint.Align.LEFT);
		paintGeneral.setTypeface(tf);
	  	paintGeneral.setColor(Color.BLACK); 
	  	paintGeneral.setTextSize(30*Constants.scaleY);	
	  	paintGO = new Paint();
	  		paintGO.setFilterBitmap(true);
		 	paintGO.setAntiAlias(true);
		  	paintGO.setDither(true);
			paintGO.setTextAlign(Paint.Align.LEFT);
		  	paintGO.setTypeface(tf);
		  	paintGO.setColor(Color.WHITE); 
		  	paintGO.setTextSize(50*Constants.scaleY);	
	  
		// When Constants.fresh is non-zero, bladeY keeps its current value.
		if(Constants.fresh==0)  
	    bladeY = (int)(-665 * Constants.scaleY);
	   
	    bladeX = (int)(165 * Constants.scaleX);	
		// The blade's live position starts at its rest height.
		counter = bladeY;	
	    arrowX = (int)(50 * Constants.scaleX);
	    arrowY = (int)(500 * Constants.scaleY);
	    clicked=0;
	    fingerPlaceX = (int)(225 * Constants.scaleX);
		fingerPlaceWidX = (int)(410 * Constants.scaleX);
		fingerPlaceY = (int)(625 * Constants.scaleY);
		fingerPlaceHeiY =(int)(795 * Constants.scaleY);
		countpx = bitmap.get(9).getWidth()/2;
		countpy = bitmap.get(9).getHeight()/2;
		translateX = (int)(187 * Constants.scaleX);
		translateY =(int)(320 * Constants.scaleY);
		
		bladeHeight=bitmap.get(3).getHeight();
		bouncY = (int)(760 * Constants.scaleY) - bladeHeight;
		goBannerY=(int)(-110*Constants.scaleY);
		
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		  bestScore = Integer.parseInt(prefs.getString("GuillitoneBestScore", "0"));
		  retryClickVideo = prefs.getInt("retryClickVideo",0);
	
	}
	/**
	 * Cleanup runs only while the thread is still alive.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(thread.isAlive())
		destroySurface();
	}
	
	/**
	 * Clears the running flag, cancels the pending countdown step and waits for the thread. The
	 * loop repeats until join returns, and only then are the bitmaps freed.
	 */
	private void destroySurface(){
		boolean retry = true; 
		thread.setRunning(false);
		while(retry){
			try{
				handler.removeCallbacks(runnable);
				thread.join();
				retry = false;
				System.out.println("Surface Destroy Called");
				
				destroyBitmaps();
			}catch(Exception e){
				toastMsg(e);
			}
		}
		
	}
	/**
	 * Saves retryClickVideo, then recycles every slot from key 0 up to the largest key;
	 * SparseArray keeps its keys sorted, so keyAt(size-1) is the largest. An empty array makes
	 * keyAt(-1) throw, and the outer catch skips the loop. Afterwards bitmap, handler and the
	 * paints stay null until surfaceCreated rebuilds them.
	 */
	private void destroyBitmaps() {
		System.gc();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
	    editor.putInt("retryClickVideo", retryClickVideo);
	    editor.commit();
	   
	    editor.commit();
		try{
			int bmpSize = 0;
			bmpSize = bitmap.keyAt(bitmap.size()-1);
			for(int i=0;i<=bmpSize;i++)
			{
				try{
					if(bitmap.get(i)!=null)
					{
						bitmap.get(i).recycle();
						bitmap.remove(i);
						bitmap.delete(i);
					}
				}catch(Exception e){}
			}
		}catch(Exception e){toastMsg(e);e.printStackTrace();}
		
		try{
			bitmap.clear();
			bitmap = null;
			thread = null;
			handler=null;
			paintalpha=paintGeneral=paintGO=null;
			m=null;
			runnable=null;
			bfOptions=null;
			System.gc();
		}catch(Exception e){e.printStackTrace();}	
	}
	/**
	 * The body is empty, so each call discards the exception; failures are logged only where
	 * printStackTrace is also called.
	 */
	private void toastMsg(Exception e) {
    }
	/**
	 * Writes the text at error level with the tag "LOG".
	 */
	public void showLog(String text){
		Log.e("LOG", text);
	}


}
