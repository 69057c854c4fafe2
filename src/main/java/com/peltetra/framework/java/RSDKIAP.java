/*
 * Fronts the payment side of the SDK through a lazily created singleton whose methods mostly
 * forward to native code. Order submission is the exception: payForProduct fills defaults into the
 * caller's map, then passes it straight to a named plugin. Without a plugin id, the order goes to
 * a payment-control server whose reply names the plugin, or to RSDKIAPActivity when no control URL
 * is configured. The listener sits in a static field and is reached through the private
 * onCallBack, so one listener serves every caller.
 */
package com.peltetra.framework.java;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.peltetra.Util.RSDKChecker;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.WrapperUtil;
import com.peltetra.framework.IAPWrapper;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.ui.RSDKIAPActivity;
import com.peltetra.ui.SerializableMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class RSDKIAP {
	private static final String TAG = "RSDKIAP";
	/**
	 * Created on the first getInstance call; all state lives in statics, so the instance itself
	 * carries none.
	 */
	private static RSDKIAP _instance;
	/**
	 * Read by onCallBack; null until setListener, and events arriving before then are dropped.
	 */
	private static RSDKListener _listener = null;

	public static RSDKIAP getInstance() {
		if (_instance == null) {
			_instance = new RSDKIAP();
		}

		return _instance;
	}

	/**
	 * Stores the listener before notifying native code, so a callback raised during
	 * nativeSetListener already finds it.
	 */
	public void setListener(RSDKListener listener) {
		_listener = listener;
		nativeSetListener();
	}

	public String getOrderId(String plugId) {
		return nativeGetOrderId(plugId);
	}

	/**
	 * Fills blank keys of the caller's map in place: count 1, type gold, empty role name, coin 0,
	 * level 1, VIP 0 and currency CNY. Keys with non-empty values are left as given. A null map
	 * shows an error and nothing is sent.
	 */
	public void payForProduct(String plugId, Map<String, String> orders) {
		if (orders == null) {
			RSDKChecker.showErrorMessage("支付失败，参数错误：orders不能为null");
			return;
		}

		if (TextUtils.isEmpty(orders.get("Product_Count"))) {
			orders.put("Product_Count", "1");
		}

		if (TextUtils.isEmpty(orders.get("Product_Type"))) {
			orders.put("Product_Type", "gold");
		}

		if (TextUtils.isEmpty(orders.get("Role_Name"))) {
			orders.put("Role_Name", "");
		}
		

		if (TextUtils.isEmpty(orders.get("Coin_Num"))) {
			orders.put("Coin_Num", "0");
		}
		

		if (TextUtils.isEmpty(orders.get("Role_Level"))) {
			orders.put("Role_Level", "1");
		}
		
		if (TextUtils.isEmpty(orders.get("Role_Vip_Level"))) {
			orders.put("Role_Vip_Level", "0");
		}

		if (TextUtils.isEmpty(orders.get("Currency_Type"))) {
			orders.put("Currency_Type", "CNY");
		}

		nativePayForProduct(plugId, orders);
	}

	/**
	 * Applies the same defaults except Coin_Num, which formatOrdersInfo treats as "0" when absent.
	 * A payment_control_url entry in the custom parameters routes the order to that server first;
	 * otherwise the built-in pay UI opens.
	 */
	public void payForProduct(Map<String, String> orders) {
		if (orders == null) {
			RSDKChecker.showErrorMessage("支付失败，参数错误：orders不能为null");
			return;
		}

		if (TextUtils.isEmpty(orders.get("Product_Count"))) {
			orders.put("Product_Count", "1");
		}

		if (TextUtils.isEmpty(orders.get("Product_Type"))) {
			orders.put("Product_Type", "gold");
		}

		if (TextUtils.isEmpty(orders.get("Role_Name"))) {
			orders.put("Role_Name", "");
		}
		
		if (TextUtils.isEmpty(orders.get("Role_Level"))) {
			orders.put("Role_Level", "1");
		}
		
		if (TextUtils.isEmpty(orders.get("Role_Vip_Level"))) {
			orders.put("Role_Vip_Level", "0");
		}

		if (TextUtils.isEmpty(orders.get("Currency_Type"))) {
			orders.put("Currency_Type", "CNY");
		}
		
		// Parsed on every call, so a changed custom parameter applies to the next payment.
		Map<String, String> customParamsMap = splitCustomParams();
		if (customParamsMap.containsKey("payment_control_url")) {
			paymentControl(orders, customParamsMap.get("payment_control_url"));
		} else {
			showPayUI(orders);
		}
		
	}
	
	
	/**
	 * Posts the formatted order and, when the JSON reply has a non-empty plugin_id, pays through
	 * that plugin with the same order map. An empty plugin_id, malformed JSON or an HTTP error
	 * fails the payment.
	 */
	private void paymentControl(final Map<String, String> orders, String payment_control_url) {
		Hashtable<String, String> productInfo = formatOrdersInfo(orders,payment_control_url);	
		System.out.println(productInfo);
		IAPWrapper.sendPaymentToServer(PluginWrapper.getContext(),productInfo,false,new SdkHttpListener() {
            @Override
            public void onResponse(String response) {
                try {
                	Log.d(TAG,"ControlInfo : " + response);
                    JSONObject jObj = new JSONObject(response);
                    String plugin_id = jObj.optString("plugin_id");
                    if (!TextUtils.isEmpty(plugin_id)) {
						nativePayForProduct(plugin_id, orders);
						return;
					}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onCallBack(IAPWrapper.PAYRESULT_FAIL, "支付失败");
            }
            @Override
            public void onError() {
        		System.out.println("error");
        		onCallBack(IAPWrapper.PAYRESULT_FAIL, "支付失败");
            }
        });
	}
	
	/**
	 * Entries are split on ';' and each on '=', expecting key=value. For "a=b;c=d" the map is
	 * {a=b, c=d}; for "a=b=c" only "b" is kept; an entry without a value is skipped. An empty or
	 * null parameter gives an empty map.
	 */
	private HashMap<String,String> splitCustomParams() {
		HashMap<String,String> map = new HashMap<String,String>();
		String customParam = Wrapper.getCustomParam();
		if (!TextUtils.isEmpty(customParam)) {
			String[] customParamArr = customParam.split(";");
			for (String s : customParamArr) {
				String[] keyValue = s.split("=");
				if (keyValue.length > 1) map.put(keyValue[0], keyValue[1]);
			}
		}
		return map;
	}
	
	/**
	 * Product_Price must parse as a float and Product_Count as an int. Product_Id, Product_Name,
	 * Role_Id, Server_Id and the other copied fields must be non-null, because Hashtable rejects
	 * null values.
	 */
	private Hashtable<String, String> formatOrdersInfo(Map<String, String> orders, String payment_control_url) {
		String productId = orders.get("Product_Id");
		String productName = orders.get("Product_Name");
		String productPrice = orders.get("Product_Price");
		String productCount = orders.get("Product_Count");
		String gameUserId = orders.get("Role_Id");
		String roleName = orders.get("Role_Name");
		String roleLevel = orders.get("Role_Level");
		String roleVipLevel = orders.get("Role_Vip_Level");
		String gameServerId = orders.get("Server_Id");
		String productType = orders.get("Product_Type");
		String goldNum = orders.get("Coin_Num");
		// Defaulted here since payForProduct(Map) leaves Coin_Num unset and Hashtable.put throws
		// on null.
		if (goldNum == null) goldNum = "0";
		String ext = orders.get("EXT");
		if (ext == null) ext = "";
		
		// Counts below 1 become 1, so "0" or "-3" is sent as "1".
		int count = Integer.parseInt(productCount);
		if (count < 1) count = 1;
		
		// Unit price is raised to at least 0.01, then multiplied by the count. Price "6" with
		// count "2" gives money "12.00"; price "0" with count "3" gives "0.03".
		float price = Float.parseFloat(productPrice);
		if (price < 0.01f)	price = 0.01f;
		price *= count;
		
		// Always two decimals, using DecimalFormat's default half-even rounding.
		DecimalFormat df = new DecimalFormat("0.00");
		productPrice = df.format(price);
		
		productCount = String.valueOf(count);
		
		Hashtable<String, String> productInfo = new Hashtable<String, String>();
		productInfo.put("money",productPrice);
		productInfo.put("game_user_name",roleName);
		productInfo.put("game_user_id",gameUserId);
		productInfo.put("game_server_id",gameServerId);
		productInfo.put("game_user_level",roleLevel);
		productInfo.put("game_user_vip_level",roleVipLevel);
		productInfo.put("product_id",productId);
		productInfo.put("product_name",productName);
		productInfo.put("coin_num",goldNum);
		productInfo.put("product_type",productType);
		productInfo.put("product_count",productCount);
		productInfo.put("private_data",ext);
		productInfo.put("os","and");
		productInfo.put("server_url",payment_control_url);
		productInfo.put("sub_app_id",RSDK.getSubAppId());
		productInfo.put("udid", WrapperUtil.getUdid());
		return productInfo;
	}
	
	/**
     * 打开支付平台
     * 
     */
    private void showPayUI(Map<String,String> orders){
    	// Wraps the order in a SerializableMap and adds the current orientation for
    	// RSDKIAPActivity. The static isPayUIShowing flag is set before launch and never cleared
    	// here, so until something resets it every later call returns without opening another pay
    	// screen.
    	if (RSDKStatus.isPayUIShowing) {
			return;//先判断是否重复打开
		}
    	RSDKStatus.isPayUIShowing = true;
        Intent intent = new Intent(PluginWrapper.getContext(), RSDKIAPActivity.class);
        SerializableMap myMap=new SerializableMap();  
        myMap.setMap(orders);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", myMap);
		int orientation = PluginWrapper.getContext().getResources().getConfiguration().orientation;
        bundle.putInt("orientation", orientation);
        intent.putExtras(bundle);
        PluginWrapper.getContext().startActivity(intent);
    }

	/**
	 * Resets only native-side state; RSDKStatus.isPayUIShowing is untouched.
	 */
	public void resetPayState() {
		nativeResetPayState();
	}

	public String getPluginName(String plugId) {
		return nativeGetPluginName(plugId);
	}

	/**
	 * Returns null instead of throwing when the native library is not loaded, so callers must
	 * check for null.
	 */
	public ArrayList<String> getPluginId() {
		ArrayList<String> pluginId = null;
		
		try {
			pluginId = nativeGetPluginId();
		} catch (UnsatisfiedLinkError e) {
			Log.e("err", "----------------获取pluginID失败：RSDK未初始化，请先初始化RSDK----------------");
		}

		return pluginId;
	}

	public String getPluginVersion(String plugId) {
		return nativeGetPluginVersion(plugId);
	}

	public String getSDKVersion(String plugId) {
		return nativeGetSDKVersion(plugId);
	}

	public void setDebugMode(boolean bDebug) {
		nativeSetDebugMode(bDebug);
	}

	public void callFunction(String plugId, String functionName) {
		nativeCallFunction(plugId, functionName);
	}

	/**
	 * Only an explicit null array hits the guard; calling with no params gives an empty Vector.
	 * Values are copied in order into a Vector, the type the native signature takes.
	 */
	public void callFunction(String plugId, String functionName,
			RSDKParam... params) {
		if (params == null) {
			Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
			return;
		}

		Vector<RSDKParam> vector = new Vector<RSDKParam>();
		for (RSDKParam object : params) {
			vector.add(object);
		}

		nativeCallFunctionWithParam(plugId, functionName, vector);
	}

	public boolean callBoolFunction(String plugId, String functionName) {
		return nativeCallBoolFunction(plugId, functionName);
	}

	/**
	 * On a null array returns false, which looks the same as a real false from the plugin.
	 */
	public boolean callBoolFunction(String plugId, String functionName,
			RSDKParam... params) {
		if (params == null) {
			Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
			return false;
		}

		Vector<RSDKParam> vector = new Vector<RSDKParam>();
		for (RSDKParam object : params) {
			vector.add(object);
		}

		return nativeCallBoolFunctionWithParam(plugId, functionName, vector);
	}

	public int callIntFunction(String plugId, String functionName) {
		return nativeCallIntFunction(plugId, functionName);
	}

	/**
	 * Returns -1 on a null array, the same as a plugin answering -1.
	 */
	public int callIntFunction(String plugId, String functionName,
			RSDKParam... params) {
		if (params == null) {
			Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
			return -1;
		}

		Vector<RSDKParam> vector = new Vector<RSDKParam>();
		for (RSDKParam object : params) {
			vector.add(object);
		}

		return nativeCallIntFunctionWithParam(plugId, functionName, vector);
	}

	public float callFloatFunction(String plugId, String functionName) {
		return nativeCallFloatFunction(plugId, functionName);
	}

	/**
	 * Returns -1 on a null array.
	 */
	public float callFloatFunction(String plugId, String functionName,
			RSDKParam... params) {
		if (params == null) {
			Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
			return -1;
		}

		Vector<RSDKParam> vector = new Vector<RSDKParam>();
		for (RSDKParam object : params) {
			vector.add(object);
		}

		return nativeCallFloatFunctionWithParam(plugId, functionName, vector);
	}

	public String callStringFunction(String plugId, String functionName) {
		return nativeCallStringFunction(plugId, functionName);
	}

	/**
	 * Returns an empty string on a null array.
	 */
	public String callStringFunction(String plugId, String functionName,
			RSDKParam... params) {
		if (params == null) {
			Log.e("err", "----------------调用自定义带参数方法时参数不能为null，请检查您的参数----------------");
			return "";
		}

		Vector<RSDKParam> vector = new Vector<RSDKParam>();
		for (RSDKParam object : params) {
			vector.add(object);
		}

		return nativeCallStringFunctionWithParam(plugId, functionName, vector);
	}

	/**
	 * Called by the native core, and by paymentControl when it fails. It forwards the code and
	 * message to the static listener and drops them when none is set.
	 */
	private static void onCallBack(int id, String errMsg) {
		if (_listener != null) {
			_listener.onCallBack(id, errMsg);
		}
	}

	/**
	 * Backed by the loaded native library; before loading, these raise UnsatisfiedLinkError, which
	 * only getPluginId catches.
	 */
	private static native String nativeGetOrderId(String plugId);

	private static native void nativePayForProduct(String plugId,
			Map<String, String> productInfoMap);

	private static native ArrayList<String> nativeGetPluginId();

	private static native String nativeGetPluginName(String plugId);

	private static native String nativeGetPluginVersion(String plugId);

	private static native String nativeGetSDKVersion(String plugId);

	private static native void nativeSetDebugMode(boolean bDebug);

	private static native void nativeSetListener();

	private static native void nativeCallFunction(String plugId,
			String functionName);

	private static native void nativeCallFunctionWithParam(String plugId,
			String functionName, Vector<RSDKParam> params);

	private static native boolean nativeCallBoolFunction(String plugId,
			String functionName);

	private static native boolean nativeCallBoolFunctionWithParam(String plugId,
			String functionName, Vector<RSDKParam> params);

	private static native int nativeCallIntFunction(String plugId,
			String functionName);

	private static native int nativeCallIntFunctionWithParam(String plugId,
			String functionName, Vector<RSDKParam> params);

	private static native float nativeCallFloatFunction(String plugId,
			String functionName);

	private static native float nativeCallFloatFunctionWithParam(String plugId,
			String functionName, Vector<RSDKParam> params);

	private static native String nativeCallStringFunction(String plugId,
			String functionName);

	private static native String nativeCallStringFunctionWithParam(
			String plugId, String functionName, Vector<RSDKParam> params);

	private static native void nativeResetPayState();

}
