/*
 * Follows a launch through the intents each step starts. The first game activity finishes and
 * starts the installer, which creates the folder marker and starts the game again. The game then
 * starts the intro, and any way the intro ends starts the game, which must come up full-screen
 * with the GL view. Each activity is built from the intent the one before it started, read with
 * Game.next.
 */
package com.solsatra.android.GAND.GloftACHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.solsatra.android.GAND.GloftACHP.installer.GameInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** From the launcher intent, through the installer and the intro, to the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private static final String INTRO = "/sdcard/solsatra/games/assassinscreed/intro.mp4";

	/** Launches as the launcher does, up to the intro; returns the intro's video view. */
	private VideoView launchToIntro() {
		// Clearing installed and videoCompleted sends the launch through the installer and intro
		// again, which lets skipOrPlaybackErrorEndsTheIntro launch twice.
		Game.newProcess();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solsatra.android.GAND.GloftACHP");
		// setup runs create through visible. The game finishes at once because nothing is
		// installed yet.
		AssassinsCreed first = Robolectric.buildActivity(AssassinsCreed.class, launcher).setup().get();
		assertTrue(first.isFinishing());

		// The installer must be the next activity started, and running it must leave the .nomedia
		// file.
		Intent install = Game.next();
		assertEquals(GameInstaller.class.getName(), install.getComponent().getClassName());
		Robolectric.buildActivity(GameInstaller.class, install).setup();
		assertTrue(new File("/sdcard/solsatra/games/assassinscreed/.nomedia").isFile());

		// The second game start finds the game installed but the intro unplayed, so it starts the
		// intro with the video path as its extra.
		Robolectric.buildActivity(AssassinsCreed.class, Game.next()).setup();
		Intent intro = Game.next();
		assertEquals(INTRO, intro.getStringExtra("video_name"));
		VideoView video = Robolectric.buildActivity(MyVideoView.class, intro).setup().get()
				.findViewById(R.id.surface_view);
		assertEquals(INTRO, shadowOf(video).getVideoPath());
		return video;
	}

	private void assertGameShown() {
		Intent game = Game.next();
		assertEquals(AssassinsCreed.class.getName(), game.getComponent().getClassName());
		// The stored launch count is set to 5, the count at which UnlockTest sees canLaunchDemo
		// drop to 0, and the game view must still come up.
		RuntimeEnvironment.getApplication().getSharedPreferences("ACHP", Context.MODE_PRIVATE)
				.edit().putInt("lastNumOfLaunchs", 5).commit();

		AssassinsCreed[] shown = new AssassinsCreed[1];
		// A one-element array holds the activity, because the lambda can only capture an
		// effectively final variable.
		String engine = Game.engine(() -> shown[0] = Robolectric.buildActivity(AssassinsCreed.class, game)
				.setup().windowFocusChanged(true).get());

		ViewGroup content = shown[0].findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof GameGLSurfaceView);
		int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Masking with both flags checks that each is set and ignores any other window flags.
		assertEquals(flags, shown[0].getWindow().getAttributes().flags & flags);
		assertTrue(shown[0].getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(0, AssassinsCreed.canLaunchDemo());
		assertTrue(engine, engine.contains("view nativeResume 1"));
	}

	@Test
	public void launcherGoesThroughInstallerAndIntroToTheGame() {
		// Calls the completion listener the VideoView holds, as the end of playback would.
		shadowOf(launchToIntro()).getOnCompletionListener().onCompletion(null);
		assertGameShown();
	}

	@Test
	public void skipOrPlaybackErrorEndsTheIntro() {
		// The skip button is in the intro's layout, so it is reached through the video's root
		// view.
		launchToIntro().getRootView().findViewById(R.id.skip).performClick();
		assertGameShown();

		// MyVideoView ignores the error codes and ends the intro for any of them.
		shadowOf(launchToIntro()).getOnErrorListener().onError(null, 1, 0);
		assertGameShown();
	}

}
