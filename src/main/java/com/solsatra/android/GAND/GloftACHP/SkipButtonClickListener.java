/*
 * Click handler bound to one game activity: a click calls its showGameView. GameTest expects this
 * to make the GL view the content and resume it.
 */
package com.solsatra.android.GAND.GloftACHP;

import android.view.View;

/**
 * Switches the activity from its intro to the game when skip is pressed.
 */
class SkipButtonClickListener implements View.OnClickListener {

	private final AssassinsCreed activity;

	SkipButtonClickListener(AssassinsCreed activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.showGameView();
	}

}
