/*
 * Defines an analytics plugin with PluginType 2. It covers session start, stop and continuation
 * time, uncaught-exception capture, error and event logging, with or without a parameter map, and
 * timed events bracketed by begin and end calls with the same id.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceAnalytics
{
	public static final int PluginType = 2;

	public abstract void startSession();

	public abstract void stopSession();

	public abstract void setSessionContinueMillis(int millis);

	public abstract void setCaptureUncaughtException(boolean enabled);

	public abstract void setDebugMode(boolean debug);

	public abstract void logError(String errorId, String message);

	public abstract void logEvent(String eventId);

	public abstract void logEvent(String eventId, Hashtable<String, String> paramMap);

	public abstract void logTimedEventBegin(String eventId);

	public abstract void logTimedEventEnd(String eventId);

	public abstract String getSDKVersion();

	public abstract String getPluginVersion();

	public abstract String getPluginId();
}
