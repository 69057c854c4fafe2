/*
 * Defines a user plugin with PluginType 5: start login, query login state, the user id with and
 * without prefix, the login user type and support for a named function, and take game user info.
 */
package com.peltetra.framework;

public interface InterfaceUser
{
	public static final int PluginType = 5;

	public abstract void login();

	public abstract boolean isLogined();

	public abstract String getUserID();

	public abstract String getUserIDWithPrefix();

	public abstract String getUserIDPrefix();

	public abstract String getLoginUserType();

	public abstract boolean isSupportFunction(String functionName);

	public abstract String getPluginId();

	public abstract void setDebugMode(boolean debug);

	public abstract String getSDKVersion();

	public abstract String getPluginVersion();

	public abstract void setGameUserInfo(GameUserInfo gameUserInfo);
}
