/*
 * Plays one looping asset track while the service lives. onCreate prepares the player through
 * Constants.loopingPlayer with the path from musicFile, each start command starts it unless it is
 * already playing, and onDestroy stops and releases it. Subclasses choose another track by
 * overriding musicFile.
 */
package com.briletia.fingerslayer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

//Background music of the old main menu (Main): loops while the service runs
public class MusicService extends Service {

	MediaPlayer mediaPlayer;

	String musicFile() {
		return "Sounds/FS-Background.mp3";
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = Constants.loopingPlayer(getAssets(), musicFile());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (!mediaPlayer.isPlaying())
				mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mediaPlayer.stop();
			mediaPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer = null;
	}
}
