// Stand-in for Unity's UnityPlayerActivity: the game's host activity, a plain Activity here.
package com.unity3d.player;

import android.app.Activity;

/**
 * Plain Activity, unlike Unity's, which shows the game.
 */
public class UnityPlayerActivity extends Activity {
}
