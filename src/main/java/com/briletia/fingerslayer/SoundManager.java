/*
 * Holds one shared SoundPool and two maps from game sound keys to pool sound IDs, all in static
 * fields, so callers use the class methods directly. initSounds must run first to create the pool,
 * the maps and the audio service. loadSounds and loadCharactersSound then fill the maps from asset
 * files, and the play methods look keys up and start streams. playSoundLoop keeps its stream ID in
 * stopLoop so stopSound can end it later. unload releases the pool and nulls the maps, after which
 * initSounds has to run again.
 */
package com.briletia.fingerslayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager {

	/**
	 * Only getInstance and unload touch this; every other member is static, so the instance
	 * carries no state.
	 */
	static private SoundManager _instance;
	static private SoundPool mSoundPool;
	/**
	 * Maps the keys 1 to 27 filled by loadSounds, plus any keys passed to addSound, to pool sound
	 * IDs.
	 */
	static private HashMap<Integer, Integer> mSoundPoolMap;
	/**
	 * Keys 0 to 20 hold the cut sounds and keys 21 to 41 the happy sounds of the same characters.
	 */
	static private HashMap<Integer, Integer> mSoundPoolCharacterMap;
	static private AudioManager mAudioManager;
	static private Context mContext;
	/**
	 * stopLoop is the stream ID of the most recent looped sound; loaded becomes 1 once loadSounds
	 * has gone through its whole list.
	 */
	static public int stopLoop, loaded;

	/**
	 * Requests the instance of the Sound Manager and creates it if it does not
	 * exist.
	 * 
	 * @return Returns the single instance of the SoundManager
	 */
	static synchronized public SoundManager getInstance() {
		if (_instance == null)
			_instance = new SoundManager();
		return _instance;
	}

	/**
	 * Initialises the storage for the sounds
	 * 
	 * @param theContext
	 *            The Application context
	 */
	@SuppressLint("UseSparseArrays")
	static public void initSounds(Context theContext) {
		mContext = theContext;
		// At most 10 streams play together, all on the music stream.
		mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mSoundPoolCharacterMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Add a new Sound to the SoundPool
	 * 
	 * @param Index
	 *            - The Sound Index for Retrieval
	 * @param SoundID
	 *            - The Android ID for the Sound asset.
	 */
	static public void addSound(int Index, int SoundID) {
		// SoundID is a resource ID; the pool returns its own sound ID, which is stored under Index
		// and replaces any earlier entry for that key.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}

	/**
	 * Loads the character sound asset files from the assets folder
	 */
	static public void loadCharactersSound() {
		// i runs from 0 to 20 inclusive, which is 21 characters; for i = 5 the cut sound goes to
		// key 5 and the happy sound to key 26.
		for (int i = 0; i <= 20; i++) {
			// A missing file ends the try for that i only, so if the cut file fails the happy
			// sound is skipped too, and the loop moves on to the next i.
			try {
				AssetFileDescriptor afd = mContext
						.getAssets()
						.openFd(
								"Sounds/CharacterCut/FSS-Each-Fingo-CutSound-"
										+ i + ".mp3");
				mSoundPoolCharacterMap.put(i, mSoundPool.load(afd, 1));
				afd.close();
				afd = mContext.getAssets().openFd(
						"Sounds/CharacterHappy/FSS-Each-Fingo-sound-" + i
								+ ".mp3");
				mSoundPoolCharacterMap.put(i + 21, mSoundPool.load(afd, 1));
				afd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads a fixed list of asset sounds into keys 1 to 27 in order. Each file has its own try, so
	 * a missing or unreadable file leaves only its own key empty, and playing that key later fails
	 * inside the play method's catch.
	 */
	static public void loadSounds() {
		AssetFileDescriptor afd;
		try {

			afd = mContext.getAssets().openFd("Sounds/button.mp3");
			mSoundPoolMap.put(1, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {

			afd = mContext.getAssets().openFd("Sounds/three.mp3");
			mSoundPoolMap.put(2, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/two.mp3");
			mSoundPoolMap.put(3, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/one.mp3");
			mSoundPoolMap.put(4, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/go.mp3");
			mSoundPoolMap.put(5, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/soundfcblade.mp3");
			mSoundPoolMap.put(6, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/soundfcblade2.mp3");
			mSoundPoolMap.put(7, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets()
					.openFd("Sounds/fcfinger_cut_scream.mp3");
			mSoundPoolMap.put(8, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/getready.mp3");
			mSoundPoolMap.put(9, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/soundfcfingercut.mp3");
			mSoundPoolMap.put(10, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd(
					"Sounds/sawbackground-sound-2.mp3");
			mSoundPoolMap.put(11, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			afd = mContext.getAssets().openFd("Sounds/sawRotate.ogg");
			mSoundPoolMap.put(12, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd(
					"Sounds/saw-touch-bottom-side.mp3");
			mSoundPoolMap.put(13, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/saw-stop.mp3");
			mSoundPoolMap.put(14, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			afd = mContext.getAssets().openFd("Sounds/getcoins.mp3");
			mSoundPoolMap.put(15, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			afd = mContext.getAssets().openFd("Sounds/pumpkinlaugh1.mp3");
			mSoundPoolMap.put(16, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			afd = mContext.getAssets().openFd("Sounds/pumpkinlaugh2.mp3");
			mSoundPoolMap.put(17, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			afd = mContext.getAssets().openFd("Sounds/pumpkinlaugh3.mp3");
			mSoundPoolMap.put(18, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			afd = mContext.getAssets().openFd(
					"Sounds/soundfcmissedthechance.mp3");
			mSoundPoolMap.put(19, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/FSD-WheelRolling.ogg");
			mSoundPoolMap.put(20, mSoundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		try {
			afd = mContext.getAssets().openFd("Sounds/FSS-newmode-Blade-Collide.mp3");
			mSoundPoolMap.put(21, mSoundPool.load(afd, 1));
			afd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/FSS-newmode-Collide-Helmet.mp3");
			mSoundPoolMap.put(22, mSoundPool.load(afd, 1));
			afd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/FSS-Newmode-Highscore.ogg");
			mSoundPoolMap.put(23, mSoundPool.load(afd, 1));
			afd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/FSS-sound-Comeon.mp3");
			mSoundPoolMap.put(24, mSoundPool.load(afd, 1));
			afd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/FSS-sound-IGotIt.mp3");
			mSoundPoolMap.put(25, mSoundPool.load(afd, 1));
			afd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/FSS-sound-Nice.mp3");
			mSoundPoolMap.put(26, mSoundPool.load(afd, 1));
			afd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			afd = mContext.getAssets().openFd("Sounds/FSS-bonus-counting.ogg");
			mSoundPoolMap.put(27, mSoundPool.load(afd, 1));
			afd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set even when some files failed. SoundPool decodes in the background, so this marks that
		// every load was requested, not that the sounds are ready.
		loaded = 1;
	}

	/**
	 * Plays a character Sound
	 * 
	 * @param index
	 *            - The Index of the Sound to be played
	 * @param speed
	 *            - The playback rate
	 */
	static public void playCharactersSound(int index, float speed) {
		// An index with no entry makes get return null, and unboxing it throws a
		// NullPointerException that the catch prints, so nothing plays. The stream volume is used
		// for both left and right volume, priority is 1, loop 0 plays the sound once, and speed
		// sets the playback rate.
		try {
			float streamVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			mSoundPool.play(mSoundPoolCharacterMap.get(index), streamVolume,
					streamVolume, 1, 0, speed);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static public void playSound(int index, float speed) {
		// Works like playCharactersSound, but looks the key up in the main map, which loadSounds
		// and addSound fill.
		try {
			float streamVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			mSoundPool.play(mSoundPoolMap.get(index), streamVolume,
					streamVolume, 1, 0, speed);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static public void playSoundLoop(int index, float speed) {
		try {
			// Loop -1 repeats until stopped, at a fixed volume of 0.25. The returned stream ID
			// overwrites stopLoop, so only the latest loop's ID is kept here.
			stopLoop = mSoundPool.play(mSoundPoolMap.get(index), 0.25f,
					0.25f, 1, -1, speed);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stop a Sound
	 * 
	 * @param index
	 *            - stream ID of the sound to be stopped
	 */
	static public void stopSound(int index) {
		try {
			// A map key passed here would not stop its sound, because stop needs the ID that play
			// returned.
			mSoundPool.stop(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static public void unload(int index) {
		// Releasing the pool frees all loaded sounds. With these fields null, the load, add and
		// play methods fail until initSounds runs again.
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mSoundPoolCharacterMap.clear();
		mSoundPoolCharacterMap = null;
		mSoundPoolMap = null;

		mAudioManager.unloadSoundEffects();
		// Clearing the instance lets the next getInstance call create a new one.
		_instance = null;

	}

	private SoundManager() {

	}
}
