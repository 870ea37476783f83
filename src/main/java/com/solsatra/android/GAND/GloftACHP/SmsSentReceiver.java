/*
 * Reads the result code of the sent report. Only a failure sets lockState to 1 and ends the native
 * unlock. RESULT_OK does nothing here and waits for the delivery report.
 */
package com.solsatra.android.GAND.GloftACHP;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Result of sending the unlock SMS. A failed send leaves the game locked and ends the unlock; a
 * sent message waits for its delivery report.
 */
class SmsSentReceiver extends BroadcastReceiver {

	private final AssassinsCreed activity;

	SmsSentReceiver(AssassinsCreed activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (getResultCode() != Activity.RESULT_OK) {
			AssassinsCreed.lockState = 1;
			activity.nativeSmsUnlockerEnd();
		}
	}

}
