/*
 * Wraps the order-ID reply: formatData keeps the raw JSON text and reads only order_id from it.
 */
package com.peltetra.framework;

import org.json.JSONObject;

/**
 * 获取订单号回调数据信息
 */
public class GetOrderIdCallbackDataInfo {
    public String orderId = "";
    public String source = "";
    public String custom_data = "";
    public String server_ext_param = "";
    private String _strData;

    /**
     * optString gives "" when order_id is absent; source, custom_data and server_ext_param stay
     * empty.
     */
    public static GetOrderIdCallbackDataInfo formatData(JSONObject data) {
        GetOrderIdCallbackDataInfo innerData = new GetOrderIdCallbackDataInfo();
        innerData._strData = data.toString();
        innerData.orderId = data.optString("order_id");
        return innerData;
    }
    @Override
    public String toString() {
        // Returns the raw JSON text from formatData, and null for an instance built with new.
        return _strData;
    }
}
