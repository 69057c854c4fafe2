/*
 * Builds and sends the SDK's HTTP requests: login token, pay order, identity check, payment
 * report, a generic server call and a switch-status query. Each becomes a list of form pairs
 * handed to a new NetworkUtil, with the caller's listener wrapped in a listener class. Order,
 * identity and payment requests JSON-encode the params and sign them: values in sorted-key order
 * plus the developer private_key, passed to a native token encoder. mNetworkUtil and
 * mParamHashtable are shared across calls, and the on/off switch status is kept in
 * SharedPreferences.
 */
package com.peltetra.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class WrapperUtil
{
	/**
	 * Set by every request method except queryUapiStatus, which uses a local NetworkUtil;
	 * destroy(), called from DestroyingListener and StatusListener, resets it to null.
	 */
	private static NetworkUtil mNetworkUtil = null;
	/**
	 * The caller's own table from the latest getPayOrderId or sendPaymentToServer, stored by
	 * reference, so keys those methods then remove are gone from it too; null until one of them
	 * runs.
	 */
	private static Hashtable<String, String> mParamHashtable = null;

	public static void getAccessToken(Context context, Hashtable<String, String> params, SdkHttpListener sdkHttpListener)
	{
		try
		{

			// The login server address from UserWrapper wins; params' server_url is used only when
			// that is null or empty.
			String loginurl = UserWrapper.getLoginServerIP();
			if (TextUtils.isEmpty(loginurl))
			{
				loginurl = params.get("server_url");
			}
			Log.d("getLoginServerIP", loginurl);
			// server_url is removed in both cases so it is never sent as a form field; the
			// caller's table is changed in place.
			params.remove("server_url");
			// Hashtable rejects null values, so a null private_key or server id throws here and
			// ends in onError through the catch.
			params.put("private_key", Wrapper.getDeveloperInfo().get("private_key"));
			params.put("server_id", UserWrapper.getLoginServerId());// 服务器id
			ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
			Iterator<String> iterator = params.keySet().iterator();
			while (iterator.hasNext())
			{
				String key = iterator.next();
				arrayList.add(new BasicNameValuePair(key, params.get(key)));
			}

			mNetworkUtil = new NetworkUtil(context);
			mNetworkUtil.requestWithDialog(new UserSdkHttpListener(sdkHttpListener), arrayList, loginurl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sdkHttpListener.onError();
		}

	}

	public static void getPayOrderId(Context context, Hashtable<String, String> params, SdkHttpListener sdkHttpListener)
	{
		try
		{
			mParamHashtable = params;
			// uapi_secret and r_order_url are taken out before encoding and signing, so neither
			// reaches json_data or the token.
			params.remove("uapi_secret");
			String r_order_url = params.get("r_order_url");
			params.remove("r_order_url");
			JSONObject jsonObject = new JSONObject(params);

			String jsonData = nativeEncodeToString(jsonObject.toString());

			// Signing: keys are sorted ascending and their values joined with no separator, then
			// private_key is appended; e.g. {uid=42, amount=6} gives "6" + "42" + key, since
			// "amount" sorts first.
			String[] keys = new String[params.size()];
			Object[] keyObjects = params.keySet().toArray();
			for (int i = 0; i < keyObjects.length; i++)
				keys[i] = keyObjects[i].toString();
			Arrays.sort(keys);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < keys.length; i++)
			{
				sb.append(params.get(keys[i]));
			}
			String signSource = sb.append(Wrapper.getDeveloperInfo().get("private_key")).toString();
			String token = nativeEncodeToken(signSource);

			ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
			arrayList.add(new BasicNameValuePair("token", token));
			arrayList.add(new BasicNameValuePair("json_data", jsonData));
			arrayList.add(new BasicNameValuePair("flag", "custom"));
			arrayList.add(new BasicNameValuePair("os", "and"));
			mNetworkUtil = new NetworkUtil(context);
			// A non-empty order_url in developer info overwrites the global Constants.url_order,
			// which then stays in effect for later calls.
			if (Wrapper.getDeveloperInfo().containsKey("order_url") && (!TextUtils.isEmpty(Wrapper.getDeveloperInfo().get("order_url"))))
			{
				Constants.url_order = Wrapper.getDeveloperInfo().get("order_url");
			}
			// An r_order_url passed in params takes priority; the constant is used only when that
			// was missing or empty.
			if (TextUtils.isEmpty(r_order_url))
			{
				r_order_url = Constants.url_order;
			}
			if (getSwitchStatus().equals("on"))
			{
			}

			IAPSdkHttpListener listener = new IAPSdkHttpListener(context, sdkHttpListener);
			Log.d("SERVER_URL_GET_ORDER", r_order_url);
			mNetworkUtil.requestWithDialog(listener, arrayList, r_order_url);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			sdkHttpListener.onError();
		}

	}

	/**
	 * Signs like getPayOrderId, but takes its URL from identityAuth_url, sends only token and
	 * data, stores no params and shows no dialog.
	 */
	public static void identityAuth(Context context, Hashtable<String, String> params, SdkHttpListener sdkHttpListener)
	{
		try
		{
			String identityAuth_url = params.get("identityAuth_url");
			params.remove("identityAuth_url");
			Log.d("identityAuthParams:", params.keySet().toString());
			JSONObject jsonObject = new JSONObject(params);

			String jsonData = nativeEncodeToString(jsonObject.toString());

			String[] keys = new String[params.size()];
			Object[] keyObjects = params.keySet().toArray();
			for (int i = 0; i < keyObjects.length; i++)
				keys[i] = keyObjects[i].toString();
			Arrays.sort(keys);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < keys.length; i++)
			{
				sb.append(params.get(keys[i]));
			}
			String signSource = sb.append(Wrapper.getDeveloperInfo().get("private_key")).toString();
			String token = nativeEncodeToken(signSource);

			ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
			arrayList.add(new BasicNameValuePair("token", token));
			arrayList.add(new BasicNameValuePair("data", jsonData));

			mNetworkUtil = new NetworkUtil(context);

			SdkHttpListener listener = new IAPSdkHttpListener(context, sdkHttpListener);
			Log.d("SERVER_URL_identityAuth", identityAuth_url);
			mNetworkUtil.requestWithOutDialog(listener, arrayList, identityAuth_url);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			sdkHttpListener.onError();
		}

	}

	/**
	 * Sends each remaining param as a plain form field, unsigned and unencoded, to the URL taken
	 * from server_url.
	 */
	public static void requestServer(Context context, Hashtable<String, String> params, SdkHttpListener sdkHttpListener)
	{
		try
		{
			String serverUrl = params.get("server_url");
			params.remove("server_url");

			ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
			Iterator<String> iterator = params.keySet().iterator();
			while (iterator.hasNext())
			{
				String key = iterator.next();
				arrayList.add(new BasicNameValuePair(key, params.get(key)));
			}

			mNetworkUtil = new NetworkUtil(context);
			DestroyingListener listener = new DestroyingListener(sdkHttpListener);

			mNetworkUtil.requestWithDialog(listener, arrayList, serverUrl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sdkHttpListener.onError();
		}

	}

	public static void sendPaymentToServer(Context context, Hashtable<String, String> params, boolean isDialog, SdkHttpListener sdkHttpListener)
	{
		try
		{
			mParamHashtable = params;
			String r_notify_url = params.get("server_url");
			params.remove("server_url");

			JSONObject jsonObject = new JSONObject(params);

			// Unlike the order path, the JSON here is Base64-encoded with the platform default
			// charset and no line breaks rather than passed to nativeEncodeToString; the token
			// uses the same sorted-values-plus-key signing.
			String jsonData = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP);

			String[] keys = new String[params.size()];
			Object[] keyObjects = params.keySet().toArray();
			for (int i = 0; i < keyObjects.length; i++)
				keys[i] = keyObjects[i].toString();
			Arrays.sort(keys);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < keys.length; i++)
			{
				sb.append(params.get(keys[i]));
			}
			String signSource = sb.append(Wrapper.getDeveloperInfo().get("private_key")).toString();
			String token = nativeEncodeToken(signSource);

			ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
			arrayList.add(new BasicNameValuePair("token", token));
			arrayList.add(new BasicNameValuePair("data", jsonData));

			mNetworkUtil = new NetworkUtil(context);
			SdkHttpListener listener = new IAPSdkHttpListener(context, sdkHttpListener);
			Log.d("SERVER_URL_GET_ORDER", r_notify_url);
			// isDialog picks whether NetworkUtil shows its dialog while the request runs.
			if (isDialog)
			{
				mNetworkUtil.requestWithDialog(listener, arrayList, r_notify_url);
			}
			else
			{
				mNetworkUtil.requestWithOutDialog(listener, arrayList, r_notify_url);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			sdkHttpListener.onError();
		}

	}

	/**
	 * Implemented in native code through JNI; produces the json_data or data payload for the order
	 * and identity requests.
	 */
	private static native String nativeEncodeToString(String data);

	/**
	 * Native; turns the concatenated signing source into the value sent as the token field.
	 */
	private static native String nativeEncodeToken(String signSource);

	/**
	 * Skipped for channel id "999999" and when developer info has no "privateKey" entry; otherwise
	 * a mismatch logs an error and System.exit(0) ends the whole process.
	 */
	public static void authPrivateKey(String privateKey)
	{
		if (!Wrapper.getChannelId().equals("999999") && Wrapper.getDeveloperInfo().containsKey("privateKey"))
		{
			if (!(privateKey.equals(Wrapper.getDeveloperInfo().get("privateKey"))))
			{
				Log.e("RSDK", " the params appKey are wrong");

				System.exit(0);
			}
		}
	}

	/**
	 * Only clears the shared reference; it always returns null.
	 */
	static NetworkUtil destroy()
	{
		mNetworkUtil = null;
		return null;
	}

	/**
	 * Joins device id, ANDROID_ID and Build.SERIAL ("NO_SERIAL" below API 9) and returns their
	 * MD5, so one device yields one value; a null part is appended as the text "null".
	 */
	public static String getUdid()
	{
		TelephonyManager tm = (TelephonyManager) PluginWrapper.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		String android_id = Settings.Secure.getString(PluginWrapper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(imei);
		stringBuilder.append(android_id);
		stringBuilder.append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL : "NO_SERIAL");
		return MD5Util.md5(stringBuilder.toString());
	}
	
	public static void setSwitchStatus(String status)
	{
		try
		{
			Log.d("SharedPreferences", status);
			// commit writes synchronously.
			SharedPreferences.Editor editor = PluginWrapper.getContext().getSharedPreferences("switch", Context.MODE_PRIVATE).edit();
			editor.putString("status", status);
			editor.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Reads the value that setSwitchStatus stores under "status" in the "switch" preferences.
	 */
	public static String getSwitchStatus()
	{
		String status = "";
		try
		{
			SharedPreferences sharedPreferences = PluginWrapper.getContext().getSharedPreferences("switch", Context.MODE_PRIVATE);
			// "off" comes back when nothing was stored, and "" if reading throws, so a test for
			// "on" fails in both cases.
			status = sharedPreferences.getString("status", "off");
			Log.d("SharedPreferences", status);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Posts uApiKey to the status URL after replaceDomain. StatusListener then records the reply
	 * and, on "on", resumes getPayOrderId with the stored params, which must already have been set
	 * by an earlier order or payment call.
	 */
	public static void queryUapiStatus(Context context, SdkHttpListener sdkHttpListener)
	{
		try
		{

			ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
			arrayList.add(new BasicNameValuePair("uapi_key", Wrapper.getDeveloperInfo().get("uApiKey")));
			NetworkUtil networkUtil = new NetworkUtil(context);
			StatusListener listener = new StatusListener(sdkHttpListener, context);
			String url = replaceDomain(Constants.url_uapi_status);
			networkUtil.requestWithDialog(listener, arrayList, url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sdkHttpListener.onError();
		}

	}

	public static String replaceDomain(String url)
	{
		Pattern pattern = null;
		Matcher matcher = null;
		try
		{
			pattern = Pattern.compile("([a-zA-Z]+://)([^//]+)([^#]*)");
			matcher = pattern.matcher(url);
			while (matcher.find())
			{
				if (Wrapper.getDeveloperInfo().get("standby_domain_name") != null)
				{
					url = matcher.group(1) + Wrapper.getDeveloperInfo().get("standby_domain_name") + matcher.group(3);
				}
			}
		}
		catch (Exception e)
		{
			// A null url makes matcher throw; the trace is printed and the null url is returned.
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * Returns the stored table itself, which StatusListener passes straight back into
	 * getPayOrderId.
	 */
	static Hashtable<String, String> getParamHashtable()
	{
		return mParamHashtable;
	}

}
