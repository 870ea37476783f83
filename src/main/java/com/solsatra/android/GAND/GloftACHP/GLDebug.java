package com.solsatra.android.GAND.GloftACHP;

/**
 * Debug hooks left empty: every call, even a failing Assert, does nothing.
 */
public class GLDebug {

	public static void debugMessage(int level, String tag, String message) { } 	

	public static void traceAlways(String tag, String message) { } 
	public static void Assert(boolean condition, String message) { } 
}
