/*
 * Java facade over native ad calls. Each public method passes its arguments straight to a static
 * native method and returns its result, and results flow back through onCallBack to one stored
 * listener. The class loads no library itself, so its native methods need a library that provides
 * them to be loaded already, such as the one RSDK's static block loads. The listener is static, so
 * every caller shares it, no matter which instance set it. The generic call*Function methods pick
 * a native entry by name and return type, copying any varargs into a Vector first.
 */
package com.peltetra.framework.java;

import java.util.Vector;

public class RSDKAds
{
    private static final String  TAG    = "RSDKAds";
    private static RSDKAds _instance  = null;
    /**
     * Holds one listener at a time; a later setListener replaces it, and null stops forwarding.
     */
    private static RSDKListener    _listener = null;
    
    public static RSDKAds getInstance()
    {
        if (_instance == null)
        {
            _instance = new RSDKAds();
        }

        return _instance;
    }
    
    /**
     * 设置Listener
     */
    public void setListener(RSDKListener listener)
    {
        // Stored before nativeSetListener, so a callback that arrives during or right after
        // registration already finds the listener.
        _listener = listener;
        nativeSetListener();
    }
    
    /**
     * 显示广告
     */
    public void showAds(int adType,int option)
    {
        nativeShowAds(adType, option);
    }
    
    /**
     * 隐藏广告
     */
    public void hideAds(int adType,int option)
    {
        nativeHideAds(adType, option);
    }
    
    /**
     * 预加载广告
     */
    public void preloadAds(int adType,int option)
    {
        nativePreloadAds(adType,option);
    }
    
    /**
     * 显示广告
     */
    public void showAds(int adType)
    {
        // The one-argument forms always send option 1, so showAds(t) equals showAds(t, 1); the
        // same holds for hideAds and preloadAds.
        nativeShowAds(adType,1);
    }
    
    /**
     * 隐藏广告
     */
    public void hideAds(int adType)
    {
        nativeHideAds(adType,1);
    }
    
    /**
     * 预加载广告
     */
    public void preloadAds(int adType)
    {
        nativePreloadAds(adType,1);
    }
    
    
    /**
     * 查点数
     */
    public float queryPoints()
    {
        return nativeQueryPoints();
    }

    /**
     * 消点
     */
    public void spendPoints(int points)
    {
        // The points are passed on unchanged; the Java side checks neither the sign nor the
        // balance.
        nativeSpendPoints(points);
    }
    
    /**
     * 当前广告类型是否支持
     */    
    public static boolean isAdTypeSupported(int adType)
    {
        // Static, unlike the other calls, so it can be asked without getInstance.
        return nativeIsAdTypeSupported(adType);
    }
    
    public String getPluginName()
    {
        return nativeGetPluginName();
    }
    
    public String getPluginVersion()
    {
        return nativeGetPluginVersion();
    }
    
    public String getSDKVersion()
    {
        return nativeGetSDKVersion();
    }
    
    public void setDebugMode(boolean bDebug)
    {
        nativeSetDebugMode(bDebug);
    }
    
    public void callFunction(String name)
    {
        nativeCallFunction(name);
    }
       
    public void callFunction(String name, RSDKParam... params)
    {
        // Copies the varargs in order into a Vector, the type the native entry takes. With no
        // extra arguments, Java picks the one-argument overload instead. Passing null explicitly
        // as the array throws NullPointerException in the loop.
        Vector<RSDKParam> p = new Vector<RSDKParam>();
        for(RSDKParam o : params)
        {
            p.add(o);
        }
        
        nativeCallFunctionWithParam(name,p);
    }
    
    public boolean callBoolFunction(String name)
    {
        return nativeCallBoolFunction(name);
    }
    
    public boolean callBoolFunction(String name, RSDKParam... params)
    {
        // Same copy as callFunction; the boolean comes back from native code unchanged.
        Vector<RSDKParam> p = new Vector<RSDKParam>();
        for(RSDKParam o : params)
        {
            p.add(o);
        }
        
        return nativeCallBoolFunctionWithParam(name,p);
    }
    
    public int callIntFunction(String name)
    {
        return nativeCallIntFunction(name);
    }
    
    public int callIntFunction(String name, RSDKParam... params)
    {
        // Same Vector copy; the int result is returned exactly as native code gives it.
        Vector<RSDKParam> p = new Vector<RSDKParam>();
        for(RSDKParam o : params)
        {
            p.add(o);
        }
        
        return nativeCallIntFunctionWithParam(name,p);
    }
    
    public float callFloatFunction(String name)
    {
        return nativeCallFloatFunction(name);
    }
    
    public float callFloatFunction(String name, RSDKParam... params)
    {
        Vector<RSDKParam> p = new Vector<RSDKParam>();
        for(RSDKParam o : params)
        {
            p.add(o);
        }
        
        return nativeCallFloatFunctionWithParam(name,p);
    }
  
    public String callStringFunction(String name)
    {
        return nativeCallStringFunction(name);
    }
    
    public String callStringFunction(String name, RSDKParam... params)
    {
        Vector<RSDKParam> p = new Vector<RSDKParam>();
        for(RSDKParam o : params)
        {
            p.add(o);
        }
        
        return nativeCallStringFunctionWithParam(name,p);
    }
    

    
    /**
     * Drops the result when no listener is set, so callbacks that arrive before setListener are
     * lost; the code and message go through unchanged.
     */
    private static void onCallBack(int ret,String msg)
    {
        if(_listener != null)
        {
            _listener.onCallBack(ret,msg);
        }
    }
    
    private static native void nativeShowAds(int adType,int option);
    
    private static native void nativeHideAds(int adType,int option);
    
    private static native void nativePreloadAds(int adType,int option);
    
    private static native float nativeQueryPoints();
    
    private static native void nativeSpendPoints(int points);
    
    private static native boolean nativeIsAdTypeSupported(int adType);
    
    private static native String nativeGetPluginName();
    
    private static native String nativeGetPluginVersion();
    
    private static native String nativeGetSDKVersion();
    
    private static native void nativeSetDebugMode(boolean bDebug);
    
    private static native void nativeSetListener();
    
    private static native void nativeCallFunction(String name);
    
    private static native void nativeCallFunctionWithParam(String name,Vector<RSDKParam> params);
    
    private static native boolean nativeCallBoolFunction(String name);
    
    private static native boolean nativeCallBoolFunctionWithParam(String name,Vector<RSDKParam> params);
    
    private static native int nativeCallIntFunction(String name);
    
    private static native int nativeCallIntFunctionWithParam(String name,Vector<RSDKParam> params);
    
    private static native float nativeCallFloatFunction(String name);
    
    private static native float nativeCallFloatFunctionWithParam(String name,Vector<RSDKParam> params);
    
    private static native String nativeCallStringFunction(String name);
    
    private static native String nativeCallStringFunctionWithParam(String name,Vector<RSDKParam> params);
}
