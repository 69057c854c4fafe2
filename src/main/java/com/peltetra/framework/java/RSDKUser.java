/*
 * Exposes a channel-plugin user API for a game as a lazily created singleton whose public methods
 * mostly forward to private native methods. A static mCurrentLoginPluginId, recorded when a login
 * starts, replaces the plugin id argument of the query and custom-function calls whenever it is
 * non-empty, so those calls target the channel being logged into. The login overload without a
 * plugin id shows a list dialog built from plugin configuration, and picking a row records the
 * chosen id and then calls the id-taking login. Callback codes reach the game through the static
 * onCallBack, which forwards to the listener given to setListener. Variadic custom-function calls
 * copy their RSDKParam arguments into a Vector before the native call and return a fixed fallback
 * when the array itself is null.
 */
package com.peltetra.framework.java;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * All fields are static, so every instance, whether from getInstance or constructed directly,
 * shares the same listener and current login plugin id.
 */
public class RSDKUser {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static RSDKUser _instance = null;
	/**
	 * Receives every onCallBack; while it is null, callbacks are only printed to the console.
	 */
	private static RSDKListener _listener = null;
	// 保存正在进行登录的渠道编号，供查询用户id等信息的方法优先使用
	private static String mCurrentLoginPluginId = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static RSDKUser getInstance() {
		if (_instance == null) {
			_instance = new RSDKUser();
		}
		return _instance;
	};

	/**
	 * 登录SDK指定渠道
	 * 
	 * @param pluginId
	 *            渠道编号
	 */
	public void login(String pluginId, String serverID, String oauthLoginServer) {
		try {
		// Recorded before the native call, so the id stays set even when the native library is not
		// linked and the UnsatisfiedLinkError below is caught.
		mCurrentLoginPluginId = pluginId;
		nativeLogin(pluginId, serverID, oauthLoginServer);
		}
		catch(UnsatisfiedLinkError e)
		{
			// A missing native binding is only logged; the caller gets no exception and no
			// callback.
			Log.e("err","----------------\u767b\u9646\u5931\u8d25\uff1aRSDK\u672a\u521d\u59cb\u5316\uff0c\u8bf7\u5148\u521d\u59cb\u5316RSDK----------------");
		}
	}

	/**
	 * 弹出渠道列表，由用户选择渠道后登录
	 */
	public void login( final String serverID, final String oauthLoginServer) {
		final Activity mContext;// 应用程序的上下文环境
		// Cast to Activity because getLayoutInflater below is an Activity method; a context of
		// another type would throw ClassCastException here.
		mContext = (Activity) PluginWrapper.getContext();

		final Dialog alertDialog = new Dialog(mContext);
		// Each map supplies pluginId, pluginClassName and showName for one row, and the list order
		// becomes the row order that the click handler relies on.
		final List<Map<String, String>> _userPluginConf = Wrapper
				.getPluginConf(0);
		View view = mContext
				.getLayoutInflater()
				.inflate(
						ResourcesUtil.getLayoutId(mContext, "dialog_rsdk_user"),
						null);
		ListView listView = (ListView) view.findViewById(ResourcesUtil.getId(
				mContext, "dialog_rsdk_user_listView"));

		// Rows use the keys ItemImage and ItemText, which the adapter below binds, in that order,
		// to the row's image view and description view.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// 生成动态数组，并且转载数据
		for (Map<String, String> map : _userPluginConf) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// The drawable name is the prefix plus the class name in lower case, e.g.
			// pluginClassName "Foo" gives rsdk_user_icon_foo; a missing class name yields
			// rsdk_user_icon_null.
			item.put(
					"ItemImage",
					ResourcesUtil.getDrawableId(mContext,
							("rsdk_user_icon_" + map.get("pluginClassName"))
									.toLowerCase()));
			item.put("ItemText", map.get("showName"));
			listItem.add(item);
		}

		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(mContext, listItem,
				ResourcesUtil.getLayoutId(mContext, "item_listview_rsdk_user"),
				new String[] { "ItemImage", "ItemText" }, new int[] {
						ResourcesUtil.getId(mContext,
								"item_listview_rsdk_user_imageView"),
						ResourcesUtil.getId(mContext,
								"item_listview_rsdk_user_des") });

