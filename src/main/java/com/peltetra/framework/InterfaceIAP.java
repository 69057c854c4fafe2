/*
 * Defines a payment plugin with PluginType 3; IAPDebug implements it, and there getOrderId returns
 * the id from the last successful order request.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceIAP
{
	public static final int PluginType = 3;

	public abstract void payForProduct(Hashtable<String, String> productInfo);

	public abstract void setDebugMode(boolean debug);

	public abstract String getSDKVersion();

	public abstract String getPluginVersion();

	public abstract String getPluginId();

	public abstract String getOrderId();
}
