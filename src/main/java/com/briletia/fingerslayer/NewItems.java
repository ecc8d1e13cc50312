/*
 * Runs the game's shop screen: a two-tab host for characters and weapons under a shared coin
 * balance, a free-coins dialog that rewards social actions, and a buy-coins dialog that starts
 * in-app purchases. onCreate loads the balance and the four-slot free-coin progress from default
 * shared preferences. It then staggers setup through delayed Handler posts: tabs at 100 ms, button
 * wiring at 1 s (which in turn builds both dialogs) and the billing service at 2.5 s. Every reward
 * and purchase path updates and reformats the coin total, which is held in Constants.TOTALCOINS
 * and shown in Constants.txtBalance. Purchase results arrive through mTransactionHandler and are
 * committed at once. Social rewards reach preferences only when a later purchase commits the whole
 * total, or when setDataForCharactersHelmetHealth runs as the screen is left by the close button
 * or the back key.
 */
package com.briletia.fingerslayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class NewItems extends TabActivity {
	/**
	 * Free-coin progress per social action, indexed 0 post, 1 tweet, 2 email, 3 page like, the
	 * same order as the accept marks in the dialog. A slot is 0 when not yet done, 1 when
	 * rewarded, and 2 while a post or tweet is under way. It is loaded from and saved to the
	 * FreeCoinsSocial preference as one digit per slot.
	 */
	int DATECHECK[] = new int[4];
	/**
	 * Text scale factor, equal to the screen width in dp divided by 640. It is set in onCreate and
	 * multiplied into every text size on this screen.
	 */
	float txtSizePX;
	/**
	 * Background bitmaps for the characters tab and the weapons tab. They are decoded once in
	 * loadingBg, swapped onto the upper layout on each tab change, and recycled in onDestroy.
	 */
	Bitmap bmpCharactes;
	Bitmap bmpWeapons;
	/**
	 * Receives purchase completions once BillingHelper.setCompletedHandler registers it. Each
	 * product-id branch adds its coins to the shared total, refreshes the balance label, commits
	 * TotalCoins and shows a confirmation. The ids all differ, so at most one branch runs per
	 * message.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mTransactionHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (BillingHelper.latestPurchase.isPurchased()) {
				SharedPreferences shareprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor prefseditor = shareprefs.edit();
				NumberFormat  balanceScore;
				balanceScore = NumberFormat.getInstance();
				// The platform's static test product grants 1,000,000 coins and also clears
				// ADInApp, as the ad-removal product does.
				if(BillingHelper.latestPurchase.productId.equals("android.test.purchased")) {
					Constants.TOTALCOINS += 1000000;					
					Constants.txtBalance.setText("" + balanceScore.format(Constants.TOTALCOINS) + " Coins");
					System.gc();
					prefseditor.putInt("TotalCoins", Constants.TOTALCOINS);
					prefseditor.commit();	
					prefseditor.putInt("ADInApp", 0);
					prefseditor.commit();
					showAlertDialog(NewItems.this,100000);
				}
				
				// p1, p7, p8 and p11 also log a Flurry event carrying the granted amount; p10 logs
				// none.
				if(BillingHelper.latestPurchase.productId.equals("p1")) {
					Constants.TOTALCOINS += 100000;					
					Constants.txtBalance.setText("" + balanceScore.format(Constants.TOTALCOINS) + " Coins");
					prefseditor.putInt("TotalCoins", Constants.TOTALCOINS);
					prefseditor.commit();
					System.gc();
					sendLogToFlurry("ITEM_IN_APP", "PURCHASE_TYPE", "100000");
					showAlertDialog(NewItems.this, 100000);
				}
				
				if(BillingHelper.latestPurchase.productId.equals("p7")) {
					Constants.TOTALCOINS += 300000;					
					Constants.txtBalance.setText("" + balanceScore.format(Constants.TOTALCOINS) + " Coins");
					prefseditor.putInt("TotalCoins", Constants.TOTALCOINS);
					prefseditor.commit();
					System.gc();
					sendLogToFlurry("ITEM_IN_APP", "PURCHASE_TYPE", "300000");
					showAlertDialog(NewItems.this, 300000);
				}
				if(BillingHelper.latestPurchase.productId.equals("p8")) {
					Constants.TOTALCOINS += 500000;					
					Constants.txtBalance.setText("" + balanceScore.format(Constants.TOTALCOINS) + " Coins");
					prefseditor.putInt("TotalCoins", Constants.TOTALCOINS);
					prefseditor.commit();
					System.gc();
					sendLogToFlurry("ITEM_IN_APP", "PURCHASE_TYPE", "500000");
					showAlertDialog(NewItems.this, 500000);
				}
				
				if(BillingHelper.latestPurchase.productId.equals("p10")) {
					Constants.TOTALCOINS += 1000000;					
					Constants.txtBalance.setText("" + balanceScore.format(Constants.TOTALCOINS) + " Coins");
					prefseditor.putInt("TotalCoins", Constants.TOTALCOINS);
					prefseditor.commit();
					System.gc();
					showAlertDialog(NewItems.this, 1000000);
				}
				
				if(BillingHelper.latestPurchase.productId.equals("p11")) {
					Constants.TOTALCOINS += 2000000;					
					Constants.txtBalance.setText("" + balanceScore.format(Constants.TOTALCOINS) + " Coins");
					prefseditor.putInt("TotalCoins", Constants.TOTALCOINS);
					prefseditor.commit();
					System.gc();
					sendLogToFlurry("ITEM_IN_APP", "PURCHASE_TYPE", "2000000");
					showAlertDialog(NewItems.this, 2000000);
				}
				
				// Ad removal grants no coins. Setting ADInApp to 0 dims the ad-removal row the
				// next time the buy dialog is wired and stops it from requesting again. The amount
				// 0 selects the ad-removal message in showAlertDialog.
				if(BillingHelper.latestPurchase.productId.equals("p6")) {
					prefseditor.putInt("ADInApp", 0);
					prefseditor.commit();
					sendLogToFlurry("ITEM_IN_APP", "PURCHASE_TYPE", "REMOVE_AD");
					showAlertDialog(NewItems.this,0);					
				}
				
			}
			// Checked on every message, whether or not anything was purchased; the flag belongs to
			// BillingReceiver.
			if (!BillingReceiver.checkResponse) {
				showAlertforAdvertise("Unable To Process You Inapp Purchase Please try again Later");

			}
		} // End handleMesssage
	};
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items_main); 
		
		ArrayList<String> READ_PERMISSIONS = new ArrayList<String>();
		READ_PERMISSIONS.add("publish_actions");
		READ_PERMISSIONS.add("publish_stream");
		FacebookPlugin.onCreate(READ_PERMISSIONS,savedInstanceState,this);
		SharedPreferences shareprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The balance is reread from preferences on each creation, replacing whatever
		// Constants.TOTALCOINS held before.
		Constants.TOTALCOINS = shareprefs.getInt("TotalCoins", 0);
		// Splits the FreeCoinsSocial string digit by digit, so "1020" gives {1,0,2,0}. With no
		// saved value, every slot starts at 0.
		for (int i = 0; i < DATECHECK.length; i++) {
			DATECHECK[i] = Character.getNumericValue(shareprefs.getString("FreeCoinsSocial", "0000").toCharArray()[i]);
		}
		// Published through Constants so that purchase and reward code, in this class or
		// elsewhere, can update the label and reach this activity.
		Constants.txtBalance = (TextView)findViewById(R.id.txtBalance); 
		Constants.newItemsActivity = this;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: 720 px wide at density 2.0 is 360 dp, which gives a factor of 0.5625. The 39 sp
		// balance text below then becomes about 21.9 sp.
		txtSizePX = (dm.widthPixels / dm.density) / 640f;
        
		NumberFormat  balanceScore;
        balanceScore = NumberFormat.getInstance();
		Constants.txtBalance.setText("" + balanceScore.format(Constants.TOTALCOINS) + " Coins");
		Constants.txtBalance.setTextSize(39*txtSizePX);
		// Button wiring waits 1 s and then schedules both dialogs, so their listeners exist only
		// about 1.3 to 1.8 s after creation.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				clickEvents();
			}
		}, 1000);
		
		// Billing starts last, after 2.5 s. The completion handler is registered right after the
		// service start, so later purchase results reach mTransactionHandler.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try
				{
					startService(new Intent(NewItems.this, BillingService.class));
					BillingHelper.setCompletedHandler(mTransactionHandler);	 			
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}, 2500);
		
		// Tabs and backgrounds are built first, 100 ms after creation.
		new Handler().postDelayed(new Runnable() {
			public void run() {			
				startCode();
			}
		}, 100);
		
		System.gc();
	}

	@Override
	protected void onStart() {
		super.onStart();
		//Enables event logging...
		FlurryAgent.setLogEvents(true);
		
		//Enables Location Report in Flurry Dashboard...
		FlurryAgent.setReportLocation(true);					

		//Enabled Crashes to be detected by Flurry...
		FlurryAgent.setCaptureUncaughtExceptions(true);
		// Starts the Flurry session that onStop ends with onEndSession.
		FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");		
		System.gc();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Sound stays on unless the FSSound preference is explicitly false.
		if (prefs.getBoolean("FSSound", true)) {
			Constants.checkSound = true;
		} else {
			Constants.checkSound = false;
		}
		// Connectivity is sampled once, 1 s after each resume, into Constants.INTERNET: 0 means
		// connected and 1 means not. A failure during the check counts as not connected. The
		// free-coin buttons and setJSONData read this value.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					if (checkInternetConnection() == 0) {
						Constants.INTERNET = 0;
					} else {
						Constants.INTERNET = 1;
					}
				} catch (Exception ex) {
					Constants.INTERNET = 1;
				}
			}
		}, 1000);
		if (Constants.checkSound) {
			Constants.startSound(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the music that onResume starts.
		Constants.stopSound(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
    	FlurryAgent.onEndSession(getApplicationContext());
        // Lifecycle hook for FacebookPlugin; onSaveInstanceState and onActivityResult below also
        // forward to it.
        FacebookPlugin.onStop();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the coin, helmet, life and free-coin state at once. After 350 ms it leaves
		// for the main menu with MainMenuSurfaceView.MODE reset to 0.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setDataForCharactersHelmetHealth();
			try {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						finish();
						MainMenuSurfaceView.MODE = 0;
						startActivity(new Intent(NewItems.this,MainMenu.class));
						System.gc();
					}
				}, 350);
				System.gc();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Returns false for every key, back included, so each event is reported as unhandled.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the wall-post listener, the billing service and the pager references, then
		// detaches drawables from the upper view tree before the bitmaps are recycled.
		DATECHECK = null;
		FacebookPlugin.setOnWallPostListener(null);
		System.gc();
		try {
			BillingHelper.stopService();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		System.gc();
		Constants.imgPager = null;
		try {
			unbindDrawables(findViewById(R.id.upper));
		} catch (Exception e) {
			e.printStackTrace();
		}
		bmpCharactes.recycle();
		bmpWeapons.recycle();
		System.gc();
		// The upper layout keeps its own BitmapDrawable background, set in loadingBg or on a tab
		// change, so its bitmap is fetched and recycled separately.
		LinearLayout upper = (LinearLayout)findViewById(R.id.upper);
		BitmapDrawable bitmapDraw = (BitmapDrawable) upper.getBackground();
		Bitmap b = bitmapDraw.getBitmap();
		b.recycle();
		
	}	
	
	//Saves helmet, extra life and free coin status to preferences and writes the character status file
	private void setDataForCharactersHelmetHealth() {
		SharedPreferences shareprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor prefseditor = shareprefs.edit();
		StringBuilder builder = new StringBuilder();
		// UASBtn is overwritten with this fixed value on every save.
		prefseditor.putString("UASBtn","20000000000");
		
		// Array elements are joined with no separator, so {1,0,2} is stored as "102". A null or
		// empty array stores an empty string.
		if (Constants.helmetStatusChk != null && Constants.helmetStatusChk.length > 0) {
			for (int i = 0; i < Constants.helmetStatusChk.length; i++) {
				builder.append(Constants.helmetStatusChk[i]);
			}
		}
		prefseditor.putString("HelmetStatus",builder.toString());
		// The builder is reused, and clearing it keeps the next key from inheriting this text.
		builder.delete(0, builder.length());

		if (Constants.lifeStatusChk != null && Constants.lifeStatusChk.length > 0) {
			for (int i = 0; i < Constants.lifeStatusChk.length; i++) {
				builder.append(Constants.lifeStatusChk[i]);
			}
		}
		prefseditor.putString("ExtraLifeStatus",builder.toString());
		builder.delete(0, builder.length());

		// Slots are saved exactly as held, so a slot still at 2 is written as 2 and read back as 2
		// by onCreate. It only returns to 0 when the free-coins dialog next refreshes its marks.
		for (int i = 0; i < DATECHECK.length; i++) {
			builder.append(DATECHECK[i]);
		}		
		prefseditor.putString("FreeCoinsSocial", builder.toString());
		prefseditor.putInt("TotalCoins", Constants.TOTALCOINS);
		// A single commit covers all keys, and the status file is written after it.
		prefseditor.commit();
		writeFile();
	}
	
	private void writeFile() {
		// Copies the first 21 entries of Constants.btnStatusTag into an array of the same length;
		// any later entries stay 0.
		int[] statusWrite = new int[Constants.btnStatusTag.length];
		statusWrite[0] = Constants.btnStatusTag[0];
		statusWrite[1] = Constants.btnStatusTag[1];
		statusWrite[2] = Constants.btnStatusTag[2];
		statusWrite[3] = Constants.btnStatusTag[3];
		statusWrite[4] = Constants.btnStatusTag[4];
		statusWrite[5] = Constants.btnStatusTag[5];
		statusWrite[6] = Constants.btnStatusTag[6];
		statusWrite[7] = Constants.btnStatusTag[7];
		statusWrite[8] = Constants.btnStatusTag[8];
		statusWrite[9] = Constants.btnStatusTag[9];
		statusWrite[10] = Constants.btnStatusTag[10];
		statusWrite[11] = Constants.btnStatusTag[11];
		statusWrite[12] = Constants.btnStatusTag[12];
		statusWrite[13] = Constants.btnStatusTag[13];
		statusWrite[14] = Constants.btnStatusTag[14];
		statusWrite[15] = Constants.btnStatusTag[15];
		statusWrite[16] = Constants.btnStatusTag[16];
		statusWrite[17] = Constants.btnStatusTag[17];
		statusWrite[18] = Constants.btnStatusTag[18];
		statusWrite[19] = Constants.btnStatusTag[19];
		statusWrite[20] = Constants.btnStatusTag[20];
		
		// Nothing is written while the first status is 0, which leaves any earlier file in place.
		if (statusWrite[0] != 0) {
			try {
				FileOutputStream fos = null;
				try {
					 // MODE_PRIVATE replaces charactersstatus.txt in the app's private storage.
					 fos = openFileOutput("charactersstatus.txt",Context.MODE_PRIVATE);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < statusWrite.length; i++) {
					try {
						// write(int) keeps only the low eight bits, one byte per status: 3 is
						// written as 0x03 and 258 as 0x02.
						fos.write(statusWrite[i]);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}				
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	private void clickEvents() {
		// Close button. A press plays the selector-down animation and the click sound. A release
		// disables the button against repeat taps, saves state, restores the animation at 150 ms
		// and leaves at 350 ms.
		final LinearLayout lClose = (LinearLayout) findViewById(R.id.llClose);
		final Animation selectorDown = AnimationUtils.loadAnimation(this,R.anim.selectordown);
		final Animation selectorUp = AnimationUtils.loadAnimation(this,R.anim.selectorup);
		lClose.setOnTouchListener  (new OnTouchListener() 
		{
		    public boolean onTouch(View v, MotionEvent event) 
		    {
		        // Returning true on ACTION_DOWN is what makes the view deliver the matching
		        // ACTION_UP to this listener.
		        if (event.getAction() == MotionEvent.ACTION_DOWN) 
		        {
		        	lClose.startAnimation(selectorDown);
		        	if(Constants.checkSound)   SoundManager.playSound(1, 1);
		            return true;
		        } 		        
		        else if(event.getAction() == MotionEvent.ACTION_UP) 
		        {			
		        	lClose.setEnabled(false);	        	
		        	setDataForCharactersHelmetHealth();
		        	new Handler().postDelayed(new Runnable() {
						public void run() {
							lClose.startAnimation(selectorUp);
						}
					}, 150);
		        	
		        	new Handler().postDelayed(new Runnable() {
						public void run() {
							finish();
							MainMenuSurfaceView.MODE = 0;
							startActivity(new Intent(NewItems.this,MainMenu.class));	
							System.gc();
						}
					}, 350);
		            return true;
		        }
		        return false;
		    }
		});
		
		// The free-coins and buy-coins dialogs are set up 300 ms and 500 ms later. Any Error
		// thrown while building them is swallowed, which leaves that trigger unwired.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					getFreeCoinsStuff(selectorDown,selectorUp);
				} catch (Error ex) {
				}
			}
		}, 300);
		
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					buyCoinsStuff(selectorDown,selectorUp);
				} catch (Error ex) {
				} catch (Exception e) {
				}
			}
		}, 500);
	}
		
	/**
	 * A coins value of 0 selects the ad-removal message; any other value is shown as the purchased
	 * count.
	 */
	private void showAlertDialog(Context context, int coins) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle("Note!");
		if(coins==0) {
			builder.setMessage("You've Successfully Removed Ads After In-App Purchase");
		}
		else {
			builder.setMessage("You've Successfully Purchased " + coins + " Coins");
		}
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void buyCoinsStuff(final Animation selectorDown,final Animation selectorUp) {
		// The dialog is built once here and reused for every open; its contents come from the
		// buycoins layout.
		final Dialog dialog = new Dialog(this,R.style.MyTheme);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.buycoins);

		// This image belongs to the activity layout, not the dialog. A release shows the dialog
		// after 300 ms and then re-enables the image.
		final ImageView lBuyFreeCoins = (ImageView) findViewById(R.id.buycoinslayout);
		lBuyFreeCoins.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lBuyFreeCoins.startAnimation(selectorDown);
					if(Constants.checkSound)   SoundManager.playSound(1, 1);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// A disabled view does not call its touch listener, so taps during the 300 ms
					// wait are ignored.
					lBuyFreeCoins.setEnabled(false);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lBuyFreeCoins.startAnimation(selectorUp);
						}
					}, 150);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.show();
							lBuyFreeCoins.setEnabled(true);
						}
					}, 300);
					return true;
				}
				return false;
			}
		});
		
		final LinearLayout lClose = (LinearLayout) dialog.findViewById(R.id.llBuyClose);
		lClose.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lClose.startAnimation(selectorDown);
					if(Constants.checkSound)   SoundManager.playSound(1, 1);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lClose.startAnimation(selectorUp);
							dialog.dismiss();
							System.gc();
						}
					}, 150);
					// The release returns false after scheduling the work; the restore animation
					// and the dismiss run 150 ms later.
					return false;
				}
				return false;
			}
		});
		
		// The purchase rows and prices inside the dialog are wired 500 ms later, and any exception
		// there is dropped.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					inAppPurchaseFun(dialog,selectorDown,selectorUp);
				} catch (Exception ex) {
				}
			}
		}, 500);
	}
	

	private void inAppPurchaseFun(final Dialog dialog,final Animation selectorDown,final Animation selectorUp) {
		// Rows inapp0 to inapp5 map in order to the test id or p1, then p7, p8, p10, p11, and p6
		// for ad removal.
		final LinearLayout llinApp0 = (LinearLayout) dialog.findViewById(R.id.inapp0);
		final LinearLayout llinApp1 = (LinearLayout) dialog.findViewById(R.id.inapp1);
		final LinearLayout llinApp2 = (LinearLayout) dialog.findViewById(R.id.inapp2);
		final LinearLayout llinApp3 = (LinearLayout) dialog.findViewById(R.id.inapp3);
		final LinearLayout llinApp4 = (LinearLayout) dialog.findViewById(R.id.inapp4);
		final LinearLayout llinApp5 = (LinearLayout) dialog.findViewById(R.id.inapp5);
		
		final SharedPreferences shareprefs = PreferenceManager.getDefaultSharedPreferences(this);
		// ADInApp defaults to 1, and 0 means ads are already removed. In that case the ad-removal
		// row is dimmed to alpha 100 out of 255; mutate() keeps this change on the row's own
		// drawable state.
		if (shareprefs.getInt("ADInApp", 1) == 0) {
			AlphaAnimation alpha = new AlphaAnimation(0.3F, 0.3F);
			alpha.setDuration(0);
			alpha.setFillAfter(true); // Tell it to persist after the
											// animation ends
			llinApp5.getBackground().mutate().setAlpha(100);
		}
		
		try {
			// Prices and promo labels are filled 500 ms later. The HTTP request inside runs on the
			// main looper thread, with 10 s connect and read timeouts.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					setJSONData(dialog);
				}
			}, 500);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Every row follows the same pattern. A press plays the sound and animation; a release
		// disables the row, restores the animation at 200 ms, and at 400 ms requests the purchase
		// and re-enables the row.
		llinApp0.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(Constants.checkSound)   SoundManager.playSound(1, 1);
					llinApp0.startAnimation(selectorDown);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					llinApp0.setEnabled(false);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							llinApp0.startAnimation(selectorUp);
						}
					}, 200);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							llinApp0.setEnabled(true);
							// Constants.allowInApp switches this row to the platform's static test
							// product instead of p1.
							if(Constants.allowInApp) {
								inAppPurchaseFun("android.test.purchased");
							}
							else {
								inAppPurchaseFun("p1");
							}
							System.gc();
						}
					}, 400);
					return true;
				}
				return false;
			}
		});

		llinApp1.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(Constants.checkSound)   SoundManager.playSound(1, 1);
					llinApp1.startAnimation(selectorDown);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					llinApp1.setEnabled(false);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							llinApp1.startAnimation(selectorUp);
						}
					}, 200);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							inAppPurchaseFun("p7");
							llinApp1.setEnabled(true);
							System.gc();
						}
					}, 400);
					return true;
				}
				return false;
			}
		});

		llinApp2.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(Constants.checkSound)   SoundManager.playSound(1, 1);
					llinApp2.startAnimation(selectorDown);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					llinApp2.setEnabled(false);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							llinApp2.startAnimation(selectorUp);
						}
					}, 200);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							inAppPurchaseFun("p8");
							llinApp2.setEnabled(true);
							System.gc();
						}
					}, 400);
					return true;
				}
				return false;
			}
		});

		llinApp3.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(Constants.checkSound)   SoundManager.playSound(1, 1);
					llinApp3.startAnimation(selectorDown);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					llinApp3.setEnabled(false);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							llinApp3.startAnimation(selectorUp);
						}
					}, 200);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							inAppPurchaseFun("p10");
							llinApp3.setEnabled(true);
							System.gc();
						}
					}, 400);
					return true;
				}
				return false;
			}
		});

		llinApp4.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(Constants.checkSound)   SoundManager.playSound(1, 1);
					llinApp4.startAnimation(selectorDown);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					llinApp4.setEnabled(false);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							llinApp4.startAnimation(selectorUp);
						}
					}, 200);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							inAppPurchaseFun("p11");
							llinApp4.setEnabled(true);
							System.gc();
						}
					}, 400);
					return true;
				}
				return false;
			}
		});

		llinApp5.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					llinApp5.startAnimation(selectorDown);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					llinApp5.setEnabled(false);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							llinApp5.startAnimation(selectorUp);
						}
					}, 200);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							// Ad removal is requested only while ADInApp is not 0. Otherwise the
							// row stays disabled after the tap and no sound plays; its press
							// branch plays none either.
							if (shareprefs.getInt("ADInApp", 1) != 0) {
								if(Constants.checkSound)   SoundManager.playSound(1, 1);
								inAppPurchaseFun("p6");
								llinApp5.setEnabled(true);
							}
							System.gc();
						}
					}, 400);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Starts a purchase for productID. The outcome comes later as a message to
	 * mTransactionHandler, not as a return value. Unsupported billing and any exception both show
	 * the same long toast.
	 */
	protected void inAppPurchaseFun(String productID) {
		try {
			if (BillingHelper.isBillingSupported()) {
				BillingHelper.requestPurchase(getApplicationContext(), productID);
			} else {
				Toast.makeText(getApplicationContext(), "Can't purchase on this device may be your Google Play Store is not Updated", Toast.LENGTH_LONG).show();
			}
			System.gc();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Can't purchase on this device may be your Google Play Store is not Updated", Toast.LENGTH_LONG).show();
		}
		System.gc();
	}

	private void getFreeCoinsStuff(final Animation selectorDown,final Animation selectorUp) {
		// Builds the free-coins dialog once; any Error or Exception while setting its layout is
		// swallowed.
		final Dialog dialog = new Dialog(this,R.style.MyTheme);
		try {
			dialog.setContentView(R.layout.freecoins);
		} catch (Error ex) {
		} catch (Exception e) {
		}

		// Trigger image in the activity layout. A release shows the dialog at 300 ms with its web
		// view hidden, then at 500 ms redraws the accept marks from DATECHECK and re-enables the
		// image.
		final ImageView lGetFreeCoins = (ImageView) findViewById(R.id.getfreecoinslayout);
		lGetFreeCoins.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lGetFreeCoins.startAnimation(selectorDown);
					if(Constants.checkSound)   SoundManager.playSound(1, 1);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					lGetFreeCoins.setEnabled(false);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lGetFreeCoins.startAnimation(selectorUp);
						}
					}, 150);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							// Both arrays follow the DATECHECK order: 0 post, 1 Twitter, 2 email,
							// 3 like.
							LinearLayout[] llAccept = new LinearLayout[4];
							LinearLayout[] llAlpha = new LinearLayout[4];
							llAccept[0] = (LinearLayout) dialog.findViewById(R.id.llFBPostAccept);
							llAccept[1] = (LinearLayout) dialog.findViewById(R.id.llTwitterAccept);
							llAccept[2] = (LinearLayout) dialog.findViewById(R.id.llEmailAccept);
							llAccept[3] = (LinearLayout) dialog.findViewById(R.id.llFBLikeAccept);
							llAlpha[3] = (LinearLayout) dialog.findViewById(R.id.llLikeFB);
							llAlpha[0] = (LinearLayout) dialog.findViewById(R.id.llPostFB);
							llAlpha[1] = (LinearLayout) dialog.findViewById(R.id.llTwitter);
							llAlpha[2] = (LinearLayout) dialog.findViewById(R.id.llEmail);
							AlphaAnimation alpha = new AlphaAnimation(0.3F, 0.3F);
							alpha.setDuration(0);
							alpha.setFillAfter(true); // Tell it to persist after the
														// animation ends
							try {
								// A slot at 1 gets the accept mark, and its row is dimmed to 30%
								// by a zero-length animation held with fillAfter. Any other value
								// clears the mark and resets the slot to 0, so {2,1,0,0} becomes
								// {0,1,0,0} with only the Twitter row marked.
								for (int i = 0; i < DATECHECK.length; i++) {
									if (DATECHECK[i] == 1) {
										llAccept[i].setBackgroundResource(R.drawable.accept);
										llAlpha[i].startAnimation(alpha);
									} else {
										llAccept[i].setBackgroundResource(0);
										DATECHECK[i] = 0;
									}
								}
							} catch (Exception ex) {
							}
							lGetFreeCoins.setEnabled(true);
						}
					}, 500);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							try {
								WebView wvLink = (WebView) dialog.findViewById(R.id.webview);
								wvLink.setVisibility(View.INVISIBLE);
							} catch (Exception e) {
							}
							dialog.show();
						}
					}, 300);
					return true;
				}
				return false;
			}
		});

		// The dialog's own buttons are wired 777 ms later, and any exception there is dropped.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					calldialogClicks(dialog,selectorDown,selectorUp);
				} catch (Exception ex) {
				}
			}
		}, 777);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void calldialogClicks(final Dialog dialog,final Animation selectorDown,final Animation selectorUp) {
		// Rows are looked up in the dialog, not the activity, so they exist only if the freecoins
		// layout was set successfully.
		final LinearLayout lLikeFB = (LinearLayout) dialog.findViewById(R.id.llLikeFB);
		final LinearLayout lPostFB = (LinearLayout) dialog.findViewById(R.id.llPostFB);
		final LinearLayout lTwitterFB = (LinearLayout) dialog.findViewById(R.id.llTwitter);
		final LinearLayout lEMail = (LinearLayout) dialog.findViewById(R.id.llEmail);

		try {
			TextView txtGetFreeCoins2 = (TextView) dialog.findViewById(R.id.txtGetFreeCoins2);
			TextView txtGetFreeCoins3 = (TextView) dialog.findViewById(R.id.txtGetFreeCoins3);
			TextView txtGetFreeCoins4 = (TextView) dialog.findViewById(R.id.txtGetFreeCoins4);
			TextView txtGetFreeCoins5 = (TextView) dialog.findViewById(R.id.txtGetFreeCoins5);
			// Dialog labels scale from a 25 sp base, so a factor of 0.5 gives 12.5 sp.
			txtGetFreeCoins2.setTextSize(25*txtSizePX);
			txtGetFreeCoins3.setTextSize(25*txtSizePX);
			txtGetFreeCoins4.setTextSize(25*txtSizePX);
			txtGetFreeCoins5.setTextSize(25*txtSizePX);
			Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.TTF");
			txtGetFreeCoins2.setTypeface(mFace);
			txtGetFreeCoins3.setTypeface(mFace);
			txtGetFreeCoins4.setTypeface(mFace);
			txtGetFreeCoins5.setTypeface(mFace);	
			
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	        lp1.setMargins((int)(45f * (txtSizePX/960)), 0, 0, 0);
		}
		catch(Exception e) {
		}
		
		lLikeFB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Like acts only when online and not yet claimed, and the slot is set to 1
					// before login so repeat taps do nothing. When already logged in, it opens the
					// page and rewards at once. Otherwise the login callback either rewards or
					// resets the slot to 0.
					if (Constants.INTERNET == 0 && DATECHECK[3] == 0) {
						if(Constants.checkSound)   SoundManager.playSound(1, 1);
						DATECHECK[3] = 1;
						if (FacebookPlugin.checkLogin()) {
							pageLikeCode(dialog,lLikeFB);					
							disablingLayouts(dialog);
						} else {
							FacebookPlugin.onClickLogin();
							FacebookPlugin.setOnUpdateViewListener(new FacebookPlugin.onUpdateView() {								
								@Override
								public void viewUpdated(String message) {
									if (FacebookPlugin.checkLogin()) {
										pageLikeCode(dialog,lLikeFB);
										disablingLayouts(dialog);
									}
									else {
										DATECHECK[3] = 0;
									}
								}
							});
						}
					} else if (Constants.INTERNET == 1) {
						Constants.showConnectionError(NewItems.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		lPostFB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Post moves the slot to 2 while posting. Only a wall-post callback with the
					// exact success text, in any letter case, sets the slot to 1 and adds 15,000
					// coins; any other text resets it to 0.
					if (Constants.INTERNET == 0 && DATECHECK[0] == 0) {
						if(Constants.checkSound)   SoundManager.playSound(1, 1);
						DATECHECK[0] = 2;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								if(FacebookPlugin.checkLogin()) {									
									FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", "http://www.studio.example/images/finger-slayer-175.jpg", "Finger Slayer is the most thrilling reaction time game! Get it now from the Google Play Store! http://link.example/fingerslayer", true);
								}
								else {
									FacebookPlugin.onClickLogin();
									FacebookPlugin.setOnUpdateViewListener(new FacebookPlugin.onUpdateView() {		
										@Override
										public void viewUpdated(String message) {
											if (FacebookPlugin.checkLogin()) {
												DATECHECK[0] = 1;
												FacebookPlugin.postMessage("http://www.studio.example", "Finger Slayer", "http://www.studio.example/images/finger-slayer-175.jpg", "I'm playing an addictive free new game, Finger Slayer! It's the most thrilling reaction time game for Android!", true);
											}							    	 
											else {
												DATECHECK[0] = 0;
											}
										}
									});
								}
								FacebookPlugin.setOnWallPostListener(new FacebookPlugin.postedOnWallListener() {
									
									@Override
									public void wallPost(String message) {
										if(message.equalsIgnoreCase("Message Successfully Posted")) {
											DATECHECK[0] = 1;
											disablingLayouts(dialog);
											Constants.TOTALCOINS += 15000;
											NumberFormat  balanceScore;
		                               		balanceScore = NumberFormat.getInstance();
		                            		Constants.txtBalance.setText(""+ balanceScore.format(Constants.TOTALCOINS) + " Coins");
		                               		System.gc();
										}
										else {
											DATECHECK[0] = 0;
										}										
									}
								});
								sendLogToFlurry("FREE_COINS", "COIN_OPTION", "FB_POST");
								System.gc();
							}
						}, 50);
					} 
					else if (Constants.INTERNET == 1) {
						Constants.showConnectionError(NewItems.this);
						DATECHECK[0] = 0;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		lTwitterFB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Tweet opens the web intent with prefilled text and dismisses the dialog. The
					// 5,000 coins and slot value 1 follow 500 ms later, without any check of
					// whether a tweet was sent.
					if (Constants.INTERNET == 0 && DATECHECK[1] == 0) {
						if(Constants.checkSound)   SoundManager.playSound(1, 1);
						DATECHECK[1] = 2;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=Finger Slayer is the most thrilling reaction time game! Get it now from the Google Play Store! http://link.example/fingerslayer"));
								startActivity(browserIntent);
								new Handler().postDelayed(new Runnable() {
									public void run() {
										Constants.TOTALCOINS += 5000;
										DATECHECK[1] = 1;
										NumberFormat  balanceScore;
                                		balanceScore = NumberFormat.getInstance();
                                		Constants.txtBalance.setText(""+ balanceScore.format(Constants.TOTALCOINS) + " Coins");
										disablingLayouts(dialog);
									}
								}, 500);
								sendLogToFlurry("FREE_COINS", "COIN_OPTION", "TWEET");
								dialog.dismiss();
								System.gc();
							}
						}, 100);
					} 
					else if (Constants.INTERNET == 1) {
						Constants.showConnectionError(NewItems.this);
						DATECHECK[1] = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		lEMail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Email sets the slot to 1 at once and opens the chooser at 50 ms. At 300 ms
					// it marks and dims the row and adds 5,000 coins.
					if (Constants.INTERNET == 0 && DATECHECK[2] == 0) {
						if(Constants.checkSound)   SoundManager.playSound(1, 1);
						DATECHECK[2] = 1;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								emailFun();
								System.gc();
							}
						}, 50);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								AlphaAnimation alpha = new AlphaAnimation(0.3F, 0.3F);
								alpha.setDuration(0);
								alpha.setFillAfter(true); // Tell it to persist after the animation ends
								((LinearLayout) dialog.findViewById(R.id.llEmailAccept)).setBackgroundResource(R.drawable.accept);
								lEMail.startAnimation(alpha);
								Constants.TOTALCOINS += 5000;
								NumberFormat  balanceScore;
                          		balanceScore = NumberFormat.getInstance();
                           		Constants.txtBalance.setText(""+ balanceScore.format(Constants.TOTALCOINS) + " Coins");
                               	sendLogToFlurry("FREE_COINS", "COIN_OPTION", "EMAIL");
								System.gc();
							}
						}, 300);
					}
					else if (Constants.INTERNET == 1) {
						Constants.showConnectionError(NewItems.this);
						DATECHECK[2] = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		final LinearLayout lClose = (LinearLayout) dialog.findViewById(R.id.llFreeClose);
		lClose.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lClose.startAnimation(selectorDown);
					if(Constants.checkSound)   SoundManager.playSound(1, 1);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lClose.startAnimation(selectorUp);
							dialog.dismiss();
							System.gc();
						}
					}, 150);
					return false;
				}
				return false;
			}
		});
		
		// A second buy-coins dialog, reached from the free-coins dialog; it is separate from the
		// one built in buyCoinsStuff.
		final Dialog dialog1 = new Dialog(this,R.style.MyTheme);
		dialog1.setContentView(R.layout.buycoins);
		
		final LinearLayout lBuyCoins = (LinearLayout) dialog.findViewById(R.id.freebuycoins);
		lBuyCoins.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lBuyCoins.startAnimation(selectorDown);
					if(Constants.checkSound)   SoundManager.playSound(1, 1);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lBuyCoins.startAnimation(selectorUp);
						}
					}, 150);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog1.show();
							dialog.dismiss();
						}
					}, 300);
					
					// The purchase rows of dialog1 are rewired 1 s after every release. This
					// replaces their listeners and fetches the prices again each time.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							inAppPurchaseFun(dialog1,selectorDown,selectorUp);
						}
					}, 1000);
					return true;
				}
				return false;
			}
		});
		
		final LinearLayout lClose1 = (LinearLayout) dialog1.findViewById(R.id.llBuyClose);
		lClose1.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lClose1.startAnimation(selectorDown);
					if(Constants.checkSound)   SoundManager.playSound(1, 1);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lClose1.startAnimation(selectorUp);
							dialog1.dismiss();
							System.gc();
						}
					}, 150);
					return false;
				}
				return false;
			}
		});
		System.gc();
	}

	private void pageLikeCode(final Dialog dialog, final LinearLayout linear) {
		// Opens the page in whichever app handles the link and logs the event. 300 ms later it
		// redraws the marks and adds 5,000 coins, without any check that a like happened.
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://www.facebook.com/FingerSlayer"));
		intent.putExtra("client_id","YOUR_FACEBOOK_APP_ID");
		startActivity(intent);
		sendLogToFlurry("FREE_COINS", "COIN_OPTION", "FB_LIKE");
		System.gc();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				disablingLayouts(dialog);
				Constants.TOTALCOINS += 5000;
				NumberFormat  balanceScore;
         		balanceScore = NumberFormat.getInstance();
          		Constants.txtBalance.setText(""+ balanceScore.format(Constants.TOTALCOINS) + " Coins");
				System.gc();
			}
		}, 300);
	}

	private void disablingLayouts(final Dialog dialog) {
		// Redraws the accept marks from DATECHECK after 500 ms, using the same rule as the
		// dialog-open refresh. A slot still at 2 when this runs, such as a post in progress, is
		// therefore reset to 0.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				LinearLayout[] llAccept = new LinearLayout[4];
				LinearLayout[] llAlpha = new LinearLayout[4];
				llAccept[0] = (LinearLayout) dialog.findViewById(R.id.llFBPostAccept);
				llAccept[1] = (LinearLayout) dialog.findViewById(R.id.llTwitterAccept);
				llAccept[2] = (LinearLayout) dialog.findViewById(R.id.llEmailAccept);
				llAccept[3] = (LinearLayout) dialog.findViewById(R.id.llFBLikeAccept);
				llAlpha[3] = (LinearLayout) dialog.findViewById(R.id.llLikeFB);
				llAlpha[0] = (LinearLayout) dialog.findViewById(R.id.llPostFB);
				llAlpha[1] = (LinearLayout) dialog.findViewById(R.id.llTwitter);
				llAlpha[2] = (LinearLayout) dialog.findViewById(R.id.llEmail);

				AlphaAnimation alpha = new AlphaAnimation(0.3F,0.3F);
				alpha.setDuration(0);
				alpha.setFillAfter(true); // Tell it to persist after the animation ends
				try {
					for (int i = 0; i < DATECHECK.length; i++) {
						if (DATECHECK[i] == 1) {
							llAccept[i].setBackgroundResource(R.drawable.accept);
							llAlpha[i].startAnimation(alpha);
						} else {
							llAccept[i].setBackgroundResource(0);
							DATECHECK[i] = 0;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);
	}

	private void showAlertforAdvertise(String msg) {
		// Plain message box with one Ok button, used when BillingReceiver reports a failed
		// purchase.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage(msg);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.gc();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void emailFun() {
		try {
			// Shares through a chooser with no preset recipients, passing the body as styled text
			// through Html.fromHtml.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_EMAIL, new String[0]);

			String Body = new String();

			Body = "Finger Slayer is the most thrilling reaction time game! Get it now from the Android Market! See how long your Finger can survive the carnage!";
			i.setType("text/html");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT,"Finger Slayer - Thought You Would Like It!");
			i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(Body));
			startActivity(Intent.createChooser(i, "Email:"));
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
			i.putExtra(android.content.Intent.EXTRA_TEXT,Html.toHtml(new SpannableString(Body)));
		} catch (ActivityNotFoundException e) {
			// A duration of 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(getApplicationContext(),"There are no email clients installed.",0).show();
		}
	}

	/**
	 * Returns 0 when an active network exists, is available and is connected, and 1 otherwise.
	 * Callers treat 0 as online.
	 */
	private int checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null&& conMgr.getActiveNetworkInfo().isAvailable()&& conMgr.getActiveNetworkInfo().isConnected()) {
			return 0;
		} else {
			return 1;
		}
	}
	
	/**
	 * Logs a timed Flurry event carrying a single key/value parameter, such as ("FREE_COINS",
	 * "COIN_OPTION", "TWEET"). Exceptions are discarded, so an analytics failure does not reach
	 * the caller.
	 */
	public static void sendLogToFlurry(String eventName, String eventKey,String eventValue) {
		try {
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put(eventKey, eventValue);
			FlurryAgent.logEvent(eventName, mMap, true);
		}
		catch (Exception e) {}
	}
	
	/**
	 * Reformats the balance into the txtBalance view of the given activity, using the default
	 * locale. For example, 1234567 becomes "1,234,567 Coins" in an English locale. Failures are
	 * only printed.
	 */
	public void test(Activity act) {
		try {
			NumberFormat  balanceScore;
			balanceScore = NumberFormat.getInstance();
			TextView textView  = (TextView) act.findViewById(R.id.txtBalance);
			textView.setText("" + balanceScore.format(Constants.TOTALCOINS) + " Coins");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks the view tree depth-first, clearing each background drawable's callback so the
	 * drawable no longer refers to its view. Each group is emptied after its children are handled.
	 * removeAllViews is guarded because AdapterView subclasses throw on it.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {				
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try {
				((ViewGroup) view).removeAllViews();
			} catch (Exception ex) {
			}
		}
	}
	
	private void setJSONData(Dialog dialog) {
		// Labels t1 to t6 match rows inapp0 to inapp5 in order and scale from a 30 sp base.
		Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.TTF");
		TextView t1 = (TextView) dialog.findViewById(R.id.txtUnlockDialogScore);
		TextView t2 = (TextView) dialog.findViewById(R.id.txtUnlockDialogOr);
		TextView t3 = (TextView) dialog.findViewById(R.id.textView3);
		TextView t4 = (TextView) dialog.findViewById(R.id.textView4);
		TextView t5 = (TextView) dialog.findViewById(R.id.textView5);
		TextView t6 = (TextView) dialog.findViewById(R.id.textView6);
		t1.setTypeface(mFace);
		t2.setTypeface(mFace);
		t3.setTypeface(mFace);
		t4.setTypeface(mFace);
		t5.setTypeface(mFace);
		t6.setTypeface(mFace);
		t1.setTextSize(30*txtSizePX);
		t2.setTextSize(30*txtSizePX);
		t3.setTextSize(30*txtSizePX);
		t4.setTextSize(30*txtSizePX);
		t5.setTextSize(30*txtSizePX);
		t6.setTextSize(30*txtSizePX);
		// Prices load only when the last connectivity check reported online; otherwise the labels
		// keep their layout text.
		if (Constants.INTERNET == 0) {
			try {
				ArrayList<String> inappId = new ArrayList<String>();
				ArrayList<String> price = new ArrayList<String>();
				ArrayList<String> promo_text = new ArrayList<String>();
				String responseBody = null;
				// Results come back only through the three lists, filled in server order; the
				// responseBody argument is not changed for the caller.
				getJSONData(responseBody, inappId, price,promo_text);
				// Entry i of the server's data array prices row i as "$" plus the raw string, so
				// "0.99" shows "$0.99 ". If there are fewer than six entries, the first missing
				// index throws and the catch below handles it. Rows already set keep their price,
				// and the rest keep their layout text.
				if (price.get(0) != null) {
					t1.setText("$" + price.get(0) + " ");
				}
				
				if (price.get(1) != null) {
					t2.setText("$" + price.get(1) + " ");
				}
				
				if (price.get(2) != null) {
					t3.setText("$" + price.get(2) + " ");
				}
				
				if (price.get(3) != null) {
					t4.setText("$" + price.get(3) + " ");
				}
				
				if (price.get(4) != null) {
					t5.setText("$" + price.get(4) + " ");
				}
				
				if (price.get(5) != null) {
					t6.setText("$" + price.get(5) + " ");
				}
				
				// A non-empty promo text shows that row's sale button with the inappframe frame
				// animation. The first button starts after 500 ms at 26 sp; the others start after
				// 300 ms at 36 sp.
				if (!"".equals(promo_text.get(0))) {
					final Button sale = (Button) dialog.findViewById(R.id.sale1);
					sale.setVisibility(View.VISIBLE);
					sale.setBackgroundResource(R.anim.inappframe);
					final AnimationDrawable animdraw = (AnimationDrawable) sale.getBackground();
					new Handler().postDelayed(new Runnable() {							
						@Override
						public void run() {
							animdraw.start();								
						}
					}, 500);
					sale.setTextSize(26*txtSizePX);
					sale.setTypeface(mFace);
					sale.setText(promo_text.get(0));
				}
				if (!"".equals(promo_text.get(1))) {
					final Button sale = (Button) dialog.findViewById(R.id.sale2);
					sale.setVisibility(View.VISIBLE);
					sale.setBackgroundResource(R.anim.inappframe);
					final AnimationDrawable animdraw = (AnimationDrawable) sale.getBackground();
					new Handler().postDelayed(new Runnable() {							
						@Override
						public void run() {
							animdraw.start();								
						}
					}, 300);
					sale.setTextSize(36*txtSizePX);
					sale.setTypeface(mFace);
					sale.setText(promo_text.get(1));

				}
				if (!"".equals(promo_text.get(2))) {
					final Button sale = (Button) dialog.findViewById(R.id.sale3);
					sale.setVisibility(View.VISIBLE);
					sale.setBackgroundResource(R.anim.inappframe);
					final AnimationDrawable animdraw = (AnimationDrawable) sale.getBackground();
					new Handler().postDelayed(new Runnable() {							
						@Override
						public void run() {
							animdraw.start();								
						}
					}, 300);
					sale.setTextSize(36*txtSizePX);
					sale.setTypeface(mFace);
					sale.setText(promo_text.get(2));

				}
				if (!"".equals(promo_text.get(3))) {
					final Button sale = (Button) dialog.findViewById(R.id.sale4);
					sale.setVisibility(View.VISIBLE);
					sale.setBackgroundResource(R.anim.inappframe);
					final AnimationDrawable animdraw = (AnimationDrawable) sale.getBackground();
					new Handler().postDelayed(new Runnable() {							
						@Override
						public void run() {
							animdraw.start();								
						}
					}, 300);
					sale.setTextSize(36*txtSizePX);
					sale.setTypeface(mFace);
					sale.setText(promo_text.get(3));

				}
				if (!"".equals(promo_text.get(4))) {
					final Button sale = (Button) dialog.findViewById(R.id.sale5);
					sale.setVisibility(View.VISIBLE);
					sale.setBackgroundResource(R.anim.inappframe);
					final AnimationDrawable animdraw = (AnimationDrawable) sale.getBackground();
					new Handler().postDelayed(new Runnable() {							
						@Override
						public void run() {
							animdraw.start();								
						}
					}, 300);
					sale.setTextSize(36*txtSizePX);
					sale.setTypeface(mFace);
					sale.setText(promo_text.get(4));

				}
				if (!"".equals(promo_text.get(5))) {
					final Button sale = (Button) dialog.findViewById(R.id.sale6);
					sale.setVisibility(View.VISIBLE);
					sale.setBackgroundResource(R.anim.inappframe);
					final AnimationDrawable animdraw = (AnimationDrawable) sale.getBackground();
					new Handler().postDelayed(new Runnable() {							
						@Override
						public void run() {
							animdraw.start();								
						}
					}, 300);
					sale.setTextSize(36*txtSizePX);
					sale.setTypeface(mFace);
					sale.setText(promo_text.get(5));

				}
				try {
					inappId.clear();
					price.clear();
					promo_text.clear();
				} catch (Exception e) {
				}
				System.gc();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void getJSONData(String responseBody,ArrayList<String> inappId,ArrayList<String> price, ArrayList<String> promo_text) {
		// The host comes from the fingerslayer.inapp.host system property, with a fixed default.
		String searchUrl = "http://" + System.getProperty("fingerslayer.inapp.host", "203.0.113.10") + "/inapp-android/script-app-inapps.php?aid=10001";
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		// Allows 10 s to connect and 10 s between reads.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		try {
			HttpGet get = new HttpGet(searchUrl);
			// Create a response handler
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler returns the body as a string and throws for status codes of 300
			// or more. That case lands in the catch and leaves responseBody at its passed value,
			// which is null from setJSONData.
			responseBody = client.execute(get, responseHandler);
		} catch (ConnectTimeoutException ex) {
			responseBody = null;
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (responseBody != null) {
			JSONArray arr = null;
			JSONParser parser = new JSONParser();
			try {
				// Expects an object whose data member is an array of products, such as
				// {"data":[{"inAppId":"p1","inAppPrice":"0.99","inAppPromoText":""}]}.
				Object obj = parser.parse(responseBody);
				JSONObject array = (JSONObject) obj;
				Object data = array.get("data");
				arr = (JSONArray) data;
			} catch (Exception ex) {
				Log.v("TEST", "Exception: " + ex.getMessage());
				ex.printStackTrace();
			}
			try {
				
				String str_id;
				String str_promotional;
				String str_price;
				// A missing key returns null, and its toString throws NullPointerException, so
				// that field is stored as the string "null". Each product adds one entry to every
				// list, which keeps the three lists index-aligned. If parsing failed, arr is null,
				// the loop's exception is caught, and the lists stay empty.
				for (Object t : arr) {
					try
					{
						str_id = ((JSONObject) t).get("inAppId").toString();
					}
					catch (NullPointerException ex)
					{
						str_id = "null";
					}
					
					try
					{
						str_price = ((JSONObject) t).get("inAppPrice").toString();
					}
					catch(NullPointerException ex)
					{
						str_price = "null";
					}
					try {
						str_promotional = ((JSONObject) t).get("inAppPromoText").toString();
					} catch (NullPointerException e) {
						str_promotional = "null";
					}
					promo_text.add(str_promotional);
					inappId.add(str_id);
					price.add(str_price);
				}
			} 
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void startCode() {
		// Pager dots for the characters tab, published through Constants for highlightPage.
		Constants.imgPager = new ImageView[4];
		Constants.imgPager[0] = (ImageView) findViewById(R.id.imageView0);
		Constants.imgPager[1] = (ImageView) findViewById(R.id.imageView1);
		Constants.imgPager[2] = (ImageView) findViewById(R.id.imageView2);
		Constants.imgPager[3] = (ImageView) findViewById(R.id.imageView3);		
		
		final TabHost tabHost;
		TabHost.TabSpec spec;
		Intent intent;
		final LinearLayout upper = (LinearLayout) findViewById(R.id.upper);
		
		// screenSize fills the Constants screen fields that setTabHeight reads below.
		loadingBg(upper);
		screenSize();
		
		tabHost = getTabHost();
		// Tab 0 hosts AwesomePagerActivity and tab 1 hosts Weapons; each tab's indicator
		// background is then cleared to none.
		intent = new Intent().setClass(this,AwesomePagerActivity.class);
		spec = tabHost.newTabSpec("Checking").setIndicator(" ").setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, Weapons.class);
		spec = tabHost.newTabSpec("Checking1 ").setIndicator("").setContent(intent);
		tabHost.addTab(spec);
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(0);
		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(0);
		
		SetupTabs(tabHost);
		setTabHeight(tabHost);
		
		final LinearLayout linearPaging = (LinearLayout) findViewById(R.id.linearPaging);
		// Switching tabs plays the click and shows the pager dots only on tab 0. It also swaps the
		// tab-strip image and the upper background bitmap, then reapplies the tab sizes.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if(Constants.checkSound)   SoundManager.playSound(1, 1);
				if (tabHost.getCurrentTab() == 0) {					
					linearPaging.setVisibility(View.VISIBLE);
					tabHost.getTabWidget().setBackgroundResource(R.drawable.my_fingoo_active);
					setTabHeight(tabHost);
					upper.setBackgroundDrawable(new BitmapDrawable(bmpCharactes));
				} else if (tabHost.getCurrentTab() == 1) {
					linearPaging.setVisibility(View.INVISIBLE);
					tabHost.getTabWidget().setBackgroundResource(R.drawable.weapons_active);
					setTabHeight(tabHost);
					upper.setBackgroundDrawable(new BitmapDrawable(bmpWeapons));
				}
			}
		});
	}
	
	@SuppressLint("UseValueOf")
	private void loadingBg(LinearLayout upper) {
		BitmapFactory.Options bfOptions=new BitmapFactory.Options();
        bfOptions.inDither=false;                     //Disable Dithering mode
        bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
        bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha channel.
        bfOptions.inTempStorage=new byte[16384];
        bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        // Maximum heap in whole megabytes, since the long division happens before boxing; for
        // example, 64 MB gives 64.0.
        Double heapSize=new Double(Runtime.getRuntime().maxMemory()/(1048576L));
		// The retina assets are chosen only with more than 28 MB of heap and a screen over 480 dp
		// wide and 320 dp tall. A 720 x 1280 screen at density 2.0 is 360 dp wide, so it takes the
		// other set.
		if(heapSize>28 && Constants.screenHeight/Constants.dpi>320 && Constants.screenWidth/Constants.dpi>480) {
			bmpCharactes = getImagesFromAssets("retina/my_fingoo_bg.png",this,bfOptions);
			upper.setBackgroundDrawable(new BitmapDrawable(bmpCharactes));
			bmpWeapons = getImagesFromAssets("retina/weapons_bg.png",this,bfOptions);
		}
		else {
			bmpCharactes = getImagesFromAssets("saadi/my_fingoo_bg.png",this,bfOptions);
			upper.setBackgroundDrawable(new BitmapDrawable(bmpCharactes));	
			bmpWeapons = getImagesFromAssets("saadi/weapons_bg.png",this,bfOptions);
		}
	}
	
	/**
	 * Decodes one asset with the shared options, and try-with-resources closes the stream. Returns
	 * null if the asset cannot be opened or decoded.
	 */
	private Bitmap getImagesFromAssets(String fileName, Context context,BitmapFactory.Options bfOptions) {
		Bitmap bitmap = null;
		try (InputStream in = context.getAssets().open(fileName)) {
		     bitmap = BitmapFactory.decodeStream(in, null, bfOptions);
		} catch (IOException e) {
		     e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Marks the dot at position as active and every other dot as disabled, so 2 lights the third
	 * dot. A position outside 0 to 3 leaves all dots disabled. Exceptions, such as imgPager being
	 * null after onDestroy, are printed.
	 */
	public void highlightPage(int position) {
		try {
			for (int i = 0; i < Constants.imgPager.length; i++) {
				if (i != position) {
					Constants.imgPager[i].setBackgroundResource(R.drawable.page_disable);
				} else {
					Constants.imgPager[i].setBackgroundResource(R.drawable.page_active);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void setTabHeight(TabHost tabHost) {
		// Height scales 70 px out of a 960 px tall design, so 1280 px gives 1280*70/960 = 93 in
		// integer math. Width is screenWidth squared over 640, so 720 gives 518400/640 = 810.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = Constants.screenHeight * 70/960;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = Constants.screenHeight * 70/960;
		
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = (Constants.screenWidth * Constants.screenWidth/640);
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = (Constants.screenWidth * Constants.screenWidth/640);
	}
	
	private void SetupTabs(TabHost tabHost) {
		// Assumes the TabHost's first child is a LinearLayout that holds the TabWidget first. The
		// widget's private strip fields are set by reflection to the thigdu drawable. If those
		// fields do not exist, setStripEnabled(false) is invoked instead, and any other failure is
		// ignored.
		final LinearLayout ll = (LinearLayout) tabHost.getChildAt(0);
		final TabWidget tw = (TabWidget) ll.getChildAt(0);
		try {
			final Field mBottomLeftStrip = tw.getClass().getDeclaredField("mBottomLeftStrip");
			final Field mBottomRightStrip = tw.getClass().getDeclaredField("mBottomRightStrip");
			if (!mBottomLeftStrip.isAccessible()) {
				mBottomLeftStrip.setAccessible(true);
			}
			if (!mBottomRightStrip.isAccessible()) {
				mBottomRightStrip.setAccessible(true);
			}
			mBottomLeftStrip.set(tw, this.getResources().getDrawable(R.drawable.thigdu));
			mBottomRightStrip.set(tw, this.getResources().getDrawable(R.drawable.thigdu));
		} catch (final NoSuchFieldException e) {
			// Fields missing: fall back to disabling the strip
			try {
				Method stripEnabled = tw.getClass().getDeclaredMethod("setStripEnabled", boolean.class);
				stripEnabled.invoke(tw,false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (final Exception e) {
			// Just catch everything to prevent crash if it fails
		}
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(0);
		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(0);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Lets FacebookPlugin store its session state alongside the activity's own.
	    FacebookPlugin.onSaveInstanceState(outState);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Activity results are passed to FacebookPlugin after the platform's own handling.
	    FacebookPlugin.onActivityResult(requestCode,resultCode,data);
	}
	
	private void screenSize() {
		// Stores the pixel size and density scale in the shared Constants fields that setTabHeight
		// and loadingBg read.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		Constants.screenHeight = displaymetrics.heightPixels;
		Constants.screenWidth = displaymetrics.widthPixels;
		Constants.dpi = displaymetrics.density;
	}
}
