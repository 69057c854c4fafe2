/*
 * Builds a plugin's login request, sends it through WrapperUtil and reads the server's reply into
 * a LoginCallbackDataInfo, while onActionResult hands results to native code. All state is static:
 * the game's custom data, stored by setCustomData and used when a plugin supplies none, and the
 * login server id and IP, which this class only reads.
 */
package com.peltetra.framework;

import android.content.Context;
import android.text.TextUtils;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.WrapperUtil;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for user plugins: the login request to the RSDK server, its reply, and results
 * handed to native code.
 */
public class UserWrapper {
    /**
     * Never null: setCustomData turns null into an empty string.
     */
    private static String sCustomData = "";
    // Set by the native login before the plugin's login() runs.
    private static String sLoginServerId = "";
    private static String sLoginServerIP = "";

    public static void onActionResult(InterfaceUser obj, final int ret, final String msg) {
        // Dots become slashes, so com.peltetra.framework.UserDebug is sent as
        // com/peltetra/framework/UserDebug; name, ret and msg are captured because the native call
        // runs later on the main thread.
        final String name = obj.getClass().getName().replace('.', '/');
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnActionResult(name, ret, msg);
            }
        });
    }

    private static native void nativeOnActionResult(String className, int ret, String msg);

    /**
     * The login request's fields. The game's custom data fills custom_data where the plugin has
     * none.
     */
    public static Hashtable<String, String> getAccessTokenInfo(String sdkServerName, String token, String refreshToken, String pid, String nickname, String userType, String customData, String loginTime, String sign, String platformSdkData, String ext1, String ext2, String ext3) {
        // Hashtable refuses null values, so every argument except customData must be non-null.
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("sdk_server_name", sdkServerName);
        info.put("token", token);
        info.put("refresh_token", refreshToken);
        info.put("pid", pid);
        info.put("nickname", nickname);
        info.put("user_type", userType);
        // An empty or null customData falls back to the stored value, e.g. with customData "" and
        // stored "abc", custom_data becomes "abc".
        info.put("custom_data", TextUtils.isEmpty(customData) ? sCustomData : customData);
        info.put("login_time", loginTime);
        info.put("sign", sign);
        info.put("platform_sdk_data", platformSdkData);
        info.put("ext1", ext1);
        info.put("ext2", ext2);
        info.put("ext3", ext3);
        String serverUrl = Wrapper.getDeveloperInfo().get("oauthLoginServer");
        // Added only when the config has oauthLoginServer, since a null value would be refused.
        if (serverUrl != null) {
            info.put("server_url", serverUrl);
        }
        return info;
    }

    public static void getAccessToken(Context context, Hashtable<String, String> info, SdkHttpListener listener) {
        WrapperUtil.getAccessToken(context, info, listener);
    }

    /**
     * The reply's rsdk_ret when its status is ok, else null.
     */
    public static LoginCallbackDataInfo handlerLoginDataFromServer(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject ret = json.optJSONObject("rsdk_ret");
            // Any other status, a missing rsdk_ret or unparseable text gives null, e.g.
            // {"status":"fail"} returns null.
            if ("ok".equals(json.optString("status")) && ret != null) {
                return LoginCallbackDataInfo.formatData(ret);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setCustomData(String customData) {
        sCustomData = customData == null ? "" : customData;
    }

    public static String getLoginServerIP() {
        return sLoginServerIP;
    }

    public static String getLoginServerId() {
        return sLoginServerId;
    }
}