		listView.setAdapter(mSimpleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int index, long id) {
						// 关闭对话框
						alertDialog.dismiss();

						// index points straight into _userPluginConf because listItem was built
						// from it one entry per map in the same order. The id is stored here and
						// in RSDKPlatform, and login stores it once more.
						mCurrentLoginPluginId = _userPluginConf.get(index).get(
								"pluginId");
						// 记录当前登录的pluginId
						RSDKPlatform.getInstance().setCurrentLoginPluginId(_userPluginConf.get(index).get("pluginId"));
						// Delegates to the id-taking login with the server values captured from
						// this method's arguments.
						RSDKUser.getInstance().login(
								_userPluginConf.get(index).get("pluginId"),
								serverID, oauthLoginServer);
					}
				});

		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(view);

		// 设置对话框透明
		alertDialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// 对话框背后不变暗
		// A dimAmount of 0.0 leaves the screen behind the dialog at full brightness. It is changed
		// on the attributes before show().
		WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
		lp.dimAmount = 0.0f;

		// The back key or a tap outside cancels the login.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Passes code 6 to the listener. Picking a row calls dismiss rather than cancel,
				// so a successful choice does not reach this handler.
				onCallBack(6, "取消登陆");
			}
		});
		alertDialog.show();
	}

	/**
	 * 判断渠道是否已经登录，优先使用当前登录的渠道编号
	 * 
	 * @param pluginId
	 *            渠道编号
	 */
	public boolean isLogined(String pluginId) {
		// The argument is used only when no login id is recorded (null or empty). For example,
		// after login("a", ...), isLogined("b") asks about "a"; the same substitution applies in
		// every method below that has it.
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeIsLogined(pluginId);
	}

	/**
	 * 由开发者设置回调监听
	 * 
	 * @param listener
	 *            回调监听
	 */
	public void setListener(RSDKListener listener) {
		// The field is assigned before native registration, so it already holds the listener by
		// the time nativeSetListener returns.
		RSDKUser._listener = listener;
		nativeSetListener();
	}

	/**
	 * 获取指定渠道用户ID
	 */
	public String getUserID(String pluginId) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeGetUserID(pluginId);
	}

	/**
	 * 获取指定渠道用户带前缀的ID
	 */
	public String getUserIDWithPrefix(String pluginId) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeGetUserIDWithPrefix(pluginId);
	}

	/**
	 * 获取指定渠道用户前缀的id
	 */
	public String getUserIDPrefix(String pluginId) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeGetUserIDPrefix(pluginId);
	}

	/**
	 * 获取指定渠道用户登录类型
	 */
	public String getLoginUserType(String pluginId) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeGetLoginUserType(pluginId);
	}

	/**
	 * 获取支持用户SDK渠道编号集合
	 */
	public ArrayList<String> getPluginId() {
		// Stays null when the native library is not linked, so callers must handle a null list as
		// well as an empty one.
		ArrayList<String> list = null;
		try {
		list = nativeGetPluginId();
		}
		catch(UnsatisfiedLinkError e)
		{
			Log.e("err","----------------\u83b7\u53d6pluginID\u5931\u8d25\uff1aRSDK\u672a\u521d\u59cb\u5316\uff0c\u8bf7\u5148\u521d\u59cb\u5316RSDK----------------");
		}
		return list;
	}

	/**
	 * 获取指定SDK渠道名称
	 */
	public String getPluginName(String pluginId) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeGetPluginName(pluginId);
	}

	/**
	 * 获取指定SDK渠道插件的版本
	 */
	public String getPluginVersion(String pluginId) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeGetPluginVersion(pluginId);
	}

	/**
	 * 获取指定SDK渠道的版本
	 */
	public String getSDKVersion(String pluginId) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeGetSDKVersion(pluginId);
	};

	/**
	 * 是否是调试模式
	 * 
	 * @param bDebug
	 *            是否开启调试
	 */
	public void setDebugMode(boolean bDebug) {
		nativeSetDebugMode(bDebug);
	}

	/**
	 * 判断渠道是否支持此功能
	 */
	public boolean isFunctionSupported(String pluginId, String functionName) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeIsFunctionSupported(pluginId, functionName);
	}

	/**
	 * 调用 渠道自定义函数
	 */
	public void callFunction(String pluginId, String functionName) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		nativeCallFunction(pluginId, functionName);
	}

	/**
	 * 调用 渠道自定义函数
	 */
	public void callFunction(String pluginId, String functionName,
			RSDKParam... params) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		// A null array arrives only when the caller passes null explicitly; calling with no
		// varargs gives a zero-length array, which passes through as an empty Vector.
		Vector<RSDKParam> paramsList = new Vector<RSDKParam>();
		if (params == null) {
			Log.e("err","----------------\u8c03\u7528\u81ea\u5b9a\u4e49\u5e26\u53c2\u6570\u65b9\u6cd5\u65f6\u53c2\u6570\u4e0d\u80fd\u4e3anull\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u53c2\u6570----------------");
			return;
		}
		for (RSDKParam param : params)

		{
			paramsList.add(param);
		}
		nativeCallFunctionWithParam(pluginId, functionName, paramsList);
	}

	/**
	 * 调用 渠道自定义函数 返回一个布尔值
	 */
	public boolean callBoolFunction(String pluginId, String functionName) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeCallBoolFunction(pluginId, functionName);
	}

	/**
	 * 调用 渠道自定义函数 返回一个布尔值
	 */
	public boolean callBoolFunction(String pluginId, String functionName,
			RSDKParam... params) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		Vector<RSDKParam> paramsList = new Vector<RSDKParam>();
		if (params == null) {
			Log.e("err","----------------\u8c03\u7528\u81ea\u5b9a\u4e49\u5e26\u53c2\u6570\u65b9\u6cd5\u65f6\u53c2\u6570\u4e0d\u80fd\u4e3anull\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u53c2\u6570----------------");
			// Null params yield false without any native call.
			return false;
		}
		for (RSDKParam param : params)

		{
			paramsList.add(param);
		}

		return nativeCallBoolFunctionWithParam(pluginId, functionName,
				paramsList);
	}

	/**
	 * 调用 渠道自定义函数 返回一个整形值
	 */
	public int callIntFunction(String pluginId, String functionName) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeCallIntFunction(pluginId, functionName);
	}

	/**
	 * 调用 渠道自定义函数 返回一个整形值
	 */
	public int callIntFunction(String pluginId, String functionName,
			RSDKParam... params) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		if (params == null) {
			Log.e("err","----------------\u8c03\u7528\u81ea\u5b9a\u4e49\u5e26\u53c2\u6570\u65b9\u6cd5\u65f6\u53c2\u6570\u4e0d\u80fd\u4e3anull\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u53c2\u6570----------------");
			// Null params return -1 without reaching native code.
			return -1;
		}
		Vector<RSDKParam> paramsList = new Vector<RSDKParam>();
		for (RSDKParam param : params)

		{
			paramsList.add(param);
		}
		return nativeCallIntFunctionWithParam(pluginId, functionName,
				paramsList);
	}

	/**
	 * 调用 渠道自定义函数 返回一个浮点型值
	 */
	public float callFloatFunction(String pluginId, String functionName) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeCallFloatFunction(pluginId, functionName);
	}

	/**
	 * 调用 渠道自定义函数 返回一个浮点型值
	 */
	public float callFloatFunction(String pluginId, String functionName,
			RSDKParam... params) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		if (params == null) {
			Log.e("err","----------------\u8c03\u7528\u81ea\u5b9a\u4e49\u5e26\u53c2\u6570\u65b9\u6cd5\u65f6\u53c2\u6570\u4e0d\u80fd\u4e3anull\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u53c2\u6570----------------");
			// Null params return -1, widened to -1.0f.
			return -1;
		}
		Vector<RSDKParam> paramsList = new Vector<RSDKParam>();
		for (RSDKParam param : params)

		{
			paramsList.add(param);
		}
		return nativeCallFloatFunctionWithParam(pluginId, functionName,
				paramsList);
	}

	/**
	 * 调用 渠道自定义函数 返回一个字符串值
	 */
	public String callStringFunction(String pluginId, String functionName) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		return nativeCallStringFunctionWithReturnValueString(pluginId,
				functionName);
	}

	/**
	 * 调用 渠道自定义函数 返回一个字符串值
	 */
	public String callStringFunction(String pluginId, String functionName,
			RSDKParam... params) {
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		if (params == null) {
			Log.e("err","----------------\u8c03\u7528\u81ea\u5b9a\u4e49\u5e26\u53c2\u6570\u65b9\u6cd5\u65f6\u53c2\u6570\u4e0d\u80fd\u4e3anull\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u53c2\u6570----------------");
			// Null params give an empty string rather than null.
			return "";
		}
		Vector<RSDKParam> paramsList = new Vector<RSDKParam>();
		for (RSDKParam param : params)

		{
			paramsList.add(param);
		}
		return nativeCallStringFunctionWithParam(pluginId, functionName,
				paramsList);
	}

	/**
	 * Static so it can be called without an instance, as the dialog's cancel listener does; with
	 * no listener set, the code is dropped after a console print.
	 */
	public static void onCallBack(int code, String msg) {
		if (RSDKUser._listener != null) {
			System.out.print("rsdk callback:" + msg + " listener ---- "
					+ _listener);
			RSDKUser._listener.onCallBack(code, msg);
		} else {
			System.out.print("rsdk callback: user listener is null");
		}
	}

	// 设置游戏角色信息
	public static void setGameUserInfo(String pluginId, GameUserInfo userInfo) {
		// Applies the recorded-id override even though this method is static.
		pluginId = TextUtils.isEmpty(mCurrentLoginPluginId) ? pluginId : mCurrentLoginPluginId;
		RSDKUser.nativeSetGameUserInfo(pluginId, userInfo);
	}

	// native method
	private static native void nativeSetGameUserInfo(String pluginId,
			GameUserInfo userInfo);

	/**
	 * Natives are bound at runtime; calling one before its library is loaded throws
	 * UnsatisfiedLinkError, which only login and getPluginId catch.
	 */
	private static native void nativeLogin(String pluginId, String serverID,
			String oauthLoginServer);

	private static native String nativeGetUserID(String pluginId);

	private native String nativeGetUserIDWithPrefix(String pluginId);

	private native String nativeGetUserIDPrefix(String pluginId);

	private native String nativeGetLoginUserType(String pluginId);

	private static native boolean nativeIsLogined(String pluginId);

	private static native boolean nativeIsFunctionSupported(String pluginId,
			String functionName);

	private static native ArrayList<String> nativeGetPluginId();

	private static native String nativeGetPluginName(String pluginId);

	private static native String nativeGetPluginVersion(String pluginId);

	private static native String nativeGetSDKVersion(String pluginId);

	private static native void nativeSetDebugMode(boolean bDebug);

	private static native void nativeSetListener();

	private static native void nativeCallFunction(String pluginId,
			String functionName);

	private static native void nativeCallFunctionWithParam(String pluginId,
			String functionName, Vector<RSDKParam> params);

	private static native boolean nativeCallBoolFunction(String pluginId,
			String functionName);

	private static native boolean nativeCallBoolFunctionWithParam(
			String pluginId, String functionName, Vector<RSDKParam> params);

	private static native int nativeCallIntFunction(String pluginId,
			String functionName);

	private static native int nativeCallIntFunctionWithParam(String pluginId,
			String functionName, Vector<RSDKParam> params);

	private static native float nativeCallFloatFunction(String pluginId,
			String functionName);

	private static native float nativeCallFloatFunctionWithParam(
			String pluginId, String functionName, Vector<RSDKParam> params);

	private static native String nativeCallStringFunctionWithReturnValueString(
			String pluginId, String functionName);

	private static native String nativeCallStringFunctionWithParam(
			String pluginId, String functionName, Vector<RSDKParam> params);
}
