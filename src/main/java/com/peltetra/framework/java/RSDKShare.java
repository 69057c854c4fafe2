/*
 * Exposes native share plugins to Java through a lazily created singleton whose public methods
 * mostly forward their arguments to private static native methods. Results come back either as
 * return values or later through onCallBack, which passes the code and message to the one
 * RSDKListener kept in a static field by setListener. Parameterised custom calls first copy their
 * varargs into a Vector, the type the native signatures take. One share overload stays in Java and
 * opens a popup where the user picks the channel, instead of naming a plugin.
 */
package com.peltetra.framework.java;

import android.app.Activity;
import android.util.Log;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.ui.share.MulSharePopupWindowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RSDKShare {

    /**
     * Created on the first getInstance call and never cleared by this class, so every later call
     * returns the same object.
     */
    private static RSDKShare _instance;
    /**
     * Static and shared by every instance, because the static onCallBack reads it; while it is
     * null, native callbacks are dropped.
     */
    private static RSDKListener _listener = null;
    public static RSDKShare getInstance() {
        if(null == _instance) {
            _instance = new RSDKShare();
        }
        return _instance;
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setListener(RSDKListener listener) {
        // The listener is stored before native registration, so a callback that fires right after
        // nativeSetListener already finds it in onCallBack.
        _listener = listener;
        nativeSetListener();
    }

    /**
     * 获取插件ID列表
     * @return 返回插件ID的列表，RSDK未初始化时返回null
     */
    //===================================================public interface==========================================
    public ArrayList<String> getPluginId() {
        ArrayList<String> ret = null;
        try {
            // The JVM throws UnsatisfiedLinkError when this native method isn't bound, for example
            // before the library is loaded; the catch turns that into a logged error and a null
            // return. No other method in this class catches it.
            ret = nativeGetPluginId();
        }
        catch (UnsatisfiedLinkError e)
        {
            Log.e("err", "----------------获取pluginID失败：RSDK未初始化，请先初始化RSDK----------------");
        }
        return ret;
    }

    /**
     * 分享
     * @param pluginID 插件ID
     * @param info 分享参数
     */
    public void share(String pluginID, Map<String, String> info) {
        // The map is passed as given; naming the plugin picks the share target directly, with no
        // popup.
        nativeShare(pluginID,info);
    }

    // 弹出分享框用户自己选择分享渠道
    public void share(Map<String, String> shareInfo) {
        // The cast requires the wrapper's context to be an Activity; any other Context throws
        // ClassCastException here.
        Activity mContext = (Activity) PluginWrapper.getContext();
        // This list goes to the popup together with shareInfo; this path never calls nativeShare
        // itself.
        List<Map<String,String>> _sharePluginConf = Wrapper.getPluginConf(2);
        MulSharePopupWindowLayout.getInstance().showPopupWindow(mContext, _sharePluginConf, shareInfo);
    }


    /**
     * 获取插件名
     * @param pluginId 插件ID
     * @return 插件的名字
     */
    public String getPluginName(String pluginId) {
        return nativeGetPluginName(pluginId);
    }

    /**
     * 获取插件版本
     * @return ret 插件版本
     */
    public String getPluginVersion(String pluginId) {
        return nativeGetPluginVersion(pluginId);
    }

    /**
     * 获取SDK的版本
     * @param pluginId
     * @return
     */
    public String getSDKVersion(String pluginId) {
        return nativeGetSDKVersion(pluginId);
    }

    /**
     * 设置调试模式
     * @param bDebug
     */
    public void setDebugMode(boolean bDebug) {
        nativeSetDebugMode(bDebug);
    }

    /**
     * 调用插件的自定义无参数方法
     * @param pluginId 插件ID
     * @param customFuncId 方法名字
     */
    public void callFunction(String pluginId, String customFuncId) {
        nativeCallFunction(pluginId, customFuncId);
    }

    /**
     * 调用插件的自定义带参数方法
     * @param pluginId 插件ID
     * @param customFuncId 方法名字
     * @param params 参数列表
     */
    public void callFunction(String pluginId, String customFuncId, RSDKParam... params) {
        // Only an explicit null array reaches this branch: a call with no varargs gets an empty
        // array and sends an empty Vector. A call such as callFunction(id, f) binds to the
        // fixed-arity overload above, not to this one.
        if(params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            return;
        }

        // Copies the array into a Vector in the same order, because the native signature takes a
        // Vector.
        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        nativeCallFunctionWithParam(pluginId, customFuncId, list);
    }

    /**
     * 调用插件的自定义无参数布尔方法
     * @param customFuncId 方法名字
     */
    public boolean callBoolFunction(String pluginId, String customFuncId) {
        return nativeCallBoolFunction(pluginId, customFuncId);
    }

    /**
     * 调用插件的自定义布尔方法
     * @param pluginId 插件ID
     * @param customFuncId 方法名字
     * @param params 参数列表
     */
    public boolean callBoolFunction(String pluginId, String customFuncId, RSDKParam... params) {
        if(params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // false is also a normal native result, so a caller can't detect the null-params case
            // from the return value alone.
            return false;
        }

        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallBoolFunctionWithParam(pluginId, customFuncId, list);
    }

    /**
     * 调用插件的自定义无参Int方法
     * @param pluginId 插件ID
     * @param customFuncId 方法名字
     */
    public int callIntFunction(String pluginId, String customFuncId) {
        return nativeCallIntFunction(pluginId, customFuncId);
    }

    /**
     * 调用插件的自定义Int方法
     * @param pluginId 插件ID
     * @param customFuncId 方法名字
     * @param params 参数列表
     */
    public int callIntFunction(String pluginId, String customFuncId, RSDKParam... params) {
        if(params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // -1 can also come back from nativeCallIntFunctionWithParam, so this sentinel can't be
            // told apart by its value alone.
            return -1;
        }

        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallIntFunctionWithParam(pluginId, customFuncId, list);
    }

    /**
     * 调用插件的自定义无参Float方法
     * @param customFuncId 方法名字
     */
    public float callFloatFunction(String pluginId, String customFuncId) {
        return nativeCallFloatFunction(pluginId, customFuncId);
    }

    /**
     * 调用插件的自定义Float方法
     * @param pluginId 插件ID
     * @param customFuncId 方法名字
     * @param params 参数列表
     */
    public float callFloatFunction(String pluginId, String customFuncId, RSDKParam... params) {
        if(params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // Same sentinel as the int variant, as a float: -1F.
            return -1F;
        }

        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallFloatFunctionWithParam(pluginId, customFuncId, list);
    }

    /**
     * 调用插件的自定义无参String方法
     * @param customFuncId 方法名字
     */
    public String callStringFunction(String pluginId, String customFuncId) {
        return nativeCallStringFunction(pluginId, customFuncId);
    }

    /**
     * 调用插件的自定义String方法
     * @param pluginId 插件ID
     * @param customFuncId 方法名字
     * @param params 参数列表
     */
    public String callStringFunction(String pluginId, String customFuncId, RSDKParam... params) {
        if(params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // An empty string is returned here without any native call being made.
            return "";
        }

        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallStringFunctionWithParam(pluginId, customFuncId, list);
    }

    // 由native层回调
    @SuppressWarnings("unused")
    private static void onCallBack(int code, String msgInfo) {
        // Code and msgInfo are passed on unchanged, on whatever thread the native layer uses to
        // call in.
        if(_listener != null) {
            _listener.onCallBack(code,msgInfo);
        }
    }
    
    //=======================================public interface==========================================================

    //==========================================private from native============================================
    //获取插件ID数组
    private static native ArrayList<String> nativeGetPluginId();
    private static native void nativeShare(String pluginID,Map<String, String> hashMap);
    private static native String  nativeGetPluginName(String pluginId);
    private static native String  nativeGetPluginVersion(String pluginId);
    private static native String  nativeGetSDKVersion(String pluginId);
    private static native void nativeSetDebugMode(boolean debug);

    private static native void nativeSetListener();
    private static native void nativeCallFunction(String pluginId, String aFunction);
    /**
     * Each WithParam native method receives the Vector that the matching public overload built
     * from its varargs.
     */
    private static native void nativeCallFunctionWithParam(String pluginId, String aFunction, Vector<RSDKParam> params);
    private static native boolean nativeCallBoolFunction(String pluginId, String aFunction);
    private static native boolean nativeCallBoolFunctionWithParam(String pluginId, String aFunction, Vector<RSDKParam> params);
    private static native int nativeCallIntFunction(String pluginId, String aFunction);
    private static native int nativeCallIntFunctionWithParam(String pluginId, String aFunction, Vector<RSDKParam> params);
    private static native float nativeCallFloatFunction(String pluginId, String aFunction);
    private static native float nativeCallFloatFunctionWithParam(String pluginId, String aFunction, Vector<RSDKParam> params);
    private static native String nativeCallStringFunction(String pluginId, String aFunction);
    private static native String nativeCallStringFunctionWithParam(String pluginId, String aFunction, Vector<RSDKParam> params);
    //==========================================private from native============================================
}
