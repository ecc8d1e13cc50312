/*
 * Handles taps on posted notifications: it records the reward they carry, then reopens the class
 * stored by LocalNotification.initialize and closes itself.
 */
package com.briletia.utilitypack;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class LocalNotificationActivity extends Activity {

	Intent newIntent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		newIntent = getIntent();		
		// Only notification taps carry an id extra, so other launches skip the reward update.
		String clickId = newIntent.getStringExtra("id");
		SharedPreferences bundleSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (clickId != null) {
			SharedPreferences.Editor bundleEditor = bundleSharedPreferences.edit();
			String Reward = newIntent.getStringExtra("Reward");
			bundleEditor.putString("Reward", Reward);
			bundleEditor.putBoolean("startedFromNotification", true);
			bundleEditor.commit();
			showLog("Local Notification Testing 1: " + Reward);
			// Removing the extras stops a later onStart on the same intent from recording the
			// reward again.
			getIntent().removeExtra("id");
			getIntent().removeExtra("Reward");
		
		}
		
		Class<?> className = null;
		try {
			// With no stored class name, the fallback "asdf" fails to load, so the activity just
			// finishes.
			className = Class.forName(bundleSharedPreferences.getString("className", "asdf"));
		} catch (ClassNotFoundException e) {			
			className = null;
			finish();
			e.printStackTrace();
		}
		if(className != null)
		{
			
			Intent intent = new Intent(this,className);
			finish();
			startActivity(intent);
			
			
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause keeps this activity off the back stack.
		finish();
	}
    public static void showLog(String message){
        Log.e("TAG" , "Local notification: " + message);
    }
}
