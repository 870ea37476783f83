/*
 * Stand-in for HTC's stereoscopic 3D display API, which no registry serves. There is no 3D panel
 * here, so it only reports the format it is asked for.
 */
package com.htc.view;

import android.view.Surface;

public class DisplaySetting {

	public static void setStereoscopic3DFormat(Surface surface, int format) {
		System.out.println("DisplaySetting.setStereoscopic3DFormat " + format);
	}
}
