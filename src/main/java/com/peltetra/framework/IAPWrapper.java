package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.WrapperUtil;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for payment plugins: they forward results to native code, send order and payment
 * requests, and parse order-id responses.
 */
public class IAPWrapper {
    /**
     * These codes pass unchanged to nativeOnPaymentResult.
     */
    public static final int PAYRESULT_SUCCESS = 0;
    public static final int PAYRESULT_FAIL = 1;
    public static final int PAYRESULT_CANCEL = 2;
    public static final int PAYRESULT_NETWORK_ERROR = 3;
    public static final int PAYRESULT_PRODUCTIONINFOR_INCOMPLETE = 4;
    public static final int PAYRESULT_INIT_SUCCESS = 5;
    public static final int PAYRESULT_INIT_FAIL = 6;
    public static final int PAYRESULT_NOW_PAYING = 7;
    public static final int PAYRESULT_RECHARGE_SUCCESS = 8;

    public static void onPayResult(InterfaceIAP obj, int ret, String msg) {
        final int curRet = ret;
        final String curMsg = msg;
        final InterfaceIAP curObj = obj;

        // The native call always runs on the main thread.
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                String name = curObj.getClass().getName();
                // JNI-style class name, e.g. com.peltetra.framework.IAPDebug becomes
                // com/peltetra/framework/IAPDebug.
                name = name.replace('.', '/');
                nativeOnPaymentResult(name, curRet, curMsg);
            }
        });
    }

    private static native void nativeOnPaymentResult(String className, int ret, String msg);

    public static void getPayOrderId(Context context, Hashtable<String, String> orderInfo, SdkHttpListener sdkHttpListener) {
        WrapperUtil.getPayOrderId(context, orderInfo, sdkHttpListener);
    }

    public static void sendPaymentToServer(Context context, Hashtable<String, String> productInfo, boolean isShowConfirmation, SdkHttpListener sdkHttpListener) {
        WrapperUtil.sendPaymentToServer(context, productInfo, isShowConfirmation, sdkHttpListener);
    }

    /**
     * Maps arguments to the server's field names; ext is sent as private_data and os is always
     * "and". Hashtable rejects null values, so any null argument makes put throw, and the method
     * returns null.
     */
    public static Hashtable<String, String> formatPayRequestData(String productPrice, String gameUserId, String gameServerId, String user_id, String productId, String productName, String coinNum, String productType, String productCount, String ext) {
        Hashtable localHashtable = new Hashtable();
        try {
            localHashtable.put("money", productPrice);
            localHashtable.put("game_user_id", gameUserId);
            localHashtable.put("game_server_id", gameServerId);
            localHashtable.put("user_id", user_id);
            localHashtable.put("product_id", productId);
            localHashtable.put("product_name", productName);
            localHashtable.put("coin_num", coinNum);
            localHashtable.put("product_type", productType);
            localHashtable.put("product_count", productCount);
            localHashtable.put("private_data", ext);
            localHashtable.put("os", "and");
            return localHashtable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The callback hears a non-"ok" status or invalid JSON. "ok" without "data" returns null
     * silently.
     */
    public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String retString, IPayCallback paramIPayCallback) {
        try {
            JSONObject jo = new JSONObject(retString);
            String status = jo.optString("status");
            if ((status != null) && (status.equals("ok"))) {
                if (jo.has("data")) {
                    JSONObject data = jo.optJSONObject("data");
                    GetOrderIdCallbackDataInfo info = GetOrderIdCallbackDataInfo.formatData(data);
                    return info;
                }
            } else {
                paramIPayCallback.onFailed(0, "status fail,retData:" + retString);
            }
        } catch (JSONException e) {
            paramIPayCallback.onFailed(0, e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Same parsing without a callback; every failure just returns null.
     */
    public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String retString) {
        try {
            JSONObject jo = new JSONObject(retString);
            String status = jo.optString("status");
            if ((status != null) && (status.equals("ok"))) {
                if (jo.has("data")) {
                    JSONObject data = jo.optJSONObject("data");
                    GetOrderIdCallbackDataInfo info = GetOrderIdCallbackDataInfo.formatData(data);
                    return info;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }
}
