/*
 * Ordered-broadcast receiver for the delivery report. The result code decides the outcome: only
 * RESULT_OK unlocks the demo and sets unlockState to 1, and any other code sets lockState to 1.
 * Both paths then call nativeSmsUnlockerEnd.
 */
package com.solsatra.android.GAND.GloftACHP;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Delivery report of the unlock SMS: only a delivered message unlocks the game. Either way the
 * unlock ends.
 */
class SmsDeliveredReceiver extends BroadcastReceiver {

	private final AssassinsCreed activity;

	SmsDeliveredReceiver(AssassinsCreed activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (getResultCode() == Activity.RESULT_OK) {
			// UnlockTest expects unlockDemo to store playMode 1 in shared preferences.
			AssassinsCreed.unlockDemo();
			AssassinsCreed.unlockState = 1;
		} else {
			AssassinsCreed.lockState = 1;
		}
		activity.nativeSmsUnlockerEnd();
	}

}
