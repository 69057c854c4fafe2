package com.peltetra.framework;

import org.json.JSONObject;

/**
 * Ad plugin contract.
 */
public abstract interface InterfaceAds
{
	/**
	 * PluginType differs per interface: ads 1, analytics 2, IAP 3, share 4, user 5, social 6, push
	 * 7, customer service 8.
	 */
	public static final int PluginType = 1;

	public abstract void showAds(JSONObject paramJSONObject);

	public abstract void hideAds(JSONObject paramJSONObject);

	public abstract void preloadAds(JSONObject paramJSONObject);

	public abstract boolean isAdTypeSupported(int paramInt);

	public abstract float queryPoints();

	public abstract void spendPoints(int paramInt);

	public abstract void setDebugMode(boolean paramBoolean);

	public abstract String getSDKVersion();

	public abstract String getPluginVersion();
}
