/*
 * Holds one process-wide list of sound players: init releases every player and empties the list,
 * while stopAllSounds only stops the ones playing. Both are static synchronized, so they lock the
 * class object, not the list.
 */
package com.solsatra.android.GAND.GloftACHP;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's sound players. init runs on the GL thread and stopAllSounds on the UI thread, so both
 * hold the list's lock.
 */
public class GLMediaPlayer {

	static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/**
	 * Releases every player held and empties the list.
	 */
	public static synchronized void init() {
		for (MediaPlayer player : players)
			player.release();
		players.clear();
	}

	public static synchronized void stopAllSounds() {
		for (MediaPlayer player : players) {
			// Stopped players stay in the list, so a later init still releases them.
			if (player.isPlaying())
				player.stop();
		}
	}

}
