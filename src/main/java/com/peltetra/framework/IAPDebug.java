/*
 * Runs a test purchase flow through a confirm dialog. payForProduct moves to the main thread and
 * checks, in order, that DebugWrapper is initialised, the network is reachable and a user is
 * logged in, logging in first if needed. getPayOrderId then checks and normalises the product
 * fields and asks the order server for an order id. payInSDK adds the notify URL and app key, and
 * show opens the dialog whose buttons send the payment or cancel it. The same productInfo table is
 * changed at each step, so later steps read the normalised price, count, EXT and order id, and
 * every outcome ends in IAPWrapper.onPayResult with this object as the adapter.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetra.Util.LogUtil;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKIAP;

import java.text.DecimalFormat;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPDebug implements InterfaceIAP {
    private static final String LOG_TAG = "IAPDebug";
    private Context mContext;
    /**
     * Always this instance; IAPWrapper.onPayResult takes the adapter's class name, so results are
     * reported under this class.
     */
    private InterfaceIAP mAdapter;
    /**
     * Set only when an order-id response parses; after a failed request it still holds the
     * previous purchase's id.
     */
    private String mOrderId;

    /**
     * Both are replaced on every call to show, so they refer only to the most recently opened
     * dialog.
     */
    private LinearLayout dialogLayout = null;
    private Dialog dialog;

    public IAPDebug(Context context) {
        mContext = context;
        mAdapter = this;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPluginId() {
        LogD("getPluginId() invoked!");
        return DebugWrapper.getInstance().getPluginId();
    }

    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        return DebugWrapper.getInstance().getPluginVersion();
    }

    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");
        return DebugWrapper.getInstance().getSDKVersion();
    }

    /**
     * Returns at once; the checks run on the main thread and the outcome arrives later through
     * payResult or IAPWrapper.onPayResult.
     */
    public void payForProduct(final Hashtable<String, String> productInfo) {
        LogD("payForProduct(" + productInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                // The checks stop at the first failure: not initialised gives FAIL, no network
                // gives NETWORK_ERROR, and only then is login considered.
                if (!DebugWrapper.getInstance().isInited()) {
                    payResult(IAPWrapper.PAYRESULT_FAIL, "init fail");
                    return;
                }

                boolean networkReachable = DebugWrapper.getInstance().networkReachable(mContext);
                if (!networkReachable) {
                    payResult(IAPWrapper.PAYRESULT_NETWORK_ERROR, "Network not available!");
                    return;
                }
                boolean isLogined = DebugWrapper.getInstance().isLogined();
                if (isLogined) {
                    getPayOrderId(productInfo);
                } else {
                    // On login success the flow continues exactly as if the user had already been
                    // logged in; on failure the SDK message is appended to the failure text.
                    DebugWrapper.getInstance().userLogin(new ILoginCallback() {
                        public void onFailed(int resultCode, String msg) {
                            payResult(IAPWrapper.PAYRESULT_FAIL, "login fail,msg:" + msg);
                        }

                        public void onSuccessed(int resultCode, String msg) {
                            getPayOrderId(productInfo);
                        }
                    });
                }
            }
        });
    }

    public void setDebugMode(boolean bDebug) {
        LogD("setDebugMode(" + bDebug + ") invoked! it is not used.");
    }

    /**
     * Checks and normalises the product fields, then requests an order id; a parsed response leads
     * on to payInSDK, and anything else reports FAIL.
     */
    private void getPayOrderId(Hashtable<String, String> productInfo) {
        String productId = productInfo.get("Product_Id");
        String productName = productInfo.get("Product_Name");
        String productPrice = productInfo.get("Product_Price");
        String productCount = productInfo.get("Product_Count");
        String gameUserId = productInfo.get("Role_Id");
        String roleName = productInfo.get("Role_Name");
        String gameServerId = productInfo.get("Server_Id");
        String productType = productInfo.get("Product_Type");
        String goldNum = productInfo.get("Coin_Num");
        String ext = productInfo.get("EXT");
        // Product_Type, Coin_Num and EXT may be missing; any of the seven fields tested here being
        // absent reports PRODUCTIONINFOR_INCOMPLETE and stops.
        if ((productId == null) || (productName == null) || (productPrice == null) || (productCount == null) || (gameUserId == null) || (roleName == null) || (gameServerId == null)) {
            LogD("something is null");
            payResult(IAPWrapper.PAYRESULT_PRODUCTIONINFOR_INCOMPLETE, "something is null");
            return;
        }
        if (ext == null) {
            ext = "";
        }
        // Count is raised to at least 1 and unit price to at least 0.01, then the total is
        // formatted to two decimals: price "6", count "3" gives "18.00"; price "0.005", count "0"
        // gives count 1 and "0.01".
        int intproductCount = Integer.parseInt(productCount);
        intproductCount = intproductCount < 1 ? 1 : intproductCount;
        float floatproductPrice = Float.parseFloat(productPrice);
        floatproductPrice = floatproductPrice < 0.01F ? 0.01F : floatproductPrice;
        floatproductPrice *= intproductCount;
        DecimalFormat df = new DecimalFormat("0.00");
        productPrice = df.format(floatproductPrice);
        productCount = String.valueOf(intproductCount);

        // Writes the normalised values back, so the dialog and the later payment request show the
        // total price rather than the unit price.
        productInfo.put("Product_Price", productPrice);
        productInfo.put("Product_Count", productCount);
        productInfo.put("EXT", ext);

        // The order request carries the total price and the logged-in user's id from DebugWrapper;
        // the server-side order URL is added next under r_order_url.
        Hashtable<String, String> params = IAPWrapper.formatPayRequestData(productPrice, gameUserId, gameServerId, DebugWrapper.getInstance().getUserID(), productId, productName, goldNum, productType, productCount, ext);

        params.put("r_order_url", Wrapper.getSDKParm_r_order_url(DebugWrapper.getInstance().getSDKServerName()));

        LogD("orderInfo:" + params.toString());
        IAPWrapper.getPayOrderId(mContext, params, new SdkHttpListener() {
            public void onResponse(String response) {
                LogD("getPayOrderId onResponse:" + response);
                // A null result covers unparsable JSON, a status other than "ok" and a missing
                // data object, and all of them are reported as "status error".
                GetOrderIdCallbackDataInfo info = IAPWrapper.handlerGetOrderIdDataFromServer(response);
                if (info != null) {
                    mOrderId = info.orderId;
                    productInfo.put("Order_Id", mOrderId);
                    payInSDK(productInfo);
                } else {
                    payResult(IAPWrapper.PAYRESULT_FAIL, "status error");
                }
            }

            // Only this transport-error path also calls resetPayState on RSDKIAP.
            public void onError() {
                payResult(IAPWrapper.PAYRESULT_FAIL, "getPayOrderId onError");
                RSDKIAP.getInstance().resetPayState();
            }
        });
    }

    /**
     * Adds the notify URL and the developer's uApiKey to productInfo, then opens the dialog on the
     * main thread; any exception thrown while adding them reports FAIL.
     */
    private void payInSDK(final Hashtable<String, String> productInfo) {
        try {

            String server_url = Wrapper.getSDKParm_r_nofify_url(DebugWrapper.getInstance().getSDKServerName());
            productInfo.put("server_url", server_url);
            productInfo.put("rsdkAppKey", Wrapper.getDeveloperInfo().get("uApiKey"));
            LogD("pay params:");

            //弹出支付界面
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    show(productInfo);
                }
            });


        } catch (Exception e) {
            LogE("payInSDK error", e);
            payResult(IAPWrapper.PAYRESULT_FAIL, "payInSDK error");
        }
    }

    /**
     * Shows name, id and total price from productInfo in a vertical layout with 30 px margins on
     * the left, top and right, then wires the confirm, cancel and dismiss paths to
     * IAPWrapper.onPayResult.
     */
    private void show(final Hashtable<String, String> productInfo) {
        LogUtil.LogD("productInfo" + productInfo);
        TextView productName = new TextView(mContext);
        productName.setText("商品名称：" + productInfo.get("Product_Name"));
        TextView productId = new TextView(mContext);
        productId.setText("商品Id：" + productInfo.get("Product_Id"));
        TextView price = new TextView(mContext);
        price.setText("商品价格：" + productInfo.get("Product_Price"));

        dialogLayout = new LinearLayout(mContext);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 30, 30, 0);
        dialogLayout.addView(productName, layoutParams);
        dialogLayout.addView(productId, layoutParams);
        dialogLayout.addView(price, layoutParams);


        dialog = new AlertDialog.Builder(mContext).create();
        ((AlertDialog) dialog).setView(dialogLayout);

        dialog.setTitle("支付");
        ((AlertDialog) dialog).setButton(DialogInterface.BUTTON_NEGATIVE, "确认支付", new DialogInterface.OnClickListener() {
            // The button in the negative slot is the confirm action; it sends productInfo,
            // including the order id and notify URL, to the payment server without a further
            // confirmation step.
            public void onClick(DialogInterface dialogInterface, int i) {
                IAPWrapper.sendPaymentToServer(mContext, productInfo, false, new SdkHttpListener() {
                    public void onResponse(String response) {
                        LogUtil.LogD("支付服务器返回：", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // Only the exact status "success" counts as paid; any other status
                            // leads to the failure dialog.
                            if ("success".equals(status)) {
                                IAPWrapper.onPayResult(mAdapter, IAPWrapper.PAYRESULT_SUCCESS, "支付成功");
                            } else {
                                // We get an error response!
                                PluginWrapper.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs inside runOnMainThread so the dialog is built on
                                        // the UI thread whichever thread delivered the response; a
                                        // missing msg array just leaves the reason list empty.
                                        JSONArray jsonArray = jsonObject.optJSONArray("msg");
                                        String message = "失败原因：游戏服务端发货失败，请游戏开发人员查看服务端日志报错信息。\n\n请检查以下导致发货失败的情况：\n";
                                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                            try {
                                                message += jsonArray.getString(i) + "\n";
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The dialog cannot be cancelled, so FAIL is reported only
                                        // when the user presses OK.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                        builder.setTitle("发货失败").setMessage(message)
                                                .setCancelable(false)
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        IAPWrapper.onPayResult(mAdapter, IAPWrapper.PAYRESULT_FAIL, "支付失败");
                                                    }
                                                });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // A response that is not valid JSON reports FAIL at once, without a
                            // dialog.
                            e.printStackTrace();
                            IAPWrapper.onPayResult(mAdapter, IAPWrapper.PAYRESULT_FAIL, "支付失败");
                        }

                    }

                    //请求发送至服务器失败
                    public void onError() {
                        IAPWrapper.onPayResult(mAdapter, IAPWrapper.PAYRESULT_FAIL, "支付失败");
                    }
                });
            }
        });

        ((AlertDialog) dialog).setButton(DialogInterface.BUTTON_POSITIVE, "取消支付", new DialogInterface.OnClickListener() {
            // The button in the positive slot is the cancel action and reports CANCEL.
            public void onClick(DialogInterface dialogInterface, int i) {
                IAPWrapper.onPayResult(mAdapter, IAPWrapper.PAYRESULT_CANCEL, "支付取消");
            }
        });
        // The back key or a tap outside cancels the payment as the cancel button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                IAPWrapper.onPayResult(mAdapter, IAPWrapper.PAYRESULT_CANCEL, "支付取消");
            }
        });

        dialog.show();
    }


    /**
     * With a null exception only the message is logged; otherwise the stack trace is logged as
     * well.
     */
    protected void LogE(String msg, Exception e) {
        if (null == e) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    protected void LogD(String msg) {
        // Nothing is logged unless Wrapper's debug mode is on; a failure while logging is sent to
        // the error log rather than thrown.
        if (Wrapper.isDebugMode()) {
            try {
                Log.d(LOG_TAG, msg);
            } catch (Exception e) {
                LogE("LogD error", e);
            }
        }
    }


    /**
     * Posts the report to the main thread; onPayResult posts once more before calling native code,
     * so the result is delivered asynchronously.
     */
    public void payResult(final int code, final String msg) {
        LogD("payResult( " + code + ", " + msg + ") invoked!");
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                IAPWrapper.onPayResult(mAdapter, code, msg);
            }
        });
    }
}
