/*
 * Completion listener bound to one game activity: when playback ends it calls showGameView, just
 * as the skip button's listener does.
 */
package com.solsatra.android.GAND.GloftACHP;

import android.media.MediaPlayer;

/**
 * Switches the activity from its intro to the game when the intro video completes.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	private final AssassinsCreed activity;

	VideoCompletionListener(AssassinsCreed activity) {
		this.activity = activity;
	}

	public void onCompletion(MediaPlayer player) {
		activity.showGameView();
	}

}
