// Stand-in for Unity's UnityPlayer: keeps the current activity and records the messages sent to Unity's scripts.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Only records and logs; unlike Unity, no GameObject receives the message.
 */
public class UnityPlayer {
	public static Activity currentActivity;
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String obj, String method, String msg) {
		String message = obj + "." + method + ": " + msg;
		messages.add(message);
		Log.i("Unity", message);
	}
}
