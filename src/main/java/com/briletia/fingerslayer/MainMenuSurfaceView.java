/*
 * Draws and drives a multi-page game menu on a SurfaceView. The static screen value picks the page
 * onDraw paints: 0 main menu, 1 the mode list opened from the other-modes page, 2 the classic mode
 * list, 3 other modes, 4 sharing. onTouchEvent moves between pages or launches game activities.
 * Images live in one SparseArray keyed by small integers; the main-menu set is decoded and scaled
 * in surfaceCreated, and page images are decoded the first time a page is drawn. ACTION_DOWN
 * hit-tests rectangles laid out for a 640 by 960 reference surface and stores the button in
 * clicked, which the draw code shows shrunk; ACTION_UP then acts on clicked, mostly through short
 * Handler delays, while tap blocks further presses until a delay or a dialog dismissal resets it.
 */
package com.briletia.fingerslayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;

import java.io.IOException;
import java.io.InputStream;

public class MainMenuSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

	 
	 /**
	  * Replaced by a fresh MainMenuThread in surfaceCreated; surfaceDestroyed stops and joins
	  * whichever instance is current at that moment.
	  */
	 MainMenuThread thread;
	 /**
	  * Image cache keyed by integer slots. Slots 1, 5 to 9, 28, 31 and 32 are filled in
	  * surfaceCreated; the others are decoded on first use by the page that draws them. Slots 25,
	  * 26 and 27 hold different images on the other-modes and sharing pages, so each switch into
	  * or out of those pages deletes them first. Null until the surface exists and again after
	  * destroyBitmaps.
	  */
	 private SparseArray<Bitmap> bitmap = null;
	  
	 /**
	  * Current page, static so changeScreen can change it without an instance. Values: 0 main
	  * menu, 1 mode list, 2 classic list, 3 other modes, 4 sharing. destroyBitmaps puts it back to
	  * 0.
	  */
	 public static  int screen = 0; 
	 /**
	  * Shared decode options, filled in bitmapsAllocation before the first decode; every asset
	  * decode in getImagesFromAssets passes them.
	  */
	 BitmapFactory.Options bfOptions=new BitmapFactory.Options();
	 /**
	  * clicked is the id of the button under the current press, 0 for none: set on ACTION_DOWN,
	  * drawn shrunk, then read and cleared on ACTION_UP. tap is the press lock: hit tests run only
	  * while it is 0, and an accepted press raises it until a delayed runnable or a dialog
	  * dismissal lowers it again. rotate is the star angle in degrees.
	  */
	 private int clicked,tap=0,rotate;
	 /**
	  * Set just before an activity is launched: 1 and 2 for the guillotine and saw buttons, 3, 4,
	  * 5 and 6 for the survival, rapid, killer and transformer buttons, 7 with WrecklessActivity
	  * and 10 with NewItems.
	  */
	 public static int MODE;
	 /**
	  * One matrix reused for every shrunk or rotated drawing. Each use begins with setScale or
	  * setRotate, which replace its earlier contents, so nothing carries over from one button to
	  * the next.
	  */
	 private Matrix m = new Matrix();
	 private Paint paint = new Paint();
	 
	 /**
	  * Default preferences, read for the coin balance and the mode unlock flags. assignValues
	  * assigns it, so it is null until the surface has been created.
	  */
	 SharedPreferences shared = null; 
	 
	 Paint paintAlpha=new Paint();
	 /**
	  * Guards the settings back button. The first release sets it to 1 so later releases cannot
	  * schedule another dismissal; settingDialog puts it back to 0 each time the dialog opens.
	  */
	 int allowClick=0;
	 
	 /**
	  * Does not call init, so with this constructor no surface callback is registered and no
	  * thread is built.
	  */
	 public MainMenuSurfaceView(Context context) {
			super(context);
		}
	 public MainMenuSurfaceView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
		public MainMenuSurfaceView(Context context, AttributeSet attrs, int defStyle) { 
			super(context, attrs, defStyle);
			init();
		}
	/*********************************************************start Draw****************************************************************************/ 
	 @Override
	 protected void onDraw (final Canvas canvas) { 
		 super.onDraw(canvas);

		 try
		 {
			 // Clears the whole canvas to transparent before the page is painted. A failure here
			 // is ignored so the page still draws.
			 canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		 }
		 catch(Exception e)
		 {

		 }
		 /************************************MAIN MENU************************************/
		 if(screen == 0){
			 // Each page draws inside its own try. An exception, for example from drawing an empty
			 // slot, is shown as a toast and does not end the draw call.
			 try{

				 // The full-screen background goes first, then buttonAnim paints the buttons over
				 // it in their pressed or normal state.
				 canvas.drawBitmap(bitmap.get(1), 0, 0, null);
				 buttonAnim(canvas);  

			 }catch (Exception e) {
				 toastMsg(e);
				 e.printStackTrace();
			 }
		 }

		 /************************************Play Wid Fingoo************************************/
		 if(screen == 1){ 
			 try{  
				 // Page 1 is the mode list reached from the other-modes page.
				 playWidFingo(canvas);
			 }catch (Exception e) {
				 toastMsg(e);
				 e.printStackTrace();
			 }
		 }
		 /****************************************** PLAY WIDHOUT FINGOO/CLASSIC GAME ************************************/ 
		 else if(screen == 2){

			 try{  
				 // The classic page repaints the main-menu layout first. playClassic then paints
				 // its own full-screen background and buttons over it, and the saw lock icon is
				 // drawn last so it sits on top.
				 canvas.drawBitmap(bitmap.get(1), 0, 0, null);
				 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 475*Constants.scaleY, null);
				 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null);
				 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null);
				 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null);
				 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
				 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null);  
				 // The item button appears here only once unlockWrecklessMode is set, the same
				 // condition buttonAnim uses.
				 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
					 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null); 
				 playClassic(canvas);
				 
				 // The lock icon from slot 32 marks the saw button while that mode is locked; it
				 // is drawn after playClassic so the button cannot cover it.
				 if(!Constants.unlockSawMode)
					 canvas.drawBitmap(bitmap.get(32), 22*Constants.scaleX, 630*Constants.scaleY, null); 
			 }catch (Exception e) {
				 toastMsg(e);
				 e.printStackTrace();
			 }


		 }
		 else if(screen == 3){
			 try{  

 				 // The other-modes page. Its lock icon is drawn outside the try, so it still
 				 // appears when otherModes throws.
 				 otherModes(canvas);

 			 }catch (Exception e) {
 				 toastMsg(e);
				 e.printStackTrace();
			 }
			 if(!Constants.unlockFingooMode)
				 canvas.drawBitmap(bitmap.get(31), 120*Constants.scaleX, 570*Constants.scaleY, null); 
		 }

		 else if(screen == 4){
			 try{  
 				 // The sharing page, drawn entirely by socialMedia.
 				 socialMedia(canvas);
 
			 }catch (Exception e) {
				 toastMsg(e);
				 e.printStackTrace();
			 }
		 } 
	 }
	/*********************************************************end Draw****************************************************************************/
 
	 /****************************************** PLAY WIDHOUT FINGOO/CLASSIC GAME ************************************/
	 private void playClassic(Canvas canvas)
	 {

		 paintAlpha.setAlpha(150);
		 // Each image is decoded and scaled the first time this page is drawn. If the decode
		 // fails, or an Error such as OutOfMemoryError is caught and the collector is asked to
		 // run, the slot stays empty and the next frame tries again.
		 if(bitmap.get(11)==null)
		 {
			 try
			 { 
				 try {
					 // 80 by 80 reference units. On a 1080 by 1920 surface scaleX is 1.6875 and
					 // scaleY is 2, giving a back button of 135 by 160 pixels.
					 bitmap.put(11,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/back.png"), (int)(80*Constants.scaleX), (int)(80*Constants.scaleY), true));//menu back
				 } catch (IOException e) {
					 e.printStackTrace();
					 toastMsg(e);
				 }  
			 }
			 catch(Error e)
			 { 
				 System.gc();
			 }
		 }
		 if(bitmap.get(15)==null)
		 {
			 try
			 {
				 try {
					 // Scaled to the view's real width and height rather than through scaleX and
					 // scaleY, so it covers the surface exactly.
					 bitmap.put(15,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/select-mode-bg.png"), this.getWidth(), this.getHeight(), true));
				 } catch (IOException e) {
					 e.printStackTrace();
					 toastMsg(e);
				 } 
			 }
			 catch(Error e)
			 { 
				 System.gc();
			 }
		 }
		 if(bitmap.get(16)==null)
		 {
			 try
			 {
				 try {
					 // Both mode buttons are 587 by 146 reference units; the touch rectangles for
					 // them span x 22 to 609 and 146 units of height.
					 bitmap.put(16,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/guillotine-button.png"), (int)(587*Constants.scaleX), (int)(146*Constants.scaleY), true));
				 } catch (IOException e) {
					 e.printStackTrace();
					 toastMsg(e);
				 } 
			 }
			 catch(Error e)
			 { 
				 System.gc();
				 e.printStackTrace();
			 }
		 }
		 if(bitmap.get(17)==null)
		 {
			 try
			 {
				 try {
					 bitmap.put(17,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/saw-button.png"), (int)(587*Constants.scaleX), (int)(146*Constants.scaleY), true));
				 } catch (IOException e) {
					 e.printStackTrace();
					 toastMsg(e);
				 } 
			 }
			 catch(Error e)
			 { 
				 System.gc();
				 e.printStackTrace();
			 }
		 }

		 // The background is drawn first; the buttons below go over it according to which one is
		 // pressed.
		 if(bitmap.get(15)!=null)
			 canvas.drawBitmap(bitmap.get(15), 0, 0, null);

		 // clicked picks the button drawn shrunk: 0 none, 8 the back button, 12 the guillotine
		 // button, 13 the saw button. Any other value draws only the background on this page for
		 // that frame.
		 if(clicked ==0)
		 {

			 if(bitmap.get(11)!=null)
				 canvas.drawBitmap((bitmap.get(11)), 20*Constants.scaleX, 5*Constants.scaleY, null);	

			 if(bitmap.get(16)!=null)
				 canvas.drawBitmap((bitmap.get(16)), 22*Constants.scaleX, 340*Constants.scaleY, null);	

			 if(bitmap.get(17)!=null && Constants.unlockSawMode)
				 canvas.drawBitmap((bitmap.get(17)), 22*Constants.scaleX, 510*Constants.scaleY, null);
			 else
				 canvas.drawBitmap((bitmap.get(17)), 22*Constants.scaleX, 510*Constants.scaleY, null);
			 
		 }

		 if(clicked == 8)
		 {

			 if(bitmap.get(11)!=null)
			 {
				 // Scaling by 0.77 about the bitmap's own centre and then moving it to the
				 // button's spot shrinks it in place. A 135 pixel wide image becomes about 104
				 // pixels wide, inset about 15.5 pixels on each side.
				 m.setScale(0.77f,0.77f,bitmap.get(11).getWidth()/2,bitmap.get(11).getHeight()/2);

				 m.postTranslate(20*Constants.scaleX, 5*Constants.scaleY);

				 canvas.drawBitmap((bitmap.get(11)),m, null);	
			 }

			 if(bitmap.get(16)!=null)
				 canvas.drawBitmap((bitmap.get(16)), 22*Constants.scaleX, 340*Constants.scaleY, null);	

			 canvas.drawBitmap((bitmap.get(17)), 22*Constants.scaleX, 510*Constants.scaleY, null);
		 }


		 if(clicked == 12)
		 {

			 if(bitmap.get(11)!=null)
				 canvas.drawBitmap((bitmap.get(11)), 20*Constants.scaleX, 5*Constants.scaleY, null);	

			 if(bitmap.get(16)!=null)
			 {

				 // Same in-place shrink for the guillotine button, while the back and saw buttons
				 // stay full size.
				 m.setScale(0.77f,0.77f,bitmap.get(16).getWidth()/2,bitmap.get(16).getHeight()/2);

				 m.postTranslate(22*Constants.scaleX, 340*Constants.scaleY);


				 canvas.drawBitmap((bitmap.get(16)),m, null);	
			 }


			 canvas.drawBitmap((bitmap.get(17)), 22*Constants.scaleX, 510*Constants.scaleY, null);

		 }

		 if(clicked == 13)
		 { 
			 if(bitmap.get(11)!=null)
				 canvas.drawBitmap((bitmap.get(11)), 20*Constants.scaleX, 5*Constants.scaleY, null);	

			 if(bitmap.get(16)!=null)
				 canvas.drawBitmap((bitmap.get(16)), 22*Constants.scaleX, 340*Constants.scaleY, null);	


			 // Same in-place shrink for the saw button.
			 m.setScale(0.77f,0.77f,bitmap.get(17).getWidth()/2,bitmap.get(17).getHeight()/2);

			 m.postTranslate(22*Constants.scaleX, 510*Constants.scaleY);

			 canvas.drawBitmap((bitmap.get(17)),m, null);	
		 }

	 }

	 /************************************ SOCIAL MEDIA ************************************************************************/
	 void socialMedia(Canvas canvas)
	 { 

		 // Slots 25 to 27 are shared with otherModes; here they hold the sharing background and
		 // the two share buttons. They load only when empty, which is why every switch to this
		 // page deletes them first.
		 if(bitmap.get(25) == null)
		 { 
			 try {
				 // Scaled without filtering, unlike most images on the other pages.
				 bitmap.put(25,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/social-media-bg-FSD.png"), this.getWidth(), this.getHeight(), false));
			 } catch (Exception e) {
				 toastMsg(e); 
			 } 
		 }

		 // The background is drawn before the buttons are loaded so the buttons always land on top
		 // of it.
		 canvas.drawBitmap(bitmap.get(25), 0, 0, null);

		 if(bitmap.get(26) == null)
		 { 
			 try {
				 bitmap.put(26,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/fbbutton.png"), (int)(129*Constants.scaleX), (int)(129*Constants.scaleY), false));
			 } catch (Exception e) {
				 toastMsg(e); 
			 } 
		 }
		 // 30 and 31 are the pressed states of the buttons from fbbutton.png and twitter.png, 32
		 // the back button; each is 129 reference units square.
		 if(clicked == 30)
		 { 
			 m.setScale(0.77f,0.77f,((bitmap.get(26).getWidth()))/2,((bitmap.get(26).getHeight()))/2);
			 m.postTranslate(180*Constants.scaleX, 420*Constants.scaleY);

			 canvas.drawBitmap(bitmap.get(26),m, null);
		 }
		 else
			 canvas.drawBitmap(bitmap.get(26), 180*Constants.scaleX, 420*Constants.scaleY, null);


		 if(bitmap.get(27) == null)
		 { 
			 try {
				 bitmap.put(27,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/twitter.png"), (int)(129*Constants.scaleX), (int)(129*Constants.scaleY), false));
			 } catch (Exception e) {
				 toastMsg(e); 
			 } 
		 }
		 if(clicked == 31)
		 { 
			 m.setScale(0.77f,0.77f,((bitmap.get(27).getWidth()))/2,((bitmap.get(27).getHeight()))/2);
			 m.postTranslate(350*Constants.scaleX, 420*Constants.scaleY);

			 canvas.drawBitmap(bitmap.get(27),m, null);
		 }
		 else
			 canvas.drawBitmap(bitmap.get(27), 350*Constants.scaleX, 420*Constants.scaleY, null);
 
		 // Slot 11, the back button, is shared with the other pages and is not deleted when pages
		 // change.
		 if(bitmap.get(11)==null)
		 {
			 try
			 { 
				 try {
					 bitmap.put(11,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/back.png"), (int)(80*Constants.scaleX), (int)(80*Constants.scaleY), true));//menu back
				 } catch (IOException e) {
					 e.printStackTrace();
					 toastMsg(e);
				 }  
			 }
			 catch(Exception e)
			 { 
				 toastMsg(e);
			 }
		 } 
		 if(clicked == 32)
		 { 
			 // The back button on this page sits at reference 20, 700, matching the rectangle
			 // tested for clicked 32.
			 m.setScale(0.77f,0.77f,((bitmap.get(11).getWidth()))/2,((bitmap.get(11).getHeight()))/2);
			 m.postTranslate(20*Constants.scaleX, 700*Constants.scaleY);

			 canvas.drawBitmap(bitmap.get(11),m, null);

		 } 
		 else
			 canvas.drawBitmap(bitmap.get(11), 20*Constants.scaleX, 700*Constants.scaleY, null);


	 }
 
 	 /************************Other modes screen************************/ 
     void otherModes(Canvas canvas)
	 { 

		 // Same slot scheme as socialMedia, filled with this page's background and two mode
		 // buttons. The page switch deletes slots 25 to 27 so these load in place of the sharing
		 // images.
		 if(bitmap.get(25) == null)
		 { 
			 try {
				 bitmap.put(25,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/other-mode-bg-FSS.png"), this.getWidth(), this.getHeight(), true));
			 } catch (Exception e) {
				 toastMsg(e); 
			 } 
		 }
		 
		 canvas.drawBitmap(bitmap.get(25), 0, 0, null);

		 if(bitmap.get(26) == null)
		 { 
			 try {
				 // 414 by 118 reference units; the touch rectangles for these buttons span x 120
				 // to 600 and 120 units of height.
				 bitmap.put(26,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/rapid-mode-FSD.png"), (int)(414*Constants.scaleX), (int)(118*Constants.scaleY), true));
			 } catch (Exception e) {
				 toastMsg(e); 
			 } 
		 }
		 // 26 and 28 are the pressed states of the buttons at reference y 350 and 500, and 27 is
		 // the back button at the bottom left.
		 if(clicked == 26)
		 { 
			 m.setScale(0.77f,0.77f,((bitmap.get(26).getWidth()))/2,((bitmap.get(26).getHeight()))/2);
			 m.postTranslate(120*Constants.scaleX, 350*Constants.scaleY);

			 canvas.drawBitmap(bitmap.get(26),m, null);
		 }
		 else
			 canvas.drawBitmap(bitmap.get(26), 120*Constants.scaleX, 350*Constants.scaleY, null);


		 if(bitmap.get(27) == null)
		 { 
			 try {
				 bitmap.put(27,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/play-with-fingoo-FSD.png"), (int)(414*Constants.scaleX), (int)(118*Constants.scaleY), true));
			 } catch (Exception e) {
				 toastMsg(e); 
			 } 
		 }
		 if(clicked == 28)
		 { 
			 m.setScale(0.77f,0.77f,((bitmap.get(27).getWidth()))/2,((bitmap.get(27).getHeight()))/2);
			 m.postTranslate(120*Constants.scaleX, 500*Constants.scaleY);

			 canvas.drawBitmap(bitmap.get(27),m, null);
		 }
		 else
			 canvas.drawBitmap(bitmap.get(27), 120*Constants.scaleX, 500*Constants.scaleY, null);

		 if(bitmap.get(11)==null)
		 {
			 try
			 { 
				 try {
					 bitmap.put(11,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/back.png"), (int)(80*Constants.scaleX), (int)(80*Constants.scaleY), true));//menu back
				 } catch (IOException e) {
					 e.printStackTrace();
					 toastMsg(e);
				 }  
			 }
			 catch(Exception e)
			 { 
				 toastMsg(e);
			 }
		 } 

		 if(clicked == 27)
		 { 
			 m.setScale(0.77f,0.77f,((bitmap.get(11).getWidth()))/2,((bitmap.get(11).getHeight()))/2);
			 m.postTranslate(20*Constants.scaleX, 700*Constants.scaleY);

			 canvas.drawBitmap(bitmap.get(11),m, null);

		 } 
		 else
			 canvas.drawBitmap(bitmap.get(11), 20*Constants.scaleX, 700*Constants.scaleY, null);


	 }

	 /****************************************** PLAY WITH FINGOO ************************************/
 
     private void playWidFingo(Canvas canvas)
	 {
		 // The background and back button load as on the other pages; the four mode buttons
		 // follow.
		 if(bitmap.get(10)==null)
		 {
			 try
			 {
				 try {
					 bitmap.put(10,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/select-mode-bg-FSS.jpg"), this.getWidth(), this.getHeight(), true));//menubg
				 } catch (IOException e) {
					 e.printStackTrace();
					 toastMsg(e);
				 }  
			 }
			 catch(Error e)
			 { 
				 System.gc();
			 }
		 }
		 if(bitmap.get(11)==null)
		 {
			 try
			 { 
				 try {
					 bitmap.put(11,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/back.png"), (int)(80*Constants.scaleX), (int)(80*Constants.scaleY), true));//menu back
				 } catch (IOException e) {
					 e.printStackTrace();
					 toastMsg(e);
				 }  
			 }
			 catch(Error e)
			 { 
				 System.gc();
			 }
		 } 

		 if(bitmap.get(12)==null)
		 {
			 try
			 { 
				 try {
					 // Each mode button is 574 by 135 reference units.
					 bitmap.put(12,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/1-survival-FSS.png"), (int)(574*Constants.scaleX), (int)(135*Constants.scaleY), true));
				 } catch (IOException e) {
					 e.printStackTrace();
					 toastMsg(e);
				 }  
			 }
			 catch(Error e)
			 { 
				 System.gc();
			 }
		 }
		
		 if(bitmap.get(13)==null)
		 {
			 // The image for slot 13 is chosen from the stored LevalCheckRF flag when the slot is
			 // empty: 1 gives the unlocked image, any other value the lock image. The slot is
			 // filled once, so a purchase made later changes the picture only after the slot has
			 // been emptied, as destroyBitmaps does.
			 if(shared.getInt("LevalCheckRF",0) == 1)
			 {
				 try
				 { 
					 try {
						 bitmap.put(13,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/2-rapid-force-FSS.png"), (int)(574*Constants.scaleX), (int)(135*Constants.scaleY), true));
					 } catch (IOException e) {
						 e.printStackTrace();
						 toastMsg(e);
					 }  
				 }
				 catch(Error e)
				 { 
					 System.gc();
				 }
			 }
			 else
			 {
				 try
				 { 
					 try {
						 bitmap.put(13,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/rapid-force-lock.png"), (int)(574*Constants.scaleX), (int)(135*Constants.scaleY), true));
					 } catch (IOException e) {
						 e.printStackTrace();
						 toastMsg(e);
					 }  
				 }
				 catch(Error e)
				 { 
					 System.gc();
				 }
			 }
		 }

		 if(bitmap.get(14)==null)
		 {
			 // Same choice for slot 14, driven by LevalCheckBAK.
			 if(shared.getInt("LevalCheckBAK",0) == 1)
			 {
				 try
				 { 
					 try {
						 bitmap.put(14,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/4-be-a-killer-FSS.png"), (int)(574*Constants.scaleX), (int)(135*Constants.scaleY), true));
					 } catch (IOException e) {
						 e.printStackTrace();
						 toastMsg(e);
					 }  
				 }
				 catch(Error e)
				 { 
					 System.gc();
				 }
			 }
			 else
			 {
				 try
				 { 
					 try {
						 bitmap.put(14,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/be-a-killer-lock.png"), (int)(574*Constants.scaleX), (int)(135*Constants.scaleY), true));
					 } catch (IOException e) {
						 e.printStackTrace();
						 toastMsg(e);
					 }  
				 }
				 catch(Error e)
				 { 
					 System.gc();
				 }
			 }
		 }

		 if(bitmap.get(20)==null)
		 {
			 // Same choice for slot 20, driven by LevalCheckTF.
			 if(shared.getInt("LevalCheckTF",0) == 1)
			 {
				 try
				 { 
					 try {
						 bitmap.put(20,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/3-transformers-FSS.png"), (int)(574*Constants.scaleX), (int)(135*Constants.scaleY), true));
					 } catch (IOException e) {
						 e.printStackTrace();
						 toastMsg(e);
					 }  
				 }
				 catch(Error e)
				 { 
					 System.gc();
				 }
			 }
			 else
			 {
				 try
				 { 
					 try {
						 bitmap.put(20,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/transformers-lock.png"), (int)(574*Constants.scaleX), (int)(135*Constants.scaleY), true));
					 } catch (IOException e) {
						 e.printStackTrace();
						 toastMsg(e);
					 }  
				 }
				 catch(Error e)
				 { 
					 System.gc();
				 }
			 }
		 }

		 // The background is drawn only if its decode succeeded; the buttons follow.
		 if(bitmap.get(10)!=null)
			 canvas.drawBitmap(bitmap.get(10), 0, 0, null); 

		 // Buttons stack at reference y 190 (slot 12), 340 (13), 490 (20) and 645 (14). clicked 8,
		 // 9, 10, 15 and 11 shrink the back button or one of those four in that order, and 0 draws
		 // them all at normal size.
		 if(clicked == 0) 
		 {  
			 if(bitmap.get(11)!=null)
			 {
				 canvas.drawBitmap((bitmap.get(11)),30*Constants.scaleX, 0*Constants.scaleY, null);	
			 }

			 if(bitmap.get(12)!=null)
			 {
				 canvas.drawBitmap((bitmap.get(12)),33*Constants.scaleX, 190*Constants.scaleY, null);  
			 }

			 if(bitmap.get(13)!=null)
			 { 
				 canvas.drawBitmap((bitmap.get(13)),33*Constants.scaleX, 340*Constants.scaleY, null);  
			 }

			 if(bitmap.get(14)!=null)
				 canvas.drawBitmap((bitmap.get(14)),33*Constants.scaleX, 645*Constants.scaleY, null); 

			 if(bitmap.get(20)!=null)
				 canvas.drawBitmap((bitmap.get(20)),33*Constants.scaleX, 490*Constants.scaleY, null); 

		 } 

		 if(clicked == 8 ) 
		 { 
			 if(bitmap.get(11)!=null)
			 { 
				 m.setScale(0.77f,0.77f,((bitmap.get(11).getWidth()))/2,((bitmap.get(11).getHeight()))/2);
				 m.postTranslate(30*Constants.scaleX, 0*Constants.scaleY);

				 canvas.drawBitmap((bitmap.get(11)),m, null);	
			 }

			 if(bitmap.get(12)!=null)
				 canvas.drawBitmap((bitmap.get(12)),33*Constants.scaleX, 190*Constants.scaleY, null);  


			 if(bitmap.get(13)!=null)
				 canvas.drawBitmap((bitmap.get(13)),33*Constants.scaleX, 340*Constants.scaleY, null);  

			 if(bitmap.get(14)!=null)
				 canvas.drawBitmap((bitmap.get(14)),33*Constants.scaleX, 645*Constants.scaleY, null); 

			 if(bitmap.get(20)!=null)
				 canvas.drawBitmap((bitmap.get(20)),33*Constants.scaleX, 490*Constants.scaleY, null); 
		 }

		 if(clicked == 9 )
		 {
			 if(bitmap.get(11)!=null)
				 canvas.drawBitmap((bitmap.get(11)),30*Constants.scaleX, 0*Constants.scaleY, null);	

			 if(bitmap.get(12)!=null)
			 { 

				 m.setScale(0.77f,0.77f,((bitmap.get(12).getWidth()))/2,((bitmap.get(12).getHeight()))/2);
				 m.postTranslate(33*Constants.scaleX, 190*Constants.scaleY);

				 canvas.drawBitmap((bitmap.get(12)),m, null);	
			 }


			 if(bitmap.get(13)!=null)
				 canvas.drawBitmap((bitmap.get(13)),33*Constants.scaleX, 340*Constants.scaleY, null);  

			 if(bitmap.get(14)!=null)
				 canvas.drawBitmap((bitmap.get(14)),33*Constants.scaleX, 645*Constants.scaleY, null); 

			 if(bitmap.get(20)!=null)
				 canvas.drawBitmap((bitmap.get(20)),33*Constants.scaleX, 490*Constants.scaleY, null); 
		 }

		 if(clicked == 10 )
		 {
			 if(bitmap.get(11)!=null)
				 canvas.drawBitmap((bitmap.get(11)),30*Constants.scaleX, 0*Constants.scaleY, null);	

			 if(bitmap.get(12)!=null)
			 {
				 canvas.drawBitmap((bitmap.get(12)),33*Constants.scaleX, 190*Constants.scaleY, null);  
			 }


			 if(bitmap.get(13)!=null)
			 { 
				 m.setScale(0.77f,0.77f,((bitmap.get(13).getWidth()))/2,((bitmap.get(13).getHeight()))/2);
				 m.postTranslate(33*Constants.scaleX, 340*Constants.scaleY);

				 canvas.drawBitmap((bitmap.get(13)),m, null);
			 }

			 if(bitmap.get(14)!=null)
				 canvas.drawBitmap((bitmap.get(14)),33*Constants.scaleX, 645*Constants.scaleY, null); 

			 if(bitmap.get(20)!=null)
				 canvas.drawBitmap((bitmap.get(20)),33*Constants.scaleX, 490*Constants.scaleY, null); 
		 }


		 if(clicked == 11 )
		 {
			 if(bitmap.get(11)!=null)
				 canvas.drawBitmap((bitmap.get(11)),30*Constants.scaleX, 0*Constants.scaleY, null);	

			 if(bitmap.get(12)!=null)
			 {
				 canvas.drawBitmap((bitmap.get(12)),33*Constants.scaleX, 190*Constants.scaleY, null);  
			 }


			 if(bitmap.get(13)!=null)
			 { 
				 canvas.drawBitmap((bitmap.get(13)),33*Constants.scaleX, 340*Constants.scaleY, null);  
			 }

			 if(bitmap.get(14)!=null)
			 {
				 m.setScale(0.77f,0.77f,((bitmap.get(14).getWidth()))/2,((bitmap.get(14).getHeight()))/2);
				 m.postTranslate(33*Constants.scaleX, 645*Constants.scaleY);

				 canvas.drawBitmap((bitmap.get(14)),m, null);
			 }

			 if(bitmap.get(20)!=null)
				 canvas.drawBitmap((bitmap.get(20)),33*Constants.scaleX, 490*Constants.scaleY, null); 
		 }

		 if(clicked == 15 )
		 {
			 if(bitmap.get(11)!=null)
				 canvas.drawBitmap((bitmap.get(11)),30*Constants.scaleX, 0*Constants.scaleY, null);	

			 if(bitmap.get(12)!=null)
			 {
				 canvas.drawBitmap((bitmap.get(12)),33*Constants.scaleX, 190*Constants.scaleY, null);  
			 }


			 if(bitmap.get(13)!=null)
			 { 
				 canvas.drawBitmap((bitmap.get(13)),33*Constants.scaleX, 340*Constants.scaleY, null);  
			 }

			 if(bitmap.get(14)!=null)
				 canvas.drawBitmap((bitmap.get(14)),33*Constants.scaleX, 645*Constants.scaleY, null); 

			 if(bitmap.get(20)!=null)
			 { 
				 m.setScale(0.77f,0.77f,((bitmap.get(20).getWidth()))/2,((bitmap.get(20).getHeight()))/2);
				 m.postTranslate(33*Constants.scaleX, 490*Constants.scaleY);

				 canvas.drawBitmap((bitmap.get(20)),m, null);
			 } 
		 }

	 }

	/*********************************************************Animations For all button****************************************************************************/ 
     private void buttonAnim(Canvas canvas)
	 {
		 // The item and star images are decoded on the main page's first frame. An Error from
		 // decoding leaves the slot empty so the next frame retries.
		 if(bitmap.get(18)==null)
		 {
			 try {
				 bitmap.put(18,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/items.png"), (int)(200*Constants.scaleX), (int)(100*Constants.scaleY), true));
			 } catch (IOException e) {
				 e.printStackTrace();
				 toastMsg(e);
			 }
			 catch (Error e)
			 {
				 System.gc();
			 }
		 }
		 if(bitmap.get(19)==null)
		 {
			 try {
				 bitmap.put(19,   Bitmap.createScaledBitmap(getImagesFromAssets("Menu/stars.png"), (int)(46*Constants.scaleX), (int)(46*Constants.scaleY), true));
			 } catch (IOException e) {
				 e.printStackTrace();
				 toastMsg(e);
			 }
			 catch (Error e)
			 {
				 System.gc();
			 }
		 }
		 
		 // The lock icon from slot 31 is drawn while unlockWrecklessMode is false; in that state
		 // releasing the second mode button shows the lock dialog instead of opening page 3.
		 if(!Constants.unlockWrecklessMode)
			 canvas.drawBitmap(bitmap.get(31), 162*Constants.scaleX, 580*Constants.scaleY, null); 
	 
		 // Every branch repaints the whole button set with at most one button shrunk, so each
		 // branch must list all buttons. A clicked value with no branch here draws no buttons that
		 // frame, only the background and the lock icon.
		 if(clicked ==0)
		 {	
			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null);
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null);
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null);
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null);  
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);

			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 // The star turns 5 degrees for each frame it is drawn, about its centre: 23
				 // reference units is half of its 46 unit size. The turned image is then moved to
				 // reference 460, 620.
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }

		 if(clicked == 1)
		 {
			 // Shrinks the first mode button in place about its centre; the other buttons keep
			 // their normal size and spot.
			 m.setScale(0.77f,0.77f,((bitmap.get(5).getWidth()))/2,((bitmap.get(5).getHeight()))/2);
			 m.postTranslate(205*Constants.scaleX, 470*Constants.scaleY);
			 canvas.drawBitmap(bitmap.get(5), m, null);
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null);
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null);
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null);  
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);
			 
			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }

		 if(clicked == 2)
		 {
			 m.setScale(0.77f,0.77f,((bitmap.get(6).getWidth()))/2,((bitmap.get(6).getHeight()))/2);
			 m.postTranslate(215*Constants.scaleX,  540*Constants.scaleY);

			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), m, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null);
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null);  
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);
			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }

		 if(clicked == 3)
		 {
			 // A pivot x of 0 keeps the left edge fixed, so this left-edge button shrinks away
			 // from the screen edge and about its vertical middle.
			 m.setScale(0.77f,0.77f,0,((bitmap.get(7).getHeight()))/2);
			 m.postTranslate(0, 460*Constants.scaleY);

			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), m, null); 
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null);  
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);
			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }

		 if(clicked == 4)
		 {
			 // Same left-edge shrink for the button below it.
			 m.setScale(0.77f,0.77f,0,((bitmap.get(8).getHeight()))/2);
			 m.postTranslate(0, 550*Constants.scaleY);

			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(8), m, null);
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null); 
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);
			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }

		 if(clicked == 5)
		 {
			 // A pivot at the bitmap's full width keeps its right edge fixed, so the right-edge
			 // button shrinks inward from the screen edge.
			 m.setScale(0.77f,0.77f,bitmap.get(9).getWidth(),((bitmap.get(9).getHeight()))/2);
			 m.postTranslate(595*Constants.scaleX, 420*Constants.scaleY);

			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), m, null); 
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);
			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }

		 if(clicked == 6)
		 {
			 m.setScale(0.77f,0.77f,((bitmap.get(3).getWidth()))/2,((bitmap.get(3).getHeight()))/2);
			 m.postTranslate(490*Constants.scaleX, 15*Constants.scaleY);
			 canvas.drawBitmap(bitmap.get(3), m, null);
			 canvas.drawBitmap(bitmap.get(4), 570*Constants.scaleX, 15*Constants.scaleY, null); 

			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null); 
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);
			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }

		 if(clicked == 7)
		 {
			 m.setScale(0.77f,0.77f,((bitmap.get(3).getWidth()))/2,((bitmap.get(3).getHeight()))/2);
			 m.postTranslate(570*Constants.scaleX, 15*Constants.scaleY);
			 canvas.drawBitmap(bitmap.get(3), 490*Constants.scaleX, 15*Constants.scaleY,null);
			 canvas.drawBitmap(bitmap.get(4), m, null);  

			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null); 
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);
			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }
		 else if(clicked == 29)
		 {
			 // Shrinks the lowest left-edge button toward its left edge, like the two above it.
			 m.setScale(0.77f,0.77f,0,((bitmap.get(28).getHeight()))/2);
			 m.postTranslate(0*Constants.scaleX, 640*Constants.scaleY);

			 canvas.drawBitmap(bitmap.get(28), m, null);
			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null); 
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);
			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }
		 // The item button is the one shrunk here, and the star stays on top of it.
		 if(clicked == 14)
		 {
			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null); 
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setScale(0.77f,0.77f,((bitmap.get(18).getWidth()))/2,((bitmap.get(18).getHeight()))/2);
				 m.postTranslate(410*Constants.scaleX, 640*Constants.scaleY);
				 canvas.drawBitmap(bitmap.get(18),m, null);
			 }

			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 // The star keeps turning while pressed: rotate first, then scale by 0.77 about
				 // the half-size point, then move it to its spot.
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postScale(0.77f,0.77f,bitmap.get(19).getWidth()/2,bitmap.get(19).getHeight()/2);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }
		 // 16 to 19 draw every button at normal size; their work happens on release.
		 if(clicked == 16)
		 {
			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null); 
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);

			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }
		 if(clicked == 17)
		 {
			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null); 
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);

			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }

		 if(clicked == 18)
		 {
			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null); 
			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);

			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 }
		 }


		 if(clicked == 19)
		 {
			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(6), 215*Constants.scaleX, 540*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null); 

			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);

			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 } 
		 }


		 if(clicked == 20)
		 {
			 canvas.drawBitmap(bitmap.get(5), 205*Constants.scaleX, 470*Constants.scaleY, null); 
			 // The second mode button is shrunk, as with clicked 2, before it opens
			 // WrecklessActivity on release.
			 m.setScale(0.77f,0.77f,((bitmap.get(6).getWidth()))/2,((bitmap.get(6).getHeight()))/2);
			 m.postTranslate(215*Constants.scaleX,  540*Constants.scaleY);
			 if(bitmap.get(6)!=null)
				 canvas.drawBitmap(bitmap.get(6), m, null);

			 canvas.drawBitmap(bitmap.get(7), -10*Constants.scaleX, 460*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(8), -10*Constants.scaleX, 550*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(28), -10*Constants.scaleX, 640*Constants.scaleY, null); 
			 canvas.drawBitmap(bitmap.get(9), 595*Constants.scaleX, 420*Constants.scaleY, null);  

			 if(bitmap.get(18)!=null && Constants.unlockWrecklessMode == true)
				 canvas.drawBitmap(bitmap.get(18),420*Constants.scaleX, 640*Constants.scaleY, null);

			 if(bitmap.get(19)!=null && Constants.unlockWrecklessMode == true)
			 {
				 m.setRotate(rotate=rotate+5,23*Constants.scaleX,23*Constants.scaleY);
				 m.postTranslate(460*Constants.scaleX, 620*Constants.scaleY); 

				 canvas.drawBitmap(bitmap.get(19), m, null);
			 } 
		 } 
	 }

	/*********************************************************Onpress Touch Event****************************************************************************/	
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		
		// A press is split across two events: ACTION_DOWN only records which button was hit in
		// clicked, so it draws pressed, and ACTION_UP performs that button's action. Any other
		// action returns false.
		if(event.getAction() == MotionEvent.ACTION_UP)
		{

			/**************************** Transitions *******************************/ 
			if(clicked == 1 && screen ==0)
			{
				// Three delays in order: at 100 ms the pressed look clears, at 111 ms the classic
				// page opens, and at 500 ms tap is released so a new press can register. Touches
				// in between fail the tap test.
				new Handler().postDelayed(new Runnable () {

					public void run() {
						clicked = 0;
						System.gc();
					}
				}, 100);
				new Handler().postDelayed(new Runnable () {

					public void run() {
						screen = 2;
						Constants.lastScreen = "2";
					}
				}, 111);
				new Handler().postDelayed(new Runnable () {

					public void run() {
						tap = 0;
					}
				}, 500);
			}

			// This starts a new chain rather than continuing the check above, so it is tested on
			// every release whatever the page.
			if(clicked == 2)
			{
				new Handler().postDelayed(new Runnable () {

					public void run() {
						clicked = 0;
						System.gc();
					}
				}, 150);

				// When the mode is open, slots 25 to 27 are deleted just before the switch to page
				// 3 so otherModes loads its own images into them.
				if(Constants.unlockWrecklessMode ==true)
				{
					new Handler().postDelayed(new Runnable () {

						public void run() {

							bitmap.delete(25);
							bitmap.delete(26);
							bitmap.delete(27);

							screen =3;
							Constants.lastScreen = "3";
						}
					}, 250);
				}
				else {
					Constants.showLockDialog(Constants.mainMenuActivity, 2); 
				}

				new Handler().postDelayed(new Runnable () {

					public void run() {
						tap = 0;
					}
				}, 500);
			}

			else if(clicked == 3)
			{
				// Settings and help open at once as dialogs. Each dialog sets tap to 1 and lowers
				// it on dismissal, which keeps presses off the menu while it is open.
				clicked = 0;
				System. gc();
				settingDialog();
			}

			else if(clicked == 4)
			{
				clicked = 0;
				System. gc();
				helpScreen();
			}

			else if(clicked == 5)
			{
				new Handler().postDelayed(new Runnable () {
					public void run() {
						clicked = 0;
						tap = 0;
					}
				}, 100);
				// Links are opened only when Constants.INTERNET is 0; any other value shows the
				// connection error instead.
				if(Constants.INTERNET == 0){

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Example Studio"));
					getContext().startActivity(intent);

				}else{

					Constants.showConnectionError(getContext());
				}

			}
			else if(clicked ==6)
			{
				clicked = 0;

				// Posts at once when already logged in. Otherwise it starts the login, posts from
				// the update listener once checkLogin succeeds, and shows a dialog when the post
				// callback reports success.
				new Handler().postDelayed(new Runnable () { 
					public void run() {
						try
						{
							if(Constants.INTERNET == 0){

								if(FacebookPlugin.checkLogin()){

									FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", Constants.fbImageLink, "Finger Slayer is the most thrilling reaction time game! Get it now from the Google Play Store! See how long you can survive with the blade.",true);
								}else{

									FacebookPlugin.onClickLogin();
									FacebookPlugin.setOnUpdateViewListener(new FacebookPlugin.onUpdateView() {

										public void viewUpdated(String txt) { 

											if(FacebookPlugin.checkLogin()){

												FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", Constants.fbImageLink, "Finger Slayer is the most thrilling reaction time game! Get it now from the Google Play Store! See how long you can survive with the blade.",true); 


												FacebookPlugin.setOnWallPostListener(new FacebookPlugin.postedOnWallListener() {

													public void wallPost(String txt) {

														if(txt.equalsIgnoreCase("Message Successfully Posted"))
															Constants.showAlertDialog(getContext());

													}

												});
											} 
										}
									});
								}
							}else{

								Constants.showConnectionError(getContext());
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}, 100);
			}
			
			else if(clicked ==7)
			{
				clicked = 0;
				new Handler().postDelayed(new Runnable () {
					public void run() {
						try {
							if(Constants.INTERNET == 0){ 
								Intent browserIntent = new Intent (Intent.ACTION_VIEW , Uri.parse("https://twitter.com/intent/tweet?text=Finger Slayer is such an addicting reaction time game! I keep getting my finger cut off! How long can your finger survive? " + Constants.twLink));
								getContext().startActivity(browserIntent);
								// allowFinish is set only after the tweet intent has been started.
								Constants.allowFinish =1;  
							}else{

								Constants.showConnectionError(getContext());
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 100);

			}
			
			else if(clicked ==29)
			{ 
				// tap and clicked are cleared at once; the sharing page opens 100 ms later, after
				// slots 25 to 27 are emptied so socialMedia loads its own images.
				clicked = 0;
				tap = 0;

				new Handler().postDelayed(new Runnable () { 
					public void run() {

						Constants.mainMenuActivity.runOnUiThread(new Runnable() { 
							public void run() {
								bitmap.delete(25);
								bitmap.delete(26);
								bitmap.delete(27);  
 
								screen = 4;
								Constants.lastScreen = "4";
							}
						}); 
					}
				}, 100);

			}
			
			else if(clicked == 8)
			{
				// Back from any page: clicked clears now and the main page returns after 100 ms.
				// Its ACTION_DOWN test skips the tap check, so this works even while tap is
				// raised.
				clicked = 0;
				new Handler().postDelayed(new Runnable () { 
					public void run() {
						screen = 0; 
					}
				}, 100);
			}

			else if(clicked == 9)
			{
				clicked = 0;
				new Handler().postDelayed(new Runnable () { 
					public void run() {
						// MODE is assigned before the activity is started.
						MODE= 3;
						Intent intent1 = new Intent(getContext(),PlayWidFingoActivity.class);  
						getContext().startActivity(intent1);
						System. gc();
					}
				}, 100);
			}

			else if(clicked == 10)
			{
				clicked = 0;
				new Handler().postDelayed(new Runnable () { 
					public void run() {
						// The editor writes to the same default preferences that shared reads, so
						// a flag written here is seen by the next check.
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

						// Buying the rapid mode costs 200000 coins. Too few coins with the mode
						// still locked shows showAlert. Otherwise a flag of 0 deducts the cost,
						// sets the flag to 1 and commits, and showUnlockAlert starts the activity
						// when its OK is pressed; any other flag starts it directly. Example:
						// 250000 coins and flag 0 leave 50000 coins and flag 1.
						if(shared.getInt("TotalCoins", 0) < 200000 && shared.getInt("LevalCheckRF",0) != 1)
							showAlert();
						else
						{
							MODE= 4;
							if(shared.getInt("LevalCheckRF",0) == 0)
							{
								showUnlockAlert(200000);
								editor.putInt("TotalCoins", shared.getInt("TotalCoins", 0)-200000);
								editor.putInt("LevalCheckRF", 1);
								editor.commit();
							}
							else
							{
								Intent intent1 = new Intent(getContext(),PlayWidFingoActivity.class);  
								getContext().startActivity(intent1);
								System. gc();
							}
						}
					}
				}, 100);
			}

			else if(clicked == 11)
			{
				clicked = 0;

				new Handler().postDelayed(new Runnable () { 
					public void run() {
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

						// Same purchase rule at 1500000 coins with LevalCheckBAK; here the
						// activity starts only when the flag is exactly 1.
						if(shared.getInt("TotalCoins", 0) < 1500000 &&shared.getInt("LevalCheckBAK", 0) != 1)
							showAlert();
						else
						{
							MODE= 5;

							if(shared.getInt("LevalCheckBAK", 0) == 0)
							{
								showUnlockAlert(1500000);
								editor.putInt("TotalCoins", shared.getInt("TotalCoins", 0)-1500000);
								editor.putInt("LevalCheckBAK", 1);
								editor.commit();
							}
							else if(shared.getInt("LevalCheckBAK", 0) == 1)
							{
								Intent intent1 = new Intent(getContext(),PlayWidFingoActivity.class);  
								getContext().startActivity(intent1);
								System. gc();

							}
						}
					}
				}, 100);
			} 

			else if(clicked == 12)
			{
				clicked = 0; 
				new Handler().postDelayed(new Runnable () {
					public void run() {
						// The guillotine button uses MODE 1 with PlayActivity; the saw button
						// below uses MODE 2 with the same activity.
						MODE= 1;
						Intent menuintent = new Intent(getContext(),PlayActivity.class);
						getContext().startActivity(menuintent);
						System. gc();
					}
				}, 200);
			}

			else if(clicked == 13)
			{
				clicked = 0;
				new Handler().postDelayed(new Runnable () { 
					public void run() {
						MODE= 2;
						Intent intent1 = new Intent(getContext(),PlayActivity.class);
						getContext().startActivity(intent1);
						System. gc();   

					}
				}, 200); 
			} 

			else if(clicked ==14)
			{
				clicked = 0;
				new Handler().postDelayed(new Runnable () { 
					public void run() {
						Intent intent4 = new Intent(getContext(),NewItems.class);
						// CLEAR_TOP closes the activities above an existing NewItems in the task
						// instead of stacking a second one.
						intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						getContext().startActivity(intent4);
						MODE =10;
						System. gc();
					}
				}, 100);
			}

			else if(clicked == 15)
			{
				clicked = 0;
				new Handler().postDelayed(new Runnable () { 
					public void run() {

						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

						// Same purchase rule at 500000 coins with LevalCheckTF.
						if(shared.getInt("TotalCoins", 0) < 500000 && shared.getInt("LevalCheckTF", 0) != 1)
							showAlert();
						else
						{
							MODE= 6;

							if(shared.getInt("LevalCheckTF", 0) == 0)
							{
								showUnlockAlert(500000);
								editor.putInt("TotalCoins", shared.getInt("TotalCoins", 0)-500000);
								editor.putInt("LevalCheckTF", 1);
								editor.commit();

							}
							else if(shared.getInt("LevalCheckTF", 0) == 1)
							{
								Intent intent1 = new Intent(getContext(),PlayWidFingoActivity.class);  
								getContext().startActivity(intent1);
								System. gc();
							}
						}
					}
				}, 100);

			}
			
			else if(clicked ==16)
			{	
				clicked = 0;
				AdColonyHelper addColonyHelper = new AdColonyHelper(getContext(), Constants.mainMenuActivity);
				// A rewarded video plays only when the helper reports an ad ready and ADVERTISE[1]
				// is 1. Otherwise the message dialog appears, and tap is released from its OK
				// button.
				if(addColonyHelper.isAdReady()&& Constants.ADVERTISE[1] == 1){

					addColonyHelper.onEarnCoins();

					new Handler().postDelayed(new Runnable() { 
						public void run() {

							tap = 0;
						}
					}, 100);
				}else{

					showAlertforAdvertise("The videos are currently being retrieved, please check back in 2 minutes to see if any videos are available today. \n\n If no videos are available after a few minutes, then please check back tomorrow to see the latest videos.");
				}
			}

			else if(clicked ==17)
			{	
				clicked = 0;
			}

			else if(clicked ==18)
			{	 
				clicked = 0; 
				new Handler().postDelayed(new Runnable () { 
					public void run() { 
						tap = 0;

						MainMenu menu = new MainMenu();
						// The offer wall is shown after loadTpaJoy has run on a new MainMenu
						// object.
						menu.loadTpaJoy(getContext());
						TapjoyConnect.getTapjoyConnectInstance().showOffers();
						System. gc();

					}
				}, 100);

			}

			else if(clicked ==19)
			{	
 
				clicked = 0;
				new Handler().postDelayed(new Runnable () { 
					public void run() { 
						tap = 0;
					}
				}, 100);

				if(Constants.INTERNET == 0){

					// Opens this app's own store listing through the market scheme, again only
					// when INTERNET is 0.
					getContext().startActivity(new Intent("android.intent.action.VIEW",Uri.parse("market://details?id=com.briletia.fingerslayer")));
					System.gc();
				}else {

					Constants.showConnectionError(getContext());
				}
				
			}

			else if(clicked == 20)
			{
				new Handler().postDelayed(new Runnable () { 
					public void run() {
						clicked = 0; 
					}
				}, 100);
				new Handler().postDelayed(new Runnable () { 
					public void run() {
						// The activity starts 200 ms after release, after the pressed look has
						// cleared at 100 ms.
						Intent intent1 = new Intent(getContext(),WrecklessActivity.class);  
						getContext().startActivity(intent1); 
						MODE= 7;
						System. gc();
					}
				}, 200);
			} 

			else if(clicked ==21)
			{	 
				new Handler().postDelayed(new Runnable () { 
					public void run() {
						clicked = 0;
						tap = 0;
					}
				}, 100);
				if(Constants.INTERNET == 0){
 
					Constants.showConnectionError(getContext());
				}else{

					Constants.showConnectionError(getContext());
				}
				
			}

			// The buttons of pages 3 and 4 are handled here, after the chain above, keyed by the
			// page as well as clicked.
			if(screen ==3)
			{
				if(clicked == 26)
				{ 
					new Handler().postDelayed(new Runnable () { 
						public void run() {
							clicked = 0;
						}
					}, 100);

					new Handler().postDelayed(new Runnable () { 
						public void run() {
							// Starts WrecklessActivity from the stored activity rather than
							// through this view's context.
							Constants.mainMenuActivity.startActivity(new Intent(Constants.mainMenuActivity,WrecklessActivity.class));
						}
					}, 250);
				}
				else if(clicked == 27)
				{ 
					new Handler().postDelayed(new Runnable () { 
						public void run() {
							clicked = 0;
						}
					}, 100);

					new Handler().postDelayed(new Runnable () { 
						public void run() { 

							// Back to the main page: slots 25 to 27 are emptied so the next page
							// that uses them reloads, and lastScreen becomes quit.
							bitmap.delete(25);
							bitmap.delete(26);
							bitmap.delete(27); 

							tap = 0;
							screen = 0;
							Constants.lastScreen = "quit";

						}
					}, 250);
				}
				else if(clicked == 28)
				{ 
					new Handler().postDelayed(new Runnable () { 
						public void run() {
							clicked = 0;
						}
					}, 100);
					new Handler().postDelayed(new Runnable () { 
						public void run() {
							tap = 0;
							// Opens page 1 and releases tap in the same step, so the mode list
							// takes presses as soon as it appears.
							screen = 1;
							Constants.lastScreen = "1";
						}
					}, 250);
				}
				
			} 
			else if(screen ==4)
			{ 
				if(clicked == 30)
				{ 
					// Share buttons on page 4 act at once, without the delays used elsewhere;
					// screen stays 4 and tap is released right away.
					clicked = 0;
					tap = 0;
					screen = 4;
					Constants.lastScreen = "4";
					if(Constants.INTERNET == 0){

						if(FacebookPlugin.checkLogin()){

							FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", Constants.fbImageLink, "Finger Slayer is the most thrilling reaction time game! Get it now from the Google Play Store! See how long you can survive with the blade.",true);
						}else{

							FacebookPlugin.onClickLogin();
							FacebookPlugin.setOnUpdateViewListener(new FacebookPlugin.onUpdateView() {

								public void viewUpdated(String txt) { 

									if(FacebookPlugin.checkLogin()){

										FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", Constants.fbImageLink, "Finger Slayer is the most thrilling reaction time game! Get it now from the Google Play Store! See how long you can survive with the blade.",true); 


										FacebookPlugin.setOnWallPostListener(new FacebookPlugin.postedOnWallListener() {

											public void wallPost(String txt) {

												if(txt.equalsIgnoreCase("Message Successfully Posted"))
													Constants.showAlertDialog(getContext());

											}

										});
									}
								}
							});
						}
					}else{

						Constants.showConnectionError(getContext());
					}
				}
				else if(clicked == 31)
				{
					clicked = 0;
					tap = 0;
					screen = 4;
					Constants.lastScreen = "4";
					if(Constants.INTERNET == 0){ 
						Intent browserIntent = new Intent (Intent.ACTION_VIEW , Uri.parse("https://twitter.com/intent/tweet?text=Finger Slayer is the most thrilling reaction time game! Get it now from the Google Play Store! " + Constants.twLink));
						getContext().startActivity(browserIntent);

					}else{

						Constants.showConnectionError(getContext());
					}
				}

				else if(clicked == 32)
				{
					new Handler().postDelayed(new Runnable () { 
						public void run() {
							clicked = 0; 
						}
					}, 100);

					new Handler().postDelayed(new Runnable () { 
						public void run() { 

							bitmap.delete(25);
							bitmap.delete(26);
							bitmap.delete(27); 

							tap = 0;
							screen = 0;
							Constants.lastScreen = "quit";
						}
					}, 250);
				}
			} 

		}
		/***********************************************************************************/
		else if(event.getAction()== MotionEvent.ACTION_DOWN)
		{ 

			// Main-page presses count only once Constants.SPLASH is 1. These are separate if
			// statements, but each match raises tap, so later rectangles fail their tap test and
			// one press chooses at most one button.
			if( screen == 0 && Constants.SPLASH == 1)//menu screen
			{
				// Rectangles are reference units times scaleX and scaleY. With scaleX 1.6875 and
				// scaleY 2 this button spans x 303.75 to 823.5 and y 840 to 1016 in pixels.
				if(event.getX()>180*Constants.scaleX && event.getX()< 488*Constants.scaleX &&event.getY()>420*Constants.scaleY && event.getY()<508*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					tap++;
					clicked=1;
					Constants.sendLogToFlurry("MENU_GAME_MODES", "MODE_BUTTON","CLASSIC");
				}

				if(event.getX()>180*Constants.scaleX && event.getX()< 488*Constants.scaleX &&event.getY()>540*Constants.scaleY && event.getY()<600*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					tap++;
					clicked=2;
					Constants.sendLogToFlurry("MENU_GAME_MODES", "MODE_BUTTON","FINGO");

				}
				if(event.getX()>0*Constants.scaleX && event.getX()< 86*Constants.scaleX && event.getY()>480*Constants.scaleY && event.getY()<556*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					tap++;
					clicked=3;
					Constants.sendLogToFlurry("MENU_GAME_MODES", "OTHER_BUTTON","SETTING");

				}
				if(event.getX()>0*Constants.scaleX && event.getX()< 86*Constants.scaleX && event.getY()>570*Constants.scaleY && event.getY()<646*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					tap++;
					clicked=4;
					Constants.sendLogToFlurry("MENU_GAME_MODES", "OTHER_BUTTON","HELP");

				}
				if(event.getX()>605*Constants.scaleX && event.getX()< 645*Constants.scaleX && event.getY()>420*Constants.scaleY && event.getY()<560*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					tap++;
					clicked=5;
					Constants.sendLogToFlurry("MENU_GAME_MODES", "OTHER_BUTTON","MORE_APPS");

				}

				// The item button can be hit only while unlockWrecklessMode is true, the same
				// condition under which it is drawn.
				if(Constants.unlockWrecklessMode && event.getX()>440*Constants.scaleX && event.getX()< 640*Constants.scaleX && event.getY()>630*Constants.scaleY && event.getY()<740*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					tap++;
					clicked=14;
				}

				if(event.getX()>0*Constants.scaleX && event.getX()< 80*Constants.scaleX && event.getY()>640*Constants.scaleY && event.getY()<690*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					tap++;
					clicked = 29;
				}
			}

			/************************* Play With Fingoo Screen ************************/
			else if(screen == 1) 
			{ 
				// On page 1 the else-if chain takes the first matching band. The bands are 135
				// reference units tall with gaps between them and map, top to bottom, to clicked
				// 9, 10, 15 and 11.
				if(event.getX()>33*Constants.scaleX && event.getX()< 605*Constants.scaleX &&  event.getY()>200*Constants.scaleY && event.getY()<335*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					tap++;
					clicked =9;
					Constants.sendLogToFlurry("FS_MODE", "FINGOO","SURVIVAL");

				}
				else if(event.getX()>33*Constants.scaleX && event.getX()< 605*Constants.scaleX &&  event.getY()>355*Constants.scaleY && event.getY()<490*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					tap++;
					clicked =10;
					Constants.sendLogToFlurry("FS_MODE", "FINGOO","RAPIDFORCE");

				}

				else if(event.getX()>33*Constants.scaleX && event.getX()< 605*Constants.scaleX && event.getY()>505*Constants.scaleY && event.getY()<640*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					tap++;
					clicked = 15;
					Constants.sendLogToFlurry("FS_MODE", "FINGOO","TRANSFORMER");

				}

				else if(event.getX()>33*Constants.scaleX && event.getX()< 605*Constants.scaleX && event.getY()>660*Constants.scaleY && event.getY()<795*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					tap++;
					clicked = 11;
					Constants.sendLogToFlurry("FS_MODE", "FINGOO","KILLER");
				}
			} 
			/************************* ClassicScreen Active ************************/
			else if(screen == 2) 
			{
				if(event.getX()>22*Constants.scaleX && event.getX()< 609*Constants.scaleX &&  event.getY()>340*Constants.scaleY && event.getY()<486*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);

					// Sets tap to 2 rather than raising it by one; any non-zero value blocks
					// presses the same way.
					tap = 2;
					clicked =12;

					Constants.sendLogToFlurry("FS_MODE", "CLASSIC","GUILLOTINE");

				}
				else if(event.getX()>22*Constants.scaleX && event.getX()< 609*Constants.scaleX &&  event.getY()>510*Constants.scaleY && event.getY()<656*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);

					// A locked saw button still takes the press lock but sets no clicked value;
					// the lock dialog shows and tap is released after 500 ms.
					if(Constants.unlockSawMode)
					{
						tap++;
						clicked =13;
					}
					else  
					{ 
 						tap++; 
 						 
						Constants.showLockDialog(Constants.mainMenuActivity, 1); 

						new Handler().postDelayed(new Runnable () { 
							public void run() { 
								tap = 0;
							}
						}, 500); 

					}

					Constants.sendLogToFlurry("FS_MODE", "CLASSIC","SAW");

				} 

			}  

			/************************* Other modes screen ************************/
			else if(screen == 3) 
			{
				// Rectangles match the drawn buttons at reference y 350 and 500, each 120 units
				// tall, and the back button at the bottom left.
				if(event.getX()>120*Constants.scaleX && event.getX()< 600*Constants.scaleX &&  event.getY()>350*Constants.scaleY && event.getY()<470*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					clicked =26;
					tap++;
				} 

				else if(event.getX()>120 *Constants.scaleX && event.getX()< 600*Constants.scaleX &&  event.getY()>500*Constants.scaleY && event.getY()<620*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);

					// When locked, only the lock dialog shows; tap and clicked stay as they were.
					if(Constants.unlockFingooMode)
					{
						clicked =28;
						tap++;
					} 
					else
						Constants.showLockDialog(Constants.mainMenuActivity, 3);

					 
				}
				else if(event.getX()>20*Constants.scaleX && event.getX()< 100*Constants.scaleX &&  event.getY()>700*Constants.scaleY && event.getY()<780*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					clicked =27;
					tap++;
				}
			} 

			/************************* SocialMediaScreen ************************/
			else if(screen == 4) 
			{
				// The two share buttons are 129 units square at reference x 180 and 350, matching
				// where socialMedia draws them.
				if(event.getX()>180*Constants.scaleX && event.getX()< 309*Constants.scaleX &&  event.getY()>420*Constants.scaleY && event.getY()<549*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					clicked = 30;
					tap++;

				}
				else if(event.getX()>350 *Constants.scaleX && event.getX()< 479*Constants.scaleX &&  event.getY()>420*Constants.scaleY && event.getY()<549*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					clicked =31;
					tap++;
				}

				else if(event.getX()>20*Constants.scaleX && event.getX()< 100*Constants.scaleX &&  event.getY()>700*Constants.scaleY && event.getY()<780*Constants.scaleY && tap ==0)
				{
					if(Constants.checkSound)
						SoundManager.playSound(1,1);
					clicked =32;
					tap++;
				}
			} 

			// The top-left back rectangle is tested on every page except the main one and has no
			// tap check. A y above 0 needs no scaling.
			if(event.getX()>30*Constants.scaleX && event.getX()< 110*Constants.scaleX &&  event.getY()>0&& event.getY()< 80*Constants.scaleY && screen != 0)
			{
				if(Constants.checkSound)
					SoundManager.playSound(1,1);
				clicked =8;
			}

		}
		else
			return false;

		// Returning true for down and up keeps later events of the same gesture coming to this
		// view.
		return true;
	} 


	/*********************************************************Other Explanatory mthods** ************************************************************************/

	private void showUnlockAlert(int coins){

		// Shown after the purchase has been committed. Its OK starts PlayWidFingoActivity, so a
		// newly bought mode opens from here rather than from the touch handler.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(true);
		builder.setTitle("Congratulations!");
		builder.setMessage("You have successfully unlocked the new mode. "+coins+" Coins deducted from your balance.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();
				Intent intent1 = new Intent(getContext(),PlayWidFingoActivity.class);  
				getContext().startActivity(intent1);
				System.gc();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showAlertforAdvertise(String msg){

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// Not cancelable, so OK is the only way out, and that is where tap is released.
		builder.setCancelable(false);
		builder.setMessage(msg);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				tap = 0;
				System.gc();
			}
		});
		AlertDialog alert = builder.create(); 
		alert.show();
	}

	private void showAlert(){

		// Yes opens NewItems with CLEAR_TOP. Every way of closing ends in a dismissal, and the
		// dismiss listener releases tap in each case.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(true);
		builder.setTitle("Not Enough Coins!");
		builder.setMessage("Would You like to get More Coins And Unlock New Levels & Costumes.");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();
				Intent intent4 = new Intent(getContext(),NewItems.class);
				intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				getContext().startActivity(intent4);
				System.gc();
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				tap = 0;
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create(); 
		alert.show();
		
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() { 
			
			public void onDismiss(DialogInterface dialog) { 
				tap=0;
			}
		});
	}

	private void settingDialog()
	{
		try 
		{
			// The editor writes to the same default preferences that shared reads.
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

			// Raising tap keeps the menu behind the dialog from taking presses; the dismiss
			// listener lowers it however the dialog closes.
			tap = 1;
			allowClick = 0;
			final Dialog dialog = new Dialog(getContext(),R.style.MyThemeDefault);
			dialog.setContentView(R.layout.settings_dialog);
			dialog.setCancelable(true);

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {				
					tap = 0;
				}
			});

			final Animation animSelDown = AnimationUtils.loadAnimation(getContext(), R.anim.selectordown); 
			final Animation animSelUp = AnimationUtils.loadAnimation(getContext(), R.anim.selectorup);

			final Button btnSettingsSound = (Button) dialog.findViewById(R.id.btnSettingsSounds);
			final Button btnSettingsVibrate = (Button) dialog.findViewById(R.id.btnSettingsVibrate);
			final Button btnSettingsBack = (Button) dialog.findViewById(R.id.btnSettingsBack);

			// Only the off look is set here; when sound or vibration is on, the layout's own
			// background stays.
			if(!Constants.checkSound)
				btnSettingsSound.setBackgroundResource(R.drawable.off_active);

			if(!Constants.Vibrate_Status)
				btnSettingsVibrate.setBackgroundResource(R.drawable.off_active);

			dialog.show();

			// Each ACTION_DOWN flips vibration, updates the button and stores FSVibrate at once;
			// turning it on also vibrates for 500 ms. Returning false lets the button's own touch
			// handling continue.
			btnSettingsVibrate.setOnTouchListener(new View.OnTouchListener() { 

				public boolean onTouch(View v, MotionEvent event) {

					if(event.getAction()==MotionEvent.ACTION_DOWN)
					{	
						if(Constants.Vibrate_Status)
						{
							btnSettingsVibrate.setBackgroundResource(R.drawable.off_active);
							Constants.Vibrate_Status = false;

							if(Constants.checkSound)
								SoundManager.playSound(1,1);

							editor.putBoolean("FSVibrate", false);
							editor.commit();
						}
						else{
							btnSettingsVibrate.setBackgroundResource(R.drawable.on_active);
							Constants.Vibrate_Status = true; 

							if(Constants.checkSound)
								SoundManager.playSound(1,1);

							Constants.vibrate(500);

							editor.putBoolean("FSVibrate", true);
							editor.commit();
						}
					}

					return false;
				}
			});

			// Flips sound on ACTION_DOWN. Turning it off clears checkSound before stopSound;
			// turning it on sets checkSound and plays the click. The choice is stored under
			// FSSound.
			btnSettingsSound.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {			

					if(event.getAction()==MotionEvent.ACTION_DOWN)
					{
						if(Constants.checkSound)
						{
							btnSettingsSound.setBackgroundResource(R.drawable.off_active);
							Constants.checkSound = false;

							Constants.stopSound(Constants.mainMenuActivity);

							editor.putBoolean("FSSound", false);
							editor.commit();
						}
						else
						{	
							btnSettingsSound.setBackgroundResource(R.drawable.on_active);
							Constants.checkSound = true;		
							SoundManager.playSound(1,1);

							Constants.startSound(Constants.mainMenuActivity);

							editor.putBoolean("FSSound", true);
							editor.commit();
						}
					}
					else 
						return false;

					return true;
				}
			});

			btnSettingsBack.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					// Down plays the press animation. The first up sets allowClick so later
					// releases cannot queue another dismissal; 300 ms later tap is released, the
					// dialog closes and its view tree is unbound.
					if(event.getAction()==MotionEvent.ACTION_DOWN&& allowClick ==0)
					{
						btnSettingsBack.startAnimation(animSelDown);
						if(Constants.checkSound)
							SoundManager.playSound(1,1);	 
					}
					if(event.getAction()==MotionEvent.ACTION_UP && allowClick ==0)
					{
						allowClick = 1;
						btnSettingsBack.startAnimation(animSelUp);
						new Handler().postDelayed(new Runnable () {				
							public void run() {
								tap = 0;					
								dialog.dismiss();
								System.gc();
								unbindDrawables(dialog.findViewById(R.id.settingParent));
							}
						}, 300);
					}
					return false;
				}
			});
		} 
		catch (Exception e)
		{
			toastMsg(e);
			e.printStackTrace();
		}
	}

	/**
	 * Walks the view tree depth first: each background drops its callback, then groups are
	 * recursed into and emptied. Children are visited before removeAllViews, since removing them
	 * first would leave nothing to walk.
	 */
	private void unbindDrawables(View view) {
		try
		{
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}

			if(!(view instanceof ViewGroup)) {
				return;
			}
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			} 
			try
			{
				((ViewGroup) view).removeAllViews(); 
			}
			catch(Exception e)
			{ 
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void helpScreen(){

		try{

			// Same press lock as the settings dialog, lowered by the dismiss listener.
			tap = 1;

			final Dialog gamedialog = new Dialog(getContext(),R.style.MyThemeDefault);
			gamedialog.setContentView(R.layout.helpscreen);
			gamedialog.setCancelable(true);

			gamedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				public void onDismiss(DialogInterface dialog) { 
					tap = 0;
				}
			});

			final Animation animSelDown = AnimationUtils.loadAnimation(getContext(), R.anim.selectordown); 
			final Animation animSelUp = AnimationUtils.loadAnimation(getContext(), R.anim.selectorup);

			final ImageView btnMenu = (ImageView) gamedialog.findViewById(R.id.helpMenu);

			// The close control is sized to 205 by 90 reference units, and its layout params are
			// changed before show so the first layout uses them.
			btnMenu.getLayoutParams().width = (int) (205*Constants.scaleX);
			btnMenu.getLayoutParams().height = (int) (90*Constants.scaleY);

			gamedialog.show();

			btnMenu.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					// Up plays the release animation and closes the dialog after 300 ms, releasing
					// tap first; down plays the press animation and sound. Other actions return
					// false.
					if(event.getAction()==MotionEvent.ACTION_UP)
					{
						btnMenu.startAnimation(animSelUp);
						new Handler().postDelayed(new Runnable () {

							public void run() { 
								tap = 0;
								gamedialog.dismiss();
								unbindDrawables(gamedialog.findViewById(R.id.helpParent));
								System.gc();
							}
						}, 300);
					}
					else if(event.getAction()==MotionEvent.ACTION_DOWN)
					{
						btnMenu.startAnimation(animSelDown);
						if(Constants.checkSound)
							SoundManager.playSound(1,1);	 
					}
					else
						return false;
					return true;

				} 
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void init(){
		// Registers the surface callbacks and sets the 16-bit RGB_565 pixel format, the same
		// config bfOptions uses for decoding.
		getHolder().addCallback(this);
		getHolder().setFormat(PixelFormat.RGB_565);
		thread = new MainMenuThread(getHolder(), this);
	}
	 

	/**
	 * Decodes one asset image with the shared options. An IOException is shown as a toast and
	 * gives null rather than being thrown, so callers can receive null.
	 */
	private Bitmap getImagesFromAssets(String imgPath) throws IOException{
		Bitmap tempBitmap=null;
		try {
			AssetManager assetManager = this.getContext().getAssets();
			InputStream is = assetManager.open(imgPath);
			tempBitmap = BitmapFactory.decodeStream(is, null, bfOptions);
			is.close();
		} catch (IOException e) {
			toastMsg(e);
		} 
		return tempBitmap;
	} 
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) { 
	}

	/**
	 * Order matters: assignValues sets shared and clears any press, bitmapsAllocation needs the
	 * surface size for scaleX and scaleY, and only then is a new thread started. An Error from the
	 * allocation is printed and the thread starts anyway.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		assignValues();
		try
		{
			bitmapsAllocation();  
		}
		catch(Error e)
		{
			e.printStackTrace();
		}
		thread=new MainMenuThread( getHolder(), this );
		thread.setRunning(true); 
		thread.start();
	}

	private void assignValues()
	{
		clicked = 0; 
		tap = 0; 
		
		shared = PreferenceManager.getDefaultSharedPreferences(getContext());
		paint.setAlpha(100); 
	}

	private void bitmapsAllocation() {

		// A fresh cache is built each time the surface is created, since destroyBitmaps set the
		// previous one to null.
		bitmap = new SparseArray<Bitmap>();
		  
		bfOptions.inDither=false;					
		// Purgeable, input-shareable decoding lets the system reclaim decoded pixel memory, and
		// RGB_565 uses 2 bytes per pixel. The 16 KB buffer is scratch space for each decode.
		bfOptions.inPurgeable=true;
		bfOptions.inInputShareable=true;
		bfOptions.inTempStorage=new byte[16 * 1024];
		bfOptions.inPreferredConfig=Bitmap.Config.RGB_565;

		// Scale factors from the 640 by 960 reference layout to the real surface; every position
		// and size on every page is multiplied by them. Example: a 720 by 1280 surface gives
		// scaleX 1.125 and scaleY about 1.333.
		Constants.scaleX =this.getWidth()/640f;
		Constants.scaleY =this.getHeight()/960f; 

		try {
			bitmap.put(1,   getImagesFromAssets("Menu/main_menu_bg.png"));
		} catch (IOException e1) {
			toastMsg(e1);
			e1.printStackTrace();
		}
	 
		System.gc();
		try {
			bitmap.put(5,   getImagesFromAssets("Menu/2-classic-game.png"));
		} catch (IOException e1) {
			toastMsg(e1);
			e1.printStackTrace();
		}
		try {
			bitmap.put(6,   getImagesFromAssets("Menu/play-with-bob-FSD.png"));
		} catch (IOException e1) {
			toastMsg(e1);
			e1.printStackTrace();
		}
		try {
			bitmap.put(7,   getImagesFromAssets("Menu/settings.png"));
		} catch (IOException e1) {
			toastMsg(e1);
			e1.printStackTrace();
		} 
		try {
			bitmap.put(28,   getImagesFromAssets("Menu/sharing-FSD.png"));
		} catch (IOException e1) {
			toastMsg(e1);
			e1.printStackTrace();
		} 
		try {
			bitmap.put(8,   getImagesFromAssets("Menu/help.png"));
		} catch (IOException e1) {
			toastMsg(e1);
			e1.printStackTrace();
		} 
		try {
			bitmap.put(9,   getImagesFromAssets("Menu/more-apps.png"));
		} catch (IOException e1) {
			toastMsg(e1);
			e1.printStackTrace();
		} 
		System.gc();
		try 
		{
			// Replaces each decoded image with a scaled copy. An Error there, for example
			// OutOfMemoryError, ends the process through System.exit(0).
			bitmpaScalling();
		} 
		catch(Error e)
		{
			e.printStackTrace();
			System.exit(0);
		}
 			
	}

	/*********************************Bitmap Scalling****************************************************************************/
	private void bitmpaScalling() { 
		
			System.gc();
		   // The main background is stretched to the exact surface size.
		   bitmap.put(1,   Bitmap.createScaledBitmap((bitmap.get(1)), this.getWidth(), this.getHeight(), true) );
	 
			System.gc(); 
			// Sizes in reference units: 253 by 58 for the two mode buttons, 86 by 76 for the three
			// left-edge buttons and 50 by 158 for the right-edge one.
			bitmap.put(5,   Bitmap.createScaledBitmap((bitmap.get(5)), (int)(253*Constants.scaleX), (int)(58*Constants.scaleY), true) );
			bitmap.put(6,   Bitmap.createScaledBitmap((bitmap.get(6)), (int)(253*Constants.scaleX), (int)(58*Constants.scaleY), true) );
			bitmap.put(7,   Bitmap.createScaledBitmap((bitmap.get(7)), (int)(86*Constants.scaleX), (int)(76*Constants.scaleY), true) );
			bitmap.put(28,   Bitmap.createScaledBitmap((bitmap.get(28)), (int)(86*Constants.scaleX), (int)(76*Constants.scaleY), true) );
			bitmap.put(8,   Bitmap.createScaledBitmap((bitmap.get(8)), (int)(86*Constants.scaleX), (int)(76*Constants.scaleY), true) );
			bitmap.put(9,   Bitmap.createScaledBitmap((bitmap.get(9)), (int)(50*Constants.scaleX), (int)(158*Constants.scaleY), true) );
	 
			try {
				// Lock icons, 48 by 46 reference units: slot 31 marks locked modes on the main and
				// other-modes pages, slot 32 the saw button.
				bitmap.put(31,   Bitmap.createScaledBitmap(getImagesFromAssets("UnlockDialog/lock.png"), (int)(48*Constants.scaleX), (int)(46*Constants.scaleY), true));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			try {
				bitmap.put(32,   Bitmap.createScaledBitmap(getImagesFromAssets("UnlockDialog/lock_saw.png"), (int)(48*Constants.scaleX), (int)(46*Constants.scaleY), true));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			System.gc();  
	} 

	public void surfaceDestroyed(SurfaceHolder holder) { 
		// Tears down only if the thread is still running; the bitmaps are freed only on that path.
		if(thread.isAlive())
		{	
			destroySurface();
		}
	}

	private void destroySurface() {
		boolean retry = true;
		thread.setRunning(false);
		// Joins until the thread has ended, retrying after any exception, and frees the bitmaps
		// only once the join has returned, so they are released only after the thread has
		// finished.
		while (retry)
		{
			try
			{
				thread.join();
				retry = false; 
				destroyBitmaps();		
			}
			catch (Exception e)
			{
				toastMsg(e);
			}
		}
	}	 

	private void destroyBitmaps() {
		System.gc();
		try 
		{
			// SparseArray keeps its keys sorted, so keyAt(size - 1) is the largest. Every integer
			// from 0 up to it is checked, and each image found is recycled and removed.
			int BmpSize = bitmap.keyAt(bitmap.size() - 1);
			for(int i = 0; i <= BmpSize; i++ )
			{
				if(bitmap.get(i)!=null)
				{
					bitmap.get(i).recycle();
					bitmap.remove(i);
					bitmap.delete(i);
				}
			} 
		} 
		catch (Exception e)
		{
			toastMsg(e);
			e.printStackTrace();
		}

		try 
		{ 
			// The cache is then dropped entirely and the page returns to the main menu, so the
			// next surface starts fresh from surfaceCreated.
			bitmap.clear();
			bitmap=null; 
 			screen = 0;
			System.gc();
		}
		catch (Exception e){e.printStackTrace();}

	}
	
	private void toastMsg(final Exception e)
	{
		// Shows the exception's string form in a long toast.
		Toast.makeText(getContext(),e+"",Toast.LENGTH_LONG).show();
	}

	public static void changeScreen()
	{
		// Back navigation between pages: page 1 returns to page 3, and pages 2, 3 and 4 return to
		// the main page; page 0 is left as it is.
		switch(screen)
		{  
		case 1:  screen = 3;
		break; 
		case 2:
		case 3:
		case 4:screen = 0;
		break;  
		}
		// On the main page lastScreen becomes quit unless showMenuScreen is 1. When it is 1, the
		// page is forced to 0 whatever the switch chose.
		if(screen==0 && Constants.showMenuScreen != 1)
			Constants.lastScreen="quit";
		else if(Constants.showMenuScreen == 1)
		{
			screen = 0;
		}
	}
}
