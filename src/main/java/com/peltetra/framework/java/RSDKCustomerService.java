package com.peltetra.framework.java;

import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

public class RSDKCustomerService {

    private static final String TAG = "RSDKCustomerService";

    /**
     * 获取RSDKCustomerService对象，单例模式下的单实例,<br>
     *
     * @return 本类的单例变量
     */
    public static RSDKCustomerService getInstance() {
        if (_instance == null) {
            _instance = new RSDKCustomerService();
        }
        return _instance;
    }

    /**
     * RSDK ONLY<br>
     * showCustomerService(显示客服功能)
     *
     * @param info 扩展参数
     */
    public void showCustomerService(String pluginID, Map<String, String> info) {
        // info is handed to native code exactly as given, with no null check at this level.
        nativeShowCustomerService(pluginID, info);
    }

    /**
     * RSDK ONLY<br>
     * showContactus(显示联系我们)
     *
     * @param info 扩展参数
     */
    public void showContactus(String pluginID, Map<String, String> info) {
        // As with showCustomerService, info is passed on unchecked.
        nativeShowContactus(pluginID, info);
    }

    /**
     * RSDK ONLY<br>
     * showHelpe(显示帮助)
     *
     * @param info 扩展参数
     */
    public void showHelpe(String pluginID, Map<String, String> info) {
        nativeShowHelpe(pluginID, info);
    }

    /**
     * RSDK ONLY<br>
     * showFAQ(显示常见问题)
     *
     * @param info 扩展参数
     */
    public void showFAQ(String pluginID, Map<String, String> info) {
        nativeShowFAQ(pluginID, info);
    }

    /**
     * RSDK ONLY<br>
     * 获取CustomerService插件ID<br>
     *
     * @return 返回CustomerService插件ID列表，RSDK未初始化时返回null
     */
    public ArrayList<String> getPluginId() {
        ArrayList<String> pluginId = null;
        try {
            // An UnsatisfiedLinkError here means the native side is not yet available. Null is
            // returned instead of throwing, so callers must check for null before iterating.
            pluginId = nativeGetPluginId();
        } catch (UnsatisfiedLinkError error) {
            Log.e("err", "----------------获取pluginID失败：RSDK未初始化，请先初始化RSDK----------------");
        }
        return pluginId;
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
     * showCustomerService(显示客服功能)
     *
     * @param info 扩展参数
     */
    private static native void nativeShowCustomerService(String pluginID, Map<String, String> info);

    /**
     * RSDK ONLY<br>
     * showContactus(显示联系我们)
     *
     * @param info 扩展参数
     */
    private static native void nativeShowContactus(String pluginID, Map<String, String> info);

    /**
     * RSDK ONLY<br>
     * showHelpe(显示帮助)
     *
     * @param info 扩展参数
     */
    private static native void nativeShowHelpe(String pluginID, Map<String, String> info);

    /**
     * RSDK ONLY<br>
     * showFAQ(显示常见问题)
     *
     * @param info 扩展参数
     */
    private static native void nativeShowFAQ(String pluginID, Map<String, String> info);

    /**
     * RSDK ONLY<br>
     * 获取CustomerService插件ID<br>
     *
     * @return 返回CustomerService插件ID列表
     */
    private static native ArrayList<String> nativeGetPluginId();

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
     * Set by getInstance on first use and never reset.
     */
    private static RSDKCustomerService _instance;
}
