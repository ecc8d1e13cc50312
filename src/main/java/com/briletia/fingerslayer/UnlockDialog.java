/*
 * Shows a dialog offering to unlock a game mode for a payment, with its images and product chosen
 * by the mode code given to the constructor. onStart builds the layout from asset images, sized by
 * Constants.scaleX and scaleY. On touch down, the pay and close buttons play a click sound and a
 * press animation. On touch up, after 300 ms, close dismisses the dialog, and pay either starts an
 * in-app purchase for the mode's product and dismisses, or shows a connection error. allowClick
 * blocks further touches while an action is pending.
 */
package com.briletia.fingerslayer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class UnlockDialog extends Dialog implements android.view.View.OnTouchListener {

	/**
	 * Decoding options shared by every asset image: RGB_565 uses 2 bytes per pixel with no alpha,
	 * and a 16 KB scratch buffer is reused between decodes.
	 */
	BitmapFactory.Options bfOptions = new BitmapFactory.Options();
	Animation selectorDown, selectorUp;
	Activity mContext;
	float txtSizePX;
	/**
	 * 0 lets button touches through; 1 ignores them until the delayed action runs.
	 */
	int allowClick = 0;
	/**
	 * Codes 1, 2 and 3 pick the title, the score image and the product; any other value leaves
	 * those images unset.
	 */
	int mMode = 0;
	public UnlockDialog(Activity context, int dialogCode) {
		super(context,R.style.Custom_Dialog);
		mMode = dialogCode;
		mContext = context;
		bfOptions.inDither = false;
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		bfOptions.inTempStorage = new byte[16 * 1024];
		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		selectorDown = AnimationUtils.loadAnimation(getContext(), R.anim.selectordown);
		selectorUp = AnimationUtils.loadAnimation(getContext(), R.anim.selectorup);
		
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in dp divided by 640. For 1080 px at density 3 this is 360 / 640 = 0.5625,
		// so the score text size of 36 becomes about 20.
		txtSizePX = (((float)dm.widthPixels / dm.density)/640.0f);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_dialog);
		FrameLayout frame = (FrameLayout) this.findViewById(R.id.linearUnlockDialogMain);
		// Alpha 200 out of 255 leaves the background partly see-through.
		frame.getBackground().setAlpha(200);
	}
	@Override
	protected void onStart() {
		super.onStart();
		 // Runs each time the dialog is shown, so the layout and images are set up again on every
		 // show.
		 settingLayout();
	}
	
	private void settingLayout() {
		
		//LinearLayout Middle
		LinearLayout linear = (LinearLayout) this.findViewById(R.id.linearUnlockDialogMiddle);
		linear.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("UnlockDialog/bord.png")));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear.getLayoutParams();
		// Sizes and margins are design pixel values, multiplied by Constants.scaleX for widths and
		// by scaleY for heights.
		params.setMargins((int)(50 * Constants.scaleX), (int)(240 * Constants.scaleY), 0, 0);
		params.width = (int)(546 * Constants.scaleX);
		params.height = (int)(422 * Constants.scaleY);
		linear.setLayoutParams(params);
		
		//ImageView UnlockDialog_Title
		ImageView img = (ImageView) this.findViewById(R.id.imgUnlockDialog_Title);
		
		if(mMode == 1){
			img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("UnlockDialog/unlock_saw_mode.png")));
		}else if(mMode == 2){
			img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("UnlockDialog/unlock_wreckless_mode.png")));
		}else if(mMode == 3){
			img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("UnlockDialog/unlock_fingoo_mode.png")));
		}
		
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) img.getLayoutParams();
		params1.height = (int)(60 * Constants.scaleY);
		params1.width =  (int)(373 * Constants.scaleX);
		params1.setMargins((int)(80 * Constants.scaleX), (int)(20 * Constants.scaleY), 0, 0);
		img.setLayoutParams(params1);
		
		//Button Close
		Button btn = (Button) this.findViewById(R.id.btnUnlockDialogClose);
		btn.getLayoutParams().width = (int)(70 * Constants.scaleX);
		// Both sides use scaleX, so the close button stays square.
		btn.getLayoutParams().height = (int)(70 * Constants.scaleX);
		btn.setOnTouchListener(this);
		
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Hard Compound.ttf");
		
		// TextView Score
		TextView txt = (TextView) this.findViewById(R.id.txtUnlockDialogScore);
		txt.setTypeface(typeface);
		txt.setTextSize(36 * txtSizePX);
		txt.setTextColor(Color.rgb(255, 252, 0));
		txt.setPadding(0, (int)(18 * Constants.scaleY), 0, 0);
		
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) txt.getLayoutParams();
		params2.setMargins(0, (int)(20 * Constants.scaleY), 0, 0);
		params2.height = (int)(74 * Constants.scaleY);
		params2.width =  (int)(467 * Constants.scaleX);
		
		// Mode 1 is tested by its own if, and modes 2 and 3 share the next chain, so at most one
		// score image is set.
		if(mMode == 1){
			txt.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("UnlockDialog/score_saw.png")));
		}
		if(mMode == 2){
			txt.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("UnlockDialog/score_unlock_wreckless.png")));
		}else if(mMode == 3){
			txt.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("UnlockDialog/score_wreckless.png")));
			// The mode 3 image is shorter, so it replaces the height set above before the params
			// are applied.
			params2.height = (int)(41 * Constants.scaleY);
		} 
		txt.setLayoutParams(params2);
		
		//TextView Or
		TextView txt1 = (TextView) this.findViewById(R.id.txtUnlockDialogOr);
		txt1.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("UnlockDialog/or.png")));
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) txt1.getLayoutParams();
		params3.setMargins((int)(250 * Constants.scaleX),(int)(20 * Constants.scaleY), 0, 0);
		params3.height = (int)(42 * Constants.scaleY);
		params3.width = (int)(52 * Constants.scaleX);
		txt1.setLayoutParams(params3);
		
		//Button Pay 
		Button btn1 = (Button) this.findViewById(R.id.btnUnlockDialogPay);
		btn1.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("UnlockDialog/pay-button.png")));
		// params2 now points to the pay button's params; the score view already got its params
		// above.
		params2 = (LinearLayout.LayoutParams) btn1.getLayoutParams();
		params2.setMargins((int)(30 * Constants.scaleX), (int)(20 * Constants.scaleY), 0, 0);
		params2.height = (int)(96 * Constants.scaleY);
		params2.width = (int)(489 * Constants.scaleX);
		btn1.setLayoutParams(params2);
		
		typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arial Bold.ttf");
		btn1.setTypeface(typeface);
		
		btn1.setText("$0.99");
		btn1.setTextSize(40 * txtSizePX);
		btn1.setTextColor(Color.rgb(62, 31, 6));
		btn1.setShadowLayer(120, 0, 0, Color.BLACK);
		// The large left padding pushes the price text toward the right side of the button image.
		btn1.setPadding((int)(260 * Constants.scaleX), (int)(10 * Constants.scaleY), 0, 0);
		btn1.setOnTouchListener(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Returns null when the asset cannot be opened or read.
	 */
	private Bitmap getImagesFromAssets(String fileName) {
		Bitmap tempBitmap = null;
		try {
			InputStream is;
			is = getContext().getAssets().open(fileName);
			tempBitmap = BitmapFactory.decodeStream(is, null, bfOptions);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tempBitmap;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touch down only gives feedback, and the action waits for touch up; both branches are
		// ignored while allowClick is 1.
		if (event.getAction() == MotionEvent.ACTION_DOWN && allowClick == 0) {
			switch (v.getId()) {
			case R.id.btnUnlockDialogPay:
				if (Constants.checkSound) {
					SoundManager.playSound(1, 1);
				}
				v.startAnimation(selectorDown);
				break;
			case R.id.btnUnlockDialogClose:
				if (Constants.checkSound) {
					SoundManager.playSound(1, 1);
				}
				v.startAnimation(selectorDown);
				break;
			default:
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP && allowClick == 0) {
			switch (v.getId()) {
			case R.id.btnUnlockDialogPay:
				// Set before the delay, so repeated taps cannot queue more purchase runs; the
				// runnable clears it again.
				allowClick = 1;
				v.startAnimation(selectorUp);
				// new Handler() uses the current thread's looper, so the runnable runs on the UI
				// thread once the 300 ms have passed after the up animation starts.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						allowClick = 0;
						
						// An INTERNET value of 0 leads to the purchase; any other value shows the
						// error and keeps the dialog open.
						if(Constants.INTERNET == 0){
							Log.e("UnlockDiaog:",String.valueOf(mMode));
							if(mMode ==1){
								 // When allowInApp is true, every mode uses the same test product
								 // ID in place of its own.
								 if(Constants.allowInApp){
									 inAppPurchaseFun("android.test.purchased");
								 }else{
									 inAppPurchaseFun("fs.unlock_saw");
								 }
							}else if(mMode ==2){
								if(Constants.allowInApp){
									 inAppPurchaseFun("android.test.purchased");
								 }else{
									 inAppPurchaseFun("fs.unlock_other_modes");
								 }
							}else if(mMode ==3){
								if(Constants.allowInApp){
									 inAppPurchaseFun("android.test.purchased");
								 }else{
									 inAppPurchaseFun("fs.unlock_fingoo_mode");
								 }
							}
							dismiss();
						} else {
							Constants.showConnectionError(mContext);
						}
					}
				}, 300);
				break;
			case R.id.btnUnlockDialogClose:
				// Not reset here, because the dialog is dismissed.
				allowClick = 1;
				v.startAnimation(selectorUp);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						
						dismiss();
					}
				}, 300);
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the Button's own touch handling also
		// runs.
		return false;
	}
	
	protected void inAppPurchaseFun(String productID) {
		try {
			// Any exception from the billing calls shows the same message as an unsupported
			// device.
			if (BillingHelper.isBillingSupported()) {
				BillingHelper.requestPurchase(mContext, productID);
			} else {
				Toast.makeText(mContext,"Can't purchase on this device may be your Android Market is not Updated", Toast.LENGTH_LONG).show();
			}
			System.gc();
		} catch (Exception e) {
			Toast.makeText(mContext,"Can't purchase on this device may be your Android Market is not Updated", Toast.LENGTH_LONG).show();
		}
		System.gc();
	}
}
