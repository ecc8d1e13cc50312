package com.briletia.fingerslayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.c2dm.C2DMBaseReceiver;

//Old push receiver service of Main: gets the C2DM registration id and the pushed messages
public class C2DMReceiver extends C2DMBaseReceiver {

	public C2DMReceiver() {
		// Registration is made for this sender.
		super("YOUR_C2DM_SENDER_ID");
	}

	@Override
	public void onRegistered(Context context, String registrationId) {
		// Only logged; nothing here keeps the id.
		Log.i("C2DMReceiver", "Registered: " + registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// An absent "message" extra logs as "null".
		Log.i("C2DMReceiver", "Message: " + intent.getStringExtra("message"));
	}
}
