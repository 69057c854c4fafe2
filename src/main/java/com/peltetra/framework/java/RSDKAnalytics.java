/*
 * Gives Java callers a single access point to an analytics plugin layer that runs in native code:
 * each public method forwards its arguments to a matching static native method. The shared
 * instance comes from getInstance, but the native methods are static, so the object holds no
 * analytics state itself. Before forwarding, the varargs call helpers copy their RSDKParam
 * arguments into a Vector, and the map form of logEvent checks and fills default values for a few
 * known event ids. getPluginId alone catches UnsatisfiedLinkError (native library not loaded) and
 * returns null; the other forwarders let that error reach the caller.
 */
package com.peltetra.framework.java;

import android.text.TextUtils;
import android.util.Log;

import com.peltetra.Util.RSDKChecker;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

/**
 * Analytics<br>
 * 统计功能<br>
 */
public class RSDKAnalytics {

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RSDKAnalytics getInstance() {
        if (null == instance) {
            instance = new RSDKAnalytics();
        }
        return instance;
    }

    /**
     * RSDK ONLY<br>
     * 获取指定plugin的插件名<br>
     *
     * @param pluginName plugin名称
     * @return 返回对应plugin的插件名称<br>
     */
    public String getPluginName(String pluginName) {
        return nativeGetPluginName(pluginName);
    }

    /**
     * RSDK ONLY<br>
     * 获取指定plugin的插件版本<br>
     *
     * @param pluginName plugin名称
     * @return 返回对应plugin的插件版本<br>
     */
    public String getPluginVersion(String pluginName) {
        return nativeGetPluginVersion(pluginName);
    }

    /**
     * RSDK ONLY<br>
     * 获取指定plugin的SDK版本<br>
     *
     * @param pluginName plugin名称
     * @return 返回对应plugin的SDK版本<br>
     */
    public String getSDKVersion(String pluginName) {
        return nativeGetSDKVersion(pluginName);
    }

    /**
     * RSDK ONLY<br>
     * 获取Analytics插件ID<br>
     *
     * @return 返回Analytics插件ID列表，RSDK未初始化时返回null
     */
    public ArrayList<String> getPluginId() {
        // Starts as null so that, when the native call fails to link, the caught error leaves null
        // as the result instead of a partial list.
        ArrayList<String> pluginId = null;
        try {
            pluginId = nativeGetPluginId();
        } catch (UnsatisfiedLinkError error) {
            Log.e("err", "----------------获取pluginID失败：RSDK未初始化，请先初始化RSDK----------------");
        }
        return pluginId;
    }

    /**
     * RSDK ONLY<br>
     * 设置SDK是否以DEBUG模式运行<br>
     *
     * @param bDebug 是否开启DEBUG模式
     */
    public void setDebugMode(boolean bDebug) {
        nativeSetDebugMode(bDebug);
    }

    /**
     * Calls with only a plugin id and function name resolve to this overload, because Java prefers
     * a fixed-arity match over a varargs one.
     */
    public void callFunction(String pluginId, String funcName) {
        nativeCallFunction(pluginId, funcName);
    }

    public void callFunction(String pluginId, String funcName, RSDKParam... params) {
        // params is null only when the caller passes an explicit null array; calling with zero
        // RSDKParam values gives an empty array, which is forwarded as an empty Vector.
        if (params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            return;
        }
        // Copies the parameters in argument order into a raw Vector, keeping any null elements,
        // because the native side takes a Vector<RSDKParam>.
        Vector vector = new Vector();
        for (RSDKParam param : params) {
            vector.add(param);
        }
        nativeCallFunctionWithParam(pluginId, funcName, vector);
    }

    public boolean callBoolFunction(String pluginId, String funcName) {
        return nativeCallBoolFunction(pluginId, funcName);
    }

    public boolean callBoolFunction(String pluginId, String funcName, RSDKParam... params) {
        if (params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // false here is a rejection marker, but the caller cannot tell it apart from a native
            // function that really returned false.
            return false;
        }
        Vector vector = new Vector();
        for (RSDKParam param : params) {
            vector.add(param);
        }
        return nativeCallBoolFunctionWithParam(pluginId, funcName, vector);
    }

    public int callIntFunction(String pluginId, String funcName) {
        return nativeCallIntFunction(pluginId, funcName);
    }

    public int callIntFunction(String pluginId, String funcName, RSDKParam... params) {
        if (params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // -1 marks null params, yet it is also a value the native function could return, so
            // callers cannot rely on it alone to detect the error.
            return -1;
        }
        Vector vector = new Vector();
        for (RSDKParam param : params) {
            vector.add(param);
        }
        return nativeCallIntFunctionWithParam(pluginId, funcName, vector);
    }

