/*
 * Holds the fields of a login response. formatData copies each field from a JSON object with
 * optString, so a missing key becomes an empty string, and keeps the whole object's text, which
 * toString returns unchanged.
 */
package com.peltetra.framework;

import org.json.JSONObject;

public class LoginCallbackDataInfo
{
	/**
	 * Set only by formatData, so toString returns null on an instance created any other way.
	 */
	private String _strData;
	public String pid = "";

	public String pid_prefix = "";

	public String nickname = "";

	public String token = "";

	public String token_expire = "";

	public String token_refresh = "";

	public String server_ext_param = "";

	public String source = "";

	public String user_type = "";

	public String custom_data = "";

	public static LoginCallbackDataInfo formatData(JSONObject data)
	{
		LoginCallbackDataInfo info = new LoginCallbackDataInfo();
		info._strData = data.toString();
		info.pid = data.optString("pid");
		info.pid_prefix = data.optString("pid_prefix");
		info.nickname = data.optString("nickname");
		info.token = data.optString("token");
		info.token_expire = data.optString("token_expire");
		info.token_refresh = data.optString("token_refresh");
		info.server_ext_param = data.optString("server_ext_param");
		info.source = data.optString("source");
		info.user_type = data.optString("user_type");
		info.custom_data = data.optString("custom_data");
		return info;
	}

	public String toString() {
		return this._strData;
	}
}
