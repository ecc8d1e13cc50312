/*
 * The main menu screen of a game. onCreate shows a splash panel once per session and, on the first
 * connected launch, offers push registration. Each onStart waits 2000 ms, loads sounds and calls
 * load(), which wires the menu buttons (play or resume, help, sound, vibrate, Facebook, Twitter,
 * leaderboard, achievements), starts background music and schedules the ad banner. The flags
 * finish and notHomeKey are cleared by deliberate navigation and read in onPause and onStop to
 * decide whether the menu finishes or relaunches itself. The static checkSound, mirrored into
 * Constants.checkSound, gates the click sounds, and settings live in default SharedPreferences
 * under keys such as "Sound", "Vibrate", "Splash Screen" and "Fresh".
 */
package com.briletia.fingerslayer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.android.SessionEvents;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.c2dm.C2DMBroadcastReceiver;
import com.google.android.c2dm.C2DMessaging;
import com.openfeint.api.ui.Dashboard;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Implementing OnItemSelectedListener lets the push dialogs register this activity on their
 * spinners. Both callbacks are empty, so a confirm button reads the choice straight from its
 * spinner.
 */
public class Main extends Activity implements AdapterView.OnItemSelectedListener {

	Button btnPlay,btnSound;
	Button btnVibrate;
	/**
	 * When finish is true at onPause and powerstate is false, the activity finishes and starts a
	 * fresh Main. onResume sets it true, and each deliberate navigation sets it false. notHomeKey
	 * makes onStop finish the activity unless a handler cleared it first. openFeint is stored
	 * under "OpenFeint" on every pause.
	 */
	boolean pause = false,finish = true,openFeint = false, notHomeKey = true,powerstate = false;
	Intent moveToNextScreen;
	ArrayAdapter<String> adapter;
	private SharedPreferences prefs;
	Dialog loading;
	/**
	 * These are static, so the values outlive the instance. checkSound decides whether click
	 * sounds play, and spelshSet mirrors the "Splash Screen" preference; onResume only restarts
	 * music once it is true.
	 */
	static boolean checkSound = true, spelshSet = false;
	/**
	 * startCode sets this from the "Resume" intent extra. The play handler opens the mode dialog
	 * when it is 0 and otherwise starts moveToNextScreen directly.
	 */
	int resume = 0; 
	FacebookConnector facebookConnector;
	/**
	 * internet is a snapshot taken once in creatingActivity, and the leaderboard and achievement
	 * handlers use it. callFacebook checks connectivity again live. tapFacebook and clicked are
	 * one-shot tap guards that onWindowFocusChanged re-arms.
	 */
	boolean internet = false, tapFacebook = true, doNotClick = false;
	int clicked = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure while inflating or setting up is only printed, so the activity stays open
		// with whatever setup had finished.
		try {		
			setContentView(R.layout.main);		
			creatingActivity();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void creatingActivity() {
		internet = isInternetOn();		
		final LinearLayout linearSplashScreen = (LinearLayout) findViewById(R.id.linearSplashScreen);
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(Main.this);
		// The value is false on a first launch and also after leaving through the back dialog,
		// which writes false again. So the splash appears once per session, not once per install.
		spelshSet = shared.getBoolean("Splash Screen", false);
		if (!spelshSet) {
			linearSplashScreen.setVisibility(View.VISIBLE);
			// After 3000 ms the splash is hidden and its background drawable dropped, so the
			// bitmap is no longer held by the view. Only then is the shown flag persisted.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					linearSplashScreen.setVisibility(View.INVISIBLE);
					linearSplashScreen.setBackgroundDrawable(null);
					SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(Main.this).edit();
					edit.putBoolean("Splash Screen", true);
					edit.commit();
					spelshSet = true;
				}
			}, 3000);
		}
		if(isInternetOn()){
			try {
				// "Fresh" defaults to true, so the push prompt is offered only on the first launch
				// that has a connection. The flag is cleared even when the SDK test fails, so
				// devices at API level 7 or lower are never asked later.
				if (shared.getBoolean("Fresh", true)) {
					SharedPreferences.Editor editFinger = shared.edit();
					if (Build.VERSION.SDK_INT > 7) {
						PushDialog();
					}
					editFinger.putBoolean("Fresh", false);
					editFinger.commit();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * The spinner lists the device's account names. With no accounts it shows a single placeholder
	 * entry instead. The positive button registers with C2DM only when at least one account
	 * exists, so the placeholder text is never sent. The chosen name is trimmed first, and both
	 * buttons just dismiss the dialog afterwards.
	 */
	public void PushDialog(){
		AccountManager accountmanager = AccountManager.get(getApplicationContext());  
		Account[] accounts = accountmanager.getAccounts();  
		final String[] Email;  
		if(accounts.length == 0){
			String [] possibleFail = {"Login Account Missing..!!"};
			Email = possibleFail;
		}else{
			Email = new String[ accounts.length ];
			for (int i=0; i<accounts.length; i++){
				String possibleEmail = accounts[i].name;
				Email[i] = possibleEmail;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, Email);

		try {
			final Dialog dialog = new Dialog(this,R.style.MyTheme);
			dialog.setContentView(R.layout.pushdialog);
			dialog.setCancelable(true);
			dialog.show();
			final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner1);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(this);
			
			Button btnNegative = (Button) dialog.findViewById(R.id.negativeButton);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						if(checkSound){
							SoundManager.playSound(12, 1);
						}
					} catch (Exception e) {
					}
					dialog.dismiss();
				}
			});
			
			Button btnPositive = (Button) dialog.findViewById(R.id.positiveButton);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(checkSound){
						SoundManager.playSound(12, 1);
					}
					if (accounts.length > 0) {
						C2DMessaging.register(getApplicationContext(), spinner.getSelectedItem().toString().trim());
					}
					dialog.dismiss();
				}
			});
		}catch (Exception e) {
		}
	}
	
	@Override
	protected void onStart() {
		// startCode runs on every start, so button art and listeners are re-applied each time the
		// menu becomes visible again, not only on creation.
		super.onStart();
		try {
			startCode();
		} catch (Exception e) {
		}
	}

	private void startCode() {
		// The 2000 ms delay keeps sound loading and handler wiring behind the splash. Sounds are
		// loaded only while SoundManager.loaded is 0, so a later start reuses the loaded set.
		new Handler().postDelayed(new Runnable(){
		    public void run() {
		    	try {	
		    		if(SoundManager.loaded == 0){
		    			SoundManager.getInstance();
		    			SoundManager.initSounds(Main.this);
		    			SoundManager.loadSounds();
		    		}				
					load();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		    }
		}, 2000);
		btnPlay = (Button) findViewById(R.id.btnMainPlay);
		try {
			// When the extra is missing, getSerializableExtra returns null and both equals tests
			// are false. The else branch then selects the plain Play button with resume 0.
			if ("Resume".equals(getIntent().getSerializableExtra("Resume"))) {
				btnPlay.setBackgroundResource(R.drawable.hdresume);
				resume = 1; //Regular Mode Resume
				moveToNextScreen = new Intent(Main.this, PlayActivity.class);
			} else if("SawResume".equals(getIntent().getSerializableExtra("Resume"))){
				btnPlay.setBackgroundResource(R.drawable.hdresume);
				resume = 2; //Saw Mode Resume
				moveToNextScreen = new Intent(Main.this, SawSurfaceviewActivity.class);
			} else {	
				resume = 0; //Play Button
				btnPlay.setBackgroundResource(R.drawable.hdplaydown);
			}
		} catch (Exception e) {
		}
		btnSound = (Button) findViewById(R.id.btnSound);
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(Main.this);
		String str = shared.getString("Sound", "default");
		// A stored "Mute" takes effect at once, so music is stopped before load() runs two seconds
		// later.
		if (str.equals("Mute")) {
			btnSound.setBackgroundResource(R.drawable.hdsoundoff);
			checkSound = Constants.checkSound = false;
			soundStop();
		}
		LinearLayout linearVibrate = (LinearLayout) findViewById(R.id.linearVibrate);
		SharedPreferences sharedVibrate = PreferenceManager.getDefaultSharedPreferences(Main.this);
		String strVibrate = sharedVibrate.getString("Vibrate", "default");
		// Only the exact value "ON" enables vibration. A "default" or "OFF" value leaves it off
		// and keeps the layout's own background.
		Constants.Vibrate_Status = strVibrate.equals("ON");
		if (strVibrate.equals("ON")) {			
			linearVibrate.setBackgroundResource(R.drawable.hdvibrateon);
		}
	} 

	/**
	 * Called from the delayed runnable in startCode, so it runs again on every start. Each call
	 * builds a new Facebook connector and reattaches every listener, replacing the previous ones.
	 */
	public void load() {
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());		
		
		FacebookConnector();
		pause = true; 
		try {
			LinearLayout linearFacebook = (LinearLayout) findViewById(R.id.linearFacebook);			
			linearFacebook.setOnClickListener(new View.OnClickListener() {									
				public void onClick(View v) {
					if(!doNotClick){
						if (tapFacebook) {
							// The guard is cleared before posting, so further taps are ignored
							// until onWindowFocusChanged sets it true again. This stops
							// overlapping post attempts.
							tapFacebook = false;
							if(checkSound){
								try {
									SoundManager.playSound(12, 1);
								} catch (Exception e) {
								}
							}
							callFacebook();
						}
				  	}
				}
			});
			
			final LinearLayout linearTwitter = (LinearLayout) findViewById(R.id.linearTwitter);
			linearTwitter.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View arg0) {
					if(!doNotClick){
						try {
							if(checkSound){
								SoundManager.playSound(12, 1);
							}
						} catch (Exception e) {
						}
						// If Twitter tokens are already stored, the tweet is sent on a background
						// thread. Otherwise the token-request activity is opened with the message.
						// Clearing finish and notHomeKey keeps onPause from relaunching the menu
						// and onStop from finishing it while that screen is up.
						if (TwitterUtils.isAuthenticated(prefs)) {
							sendTweet();
						} else {
							finish = false;
							notHomeKey = false;
							Intent i = new Intent(getApplicationContext(), PrepareRequestTokenActivity.class);
							i.putExtra("tweet_msg", getTweetMsg());
							startActivity(i);
						}
					}
				}
			});
		} catch (Exception e) {
		}		
								
		SharedPreferences shownSound = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final String strSound = shownSound.getString("Sound", "default");
		final SharedPreferences.Editor editor = shared.edit();			
		
		try {
			final LinearLayout linearVibrate = (LinearLayout) findViewById(R.id.linearVibrate);
			String temp1 = shared.getString("Vibrate", "default");
			if (temp1.equals("ON")) {
				linearVibrate.setBackgroundResource(R.drawable.hdvibrateon);				
			} 
			// Each click reads the stored value before writing it, so exactly one branch runs.
			// "ON" becomes "OFF", while "OFF" or "default" becomes "ON" with a 500 ms buzz as
			// feedback.
			linearVibrate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!doNotClick) {
						String temp = shared.getString("Vibrate", "default");
						if (temp.equals("ON")) {
							((LinearLayout) findViewById(R.id.linearVibrate)).setBackgroundResource(R.drawable.hdvibrateoff);
							editor.putString("Vibrate", "OFF");
							editor.commit();
						}
						if (temp.equals("default")||(temp.equals("OFF"))) {
							((LinearLayout) findViewById(R.id.linearVibrate)).setBackgroundResource(R.drawable.hdvibrateon);
							Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
							long milliseconds = 500;
							vib.vibrate(milliseconds);
							editor.putString("Vibrate", "ON");
							editor.commit();
						}
						// This uses the value read before the toggle. For example, "ON" gives
						// false, matching the new "OFF", and "default" gives true, matching the
						// new "ON".
						Constants.Vibrate_Status = !temp.equals("ON");
					}
				}
			});
		} catch (Exception e1) {
		}		
		// The banner is built 1000 ms after the rest of the menu is wired.
		new Handler().postDelayed(new Runnable(){
		    public void run() {
		    	setAdBanner();
		    }
		}, 1000);

		// load runs after onResume has already set finish true. Clearing it here means a pause
		// from now on does not relaunch the menu until onResume arms it again.
		finish = false;
		if (strSound.equals("Mute")) {
			btnSound.setBackgroundResource(R.drawable.hdsoundoff);
			soundStop();
		} else {
			startService(new Intent(this, MusicService.class));
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			checkSound = Constants.checkSound = true;
		}
												
		btnPlay = (Button) findViewById(R.id.btnMainPlay);
		// clicked lets only the first tap through. A second tap before window focus changes does
		// nothing, which prevents a double launch or a second mode dialog.
		btnPlay.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				if (clicked == 0) {
					clicked++;	
					if (resume == 0) {
						SettingsDialog();
					} else {
						finish = false;
						notHomeKey = false;
						startActivity(moveToNextScreen);
					}
					if(checkSound){
						try {
							SoundManager.playSound(12, 1);
						} catch (Exception e) {
						}
					}
				}
			}					
		});
		// Only the field is cleared; the listener stays attached to the view. startCode looks the
		// button up again on the next start.
		btnPlay = null;

		Button btnHelp = (Button) findViewById(R.id.btnHelp);
      	btnHelp.setOnClickListener(new View.OnClickListener() {	
		  	public void onClick(View v) {
		  		try {			
					final LinearLayout linearHelp = (LinearLayout) findViewById(R.id.linearHelp);
					final LinearLayout linearMain = (LinearLayout) findViewById(R.id.linearLayoutMain);
					final Button btnHelpMenu = (Button) findViewById(R.id.btnMenu);
					// The help overlay replaces the main layout, and the menu button or the Back
					// key (see backFunction) swaps them back.
					linearHelp.setVisibility(View.VISIBLE);
						btnHelpMenu.setVisibility(View.VISIBLE);
					linearMain.setVisibility(View.INVISIBLE);
						btnHelpMenu.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								linearHelp.setVisibility(View.INVISIBLE);
								btnHelpMenu.setVisibility(View.INVISIBLE);
								linearMain.setVisibility(View.VISIBLE);
							}
						});
		  		} catch (NullPointerException e) {
				}
		  		if(checkSound){
					try {
						SoundManager.playSound(12, 1);
					} catch (Exception e) {
					}
				}
				// Clearing notHomeKey keeps the activity alive if it is stopped while help is
				// shown.
				notHomeKey = false;	
			}	
		});				
		
		//Button Sound...
		btnSound.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {						
				finish = false;
				String temp = shared.getString("Sound", "default");						
				// The stored value is read once, so one tap runs only one of the two branches.
				// "Volume" or "default" becomes "Mute" and stops the music; "Mute" becomes
				// "Volume" and restarts it.
				if (temp.equals("Volume") || temp.equals("default")) {
					final Button button1 = (Button) findViewById(R.id.btnSound);
					button1.setBackgroundResource(R.drawable.hdsoundoff);
					editor.putString("Sound", "Mute");
					checkSound = Constants.checkSound = false;
					editor.commit();
					stopService(new Intent(getApplicationContext(), MusicService.class));
				}	
				if (temp.equals("Mute")) {
					startService(new Intent(getApplicationContext(), MusicService.class));
					btnSound.setBackgroundResource(R.drawable.hdsounddown);
					editor.putString("Sound", "Volume");
					checkSound = Constants.checkSound = true;
					editor.commit();
				}
			}
		});
							
		Button btnLeaderBoard = (Button) findViewById(R.id.btnLeaderBoard);
		btnLeaderBoard.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				System.gc();
				if(!doNotClick){
					finish = false;
					if(checkSound){
						try {
							SoundManager.playSound(12, 1);
						} catch (Exception e) {
						}
					}
					try {
						// The check uses the snapshot from creatingActivity, not the current
						// network state. Offline, dialog 2 is shown instead.
						if (internet) {
							loading = new Dialog(Main.this);
							loading.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.loading));
							loading.setCancelable(true);
							loading.show();
							// "AlertValue" defaults to "0". The first online tap only starts the
							// OpenFeint setup and stores "1", and later taps open the leaderboard
							// dashboard directly. A non-numeric stored value makes parseInt throw,
							// and the surrounding catch swallows it, so nothing opens.
							if (Integer.parseInt(shared.getString("AlertValue", "0")) != 1) {
								finish = false;
								editor.putString("AlertValue", "1");
								editor.commit();
								OpenFeintApplication open = new OpenFeintApplication(Main.this);
								open.start();	
							} else {
								finish = false;
								Dashboard.openLeaderboards();
							}
						} else {
							try {
								showDialog(2);
							} catch (Exception e) {}
						}
					} catch (Exception e) {
					}
				}
			}					
		});
		
		Button btnAchivements = (Button) findViewById(R.id.btnAchivements);
		btnAchivements.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				if(!doNotClick){
					finish = false;
					if(checkSound){
						try {
							SoundManager.playSound(12, 1);
						} catch (Exception e) {
						}
					}
					// This follows the same first-use OpenFeint setup as the leaderboard button
					// but opens the achievements dashboard.
					try {
						if (internet) {
							loading = new Dialog(Main.this);
							loading.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.loading));
							loading.setCancelable(true);
							loading.show();
							if (Integer.parseInt(shared.getString("AlertValue", "0")) != 1) {
								finish = false;
								editor.putString("AlertValue", "1");
								editor.commit();
								OpenFeintApplication open = new OpenFeintApplication(Main.this);
								open.start();	
							}else {
								finish = false;
								Dashboard.openAchievements();
							}
						} else {
							try {
								showDialog(2);
							} catch (Exception e) {
							}
						}
					} catch (Exception e) {
					}					
				}
			}					
		});	
	}
						
	/**
	 * Connectivity is checked live here. When online, a loading dialog covers the post; the
	 * success dialog (0) or the failure path in postMessageInThread dismisses it.
	 */
	public void callFacebook() {
		try {
			finish = false;
			notHomeKey = false;
			if(checkSound){
				try {
					SoundManager.playSound(12, 1);
				} catch (Exception e) {
				}
			}
			if (isInternetOn()) {
				loading = new Dialog(Main.this);
				loading.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.loading));
				loading.setCancelable(true);
				loading.show();	
				postMessageOnFacebook();							
			} else {
				try {
					showDialog(2);
				} catch (Exception e) {}
			}
		} catch (Exception ex) {ex.printStackTrace();}
	}
	
	/**
	 * Only Back is consumed, by returning true. Other keys return false, so the system handles
	 * them as usual.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			try {
				backFunction();
			} catch (Exception e) {
			}
			handled = true;
		}
		return handled;
	}	
	 
	/**
	 * Back closes the help overlay if it is visible and otherwise asks to confirm leaving.
	 * Confirming sends the task back, finishes the activity, stops music and resets the splash
	 * flag so the next launch shows the splash. It then ends the process.
	 */
	private void backFunction() {
		final LinearLayout linearHelp = (LinearLayout) findViewById(R.id.linearHelp);
		final LinearLayout linearMain = (LinearLayout) findViewById(R.id.linearLayoutMain);
		final Dialog dialog = new Dialog(Main.this, R.style.MyTheme);
		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(true);
			if (linearHelp.isShown()) {
			linearHelp.setVisibility(View.INVISIBLE);
			linearMain.setVisibility(View.VISIBLE);
		} else {
			dialog.show();
			Button btnNegative = (Button) dialog.findViewById(R.id.negativeButton);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Button btnPositive = (Button) dialog.findViewById(R.id.positiveButton);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					moveTaskToBack(true);
					finish();
					soundStop();
					SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(Main.this).edit();
					edit.putBoolean("Splash Screen", false);
					edit.commit();
					dialog.dismiss();					
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}
	}		

	protected void onResume() {
		super.onResume();
		try {
			// The 500 ms delay restarts music only once the splash has been seen and the sound
			// setting is not "Mute". finish is then armed, so an unplanned pause relaunches the
			// menu.
			if(spelshSet){
				new Handler().postDelayed(new Runnable() {
		            public void run() {
		            	SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						String temp = shared.getString("Sound", "default");
						if (temp.equals("Volume") || temp.equals("default")) {
							startService(new Intent(getApplicationContext(), MusicService.class));
							checkSound = Constants.checkSound = true;
						} 		                
		            }
		        }, 500);
			}
			finish = true;
		} catch (Exception e) {
		}						
	}	 

	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		finish = false; // home key: the user leaves, no relaunch
	}
		
	/**
	 * The first step stops music. The loading dialog is null until a handler creates one, and the
	 * catch absorbs that case.
	 */
	protected void onPause() {
		super.onPause();
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = shared.edit();
		soundStop();
		try {
			loading.cancel();
		} catch (Exception e) {
		}
		if (!powerstate) {
			// With finish still true, nothing deliberate caused the pause, so the menu replaces
			// itself with a fresh Main. With powerstate set, it stores that flag and just
			// finishes.
			if (finish) {
				finish();
				moveToNextScreen = new Intent(getApplicationContext(),Main.class);
				stopService(new Intent(getApplicationContext(),MusicService.class));
				startActivity(moveToNextScreen);
			}
		} else if(powerstate){
			stopService(new Intent(getApplicationContext(),MusicService.class));
			editor.putBoolean("powerState", powerstate);
			finish();
		}
		editor.putBoolean("OpenFeint", openFeint);
		editor.commit();
		try {
			stopService(new Intent(this,MusicService.class));
			stopService(new Intent(this,SawMusicService.class));
		} catch (Exception e) {
		}		
	}
	 
	protected void onStop() {
		super.onStop();
		// Handlers that open another screen clear notHomeKey, so the menu survives behind it.
		// Otherwise being stopped finishes it.
		if (notHomeKey) {
			finish();
		}
		for(int i = 0; i < 20; i++){
			System.gc();
		}
	}
	
	/**
	 * Both music services are stopped, so the regular and the saw-mode soundtrack are covered.
	 */
	public void soundStop(){
		stopService(new Intent(this,MusicService.class));
		stopService(new Intent(this,SawMusicService.class));
	}		
		
	public final boolean isInternetOn() {
		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// The device is online when either network is connected or still connecting. Every other
		// state, including both being null, gives false.
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // null where the device lacks that type
		// Check for network connections
		if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
			mobile != null && mobile.getState() == NetworkInfo.State.CONNECTING ||
			wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING ||
			wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
			// if connected with internet
			return true;

		} else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED ||
				   wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {

			return false;
		}
		return false;
	}
	
	//Dialog Box...
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		shared.edit();
		// This editor comes from the prefs field, which load assigns, so these dialogs depend on
		// load having run first.
		final SharedPreferences.Editor edit = prefs.edit();
		// Each case builds and shows its own Dialog at creation time.
		switch (id) {
		// Dialog 0 is shown after a successful wall post. Both buttons log out of Facebook and
		// close the loading overlay that callFacebook opened.
		case 0://Facebook Status Update Dialog
			try {
				final Dialog dialogfbstatus = new Dialog(this,R.style.MyTheme);
				dialogfbstatus.setContentView(R.layout.dialog);
				final LinearLayout layoutfb = (LinearLayout) dialogfbstatus.findViewById(R.id.root);
				layoutfb.setBackgroundResource(R.drawable.fb_status_bg);
				dialogfbstatus.setCancelable(true);
				dialogfbstatus.show();
				final Button btnLogOut = (Button) dialogfbstatus.findViewById(R.id.negativeButton);
				btnLogOut.setBackgroundResource(R.drawable.log_out_down);
				btnLogOut.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(checkSound){
							try {
								SoundManager.playSound(12, 1);
							} catch (Exception e) {
							}
						}
						clearCredentialsOnFacebook();
						updateLoginStatusOnFacebook();
						loading.dismiss();
						dialogfbstatus.dismiss();
					}
				});
				final Button btnOkfb = (Button) dialogfbstatus.findViewById(R.id.positiveButton);
				btnOkfb.setBackgroundResource(R.drawable.ok_down);
				btnOkfb.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(checkSound){
							try {
								SoundManager.playSound(12, 1);
							} catch (Exception e) {
							}
						}
						clearCredentialsOnFacebook();
						updateLoginStatusOnFacebook();
						loading.dismiss();
						dialogfbstatus.dismiss();
					}
				});
			} catch (Exception e) {					
			}
			break;
		// Dialog 2 is the "no connection" notice used by the online-only buttons and by a failed
		// Facebook post.
		case 2:
			try {
				final Dialog dialogconnect = new Dialog(this, R.style.MyTheme);
				dialogconnect.setContentView(R.layout.connection);
				dialogconnect.setCancelable(true);
				dialogconnect.show();
				Button btnOk = (Button) dialogconnect.findViewById(R.id.positiveButton);
				btnOk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(checkSound){
							try {
								SoundManager.playSound(12, 1);
							} catch (Exception e) {
							}
						}
						dialogconnect.dismiss();
					}
				});
			} catch (Exception e) {}
			break;
		// Dialog 3 is an OpenFeint prompt. Both answers record "Push1" as "1". Accepting also
		// shows loading, clears the navigation flags and sets openFeint, which onPause then
		// persists.
		case 3:
			try {
				final Dialog dialog3 = new Dialog(this,R.style.MyTheme);
				dialog3.setContentView(R.layout.dialog);
				LinearLayout layout3 = (LinearLayout) dialog3.findViewById(R.id.root);
				layout3.setBackgroundResource(R.drawable.enable_openfeint_bg);
				dialog3.setCancelable(true);
				dialog3.show();
				Button btnNegative3 = (Button) dialog3.findViewById(R.id.negativeButton);
				btnNegative3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(checkSound){
							try {
								SoundManager.playSound(12, 1);
							} catch (Exception e) {
							}
						}
						edit.putString("Push1", "1");
						edit.commit();
						dialog3.dismiss();
					}
				});
				Button btnPositive3 = (Button) dialog3.findViewById(R.id.positiveButton);
				btnPositive3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(checkSound){
							try {
								SoundManager.playSound(12, 1);
							} catch (Exception e) {
							}
						}
						loading = new Dialog(Main.this);
						loading.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.loading));
						loading.setCancelable(true);
						loading.show();
						edit.putString("Push1", "1");
						finish = false;
						notHomeKey = false;
						openFeint = true;	
						edit.commit();
						dialog3.dismiss();
					}
				});
			} catch (Exception e) {}
			break; 
		// Dialog 4 fills its spinners from the adapter field. Either button stores "Push" as "1"
		// and then chains to dialog 3.
		case 4:
			try {
				final Spinner s = new Spinner(this);
				s.setAdapter(adapter);
				s.setOnItemSelectedListener(this);
				final Dialog dialog4 = new Dialog(this, R.style.MyTheme);
				dialog4.setContentView(R.layout.pushdialog);
				final Spinner spinner = (Spinner) dialog4.findViewById(R.id.spinner1);
				spinner.setAdapter(adapter);
				spinner.setOnItemSelectedListener(this);
				dialog4.setCancelable(true);
				dialog4.show();
				Button btnNegative4 = (Button) dialog4.findViewById(R.id.negativeButton);
				// Declining stops the two C2DM receiver components before moving on to the
				// OpenFeint prompt.
				btnNegative4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(checkSound){
							SoundManager.playSound(12, 1);
						}
						edit.putString("Push", "1");
						edit.commit();
						dialog4.dismiss();
						try {		
							stopService(new Intent(getApplicationContext(), C2DMReceiver.class));
							stopService(new Intent(getApplicationContext(), C2DMBroadcastReceiver.class));
							showDialog(3);
						} catch (Exception e) {
						}
					}
				});
				Button btnPositive4 = (Button) dialog4.findViewById(R.id.positiveButton);
				btnPositive4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(checkSound){
							SoundManager.playSound(12, 1);
						}
						edit.putString("Push", "1");
						finish = false;
						notHomeKey = false;
						openFeint = true;	
						edit.commit();
						String emailId = s.getSelectedItem().toString(); 
						  if (emailId.trim() == "Login Account Missing..!!"){
							  Toast.makeText(getApplicationContext(), "Login Account Missing..!!", Toast.LENGTH_SHORT).show();  
						   }
						  else 
						  {
							// After registering, a loading dialog stays up for 3000 ms, and then
							// "Push" is written once more.
							C2DMessaging.register(getApplicationContext(),s.getSelectedItem().toString());
							loading = new Dialog(Main.this);
							loading.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.loading));
							loading.setCancelable(true);
							loading.show();
							new Handler().postDelayed(new Runnable() {
								public void run() {
									loading.dismiss();
									edit.putString("Push", "1");
									edit.commit();
								}
							}, 3000);
						}
						  dialog4.dismiss();
						  try {
							  showDialog(3);
						  } catch (Exception e) {}
					}
				});
			} catch (Exception e) {}			
			break;
		}
		return null;
	}	 
		 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result on to the Facebook SDK, which completes the login it started from
		// facebookConnector.login().
		facebookConnector.getFacebook().authorizeCallback(requestCode,resultCode, data);
	}

	public void updateLoginStatusOnFacebook() {
		try {
			facebookConnector.getFacebook().logout(getApplicationContext());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private String getFacebookMsg() {
		return "Finger Slayer is the most thrilling reaction time game! Get it now from the Android Market! See how long you can survive with the blade.";
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Both tap guards are re-armed on any focus change. That includes focus moving to or from
		// a dialog, so the guards block repeats only while focus stays put.
		tapFacebook = true;
		clicked = 0;
	}

	public void postMessageOnFacebook() {
		// With a valid session the post starts at once. Otherwise a one-time auth listener is
		// added that removes itself on success or failure, and the post goes out after a
		// successful login.
		if (facebookConnector.getFacebook().isSessionValid()) {
			postMessageInThread();
		} else {
			SessionEvents.AuthListener listener = new SessionEvents.AuthListener() {
				public void onAuthSucceed() {
					SessionEvents.removeAuthListener(this);
					postMessageInThread();
				}
				public void onAuthFail(String error) {
					SessionEvents.removeAuthListener(this);
				}
			};
			SessionEvents.addAuthListener(listener);
			facebookConnector.login();
		}
	}

	private void postMessageInThread() {
		// The Handler is made on the calling UI thread, and network work runs on the new thread.
		// Dialogs are posted back through the Handler, because they must be shown on the UI
		// thread.
		final Handler mFacebookHandler = new Handler();
		Thread t = new Thread() {
			public void run() {
				try {
					facebookConnector.postMessageOnWall(getFacebookMsg());
					mFacebookHandler.post(mUpdateFacebookNotification);
				} catch (Exception e) {
					mFacebookHandler.post(new Runnable() {
						public void run() {
							loading.dismiss();
							showDialog(2);
						}
					});
				}
			}
		};
		t.start();
	}

	/**
	 * Shows the post-success dialog. It runs through the handler on the UI thread.
	 */
	final Runnable mUpdateFacebookNotification = new Runnable() {
		public void run() {
			try {
				showDialog(0);
			} catch (Exception e) {
			}
		}
	};

	private void clearCredentialsOnFacebook() {
		try {
			facebookConnector.getFacebook().logout(getApplicationContext());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void FacebookConnector() {
		// The connector is rebuilt on each load with the "publish_stream" permission, which the
		// wall post needs.
		facebookConnector = new FacebookConnector("YOUR_FACEBOOK_APP_ID", this, getApplicationContext(), new String[] { "publish_stream" });
	}
	
	private String getTweetMsg() {
		return "Finger Slayer is the most thrilling reaction time game! - http://link.example/game";
	}
	
	/**
	 * On success the stored OAuth token and secret are removed, so each later tweet goes through
	 * authorization again. The result toast is posted back to the UI thread through
	 * mTwitterHandler.
	 */
	public void sendTweet() {
		Thread t = new Thread() {
			public void run() {
				try {
					TwitterUtils.sendTweet(prefs, getTweetMsg());
					clearCredentials();
					mTwitterHandler.post(mUpdateTwitterNotification);
				} catch (Exception ex) {
					ex.printStackTrace();
					mTwitterHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(getBaseContext(), "Tweet not sent !", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		};
		t.start();
	}

	/**
	 * Field initializers run on the thread building the activity, so posts to this handler land on
	 * the UI thread.
	 */
	private final Handler mTwitterHandler = new Handler();
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			try {
				Toast.makeText(getBaseContext(), "Tweet sent !",Toast.LENGTH_LONG).show();
			} catch (Exception e) {}
		}
	};
	
	private void clearCredentials() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove("oauth_token");
		edit.remove("oauth_token_secret");
		edit.commit();
	}
	
	/**
	 * This is the mode picker behind Play. Guillotine sets MainMenuSurfaceView.MODE to 1 and
	 * starts PlayActivity; Saw starts SawSurfaceviewActivity. Both clear the navigation flags so
	 * the menu is neither finished nor relaunched. Both show a loading overlay, which onPause
	 * cancels.
	 */
	public void SettingsDialog(){
		try {			
			final Dialog dialog = new Dialog(this, R.style.MyTheme);
			dialog.setContentView(R.layout.selectmodedialog);
			
			dialog.setCancelable(true);
			dialog.show();			
			
			final Button layoutGuillotine = (Button) dialog.findViewById(R.id.Guillotine);
			final Button layoutSaw = (Button) dialog.findViewById(R.id.Saw);																						
			
			layoutGuillotine.setOnClickListener(new View.OnClickListener() {										
				public void onClick(View v) {					
					layoutGuillotine.setBackgroundResource(R.drawable.guillontinenoraml);
					finish = false;
					notHomeKey = false;
					loading = new Dialog(Main.this);
					loading.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.loading));							
					loading.show();
					if(checkSound){
						try {
							SoundManager.playSound(12, 1);
						} catch (Exception e) {
						}
					}
					MainMenuSurfaceView.MODE = 1;
					Intent moveToNextScreen = new Intent(getApplicationContext(), PlayActivity.class);
					startActivity(moveToNextScreen);
					dialog.dismiss();
					for(int i = 0; i < 10; i++){
						System.gc();
					}
				}
			});																				
			layoutSaw.setOnClickListener(new View.OnClickListener() {										
				public void onClick(View v) {
					// The Play tap has already set clicked to 1. Showing this dialog moves window
					// focus, and onWindowFocusChanged resets it to 0. So the first Saw tap passes,
					// and repeats are ignored until focus changes again.
					if (clicked == 0) {		
					finish = false;
					notHomeKey = false;
					loading = new Dialog(Main.this);
					loading.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.loading));							
					loading.show();
					if(checkSound){
						try {
							SoundManager.playSound(12, 1);
						} catch (Exception e) {
						}
					}
					moveToNextScreen = new Intent(Main.this, SawSurfaceviewActivity.class);
					startActivity(moveToNextScreen);
					dialog.dismiss();
					for(int i = 0; i < 10; i++){
						System.gc();
					}
					clicked++;
				 }
				}
			});												
			Button btnSettingBack = (Button) dialog.findViewById(R.id.btnSelectModeBack);
			btnSettingBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} catch (Exception e) {}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// This stops music and detaches drawables from the root layout's view tree.
		soundStop();
		finish();
		unbindDrawables(findViewById(R.id.frameMainLayout));
		
		for(int i = 0; i < 20; i++){
			System.gc();
		}		
	}
	 
	/**
	 * Walks the view tree depth first. It clears each background's callback so drawables stop
	 * pointing back at their views, and it removes a group's children only after recursing into
	 * them.
	 */
	private void unbindDrawables(View view) {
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

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
	
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	//	------------------------------------------------------------------------------------------ AdMob Ads.
	
	private void setAdBanner() {
		// The container is emptied first, so repeated load() calls replace the banner instead of
		// stacking them. Its placeholder background is dropped after 300 ms or as soon as an ad
		// arrives. Leaving through an ad clears the navigation flags, so the menu is not finished
		// or relaunched meanwhile.
		try {
			final LinearLayout linearAds = (LinearLayout) findViewById(R.id.linearAd1);
			linearAds.removeAllViews();
			AdView adView = new AdView(this, AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
			adView.setBackgroundResource(R.drawable.banner);
			adView.setGravity(Gravity.CENTER_HORIZONTAL);
			adView.loadAd(new AdRequest());
			new Handler().postDelayed(new Runnable() {
				public void run() {
					linearAds.setBackgroundResource(0);
				}
			}, 300);
			linearAds.addView(adView);
			adView.setAdListener(new AdListener() {				
				public void onLeaveApplication(Ad arg0) {
					finish = false;
					notHomeKey = false;
				}			
				public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {					
				}
				public void onDismissScreen(Ad arg0) {	
				}
				public void onPresentScreen(Ad arg0) {									
				}
				public void onReceiveAd(Ad arg0) {
					linearAds.setBackgroundResource(0);
				}
			});
		} catch (Exception e) {}
	}

}
