package com.briletia.fingerslayer;

//Background music of the old saw screen (SawSurfaceviewActivity): loops while the service runs
public class SawMusicService extends MusicService {

	@Override
	String musicFile() {
		// Only the track differs from MusicService.
		return "Sounds/sawbackground-sound-2.mp3";
	}
}
