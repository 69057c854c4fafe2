/*
 * Static helpers shared by payment plugins. They define result codes 0 to 8, hand a payment result
 * to native code on the main thread, and pass order-id and payment requests through to
 * WrapperUtil. They also build the order-request table and parse the order-id response, with or
 * without an IPayCallback for reporting failures.
 */
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.WrapperUtil;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPWrapper {
    /**
     * These codes are passed unchanged as ret to nativeOnPaymentResult.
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

    /**
     * obj must be non-null, because its runtime class name, in slash form, is what the native side
     * receives along with ret and msg.
     */
    public static void onPayResult(final InterfaceIAP obj, final int ret, final String msg) {
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                String name = obj.getClass().getName();
                // JNI-style class name, e.g. com.peltetra.framework.IAPDebug becomes
                // com/peltetra/framework/IAPDebug.
                name = name.replace('.', '/');
                nativeOnPaymentResult(name, ret, msg);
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
     * Maps the arguments to the server's key names and adds os "and"; Hashtable rejects null
     * values, so any null argument is caught and the method returns null.
     */
    public static Hashtable<String, String> formatPayRequestData(String productPrice, String gameUserId, String gameServerId, String user_id, String productId, String productName, String coinNum, String productType, String productCount, String ext) {
        Hashtable<String, String> data = new Hashtable<String, String>();
        try {
            data.put("money", productPrice);
            data.put("game_user_id", gameUserId);
            data.put("game_server_id", gameServerId);
            data.put("user_id", user_id);
            data.put("product_id", productId);
            data.put("product_name", productName);
            data.put("coin_num", coinNum);
            data.put("product_type", productType);
            data.put("product_count", productCount);
            data.put("private_data", ext);
            data.put("os", "and");
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the parsed data only for status "ok" with a data object. A status "ok" without data
     * returns null with no callback, any other status calls onFailed(0, ...) with the raw
     * response, and unparsable JSON calls onFailed(0, ...) with the parser message.
     */
    public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String retString, IPayCallback payCallback) {
        try {
            JSONObject jo = new JSONObject(retString);
            String status = jo.optString("status");
            if ((status != null) && (status.equals("ok"))) {
                if (jo.has("data")) {
                    JSONObject data = jo.optJSONObject("data");
                    return GetOrderIdCallbackDataInfo.formatData(data);
                }
            } else {
                payCallback.onFailed(0, "status fail,retData:" + retString);
            }
        } catch (JSONException e) {
            payCallback.onFailed(0, e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Follows the same rules as the callback version, but every failure case returns null without
     * any report.
     */
    public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String retString) {
        try {
            JSONObject jo = new JSONObject(retString);
            String status = jo.optString("status");
            if ((status != null) && (status.equals("ok"))) {
                if (jo.has("data")) {
                    JSONObject data = jo.optJSONObject("data");
                    return GetOrderIdCallbackDataInfo.formatData(data);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }
}
