/*
 * Runs the Saw-mode play screen: a three-two-one-go countdown on one image view, an ad banner when
 * a network was found at creation, background music that follows the lifecycle, and score tweets.
 * onCreate loads preferences and the countdown view. onStart creates the shared static handler
 * that the countdown runnables post to, so startCountDownAnimation needs onStart to have run. The
 * countdown steps are chained through the static flags checking321, three, two and one. Pause and
 * back stop the music service and release the play view's drawables.
 */
package com.briletia.fingerslayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Random;

public class SawSurfaceviewActivity extends Activity {

	/**
	 * Static so the tweet thread can hand it to TwitterUtils.sendTweet.
	 */
	static SharedPreferences prefs;
	static FacebookConnector facebookConnector;
	
	/**
	 * Assigned in startCode, so it stays null until the first onStart and postDelayed would throw
	 * before then.
	 */
	static Handler handler;
	
	static ImageView img123Go;
	/**
	 * Rebuilt on each countdown: the three step posts runMain (shows two), which posts runOne
	 * (shows one), which posts runGo.
	 */
	static Runnable runMain,runOne,runGo,runTwo;

	int delay=800;
	int playtime=0;
	/**
	 * Acts as a 0/1 flag so the animation set is built once per activity instance.
	 */
	int animationCreated=0;
	
	/**
	 * checking321 is true while a countdown runs; three, two and one record which steps have
	 * shown, and runGo needs all of them.
	 */
	static boolean checking321 = false;
	static boolean three = false,two = false,one = false;
	AnimationSet animationSet;
	
	// Checking Internet
	static boolean internet;