    public float callFloatFunction(String pluginId, String funcName) {
        return nativeCallFloatFunction(pluginId, funcName);
    }

    public float callFloatFunction(String pluginId, String funcName, RSDKParam... params) {
        if (params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // -1f plays the same rejection role for float results, with the same overlap with real
            // return values.
            return -1f;
        }
        Vector vector = new Vector();
        for (RSDKParam param : params) {
            vector.add(param);
        }
        return nativeCallFloatFunctionWithParam(pluginId, funcName, vector);
    }

    public String callStringFunction(String pluginId, String funcName) {
        return nativeCallStringFunction(pluginId, funcName);
    }

    public String callStringFunction(String pluginId, String funcName, RSDKParam... params) {
        if (params == null) {
            Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
            // The empty string marks null params and matches what a native function returning an
            // empty string would give.
            return "";
        }
        Vector vector = new Vector();
        for (RSDKParam param : params) {
            vector.add(param);
        }
        return nativeCallStringFunctionWithParam(pluginId, funcName, vector);
    }

    public void startSession(String pluginId) {
        nativeStartSession(pluginId);
    }

    public void stopSession(String pluginId) {
        nativeStopSession(pluginId);
    }

    /**
     * millis is passed through unchecked; zero or negative values reach the native side as they
     * are.
     */
    public void setSessionContinueMillis(String pluginId, long millis) {
        nativeSetSessionContinueMillis(pluginId, millis);
    }

    public void logError(String pluginId, String errorId, String message) {
        nativeLogError(pluginId, errorId, message);
    }

    /**
     * A null or empty eventId is reported through RSDKChecker and nothing is sent. For
     * completed_login, completed_registration, completed_pay and user_update, paramMap must be
     * non-null and mutable, because get and put are called on it directly. For heartbeat and
     * unknown ids, paramMap is forwarded unchanged, null included.
     */
    public void logEvent(String pluginId, String eventId, Map<String, String> paramMap) {
        if (TextUtils.isEmpty(eventId)) {
            RSDKChecker.showErrorMessage("统计失败，参数错误：eventId不能为null或空字符串");
            return;
        }
        // 校验参数时间戳
        if ("completed_login".equals(eventId)) {
            // A missing or empty timestamp is stored as an empty string, so the key is always
            // present when the map reaches native code.
            String timestamp = paramMap.get("timestamp");
            if (TextUtils.isEmpty(timestamp)) {
                paramMap.put("timestamp", "");
            }

            // Example: for {"level": ""} level becomes "1" and vip_level is added as "0", giving
            // {"level": "1", "vip_level": "0"}.
            if (TextUtils.isEmpty(paramMap.get("level"))) {
                paramMap.put("level", "1");
            }

            if (TextUtils.isEmpty(paramMap.get("vip_level"))) {
                paramMap.put("vip_level", "0");
            }
        }else if ("completed_registration".equals(eventId)) {
            // 注册
            if (TextUtils.isEmpty(paramMap.get("level"))) {
                paramMap.put("level", "1");
            }

            if (TextUtils.isEmpty(paramMap.get("vip_level"))) {
                paramMap.put("vip_level", "0");
            }

        }
        // 校验参数新手指引
        else if ("tutorial_step".equals(eventId)) {
            // tutorial_step is the only branch that checks for a null map; it rejects the event
            // instead of forwarding it.
            if (null == paramMap) {
                RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：AnalyticsInfo不能为null");
                return;
            }
        }
        // 心跳事件不做校验
        else if ("heartbeat".equals(eventId)) {
        }
        // 校验订单参数
        else if ("completed_pay".equals(eventId)) {
            if (TextUtils.isEmpty(paramMap.get("level"))) {
                paramMap.put("level", "1");
            }

            if (TextUtils.isEmpty(paramMap.get("vip_level"))) {
                paramMap.put("vip_level", "0");
            }
        }
        // 校验用户信息上报
        else if ("user_update".equals(eventId)) {
            // The regex accepts only digits: "12" passes, "1a" or "-3" is rejected and the event
            // is dropped, and an empty level skips this check and gets the default "1" below.
            if (!TextUtils.isEmpty(paramMap.get("level")) && !paramMap.get("level").matches("^[0-9]*$")) {
                RSDKChecker.showErrorMessage("统计失败，参数错误：EVENT_PARAM_LEVEL格式不正确，须由纯数字组成");
                return;
            }

            // 设置默认账户等级
            if (TextUtils.isEmpty(paramMap.get("level"))) {
                paramMap.put("level", "1");
            }

            // 设置默认vip等级
            if (TextUtils.isEmpty(paramMap.get("vip_level"))) {
                paramMap.put("vip_level", "0");
            }
        }

        // Defaults were written into the caller's own map, so the caller sees the added keys
        // afterwards; an unmodifiable map would already have thrown UnsupportedOperationException
        // at the first put.
        nativeLogEventMap(pluginId, eventId, paramMap);

    }

