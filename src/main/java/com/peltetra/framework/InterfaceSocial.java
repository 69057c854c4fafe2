/*
 * Defines a social plugin with PluginType 6: fetch friends as a list of string maps, invite a
 * friend and get a string back, and report versions.
 */
package com.peltetra.framework;

import java.util.Map;
import java.util.Vector;

public interface InterfaceSocial {
    public static final int PluginType = 6;

    public abstract Vector<Map<String, String>> getFriends(Map<String, String> paramMap);

    public abstract String inviteFriend(Map<String, String> paramMap);

    public abstract void setDebugMode(boolean debug);

    public abstract String getSDKVersion();

    public abstract String getPluginVersion();
}
