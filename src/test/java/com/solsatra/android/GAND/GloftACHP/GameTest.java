/*
 * Robolectric tests that call the game activity, its renderer and its input handlers directly.
 * Game.engine captures what the engine prints, and each test compares it with the exact calls
 * expected. Every test begins with a focused game from Game.start. Shared statics a test changes
 * are put back at its end, such as GLMediaPlayer.players and the surface field.
 */
package com.solsatra.android.GAND.GloftACHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game as the GL thread, the keys, the touch screen and the system drive it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * The action is always ACTION_DOWN, even when the event goes to onKeyUp; the expected output
	 * shows that only the key code and scan code reach the engine.
	 */
	private static KeyEvent key(int code, int scanCode) {
		return new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, 0, 0, scanCode);
	}

	/** A touch event whose pointers have the given ids; pointer id n stands at (10 + 20n, 20 + 20n). */
	private static MotionEvent touch(int action, int... ids) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			// Coordinates follow the pointer id, not its index: id 0 sits at 10,20, id 1 at 30,40
			// and id 2 at 50,60. The expected output therefore shows which pointer the engine got.
			coords[i].x = 10 + 20 * ids[i];
			coords[i].y = 20 + 20 * ids[i];
		}
		// Meta and button state are 0, precision is 1 on both axes, and device, edge flags, source
		// and flags are 0.
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void rendererInitsResizesAndRendersCappedFrames() {
		Game.start();
		GameRenderer renderer = new GameRenderer(AssassinsCreed.instance);
		MediaPlayer sound = new MediaPlayer();
		GLMediaPlayer.players.add(sound);

		// The first surface creation calls nativeInit with first argument 0 and runs
		// GLMediaPlayer.init, so the queued player ends in state END and the list empties.
		String engine = Game.engine(() -> renderer.onSurfaceCreated(null, null));
		assertTrue(engine, engine.contains("engine nativeInit 0 1\ngame nativeInit 0\n"));
		assertTrue(GLMediaPlayer.players.isEmpty());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());

		// At mdpi one dp is one pixel, so w800dp-h480dp gives the 800 by 480 that nativeResize
		// must receive. The second creation's nativeInit has first argument 1.
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-mdpi");
		engine = Game.engine(() -> {
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, 800, 480);
		});
		assertTrue(engine, engine.contains("engine nativeInit 1 1\n"));
		assertTrue(engine, engine.contains("engine nativeResize 800 480\n"));

		// One frame must take at least 45 ms, which caps the rate near 1000 / 45, or about 22
		// frames a second.
		long start = System.currentTimeMillis();
		engine = Game.engine(() -> renderer.onDrawFrame(null));
		assertTrue(System.currentTimeMillis() - start >= 45);
		assertEquals("engine nativeRender\n", engine);
	}

	@Test
	public void keysReachTheEngineAndSystemKeysAreLeftToIt() {
		AssassinsCreed game = Game.start().get();
		String engine = Game.engine(() -> {
			// KEYCODE_DPAD_LEFT is consumed. VOLUME_UP and CAMERA still reach the engine but
			// return false, so the system handles them too.
			assertTrue(game.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, key(KeyEvent.KEYCODE_DPAD_LEFT, 105)));
			assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key(KeyEvent.KEYCODE_VOLUME_UP, 115)));
			assertFalse(game.onKeyUp(KeyEvent.KEYCODE_CAMERA, key(KeyEvent.KEYCODE_CAMERA, 212)));
			// The engine stand-in does not confirm the exit, so BACK goes on to the engine.
			assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK, 158)));
		});
		// replaceAll drops the activity's own onKeyUp log lines. The key codes 21, 24, 27 and 4
		// are those of DPAD_LEFT, VOLUME_UP, CAMERA and BACK. BACK prints nativeMM and
		// nativeCFExit before the key itself.
		assertEquals("game nativeOnKeyDown 21 105\ngame nativeOnKeyDown 24 115\n"
				+ "game nativeOnKeyUp 27 212\ngame nativeMM\ngame nativeCFExit\ngame nativeOnKeyUp 4 158\n",
				engine.replaceAll("AssassinsCreed::onKeyUp.*\n", ""));

		// A null event is passed, so these cases decide by key code alone. MENU and CAMERA are
		// left to the system, and DPAD_CENTER is consumed.
		assertFalse(game.onKeyLongPress(KeyEvent.KEYCODE_MENU, null));
		assertFalse(game.onKeyLongPress(KeyEvent.KEYCODE_CAMERA, null));
		assertTrue(game.onKeyLongPress(KeyEvent.KEYCODE_DPAD_CENTER, null));
	}

	@Test
	public void pageUpSwitchesStereoAndPauseDropsIt() {
		ActivityController<AssassinsCreed> controller = Game.start();
		// The stereo calls need a surface. It is set back to null at the end so later tests don't
		// see it.
		Game.set("surface", new Surface(new SurfaceTexture(0)));
		Game.set("s3dEnabled", false);
		// Each PAGE_UP toggles what nativeGetS3D reports, so two presses bring it back to this
		// value.
		int before = AssassinsCreed.nativeGetS3D();
		Runnable pageUp = () -> controller.get().onKeyUp(KeyEvent.KEYCODE_PAGE_UP,
				key(KeyEvent.KEYCODE_PAGE_UP, 104));

		// The first press selects format 1, and the second goes back to format 0.
		String engine = Game.engine(pageUp);
		assertNotEquals(before, AssassinsCreed.nativeGetS3D());
		assertTrue(engine, engine.endsWith("DisplaySetting.setStereoscopic3DFormat 1\n"));
		engine = Game.engine(pageUp);
		assertEquals(before, AssassinsCreed.nativeGetS3D());
		assertTrue(engine, engine.endsWith("DisplaySetting.setStereoscopic3DFormat 0\n"));

		// A third press turns stereo on again so that pause can be seen turning it off: format 0
		// and s3dEnabled false.
		Game.engine(pageUp);
		engine = Game.engine(() -> controller.pause());
		assertTrue(engine, engine.contains("DisplaySetting.setStereoscopic3DFormat 0\n"));
		assertEquals(false, Game.get("s3dEnabled"));
		Game.set("surface", null);
	}

	@Test
	public void everyPointerReachesTheEngine() {
		AssassinsCreed game = Game.start().get();
		// ACTION_POINTER_INDEX_SHIFT is 8, so this puts pointer index 1 into the action as 0x100.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		String engine = Game.engine(() -> {
			game.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
			game.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 0, 1));
			game.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 1));
			// The first finger lifts, a new one touches, then the second lifts: ids and indices differ.
			game.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 1));
			game.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 1, 2));
			game.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 1, 2));
			game.onTouchEvent(touch(MotionEvent.ACTION_UP, 2));
		});
		// Each line is pointer id, state, x and y, and the state is 1 for down, 2 for move and 0
		// for up. Down events report only the acting pointer, while a move reports all of them.
		// For example, the fourth event has index bits 0, so it lifts id 0 and prints 0 0 10 20.
		assertEquals("game nativeOnTouch 0 1 10 20\ngame nativeOnTouch 1 1 30 40\n"
				+ "game nativeOnTouch 0 2 10 20\ngame nativeOnTouch 1 2 30 40\n"
				+ "game nativeOnTouch 0 0 10 20\ngame nativeOnTouch 2 1 50 60\n"
				+ "game nativeOnTouch 1 0 30 40\ngame nativeOnTouch 2 0 50 60\n", engine);
	}

	@Test
	public void pauseStopsEngineAndSoundsAndFocusResumes() {
		ActivityController<AssassinsCreed> controller = Game.start();
		MediaPlayer sound = new MediaPlayer();
		// The STARTED state makes isPlaying true, so stopAllSounds has a player to stop.
		shadowOf(sound).setState(ShadowMediaPlayer.State.STARTED);
		GLMediaPlayer.players.add(sound);

		String engine = Game.engine(() -> controller.pause());
		// Pause ends with nativeCanInterrupt, then the view's nativePause.
		assertTrue(engine, engine.endsWith("game nativeCanInterrupt\nview nativePause 1\n"));
		assertFalse(sound.isPlaying());
		// Stopping does not remove players, so the test clears the shared list itself.
		GLMediaPlayer.players.clear();

		// Resume followed by focus yields exactly one nativeResume.
		engine = Game.engine(() -> controller.resume().windowFocusChanged(true));
		assertEquals("view nativeResume 1\n", engine);
		// Losing focus pauses the view as well, not only onPause.
		engine = Game.engine(() -> controller.windowFocusChanged(false));
		assertTrue(engine, engine.endsWith("view nativePause 1\n"));
	}

	@Test
	public void introListenersShowTheGameView() {
		AssassinsCreed game = Game.start().get();
		ViewGroup content = game.findViewById(android.R.id.content);
		// Completion puts the GL view first in the content and resumes it.
		String engine = Game.engine(() -> new VideoCompletionListener(game).onCompletion(null));
		assertSame(AssassinsCreed.GetGLView(), content.getChildAt(0));
		assertEquals("view nativeResume 1\n", engine);

		// The content is replaced first, so the skip path has to put the GL view back rather than
		// find it already there.
		game.setContentView(new android.view.View(game));
		engine = Game.engine(() -> new SkipButtonClickListener(game).onClick(null));
		assertSame(AssassinsCreed.GetGLView(), content.getChildAt(0));
		assertEquals("view nativeResume 1\n", engine);
	}

}
