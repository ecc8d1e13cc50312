/*
 * Runs the +1 intent handed over by PlusOne, then toggles the stored Liked flag and notifies Unity
 * when the result is OK.
 */
package com.briletia.utilitypack;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class PlusOneLikeActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Intent i = getIntent();					
		Intent intent = (Intent) (i.getExtras().get("intent"));
		// Request code 11 identifies this launch in onActivityResult.
		startActivityForResult(intent, 11);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == 11 && resultCode == RESULT_OK) {
	        
	    	SharedPreferences bundleSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor bundleEditor = bundleSharedPreferences.edit();
	    	// Each OK result flips the flag. If it was false it becomes true and both messages are
	    	// sent; if it was true it becomes false and only the click message is sent.
	    	if(!bundleSharedPreferences.getBoolean("Liked", false))
	    	{
	    		bundleEditor.putBoolean("Liked", true);
	    	}
	    	else
	    	{
	    		bundleEditor.putBoolean("Liked", false);
	    	}
	    	bundleEditor.commit();
	    	sendResponse("OnPlusOneButtonClicked","Plus One Button Clicked");
	    	if(bundleSharedPreferences.getBoolean("Liked", false))
	    		sendResponse("OnPlusOneButtonLiked","Plus One Button Liked");
	    }
	    // Finishes on every result, including cancellation.
	    finish();
	}
	/**
	 * Falls back to logging when the Unity native library is unavailable.
	 */
	public static void sendResponse(String methodName, String message){
		try{
		    UnityPlayer.UnitySendMessage("GooglePlusOne", methodName, message);
		}catch(UnsatisfiedLinkError e){
		    Log.e(methodName, message);
		}
	}
}
