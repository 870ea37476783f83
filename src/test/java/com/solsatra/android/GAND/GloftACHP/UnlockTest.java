/*
 * Covers the demo's launch limit and the SMS unlock. increaseLaunchTimes and canLaunchDemo are
 * checked against the stored count, and unlockDemo's playMode must carry into a later start. The
 * sent and delivered receivers are fed result codes through ordered broadcasts. Outcomes are read
 * from shared preferences, from the static lock and unlock states, and from the engine's printed
 * calls.
 */
package com.solsatra.android.GAND.GloftACHP;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The demo's launch limit, its unlock, and the unlock by SMS. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

	private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
			.getSharedPreferences("ACHP", Context.MODE_PRIVATE);

	@Test
	public void fifthLaunchEndsTheDemoAndAnUnlockLastsIntoALaterStart() {
		Game.start();
		// Launches 1 to 4 still allow the demo. The fifth drops canLaunchDemo to 0 and stores 5.
		for (int launch = 1; launch < 5; launch++) {
			AssassinsCreed.increaseLaunchTimes();
			assertEquals(1, AssassinsCreed.canLaunchDemo());
		}
		AssassinsCreed.increaseLaunchTimes();
		assertEquals(0, AssassinsCreed.canLaunchDemo());
		assertEquals(5, preferences.getInt("lastNumOfLaunchs", 0));

		AssassinsCreed.unlockDemo();
		// Game.create resets prefsLoaded, so the new activity reads preferences again and finds
		// playMode 1.
		Game.create();
		assertEquals(1, Game.get("playMode"));
	}

	/** Sends what the activity would, with the given result code, to the receivers registered. */
	private static String report(String action, int resultCode) {
		// The initial result code is what getResultCode returns in each registered receiver.
		// Idling the main looper runs the receivers before the captured output is read.
		return Game.engine(() -> {
			AssassinsCreed.instance.sendOrderedBroadcast(new Intent(action), null, null, null,
					resultCode, null, null);
			shadowOf(Looper.getMainLooper()).idle();
		});
	}

	@Test
	public void unlockSmsUnlocksOnlyWhenDelivered() {
		AssassinsCreed game = Game.start().get();
		// The permission and the phone values let sendUnlockMessage build its message.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf(game.getSystemService(TelephonyManager.class));
		phone.setDeviceId("356938035643809");
		phone.setDeviceSoftwareVersion("07");
		phone.setLine1Number("5550100");
		phone.setNetworkOperator("31026");
		// Both are static and may hold a value from another test.
		AssassinsCreed.lockState = 0;
		AssassinsCreed.unlockState = 0;

		AssassinsCreed.sendUnlockMessage();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5550100", sms.getDestinationAddress());
		// The text is the four phone values joined by a comma and a space, and the destination is
		// the line number.
		assertEquals("356938035643809, 07, 5550100, 31026", sms.getText());

		// A sent RESULT_OK prints nothing. A failed send and an undelivered report each end the
		// unlock and leave the game locked with playMode 0.
		assertEquals("", report("SMS_SENT", Activity.RESULT_OK));
		assertEquals("game nativeSmsUnlockerEnd\n", report("SMS_SENT", SmsManager.RESULT_ERROR_GENERIC_FAILURE));
		assertEquals("game nativeSmsUnlockerEnd\n", report("SMS_DELIVERED", Activity.RESULT_CANCELED));
		assertEquals(1, AssassinsCreed.lockState);
		assertEquals(0, AssassinsCreed.unlockState);
		assertEquals(0, preferences.getInt("playMode", 0));

		// Only a delivered RESULT_OK sets unlockState to 1 and stores playMode 1.
		assertEquals("game nativeSmsUnlockerEnd\n", report("SMS_DELIVERED", Activity.RESULT_OK));
		assertEquals(1, AssassinsCreed.unlockState);
		assertEquals(1, preferences.getInt("playMode", 0));
	}

}
