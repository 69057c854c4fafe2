/*
 * Parses the JSON config asset into static tables that the getters then read, so
 * analysisDeveloperInfo must run before any lookup; until then every getter sees empty data. Each
 * load replaces the developer info, plugin id and name tables and the per-kind plugin lists with
 * new objects, so references taken earlier keep the old contents. Any error is logged and stops
 * the load, leaving whatever had been assigned up to that point.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the channel configuration read from the rsdk_config.json asset: developer info, channel
 * id and parameters, and the plugins of each kind (0 user, 1 IAP, 2 share, then the other kinds).
 */
public class Wrapper {
    private static final String TAG = "Wrapper";
    private static final String CONFIG_FILE = "rsdk_config.json";

    /** Simple plugin class name to its configured pluginId. */
    public static Hashtable<String, String> _pluginIds = new Hashtable<String, String>();
    /** Simple plugin class name to its configured pluginName. */
    public static Hashtable<String, String> _pluginNames = new Hashtable<String, String>();

    /**
     * Start empty so lookups before the first load return null, empty strings or defaults instead
     * of throwing.
     */
    private static Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();
    private static List<List<Map<String, String>>> sPluginConf = new ArrayList<List<Map<String, String>>>();
    private static JSONObject sConfig = new JSONObject();

    public static void analysisDeveloperInfo(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset in 4 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            sConfig = new JSONObject(out.toString("UTF-8"));

            sDeveloperInfo = toHashtable(sConfig.optJSONObject("developer_info"));
            // Fresh tables here mean one config's plugins never mix with those of a previous load.
            _pluginIds = new Hashtable<String, String>();
            _pluginNames = new Hashtable<String, String>();
            sPluginConf = new ArrayList<List<Map<String, String>>>();
            JSONArray kinds = sConfig.optJSONArray("plugins");
            // Position in "plugins" is the kind: with no such array there are no kinds and
            // getPluginConf returns null for all of them.
            for (int k = 0; kinds != null && k < kinds.length(); k++) {
                List<Map<String, String>> plugins = new ArrayList<Map<String, String>>();
                JSONArray entries = kinds.getJSONArray(k);
                for (int i = 0; i < entries.length(); i++) {
                    Hashtable<String, String> entry = toHashtable(entries.getJSONObject(i));
                    // An entry without pluginClass, pluginId or pluginName throws here or just
                    // below, as Hashtable refuses nulls, and the load stops.
                    String className = entry.get("pluginClass");
                    // Text after the last dot, e.g. "com.peltetra.framework.UserDebug" gives
                    // "UserDebug"; with no dot the whole name is kept. Plugins sharing a simple
                    // name overwrite each other's id and name.
                    String simpleName = className.substring(className.lastIndexOf('.') + 1);
                    entry.put("pluginClassName", simpleName);
                    _pluginIds.put(simpleName, entry.get("pluginId"));
                    _pluginNames.put(simpleName, entry.get("pluginName"));
                    plugins.add(entry);
                }
                sPluginConf.add(plugins);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + CONFIG_FILE, e);
        }
    }

    private static Hashtable<String, String> toHashtable(JSONObject json) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values are stored as text: a number 3 becomes "3" and a nested object its JSON
                // string.
                table.put(key, json.optString(key));
            }
        }
        return table;
    }

    public static Hashtable<String, String> getDeveloperInfo() {
        return sDeveloperInfo;
    }

    /**
     * The plugins of one kind in config order, or null past the last kind.
     */
    public static List<Map<String, String>> getPluginConf(int kind) {
        // A negative kind still reaches get and throws IndexOutOfBoundsException.
        return kind < sPluginConf.size() ? sPluginConf.get(kind) : null;
    }

    public static String getChannelId() {
        // A missing key yields an empty string.
        return sConfig.optString("channel_id");
    }

    public static String getCustomParam() {
        return sConfig.optString("custom_param");
    }

    public static boolean isDebugMode() {
        // A missing debug_mode gives false.
        return sConfig.optBoolean("debug_mode");
    }

    public static String getChannelParm_r_sub_app_id(String defaultValue) {
        return channelParm("r_sub_app_id", defaultValue);
    }

    public static String getChannelParm_r_big_app_id(String defaultValue) {
        return channelParm("r_big_app_id", defaultValue);
    }

    private static String channelParm(String key, String defaultValue) {
        JSONObject params = sConfig.optJSONObject("channel_params");
        // The default is returned when channel_params or the key is absent.
        return params == null ? defaultValue : params.optString(key, defaultValue);
    }

    public static String getSDKParm_r_order_url(String sdkServerName) {
        return sdkParm(sdkServerName, "r_order_url");
    }

    public static String getSDKParm_r_nofify_url(String sdkServerName) {
        return sdkParm(sdkServerName, "r_nofify_url");
    }

    private static String sdkParm(String sdkServerName, String key) {
        JSONObject params = sConfig.optJSONObject("sdk_params");
        JSONObject server = params == null ? null : params.optJSONObject(sdkServerName);
        // Reads sdk_params, then the sdkServerName entry, then the key, e.g. sdk_params {"s1":
        // {"r_order_url": "u"}} gives "u" for "s1"; null when any level is missing.
        return server == null ? null : server.optString(key, null);
    }
}
