package com.peltetra.framework;

import java.util.ArrayList;

/**
 * Push plugin contract, PluginType 7.
 */
public abstract interface InterfacePush {
    public static final int PluginType = 7;

    public abstract void startPush();

    public abstract void closePush();

    public abstract void setAlias(String paramString);

    public abstract void delAlias(String paramString);

    /**
     * Tags are passed as a list, so several can be set or removed in one call.
     */
    public abstract void setTags(ArrayList<String> paramArrayList);

    public abstract void delTags(ArrayList<String> paramArrayList);

    public abstract void setDebugMode(boolean paramBoolean);

    public abstract String getSDKVersion();

    public abstract String getPluginVersion();
}
