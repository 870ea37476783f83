/*
 * Creates the game folder and its .nomedia marker, raises a static installed flag, starts the game
 * activity again and finishes itself.
 */
package com.solsatra.android.GAND.GloftACHP.installer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.GAND.GloftACHP.AssassinsCreed;

import java.io.File;

/**
 * Runs before the first start of the game in a process: prepares the game folder, then starts the
 * game again. Nothing is downloaded; the game's data server is not part of this project.
 */
public class GameInstaller extends Activity {

	/**
	 * Static, so it lasts only as long as the process; Game.newProcess sets it back to false.
	 */
	public static boolean installed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new File("/sdcard/solsatra/games/assassinscreed/").mkdirs();
		AssassinsCreed.createNomedia();

		// Set before the game activity is started, so that activity finds it already true.
		installed = true;
		startActivity(new Intent(this, AssassinsCreed.class));
		finish();
	}

}