    /**
     * Only checks that eventId is non-empty; no defaults are added, even for ids the map overload
     * fills in.
     */
    public void logEvent(String pluginId, String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            RSDKChecker.showErrorMessage("统计失败，参数错误：eventId不能为null或空字符串");
            return;
        }
        nativeLogEvent(pluginId, eventId);
    }

    /**
     * Begin and end calls are matched by pluginId and eventId on the native side; nothing in Java
     * tracks whether a begin is open.
     */
    public void logTimedEventBegin(String pluginId, String eventId) {
        nativeLogTimedEventBegin(pluginId, eventId);
    }

    public void logTimedEventEnd(String pluginId, String eventId) {
        nativeLogTimedEventEnd(pluginId, eventId);
    }

    public void setCaptureUncaughtException(String pluginId, boolean enabled) {
        nativeSetCaptureUncaughtException(pluginId, enabled);
    }

    /**
     * RSDK ONLY<br>
     * 查询是否存在接口，各渠道可用于判断某个方法的可用性
     *
     * @param funcName funcName
     * @return ture:支持该接口，false不支持该接口
     */
    public boolean isFunctionSupported(String pluginId, String funcName) {
        // Callers can use this before a callXFunction invocation to learn whether the named native
        // function exists for the plugin.
        return nativeIsFunctionSupported(pluginId, funcName);
    }

    /**
     * RSDK ONLY<br>
     * 获取Analytics插件ID<br>
     *
     * @return 返回Analytics插件ID列表
     */
    private static native ArrayList<String> nativeGetPluginId();

    private static native void nativeStartSession(String pluginId);

    private static native void nativeStopSession(String pluginId);

    private static native void nativeSetSessionContinueMillis(String pluginId, long millis);

    private static native void nativeLogError(String pluginId, String errorId, String message);

    private static native void nativeLogEvent(String pluginId, String eventId);

    private static native void nativeLogEventMap(String pluginId, String eventId, Map<String, String> paramMap);

    private static native void nativeLogTimedEventBegin(String pluginId, String eventId);

    private static native void nativeLogTimedEventEnd(String pluginId, String eventId);

    private static native void nativeSetCaptureUncaughtException(String pluginId, boolean enabled);

    /**
     * RSDK ONLY<br>
     * 获取指定plugin的插件名<br>
     *
     * @param pluginName plugin名称
     * @return 返回对应plugin的插件名称<br>
     */
    private static native String nativeGetPluginName(String pluginName);

    /**
     * RSDK ONLY<br>
     * 获取指定plugin的插件版本<br>
     *
     * @param pluginName plugin名称
     * @return 返回对应plugin的插件版本<br>
     */
    private static native String nativeGetPluginVersion(String pluginName);

    /**
     * RSDK ONLY<br>
     * 获取指定plugin的SDK版本<br>
     *
     * @param pluginName plugin名称
     * @return 返回对应plugin的SDK版本<br>
     */
    private static native String nativeGetSDKVersion(String pluginName);

    /**
     * RSDK ONLY<br>
     * 设置SDK是否以DEBUG模式运行<br>
     *
     * @param bDebug 是否开启DEBUG模式
     */
    private static native void nativeSetDebugMode(boolean bDebug);

    private static native void nativeCallFunction(String pluginId, String funcName);

    private static native void nativeCallFunctionWithParam(String pluginId, String funcName, Vector<RSDKParam> params);

    private static native boolean nativeCallBoolFunction(String pluginId, String funcName);

    private static native boolean nativeCallBoolFunctionWithParam(String pluginId, String funcName, Vector<RSDKParam> params);

    private static native int nativeCallIntFunction(String pluginId, String funcName);

    private static native int nativeCallIntFunctionWithParam(String pluginId, String funcName, Vector<RSDKParam> params);

    private static native float nativeCallFloatFunction(String pluginId, String funcName);

    private static native float nativeCallFloatFunctionWithParam(String pluginId, String funcName, Vector<RSDKParam> params);

    private static native String nativeCallStringFunction(String pluginId, String funcName);

    private static native String nativeCallStringFunctionWithParam(String pluginId, String funcName, Vector<RSDKParam> params);

    /**
     * RSDK ONLY<br>
     * 查询是否存在接口，各渠道可用于判断某个方法的可用性
     *
     * @param funcName funcName
     * @return ture:支持该接口，false不支持该接口
     */
    private static native boolean nativeIsFunctionSupported(String pluginId, String funcName);

    /**
     * Set only by getInstance, and stays null until its first call.
     */
    private static RSDKAnalytics instance;

}
