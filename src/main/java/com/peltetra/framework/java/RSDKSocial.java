/*
 * Wraps native social plugins for Java: friend lists, invitations, plugin metadata and custom
 * function calls, all through a lazily created singleton that forwards to private static native
 * methods. Most operations come in pairs: one overload takes a plugin ID and the other passes an
 * empty ID to the same native method. Parameterised custom calls copy their varargs into a Vector
 * before crossing into native code. Results come back as return values, or later through
 * onCallBack, which passes them to the one static RSDKListener set by setListener.
 */
package com.peltetra.framework.java;

import android.util.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public class RSDKSocial {

    /**
     * Created on the first getInstance call and never reset here, so each caller shares the same
     * instance.
     */
    private static RSDKSocial _instance;
    /**
     * Static so that the static onCallBack can reach it; null means callbacks are ignored.
     */
    private static RSDKListener _listener = null;
    public static RSDKSocial getInstance() {
        if(null == _instance) {
            _instance = new RSDKSocial();
        }
        return _instance;
    }

    // 设置监听
    public void setListener(RSDKListener listener) {
        // The listener is assigned before the native side is told, so a callback arriving right
        // after registration is not dropped.
        _listener = listener;
        nativeSetListener();
    }

    // 获取插件的ID列表
    public ArrayList<String> getPluginId() {
        // Unlike RSDKShare.getPluginId, UnsatisfiedLinkError is not caught here and reaches the
        // caller.
        return nativeGetPluginId();
    }

    // 获取好友列表
    public Vector<Map<String,String>> getFriends(Map<String,String> hashMap) {
        // Sends an empty plugin ID to the same native call that the two-argument overload uses.
        return nativeGetFriends("", hashMap);
    }

    // 获取指定插件的好友列表
    public Vector<Map<String,String>> getFriends(String pluginId, Map<String,String> hashMap) {
        // The result is a Vector of string maps built by the native layer; this method adds no
        // checks or conversion.
        return nativeGetFriends(pluginId, hashMap);
    }

    // 邀请好友
    public String inviteFriend(Map<String,String> hashMap) {
        // Returns whatever string the native invite call produces, passing an empty plugin ID.
        return nativeInviteFriend("",hashMap);
    }

    // 通过指定插件邀请好友
    public String inviteFriend(String pluginid, Map<String,String> hashMap) {
        return nativeInviteFriend(pluginid, hashMap);
    }

    // 返回主插件的插件名字
    public String getPluginName() {
        return nativeGetPluginName("");
    }

    // 返回指定插件的插件名字
    public String getPluginName(String pluginId) {
        return nativeGetPluginName(pluginId);
    }

    // 返回主插件的版本
    public String getPluginVersion() {
        return nativeGetPluginVersion("");
    }

    // 返回指定插件的版本
    public String getPluginVersion(String pluginId) {
        return nativeGetPluginVersion(pluginId);
    }

    // 返回主插件的SDK的版本
    public static String getSDKVersion() {
        // Static, unlike its neighbours, so it can be called without getInstance; it still goes
        // through the same native method with an empty ID.
        return nativeGetSDKVersion("");
    }

    // 返回指定插件的SDK的版本
    public static String getSDKVersion(String pluginId) {
        return nativeGetSDKVersion(pluginId);
    }

    // 设置调试模式
    public void setDebugMode(boolean bDebug) {
        nativeSetDebugMode(bDebug);
    }

    // 调用主插件的自定义无参数方法
    public void callFunction(String customFuncId) {
        nativeCallFunction("", customFuncId);
    }

    // 调用指定插件的自定义无参数方法
    public void callFunction(String pluginId, String customFuncId) {
        nativeCallFunction(pluginId, customFuncId);
    }

    // 调用主插件的自定义带参数方法
    public void callFunction(String customFuncId, RSDKParam... params) {
        // Only an explicit null array ends up here; a call with no params passes an empty array,
        // and an empty Vector goes to native code.
        if(params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            return;
        }

        // Overload choice: callFunction("f", p) lands here because p is an RSDKParam,
        // callFunction("a", "b") picks the fixed-arity (pluginId, customFuncId) overload, and
        // callFunction("a", "b", p) picks the pluginId overload below.
        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        nativeCallFunctionWithParam("", customFuncId, list);
    }

    // 调用指定插件的自定义带参数方法
    public void callFunction(String pluginId, String customFuncId, RSDKParam... params) {
        // Copies params into a Vector in their given order, as the native signature requires.
        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        nativeCallFunctionWithParam(pluginId, customFuncId, list);
    }

    // 调用主插件的自定义无参数布尔方法
    public boolean callBoolFunction(String customFuncId) {
        return nativeCallBoolFunction("",customFuncId);
    }

    // 调用指定插件的自定义无参数布尔方法
    public boolean callBoolFunction(String pluginID,String customFuncId) {
        return nativeCallBoolFunction(pluginID,customFuncId);
    }

    // 调用主插件的自定义布尔方法
    public boolean callBoolFunction(String customFuncId, RSDKParam... params) {
        if(params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // false doubles as a real native result, so this early return can't be spotted from
            // the value alone.
            return false;
        }

        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallBoolFunctionWithParam("", customFuncId, list);
    }

    // 调用指定插件的自定义布尔方法
    public boolean callBoolFunction(String pluginId,String customFuncId, RSDKParam... params) {
        // Same in-order copy into a Vector as the other parameterised overloads, with the given
        // plugin ID.
        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallBoolFunctionWithParam(pluginId, customFuncId, list);
    }

    // 调用主插件的自定义无参Int方法
    public int callIntFunction(String customFuncId) {
        return nativeCallIntFunction("",customFuncId);
    }

    // 调用指定插件的自定义无参Int方法
    public int callIntFunction(String pluginId,String customFuncId) {
        return nativeCallIntFunction(pluginId, customFuncId);
    }

    // 调用主插件的自定义Int方法
    public int callIntFunction(String customFuncId, RSDKParam... params) {
        if(params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // -1 marks the null-params case, but nativeCallIntFunctionWithParam may also return
            // -1.
            return -1;
        }

        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallIntFunctionWithParam("", customFuncId, list);
    }

    // 调用指定插件的自定义Int方法
    public int callIntFunction(String pluginId,String customFuncId, RSDKParam... params) {
        // The pluginId overload builds the Vector directly from params before the native call.
        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallIntFunctionWithParam(pluginId, customFuncId, list);
    }

    // 调用主插件的自定义无参Float方法
    public float callFloatFunction(String customFuncId) {
        return nativeCallFloatFunction("",customFuncId);
    }

    // 调用指定插件的自定义无参Float方法
    public float callFloatFunction(String pluginId,String customFuncId) {
        return nativeCallFloatFunction(pluginId, customFuncId);
    }

    // 调用主插件的自定义Float方法
    public float callFloatFunction(String customFuncId, RSDKParam... params) {
        if(params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // Float form of the same sentinel: -1F, returned without calling native code.
            return -1F;
        }

        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallFloatFunctionWithParam("", customFuncId, list);
    }

    // 调用指定插件的自定义Float方法
    public float callFloatFunction(String pluginId,String customFuncId, RSDKParam... params) {
        // Builds the Vector from params in order and hands it to the float native call for this
        // plugin.
        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallFloatFunctionWithParam(pluginId, customFuncId, list);
    }

    // 调用主插件的自定义无参String方法
    public String callStringFunction(String customFuncId) {
        return nativeCallStringFunction("",customFuncId);
    }

    // 调用指定插件的自定义无参String方法
    public String callStringFunction(String pluginId,String customFuncId) {
        return nativeCallStringFunction(pluginId, customFuncId);
    }

    // 调用主插件的自定义String方法
    public String callStringFunction(String customFuncId, RSDKParam... params) {
        if(params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // The empty string returned here never reaches native code.
            return "";
        }

        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallStringFunctionWithParam("", customFuncId, list);
    }

    // 调用指定插件的自定义String方法
    public String callStringFunction(String pluginId,String customFuncId, RSDKParam... params) {
        // The pluginId is forwarded as given, together with a Vector copy of params in their
        // order.
        Vector<RSDKParam> list = new Vector<>();
        for (RSDKParam aParam : params) {
            list.add(aParam);
        }

        return nativeCallStringFunctionWithParam(pluginId, customFuncId, list);
    }

    // 由native层回调
    @SuppressWarnings("unused")
    private static void onCallBack(int code, String msgInfo) {
        // Passes code and msgInfo to the listener unchanged, or does nothing if no listener has
        // been set.
        if(_listener != null) {
            _listener.onCallBack(code,msgInfo);
        }
    }
    
    //=======================================public interface==========================================================

    //==========================================private from native============================================
    //获取插件ID数组
    private static native ArrayList<String> nativeGetPluginId();
    /**
     * Takes the same plugin ID convention as the public overloads: an explicit ID, or the empty
     * string from the one-argument forms.
     */
    private static native Vector<Map<String,String>> nativeGetFriends(String pluginId, Map<String,String> hashMap);
    private static native String nativeInviteFriend(String pluginid, Map<String,String> hashMap);
    private static native String  nativeGetPluginName(String pluginId);
    private static native String  nativeGetPluginVersion(String pluginId);
    private static native String  nativeGetSDKVersion(String pluginId);
    private static native void nativeSetDebugMode(boolean debug);

    private static native void nativeSetListener();
    private static native void nativeCallFunction(String pluginId, String aFunction);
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
