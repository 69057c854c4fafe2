package com.peltetra.Util;

/**
 * Default RSDK server addresses. The config's order_url replaces url_order, and its
 * standby_domain_name replaces the host of url_uapi_status.
 */
public class Constants {
    public static String url_order = "http://localhost/rsdk/order";
    public static String url_uapi_status = "http://localhost/rsdk/uapi/status";
}
