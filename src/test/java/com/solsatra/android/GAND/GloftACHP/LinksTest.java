/*
 * Checks the static entry points the engine calls on the Java side, and the intents by which the
 * game leaves. These are market and browser links, the home screen, and the promotion page with
 * its reopen after a link-out. Results are read from the intents the application started, through
 * Game.next, and from private statics, through Game.get and Game.set.
 */
package com.solsatra.android.GAND.GloftACHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/** What the engine asks of the Java side and the ways out of the game. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

	@Test
	public void deviceAndLanguageForTheEngine() {
		Game.start();
		// A stored -1 comes back unchanged, so getDeviceID returns the field as it is.
		Game.set("deviceType", -1);
		assertEquals(-1, AssassinsCreed.getDeviceID());

		// With the build's manufacturer and model set, creating the AndroidDevice instance sets
		// deviceType to 1. It is set back to -1 so other tests don't inherit it.
		ShadowBuild.setManufacturer("HTC");
		ShadowBuild.setModel("Nexus One");
		AndroidDevice.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(1, AssassinsCreed.getDeviceID());
		Game.set("deviceType", -1);

		// A French locale maps to 2, and a Korean one falls back to 0. The default locale is
		// global to the JVM, so finally restores it.
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.FRANCE);
			assertEquals(2, AssassinsCreed.detectPhoneLang());
			Locale.setDefault(Locale.KOREA);
			assertEquals(0, AssassinsCreed.detectPhoneLang());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void linksLeaveThroughViewIntents() {
		ActivityController<AssassinsCreed> controller = Game.start();
		// Empty and null links start no activity and throw nothing.
		AssassinsCreed.openBrowserInActionView("");
		AssassinsCreed.openBrowserInActionView(null);
		assertNull(Game.next());

		// openBrowser starts a market view intent and raises browserOpened, which the next pause
		// and resume clears.
		AssassinsCreed.openBrowser();
		Intent view = Game.next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("market://details?id=com.solsatra.android.GAND.GloftACHP.ML"), view.getData());
		assertEquals(true, Game.get("browserOpened"));
		controller.pause().resume();
		assertEquals(false, Game.get("browserOpened"));

		// Paused sends the user home with an intent carrying CATEGORY_HOME.
		AssassinsCreed.Paused();
		assertTrue(Game.next().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void promotionPageOpensInItsLanguageAndReopensAfterALinkOut() {
		ActivityController<AssassinsCreed> game = Game.start();
		// The extra is the language set plus one: 1 gives 2 here, and -1 gives 0 below.
		AssassinsCreed.SetIGPLanguage(1);
		AssassinsCreed.openIGPInBrowser();
		Intent open = Game.next();
		assertEquals(2, open.getIntExtra("language", -1));

		IGPActivity page = Robolectric.buildActivity(IGPActivity.class, open).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://localhost:8080/igp/?lang=2", shadowOf(web).getLastLoadedUrl());
		// An http link stays in the web view. A market link leaves as a view intent with that same
		// URI and finishes the page.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8080/igp/2"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
		assertEquals(Uri.parse("market://details?id=x"), Game.next().getData());
		assertTrue(page.isFinishing());

		AssassinsCreed.SetIGPLanguage(-1);
		// Regaining focus after the link-out reopens the page, using the language set now rather
		// than the earlier one.
		game.windowFocusChanged(true);
		Intent reopen = Game.next();
		assertEquals(IGPActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(0, reopen.getIntExtra("language", -1));
		// Creating the reopened page clears the flag, so the next focus opens nothing.
		Robolectric.buildActivity(IGPActivity.class, reopen).create();
		assertFalse(IGPActivity.reopenRequested);
	}

	@Test
	public void nomediaIsWrittenEmptyAndErrorsAreIgnored() throws IOException {
		File folder = new File("/sdcard/solsatra/games/assassinscreed/");
		File nomedia = new File(folder, ".nomedia");
		folder.mkdirs();
		// The old content proves that createNomedia truncates the file: afterwards its length is
		// 0.
		try (FileWriter writer = new FileWriter(nomedia)) {
			writer.write("old");
		}
		AssassinsCreed.createNomedia();
		assertEquals(0, nomedia.length());

		nomedia.delete();
		// With the folder moved away the write fails, and createNomedia prints a line starting
		// with its name instead of throwing. finally moves the folder back for later tests.
		File moved = new File(folder.getPath() + ".moved");
		assertTrue(folder.renameTo(moved));
		try {
			String printed = Game.engine(AssassinsCreed::createNomedia);
			assertTrue(printed, printed.startsWith("createNomedia"));
		} finally {
			moved.renameTo(folder);
		}
	}

	@Test
	public void engineQueriesGiveTheGamesValues() {
		AssassinsCreed game = Game.start().get();
		// GetGLView returns the content's view. With glView null, it yields a GameGLSurfaceView
		// whose context is the activity.
		assertSame(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0), AssassinsCreed.GetGLView());
		Game.set("glView", null);
		assertTrue(AssassinsCreed.GetGLView() instanceof GameGLSurfaceView);
		assertSame(game, AssassinsCreed.GetGLView().getContext());

		// A freshly started game has not asked to end, and it reports the browser as closed (1).
		assertEquals(0, AssassinsCreed.hasEndGameRequested());
		assertEquals(1, AssassinsCreed.isBrowserClosed());
	}

}
