package com.peltetra.framework;

import java.util.Hashtable;

/**
 * Analytics plugin contract, PluginType 2.
 */
public abstract interface InterfaceAnalytics
{
	public static final int PluginType = 2;

	public abstract void startSession();

	public abstract void stopSession();

	/**
	 * The argument is in milliseconds, as the method name states.
	 */
	public abstract void setSessionContinueMillis(int paramInt);

	public abstract void setCaptureUncaughtException(boolean paramBoolean);

	public abstract void setDebugMode(boolean paramBoolean);

	public abstract void logError(String paramString1, String paramString2);

	public abstract void logEvent(String paramString);

	/**
	 * The table carries extra key/value parameters for the named event.
	 */
	public abstract void logEvent(String paramString, Hashtable<String, String> paramHashtable);

	public abstract void logTimedEventBegin(String paramString);

	public abstract void logTimedEventEnd(String paramString);

	public abstract String getSDKVersion();

	public abstract String getPluginVersion();

	public abstract String getPluginId();
}
