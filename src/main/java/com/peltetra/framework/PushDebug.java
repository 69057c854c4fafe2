/*
 * Implements InterfacePush without a push service: most methods only log through LogD. startPush
 * and delTags report fixed results through PushWrapper.onActionResult. Both version getters return
 * RSDK_VERSION, and getPluginId comes from the DebugWrapper singleton.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class PushDebug implements InterfacePush {
	protected static final String LOG_TAG = "PushDebug";

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}

	/**
	 * Writes only when Wrapper.isDebugMode() is true; setDebugMode below does not change that.
	 */
	protected void LogD(String msg) {
		if (Wrapper.isDebugMode()) {
			try {
				Log.d(LOG_TAG, msg);
			} catch (Exception e) {
				LogE("LogD error", e);
			}
		}
	}

	public PushDebug(Context context) {
		LogD("PushDebug() invoked!");
		mContext = context;
	}

	@Override
	public void setDebugMode(boolean debug) {
	}

	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return PluginWrapper.RSDK_VERSION;
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return PluginWrapper.RSDK_VERSION;
	}

	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return DebugWrapper.getInstance().getPluginId();
	}

	@Override
	public void startPush() {
		LogD("startPush() invoked!");
		// The result is reported synchronously, before startPush returns.
		PushWrapper.onActionResult(this, 1, "12345");
	}

	@Override
	public void closePush() {
		LogD("closePush() invoked!");
	}

	@Override
	public void setAlias(String alias) {
		LogD("setAlias(String alias) invoked!");
	}

	@Override
	public void delAlias(String alias) {
		LogD("delAlias(String alias) invoked!");
	}

	@Override
	public void setTags(ArrayList<String> tags) {
		LogD("setTags(List<String> tags) invoked!");
	}

	@Override
	public void delTags(ArrayList<String> tags) {
		// Null tags throw here, before any result is reported.
		LogD("push delTags invoked " + tags.toString());
		PushWrapper.onActionResult(this, 0, "del tags success");
	}

	private Context mContext = null;
}