	// Android twitter handler
	private final Handler mTwitterHandler = new Handler();

	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sawplayscreen);
		try{
		createFunction();
		}catch(Exception e){}
	}

	private void createFunction() {
		// Facebook connector initialization
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		facebookConnector=new FacebookConnector("YOUR_FACEBOOK_APP_ID",this,getApplicationContext(),new String[]{"publish_stream"});
	
		// Initialize the internet bolean for checking internet connection
		internet = isInternetOn();
		// Inverts the boolean: 0 means connected and 1 means not connected.
		Constants.INTERNET = internet ? 0 : 1;
		Constants.playActivityContext = this;
		
		img123Go = (ImageView) findViewById(R.id.img123Go);
	}
	
	private void creatingRunnable(final boolean checkSound)
	{	
		// Built at the first countdown rather than in onCreate, so the pivot uses the view's size
		// once it has been laid out.
		if(animationCreated==0)
		{
			// Build the countdown animation only once
			creatingAnimation();
			animationCreated=1;
		}

		runMain = new Runnable() {

			public void run() {
				if(checking321){
					img123Go.setImageResource(R.drawable.two);
					img123Go.setVisibility(ImageView.VISIBLE);
					// The view is hidden right after the animation starts, so the image is drawn
					// only while the animation plays.
					img123Go.startAnimation(animationSet);
					two=true;
					img123Go.setVisibility(ImageView.INVISIBLE);
					if(checkSound){
						try{
						SoundManager.playSound(3, 1);
						}catch(Exception ex){}
					}
					// Each numbered step is 1000 ms apart, longer than the 700 ms animation.
					handler.postDelayed(runOne, 1000);
				}else{handler.removeCallbacks(runTwo);handler.removeCallbacks(runOne);}
			}
		};

		runOne = new Runnable() {

			public void run() {
				if(checking321){
					img123Go.setImageResource(R.drawable.one);
					img123Go.setVisibility(ImageView.VISIBLE);
					img123Go.startAnimation(animationSet);
					one=true;
					img123Go.setVisibility(ImageView.INVISIBLE);
					img123Go.setVisibility(ImageView.INVISIBLE);
					if(checkSound){
						try{
						SoundManager.playSound(4, 1);
						}catch(Exception ex){}
					}
					// Random delay before "Go" is shown
					Random random = new Random();
					// nextInt(4500) gives 0 to 4499, so "Go" comes 500 to 4999 ms after "one".
					// This local leaves the field playtime unchanged.
					int playtime = random.nextInt(4500) + 500;
					if(checking321){
					handler.postDelayed(runGo, playtime);
					}
					else{
						runGo=null;
						img123Go.clearAnimation();
					}
				}else{handler.removeCallbacks(runOne);handler.removeCallbacks(runGo);}
			}
		};

		runGo = new Runnable() {

			public void run() {
				// Go shows only if the countdown is still active and all three steps ran;
				// otherwise the pending runGo is removed and dropped.
				if(checking321&&three&&two&&one){
					img123Go.setImageResource(R.drawable.go);
					img123Go.setVisibility(ImageView.VISIBLE);
					img123Go.startAnimation(animationSet);
					img123Go.setVisibility(ImageView.INVISIBLE);
					if(checkSound){
						try{
						SoundManager.playSound(5, 1);
						}catch(Exception ex){}
					}

					// Publishes the go state and clears every flag so a new countdown can start.
					Constants.status = "go";
					checking321 = false;
					three = false;
					two=false;
					one=false;
				}else{
					handler.removeCallbacks(runGo);runGo=null;
				}

			}
		};
	}

	private void creatingAnimation(){
		// Shrinks from 1.7 to 0.7 over 300 ms. From 300 ms it fades 1 to 0 over 400 ms while
		// scaling back up, so the set lasts 700 ms. The pivots are absolute pixels at the view's
		// centre.
		ScaleAnimation scale1 = new ScaleAnimation(
				1.7f,0.7f,1.7f,0.7f, img123Go.getWidth() / 2, img123Go.getHeight() / 2);
		ScaleAnimation scale2 = new ScaleAnimation(
				0.7f,1.7f,0.7f,1.7f, img123Go.getWidth() / 2, img123Go.getHeight() / 2);

		AlphaAnimation transparentAlpha = new AlphaAnimation(1, 0); 
		transparentAlpha.setDuration(400);
		transparentAlpha.setStartOffset(300);

		scale2.setStartOffset(300);

		scale1.setDuration(300);
		scale2.setDuration(300);

		animationSet = new AnimationSet(true);
		animationSet.addAnimation(scale1);
		animationSet.addAnimation(transparentAlpha);
		animationSet.addAnimation(scale2);	    

	}

	/**
	 * Shows "three" at once with sound 2; the following steps use sounds 3, 4 and 5 for two, one
	 * and go.
	 */
	public void startCountDownAnimation(boolean checkSound) {
		checking321=true;
		
		creatingRunnable(checkSound);
		
		if(checkSound){
			try{
			SoundManager.playSound(2, 1);
			}catch(Exception e){}
		}
			img123Go.setImageResource(R.drawable.three);
			img123Go.setVisibility(ImageView.VISIBLE);
			img123Go.startAnimation(animationSet);
			img123Go.setVisibility(ImageView.INVISIBLE);
			three=true;
			handler.postDelayed(runMain, 1000);
	
		if(!checking321)handler.removeCallbacks(runMain);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		try{
		startCode();
		}catch(Exception e){}
		
	}

	private void startCode() {
		// Waits 300 ms and shows the banner only if the network check in onCreate succeeded.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(internet)
					setAdBanner();
			}
		}, 300);
		
		// Created on the UI thread, so the countdown runnables can change views directly.
		handler = new Handler();
	}

	public void setAdBanner(){
		try{
		final LinearLayout layout ;
		layout = (LinearLayout)findViewById(R.id.layoutSawAds);
		// Clears any earlier banner so repeated onStart calls do not stack ads.
		layout.removeAllViews();
		
		// Create the adView
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// Add the adView to it
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

		adView.setAdListener(new AdListener() {

			public void onReceiveAd(Ad arg0) {
				// Drops the layout's background once an ad arrives.
				layout.setBackgroundResource(0);
			}

			public void onPresentScreen(Ad arg0) {

			}

			public void onLeaveApplication(Ad arg0) {

			}

			public void onFailedToReceiveAd(Ad arg0,
					AdRequest.ErrorCode arg1) {

			}

			public void onDismissScreen(Ad arg0) {

			}
		});
		}catch(Exception e){}
	}

	// Stopping the background music service
	public void soundStop(){
		try{
		Intent intent = new Intent(this,SawMusicService.class);
		this.stopService(intent);
		}catch(Exception e){}
	}

	protected void onResume() {
		super.onResume();
		try{
		resumeCode();
		}catch(Exception e){}
	}

	private void resumeCode() {
		String mode = "";

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Music starts when the "Sound" preference is "Volume" or has never been set.
		mode = settings.getString("Sound", "default");
		if (mode.equals("Volume") || mode.equals("default")){
			startService(new Intent(this, SawMusicService.class));
		}
		for(int i=0;i<10;i++)System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		switch (keyCode) {
		// Back is consumed; every other key is reported as not handled.
		case KeyEvent.KEYCODE_BACK: {
			try{
			backKeyCode();
			}catch(Exception e){}
			result = true;
			break;
		}
		default: {
			result = false;
		}
		}

		return result;
	}

	/**
	 * Releases the play view, stops the music service, then ends the process with System.exit(0),
	 * so nothing after it runs.
	 */
	private void backKeyCode() {
		unbindDrawables(findViewById(R.id.sawModeSurfaceView));
		SawSurfaceView sfv=new SawSurfaceView(this);
		sfv.destroyBitmaps();
		
		Toast.makeText(this,"Back Called", Toast.LENGTH_LONG).show();
		
		Intent intent1 = new Intent(this,SawMusicService.class);
		this.stopService(intent1);

		System.exit(0);
	}

	protected void onPause() {
		super.onPause();
		try{
			Toast.makeText(this,"Pause Called", Toast.LENGTH_LONG).show();
		pauseFunction();
		}catch(Exception e){}
	}

	/**
	 * Same release steps as the back key, but the process keeps running.
	 */
	private void pauseFunction() {
		soundStop();
		
		unbindDrawables(findViewById(R.id.sawModeSurfaceView));
		SawSurfaceView sfv=new SawSurfaceView(this);
		sfv.destroyBitmaps();
		
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Toast.makeText(this,"Destroyed Called", Toast.LENGTH_LONG).show();
	}


	// Unbinding all the Drawables
	private void unbindDrawables(View view) {

		// Detaches each background drawable's callback so it no longer refers to its view. It
		// recurses into the children first, then empties each group; the root view loses only its
		// children.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
	
	/**
	 * Returns true when the mobile or Wi-Fi network is connected or connecting; every other state,
	 * including both being null, returns false.
	 */
	public final boolean isInternetOn() {

		final ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // null where the device lacks that type

		// ARE WE CONNECTED TO THE NET
		if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
				|| mobile != null && mobile.getState() == NetworkInfo.State.CONNECTING
				|| wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING
				|| wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {

			return true;

		}else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED
				|| wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {

			return false;
		}
		return false;
	}


	public void updateLoginStatus() {
		
	}
	
	public String getTweetMsg() {
		// Needs the play view to be present, since it reads newScore from it.
		return " just scored "+((SawSurfaceView) findViewById(R.id.sawModeSurfaceView)).newScore+" points in Saw mode of Finger Slayer. Beat That! - http://short-link.example/saw";
	}
	
	public void sendTweet(){
		
		// Sends the tweet off the UI thread. Results are posted to mTwitterHandler, which the
		// field initializer creates on the UI thread, so the failure toast is shown there.
		Thread t = new Thread() {
			public void run() {
			
				try {	
					TwitterUtils.sendTweet(prefs, getTweetMsg());
					mTwitterHandler.post(mUpdateTwitterNotification);
				} catch (Exception ex) {
					ex.printStackTrace();
					mTwitterHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "Tweet not sent !", Toast.LENGTH_LONG).show();
						}
					});
				} 
			}
		};
		t.start();

	}
	
	public void clearCredentials() {
		// Removes both OAuth token keys from the default preferences; commit writes them
		// synchronously.
		final SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(this);
		 final SharedPreferences.Editor edit = prefs.edit();
		 edit.remove("oauth_token");
		 edit.remove("oauth_token_secret");
		 edit.commit();
	}
}
