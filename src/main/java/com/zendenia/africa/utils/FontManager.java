/*
 * Loads custom typefaces from the app's assets and keeps them in a static table keyed by asset
 * path, so each font file is read at most once per process. defaultManager returns one shared
 * instance created with the Context of its first caller, and the Context passed on later calls is
 * ignored. The four Helvetica getters only pass fixed asset paths to getCustomTypeFace.
 */
package com.zendenia.africa.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontManager
{
	public static FontManager fontManager = null;
    private final Context context;
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
    Typeface font;
    
    private FontManager(Context context)
    {
        this.context = context;
    }
    
    public static FontManager defaultManager(Context context)
    {
    	if(null == fontManager){
    		fontManager = new FontManager(context);
    	}
    	return fontManager;
    }
    
    public Typeface getHelevticaNeueThin(){
    	return getCustomTypeFace("fonts/HelveticaNeue-Thin.otf");
    }
    
    public Typeface getHelevticaNeueThinCond(){
    	return getCustomTypeFace("fonts/HelveticaNeue-ThinCond.otf");
    }
    
    public Typeface getHelevticaNeueHeavy(){
    	return getCustomTypeFace("fonts/HelveticaNeue-Heavy.otf");
    }
    
    public Typeface getHelevticaNeueHeavyCond(){
    	return getCustomTypeFace("fonts/HelveticaNeue-HeavyCond.otf");
    }
    
    public Typeface getCustomTypeFace(String file)
    {
    	// The lock makes the check and the put a single step, so two threads cannot both load the
    	// same file.
    	synchronized (cache)
    	{
    		if (!cache.containsKey(file))
    		{
    			Typeface t = Typeface.createFromAsset(context.getAssets(), file);
    			cache.put(file, t);
    		}
    		return cache.get(file);
    	}
    }

}
