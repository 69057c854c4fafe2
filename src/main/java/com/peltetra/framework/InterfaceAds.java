/*
 * Defines an ads plugin with PluginType 1: show, hide and preload ads described by a JSON object,
 * check ad-type support, query and spend points, and report versions.
 */
package com.peltetra.framework;

import org.json.JSONObject;

public interface InterfaceAds
{
	public static final int PluginType = 1;

	public abstract void showAds(JSONObject adInfo);

	public abstract void hideAds(JSONObject adInfo);

	public abstract void preloadAds(JSONObject adInfo);

	public abstract boolean isAdTypeSupported(int adType);

	public abstract float queryPoints();

	public abstract void spendPoints(int points);

	public abstract void setDebugMode(boolean debug);

	public abstract String getSDKVersion();

	public abstract String getPluginVersion();
}
