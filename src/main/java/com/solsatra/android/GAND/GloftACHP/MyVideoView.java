/*
 * Plays the intro in its own activity. Completion, error and the skip button all go through one
 * method, which marks the intro done in a static flag, stops playback and starts the game activity
 * again. The flag is static, so it outlives this activity, and isVideoCompleted exposes it.
 */
package com.solsatra.android.GAND.GloftACHP;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays the intro named in the extra "video_name". The intro ends when the video completes, when
 * skip is pressed, or when the video can't be played; then the game starts again.
 */
public class MyVideoView extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, View.OnClickListener {

	static int videoCompleted = 0; // 0: video incompleted, 1: video completed

	private VideoView videoView;

	public static int isVideoCompleted() {
		return videoCompleted;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.videoview);
		findViewById(R.id.skip).setOnClickListener(this);

		videoView = findViewById(R.id.surface_view);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setVideoPath(getIntent().getStringExtra("video_name"));
		videoView.start();
	}

	/**
	 * The flag is set before the game activity is started, so it already reads 1 when that
	 * activity is created.
	 */
	private void endIntro() {
		videoCompleted = 1;
		videoView.stopPlayback();
		startActivity(new Intent(this, AssassinsCreed.class));
		finish();
	}

	public void onClick(View view) {
		endIntro();
	}

	public void onCompletion(MediaPlayer player) {
		endIntro();
	}

	public boolean onError(MediaPlayer player, int what, int extra) {
		endIntro();
		// Returning true marks the error as handled, so VideoView shows no error dialog of its
		// own.
		return true;
	}

}
