package com.solsatra.android.GAND.GloftACHP;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * Singleton that classifies the device once per process from the lowercased manufacturer and model
 * strings. Any device not listed keeps type -1.
 */
public class AndroidDevice {
	
    private static int deviceType = -1;
    private static AndroidDevice instance = null;
    private Context context;
    private AudioManager audioManager;
    
    private AndroidDevice(Context c)
    {
    	context = c;
    	audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

    	String manufacturer = Build.MANUFACTURER.toLowerCase();
    	String model = Build.MODEL.toLowerCase();
    	
        // deviceType is static, so an instance rebuilt for a new context reuses the first result
        // and never detects again.
        if(deviceType == -1)
        {
        	if( manufacturer.equals("motorola"))
        		{
        			if( model.equals("xt720") )
        				deviceType = 4;
        			else if( model.equals("milestone") )
        				deviceType = 6;
        		}
        		else if( manufacturer.equals("samsung"))
        		{
        			if( model.equals("gt-i9000") ) //samsung galaxy s
        				deviceType = 2;
					else if(model.equals("sgh-t959")) {
						deviceType = 2;
					} 
        		}
        		else if( manufacturer.equals("htc"))
        		{
        			if( model.equals("pc36100")) //evo 4G
        				deviceType = 9;
        			else if( model.equals("adr6300"))
        				deviceType = 8;
        			else if( model.equals("nexus one")) //nexus one
        				deviceType = 1;
        			else if( model.equals("htc desire")) //htc desire
        				deviceType = 7;
        		}
        }
    	
    }

    public static AndroidDevice getInstance()
    {
		if(instance == null)
		{
			instance = new AndroidDevice(AssassinsCreed.instance);
		}
		return instance;
    }
    
    /**
     * Passing a different context rebuilds the instance so that it holds that context. The
     * detected device type is kept.
     */
    public static AndroidDevice getInstance(Context context)
    {
		if(instance == null)
		{
			instance = new AndroidDevice(context);
		}
		else if(instance.context != context)
		{
			instance = new AndroidDevice(context);
		}
		return instance;
    }
    
    public static int getDeviceID()
    {
    	return deviceType;
    }
    
}
