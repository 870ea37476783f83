package com.solsatra.android.GAND.GloftACHP;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.htc.view.DisplaySetting;

/**
 * GL view that also switches stereoscopic 3D on its surface. The surface is static, so the 3D
 * toggles act on the most recently created view.
 */
class GameGLSurfaceView extends GLSurfaceView {

	private GameRenderer renderer;
	private static Surface surface;
	private static boolean stereoOn = false;
	private SurfaceHolder holder;
	

	
	private static int surfaceWidth = 0;
	private static int surfaceHeight = 0;
	public static boolean focused = false;
	
	public GameGLSurfaceView(Context context) {
		super(context);
		renderer = new GameRenderer(context);
		System.out.println("---------------RENDER3D-------------------");

		holder = getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		holder.setFormat(PixelFormat.RGBA_8888);
		surface = holder.getSurface();
		// The renderer is set last, after the holder is configured, because setRenderer starts the
		// GL thread.
		this.setRenderer(renderer);
	}
	
	/**
	 * Format 0 turns stereo off and 1 turns it on. Both toggles do nothing before any view exists.
	 */
	public static void disableS3D() {
		if(surface!=null)
		{
			DisplaySetting.setStereoscopic3DFormat(surface, 0);		
		}
	}
	
	public static void enableS3D() {
		if(surface!=null)
		{
			DisplaySetting.setStereoscopic3DFormat(surface, 1);	
		}
	}
	
	public static void forceResume()  {
        nativeResume(1);
	}

    /**
     * Left empty; the activity handles focus changes and drives pause and resume.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
    // focus changes are handled by the activity
    }
    
    public static native void nativePause(int keepContext);
    public static native void nativeResume(int keepContext);
    
}
