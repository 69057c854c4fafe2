/*
 * Defines a share plugin with PluginType 4, which shares content described by a string table and
 * reports its id and versions.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceShare {
    public static final int PluginType = 4;

    public abstract void share(Hashtable<String, String> shareInfo);

    public abstract void setDebugMode(boolean debug);

    public abstract String getSDKVersion();

    public abstract String getPluginVersion();

    public abstract String getPluginId();
}
