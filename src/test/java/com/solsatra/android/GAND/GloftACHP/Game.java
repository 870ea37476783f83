/*
 * Resets the process-wide statics that decide the game's start path and builds the game activity
 * through Robolectric. It also reads the next intent the app started, captures System.out to
 * collect the engine's printed calls, and reaches private static fields by reflection. create
 * calls newProcess first, because these statics otherwise keep whatever an earlier test left.
 */
package com.solsatra.android.GAND.GloftACHP;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solsatra.android.GAND.GloftACHP.installer.GameInstaller;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

/**
 * Test helpers: a fresh start of the game, the engine stand-in's printed calls, and the activity's
 * private static state, which lives as long as the process.
 */
class Game {

	/** Forgets what an earlier start in this process left, as a new process would. */
	static void newProcess() {
		GameInstaller.installed = false;
		MyVideoView.videoCompleted = 0;
		set("prefsLoaded", false);
	}

	/** The game activity of a new process past its installer and intro, just created. */
	static ActivityController<AssassinsCreed> create() {
		newProcess();
		// With both flags set, create goes straight to the game, not to GameInstaller or the
		// intro, which LaunchTest shows being started when they are unset.
		GameInstaller.installed = true;
		MyVideoView.videoCompleted = 1;
		return Robolectric.buildActivity(AssassinsCreed.class).create();
	}

	/** The game activity of a new process past its installer and intro, resumed and focused. */
	static ActivityController<AssassinsCreed> start() {
		// GameTest expects the final focus step to resume the engine view.
		return create().start().postCreate(null).resume().visible().windowFocusChanged(true);
	}

	/** The next activity that any part of the app started, or null. */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** What the engine stand-in printed while the action ran. */
	static String engine(Runnable action) {
		// Only output printed during the action is captured. The finally block restores the old
		// stream even when an assertion inside throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, so every println reaches the buffer at once.
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	static Object get(String name) {
		try {
			// The receiver is null because only static fields are looked up; a non-static name
			// would throw NullPointerException.
			return field(name).get(null);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(String name, Object value) {
		try {
			field(name).set(null, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(String name) {
		// getDeclaredField sees only fields declared in each class, not inherited ones. The
		// classes are tried in order, so a name declared in two of them resolves to the game
		// activity's field.
		for (Class<?> type : new Class<?>[] { AssassinsCreed.class, GameGLSurfaceView.class, AndroidDevice.class }) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
			}
		}
		// An unknown name fails the test here instead of surfacing later as a reflection error.
		throw new AssertionError("no field " + name);
	}

}
