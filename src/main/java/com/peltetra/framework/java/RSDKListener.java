/*
 * Callback contract shared by RSDKIAP and RSDKPush for status events.
 */
package com.peltetra.framework.java;

public interface RSDKListener {
	public void onCallBack(int statusCode, String code);
}
