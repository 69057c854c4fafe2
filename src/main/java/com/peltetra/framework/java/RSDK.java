/*
 * Java entry point to a native plugin system. Loading the class loads the rsdk native library.
 * initPluginSystem checks its arguments, keeps the context and hands the keys to native code, and
 * the remaining methods ask the native side which kinds of plugin are present, or read app data.
 * One instance comes from getInstance, while the context and the debug flag are static and shared.
 * The version lookups read the context stored by initPluginSystem, so they need a successful init
 * first.
 */
package com.peltetra.framework.java;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.peltetra.Util.RSDKChecker;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;

public final class RSDK
{
    private static final String TAG = "RSDK";
    /**
     * Created lazily by getInstance and never reset, so every caller gets the same object.
     */
    private static RSDK _instance  = null;
    /**
     * Set only after initPluginSystem passes all its checks; it stays null before that and after a
     * rejected call.
     */
    private static Context _context = null;
    public static boolean isDebug = false;
    
	public static RSDK getInstance()
    {
        if (_instance == null)
        {
            _instance = new RSDK();
        }

        return _instance;
    }

	static
    {
        // Runs once when the class is initialised, before any native method here can be called.
        System.loadLibrary("rsdk");
    }
	
    public void initPluginSystem(Context context, String appKey, String appSecret, String privateKey, String authLoginServer)
    {
    	// A null context, or one that is not an Activity, throws. An empty key, secret or private
    	// key only shows a message and returns, leaving nothing initialised. authLoginServer is
    	// not checked and may be null or empty.
    	if (context == null) 
    	{
			throw new NullPointerException("context or initlistener cannot be null");
		}
		if (!(context instanceof Activity))
		{
			throw new RuntimeException("context cannot be cast to Activity");
		}

		if (TextUtils.isEmpty(appKey))
		{
			RSDKChecker.showErrorMessage("初始化失败，参数错误：appKey不能为null或空字符串");
		    return;
		}
		
		if (TextUtils.isEmpty(appSecret))
		{
			RSDKChecker.showErrorMessage("初始化失败，参数错误：appSecret不能为null或空字符串");
		    return;
		}
		
		if (TextUtils.isEmpty(privateKey))
		{
			RSDKChecker.showErrorMessage("初始化失败，参数错误：privateKey不能为null或空字符串");
		    return;
		}

        Log.d(TAG,"java:initPluginSystem start");
        // Stored before any plugin work, so the version getters below have a context from here on.
        _context = context;
        Log.d(TAG,"java:initPluginSystem:PluginWrapper.init(activity)");
        PluginWrapper.init(context);
        Log.d(TAG,"java:nativeInit");
        // nativeInit receives the keys before nativeLoadPlugins runs, and both come after
        // PluginWrapper.init has been given the context.
        nativeInit(appKey,appSecret,privateKey,authLoginServer);
        Log.d(TAG,"java:nativeLoadPlugins");
        nativeLoadPlugins();
        Log.d(TAG,"java:initPluginSystem end");
    }
    
    public void release()
    {
        // Only unloads plugins; _context and the instance stay set, so a later initPluginSystem
        // call runs the whole sequence again.
        nativeUnLoadPlugins();
    }
    
    /**
     * 获取子游戏id
     * 
     * @return
     */
    public static String getSubAppId()
    {
    	return Wrapper.getChannelParm_r_sub_app_id("");
    }
    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public static String getVersionName() {

    	try {
            // Throws NullPointerException if initPluginSystem has not stored a context; a missing
            // package falls back to "1.0".
            PackageInfo pi = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
            Log.d(TAG,"versionname:"+pi.versionName);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG,"NameNotFoundException versionname 1.0");
            return "1.0";
        }
    }
    
    /*
     * 获取版本编号
     */
    public static String getVersionCode() {
    	try {
            PackageInfo pi = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
            Log.d(TAG,"versioncode:"+pi.versionCode);
            // The int version code is turned into text, so 12 becomes "12"; the fallback is "1".
            return String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG,"NameNotFoundException versioncode 1");
            return "1";
        } 
    }
    
    /**
     * 获取渠道号
     */
    public static String getChannelId()
    {
        return nativeGetChannelId();
    }
    
    public String getCustomParam()
    {
        return nativeGetCustomParam();
    }
    
    public boolean isUserPluginExist()
    {
        return nativeIsUserPluginExist();
    }
    
    public boolean isAdsPluginExist()
    {
        return nativeIsAdsPluginExist();
    }
    
    public boolean isIAPPluginExist()
    {
        return nativeIsIAPPluginExist();
    }
    
    public boolean isAnalyticsPluginExist()
    {
        return nativeIsAnalyticsPluginExist();
    }

    
    public boolean isSharePluginExist()
    {
        return nativeIsSharePluginExist();
    }
    
    public boolean isSocialPluginExist()
    {
        return nativeIsSocialPluginExist();
    }
    
    public boolean isPushPluginExist()
    {
        return nativeIsPushPluginExist();
    }
    
    public void setIsAnaylticsEnabled(boolean enabled)
    {
        nativeSetIsAnaylticsEnabled(enabled);
    }
    
    public boolean isAnaylticsEnabled()
    {
        return nativeIsAnaylticsEnabled();
    }
    
    /**
    * 设置是否是调试模式
    * @param debug
    */
    public void setDebug(boolean debug)
    {
    	// Only sets the public static flag; nothing is passed to native code or to the plugins
    	// here.
    	isDebug = debug;
    }
    
    private static native void nativeInit(String appKey, String appSecret, String privateKey, String authLoginServer);
    
    private static native void nativeLoadPlugins();
    
    private static native void nativeUnLoadPlugins();
    
    private static native String nativeGetChannelId();
    
    private static native String nativeGetCustomParam();
    
    private static native boolean nativeIsUserPluginExist();
    
    private static native boolean nativeIsIAPPluginExist();
    
    private static native boolean nativeIsAdsPluginExist();
    
    private static native boolean nativeIsAnalyticsPluginExist();
    
    private static native boolean nativeIsSharePluginExist();
    
    private static native boolean nativeIsSocialPluginExist();
    
    private static native boolean nativeIsPushPluginExist();
    
    private static native void nativeSetIsAnaylticsEnabled(boolean isEnabled);
    
    private static native boolean nativeIsAnaylticsEnabled();
}
