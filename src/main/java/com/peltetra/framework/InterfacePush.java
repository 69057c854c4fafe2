/*
 * Defines a push plugin with PluginType 7: start and close push, add or remove an alias or a list
 * of tags, set debug mode and report versions.
 */
package com.peltetra.framework;

import java.util.ArrayList;

public interface InterfacePush {
    public static final int PluginType = 7;

    public abstract void startPush();

    public abstract void closePush();

    public abstract void setAlias(String alias);

    public abstract void delAlias(String alias);

    public abstract void setTags(ArrayList<String> tags);

    public abstract void delTags(ArrayList<String> tags);

    public abstract void setDebugMode(boolean debug);

    public abstract String getSDKVersion();

    public abstract String getPluginVersion();
}
