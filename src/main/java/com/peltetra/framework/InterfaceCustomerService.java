/*
 * Defines a customer-service plugin with PluginType 8, with four screens that each take a string
 * map of parameters, plus plugin id and version queries.
 */
package com.peltetra.framework;

import java.util.Map;

public interface InterfaceCustomerService {
    public static final int PluginType = 8;

    public abstract void showCustomerService(Map<String, String> paramMap);

    public abstract void showContactus(Map<String, String> paramMap);

    public abstract void showHelp(Map<String, String> paramMap);

    public abstract void showFAQ(Map<String, String> paramMap);

    public abstract String getPluginId();

    public abstract String getPluginVersion();

    public abstract String getSDKVersion();
}
