package com.solsatra.android.GAND.GloftACHP;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * context is static and replaced by each new renderer. The activity's static helpers start their
 * intents from it.
 */
public class GameRenderer implements GLSurfaceView.Renderer {

	public static Context context = null;
	private static boolean initialized = false;
	public static void DisableMultiSample() {
	}

	public static void EnableMultiSample() {
	}
	
	/**
	 * Any display exactly 800 pixels wide counts as the nexus-one case. Other widths, or a missing
	 * context, window manager or display, give false.
	 */
	private static boolean detectIsNexusOne()
	{
		boolean isNexusOne = false;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		if( context != null)
		{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);       
	
			if( wm != null )
			{
				Display display = wm.getDefaultDisplay();
				if( display != null )
				{
					display.getMetrics(displayMetrics);
					if( displayMetrics.widthPixels == 800)
						isNexusOne = true;
				}
			}
		}
		return isNexusOne;
	}
	
	private static native void getEnv();

	private static native void nativeDone();

	private static native void nativeInit(int deviceModel, int totVidMem);

	private static native void nativePause(int keepContext);

	private static native void nativeRender();

	private static native void nativeResize(int width, int height);

	private static native void nativeResume(int keepContext);


	public GameRenderer(Context context) {
		this.context = context;
	}
	
	/**
	 * Caps rendering at one frame per 50 ms (about 20 fps). A 30 ms frame sleeps 20 ms; a frame
	 * taking 50 ms or more does not sleep.
	 */
	public void onDrawFrame(GL10 gl) {

        long now = System.currentTimeMillis();
		nativeRender();
        long used = System.currentTimeMillis() - now;
        long interval = 50;
        if (used < interval) {
            now = interval - used;
        } else {
            now = 0;
        }
        if (now > 0) {
            try
            {
                Thread.sleep(now);
            }
            catch (Exception e)
            {
            }
        }
    
		
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		nativeResize(width, height);
		
	}
	
	/**
	 * Runs on the GL thread each time the surface is created, so these inits can run more than
	 * once. The width check repeats detectIsNexusOne.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		boolean isNexusOne = false;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		if( context != null)
		{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);       
	
			if( wm != null )
			{
				Display display = wm.getDefaultDisplay();
				if( display != null )
				{
					display.getMetrics(displayMetrics);
					if( displayMetrics.widthPixels == 800)
						isNexusOne = true;
				}
			}
		}
		
		
		
		// Renderer init runs first, then game init, then sound init. initialized is set only after
		// all three.
		nativeInit(isNexusOne ? 1 : 0, 1);
		AssassinsCreed.nativeInit(AssassinsCreed.isDemo());

		try {
			// GL clamps the 0xFF alpha (255) to 1, so the clear is opaque black.
			gl.glClearColor(0, 0, 0, 0xFF); // Clear the screen to black
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            gl.glFlush();
            gl.glFinish();
        }
        catch (Exception e) {
        }
        GLMediaPlayer.init();
        initialized = true;
		
	}

}
