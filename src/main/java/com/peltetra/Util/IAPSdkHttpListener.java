/*
 * Wraps a caller's listener for an order request. A reply of "off" records the switch status and
 * reissues the order-id request through WrapperUtil with the stored parameter table; any other
 * reply, or an error, goes straight to the caller.
 */
package com.peltetra.Util;

import android.content.Context;

final class IAPSdkHttpListener implements SdkHttpListener {
    final SdkHttpListener mSdkHttpListener;
    final Context mContext;

    IAPSdkHttpListener(Context mContext, SdkHttpListener sdkHttpListener) {
        this.mContext = mContext;
        this.mSdkHttpListener = sdkHttpListener;
    }

    /**
     * @param result
     *      "off": 根据hash重新获取订单id
     *      其他: 直接回调
     */
    public final void onResponse(String result) {
        if (result.equals("off")) {
            WrapperUtil.setSwitchStatus(result);
            WrapperUtil.getPayOrderId(this.mContext, WrapperUtil.getParamHashtable(), this.mSdkHttpListener);
        } else {
            this.mSdkHttpListener.onResponse(result);
        }

        // Runs on both branches, including just after the reissued request has started.
        WrapperUtil.destroy();
    }

    public final void onError() {
        this.mSdkHttpListener.onError();
        WrapperUtil.destroy();
    }
}
