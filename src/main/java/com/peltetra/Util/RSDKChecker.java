/*
 * Validates game payment and analytics parameters before they are used, and reports the first
 * problem it finds through a log entry and an on-screen toast. Each check method tests fields in a
 * fixed order and returns false at the first failure, so only one message is shown per call. All
 * the checks share two regular expressions: one for prices and one for digit-only values. They
 * also share a single toast that is created once and reused for every error.
 */
package com.peltetra.Util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;

import java.util.Map;

/**
 * 参数合法性检查
 */

public class RSDKChecker {
    /**
     * Created lazily on the first error and then reused, so a new message replaces the text of the
     * toast already showing instead of stacking a second toast.
     */
    private static Toast commonToast;
    /**
     * Read once, when the class initializes, so the class must not be loaded before PluginWrapper
     * has its context. The cast throws ClassCastException if that context is not an Activity.
     */
    final static Activity mContext = (Activity) PluginWrapper.getContext();
    /**
     * One or more digits, an optional dot, then at most two digits. "6" and "6.00" pass, and so
     * does "6." because the decimal digits may be absent. ".5", "6.123" and "-1" fail.
     */
    public final static String pricePattern = "^[0-9]+\\.{0,1}[0-9]{0,2}$";
    /**
     * Also matches the empty string, so every caller tests emptiness separately before or
     * alongside this pattern.
     */
    public final static String numberPattern = "^[0-9]*$";

    /**
     * Expects a non-null productInfo, because the first getter call dereferences it. Required
     * fields are checked for presence first and format second, so matches() is only reached on a
     * non-null string.
     */
    public static boolean checkProductInfo(ProductInfo productInfo) {
        if (TextUtils.isEmpty(productInfo.getPrice())) {
            showErrorMessage("支付失败，参数错误：price不能为null或空字符串");
            return false;
        }

        if (!productInfo.getPrice().matches(pricePattern)) {
            showErrorMessage("支付失败，参数错误：price格式不正确");
            return false;
        }

        if (TextUtils.isEmpty(productInfo.getProductId())) {
            showErrorMessage("支付失败，参数错误：productId不能为null或空字符串");
            return false;
        }

        if (TextUtils.isEmpty(productInfo.getProductName())) {
            showErrorMessage("支付失败，参数错误：productName不能为null或空字符串");
            return false;
        }

        if (TextUtils.isEmpty(productInfo.getCoinNum())) {
            showErrorMessage("支付失败，参数错误：coinNum不能为null或空字符串");
            return false;
        }

        if (!productInfo.getCoinNum().matches(numberPattern)) {
            showErrorMessage("支付失败，参数错误：coinNum格式不正确，须由纯数字组成");
            return false;
        }

        // Optional fields follow one rule: null or empty passes, and any other value must be
        // digits only. For example, an empty productCount is accepted but "3a" is rejected.
        if (!TextUtils.isEmpty(productInfo.getProductCount()) && !productInfo.getProductCount().matches(numberPattern)) {
            showErrorMessage("支付失败，参数错误：productCount格式不正确，须由纯数字组成");
            return false;
        }

        if (TextUtils.isEmpty(productInfo.getZoneId())) {
            showErrorMessage("支付失败，参数错误：zoneId不能为null或空字符串");
            return false;
        }

        if (!productInfo.getZoneId().matches(numberPattern)) {
            showErrorMessage("支付失败，参数错误：zoneId格式不正确，须由纯数字组成");
            return false;
        }

        if (TextUtils.isEmpty(productInfo.getGameUserId())) {
            showErrorMessage("支付失败，参数错误：gameUserId不能为null或空字符串");
            return false;
        }

        if (!productInfo.getGameUserId().matches(numberPattern)) {
            showErrorMessage("支付失败，参数错误：gameUserId格式不正确，须由纯数字组成");
            return false;
        }

        if (TextUtils.isEmpty(productInfo.getRoleUserName())) {
            showErrorMessage("支付失败，参数错误：roleUserName不能为null或空字符串");
            return false;
        }

        if (!TextUtils.isEmpty(productInfo.getRoleLevel()) && !productInfo.getRoleLevel().matches(numberPattern)) {
            showErrorMessage("支付失败，参数错误：roleLevel格式不正确，须由纯数字组成");
            return false;
        }

        if (!TextUtils.isEmpty(productInfo.getRoleVipLevel()) && !productInfo.getRoleVipLevel().matches(numberPattern)) {
            showErrorMessage("支付失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
            return false;
        }

        return true;
    }

    /**
     * The same rules as checkProductInfo, applied to a string map keyed by names such as
     * "Product_Price". The map itself must be non-null. Unlike the product object check, Server_Id
     * and Role_Id are only tested for presence, not for digits.
     */
    public static boolean checkOrders(Map<String, String> orderTemp ) {
        if (TextUtils.isEmpty(orderTemp.get("Product_Price"))) {
            showErrorMessage("支付失败，参数错误：Product_Price不能为null或空字符串");
            return false;
        }

        // Safe to call matches() here only because the isEmpty test above already returned on a
        // null value.
        if (!orderTemp.get("Product_Price").matches(pricePattern)) {
            showErrorMessage("支付失败，参数错误：Product_Price格式不正确");
            return false;
        }

        if (TextUtils.isEmpty(orderTemp.get("Product_Id"))) {
            showErrorMessage("支付失败，参数错误：Product_Id不能为null或空字符串");
            return false;
        }

        if (TextUtils.isEmpty(orderTemp.get("Product_Name"))) {
            showErrorMessage("支付失败，参数错误：Product_Name不能为null或空字符串");
            return false;
        }

        if (TextUtils.isEmpty(orderTemp.get("Coin_Num"))) {
            showErrorMessage("支付失败，参数错误：Coin_Num不能为null或空字符串");
            return false;
        }

        if (!orderTemp.get("Coin_Num").matches(numberPattern)) {
            showErrorMessage("支付失败，参数错误：Coin_Num格式不正确，须由纯数字组成");
            return false;
        }

        // Product_Count, Role_Level and Role_Vip_Level are optional. They are validated only when
        // present.
        if (!TextUtils.isEmpty(orderTemp.get("Product_Count")) && !orderTemp.get("Product_Count").matches(numberPattern)) {
            showErrorMessage("支付失败，参数错误：Product_Count格式不正确，须由纯数字组成");
            return false;
        }

        if (TextUtils.isEmpty(orderTemp.get("Server_Id"))) {
            showErrorMessage("支付失败，参数错误：Server_Id不能为null或空字符串");
            return false;
        }

        if (TextUtils.isEmpty(orderTemp.get("Role_Id"))) {
            showErrorMessage("支付失败，参数错误：Role_Id不能为null或空字符串");
            return false;
        }

        if (!TextUtils.isEmpty(orderTemp.get("Role_Level")) && !orderTemp.get("Role_Level").matches(numberPattern)) {
            showErrorMessage("支付失败，参数错误：Role_Level格式不正确，须由纯数字组成");
            return false;
        }

        if (!TextUtils.isEmpty(orderTemp.get("Role_Vip_Level")) && !orderTemp.get("Role_Vip_Level").matches(numberPattern)) {
            showErrorMessage("支付失败，参数错误：Role_Vip_Level格式不正确，须由纯数字组成");
            return false;
        }

        return true;
    }

    /**
     * The type string is put in front of every message, so the same checks can report which user
     * event failed. A null analyticsInfo is reported rather than dereferenced.
     */
    public static boolean checkUserAnalyticsData(AnalyticsInfo analyticsInfo, String type) {
        if (analyticsInfo == null) {
            showErrorMessage(type + "统计失败，参数错误：AnalyticsInfo不能为null");
            return false;
        }

        if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
            showErrorMessage(type + "统计失败，参数错误：gameUserID不能为null或空字符串");
            return false;
        }

        if (!analyticsInfo.getGameUserID().matches(numberPattern)) {
            showErrorMessage(type + "统计失败，参数错误：gameUserID格式不正确，须由纯数字组成");
            return false;
        }

        if (TextUtils.isEmpty(analyticsInfo.getGameUserName())) {
            showErrorMessage(type + "统计失败，参数错误：gameUserName不能为null或空字符串");
            return false;
        }

        if (!TextUtils.isEmpty(analyticsInfo.getRoleLevel()) && !analyticsInfo.getRoleLevel().matches(numberPattern)) {
            showErrorMessage(type + "统计失败，参数错误：roleLevel格式不正确，须由纯数字组成");
            return false;
        }

        if (!TextUtils.isEmpty(analyticsInfo.getRoleVipLevel()) && !analyticsInfo.getRoleVipLevel().matches(numberPattern)) {
            showErrorMessage(type + "统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
            return false;
        }

        if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
            showErrorMessage(type + "统计失败，参数错误：zoneID不能为null或空字符串");
            return false;
        }

        if (!analyticsInfo.getZoneID().matches(numberPattern)) {
            showErrorMessage(type + "统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return false;
        }

        // A null timestamp is rejected, while an empty one is allowed through by the next block.
        if (analyticsInfo.getRegistTimestamp() == null) {
            showErrorMessage(type + "统计失败，参数错误：registTimestamp不能为null");
            return false;
        }

        // A non-empty timestamp must be exactly 10 characters and all digits. "0123456789" passes.
        // "12345" fails on length, and "12345abcde" fails on the pattern.
        if (!"".equals(analyticsInfo.getRegistTimestamp())) {
            if (analyticsInfo.getRegistTimestamp().length() != 10 || !analyticsInfo.getRegistTimestamp().matches(numberPattern)) {
                showErrorMessage(type + "统计失败，参数错误：registTimestamp格式不正确，须由10位纯数字组成");
                return false;
            }
        }

        return true;
    }

    /**
     * The map form of the user analytics check. Keys are lowercase parameter names, while messages
     * use the EVENT_PARAM_ constant names. game_user_id and server_id are only required to be
     * present, not digit-only.
     */
    public static boolean checkUserAnalyticsData(Map<String, String> paramMap, String type) {
        if (paramMap == null) {
            showErrorMessage(type + "统计失败，参数错误：paramMap不能为null");
            return false;
        }

        if (TextUtils.isEmpty(paramMap.get("game_user_id"))) {
            showErrorMessage(type + "统计失败，参数错误：EVENT_PARAM_GAME_USER_ID不能为null或空字符串");
            return false;
        }

        if (TextUtils.isEmpty(paramMap.get("game_user_name"))) {
            showErrorMessage(type + "统计失败，参数错误：EVENT_PARAM_GAME_USER_NAME不能为null或空字符串");
            return false;
        }

        if (!TextUtils.isEmpty(paramMap.get("level")) && !paramMap.get("level").matches(numberPattern)) {
            showErrorMessage(type + "统计失败，参数错误：EVENT_PARAM_LEVEL格式不正确，须由纯数字组成");
            return false;
        }

        if (!TextUtils.isEmpty(paramMap.get("vip_level")) && !paramMap.get("vip_level").matches(numberPattern)) {
            showErrorMessage(type + "统计失败，参数错误：EVENT_PARAM_VIP_LEVEL格式不正确，须由纯数字组成");
            return false;
        }

        if (TextUtils.isEmpty(paramMap.get("server_id"))) {
            showErrorMessage(type + "统计失败，参数错误：EVENT_PARAM_SERVER_ID不能为null或空字符串");
            return false;
        }


        // The timestamp is checked only for the "登录" type and only when it is non-empty. For any
        // other type, or with no timestamp, the method returns true once the checks above pass.
        if ("登录".equals(type) && !TextUtils.isEmpty(paramMap.get("timestamp"))) {
            if ("登录".equals(type)) {
                if (!paramMap.get("timestamp").matches(numberPattern)) {
                    showErrorMessage(type + "统计失败，参数错误：EVENT_PARAM_TIMESTAMP格式不正确，须由纯数字组成");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Covers the same player fields as checkUserAnalyticsData plus order, price, coin and count
     * fields. The message prefix is fixed to the payment wording instead of taking a type
     * argument.
     */
    public static boolean checkPayAnalyticsData(AnalyticsInfo analyticsInfo) {
        if (analyticsInfo == null) {
            showErrorMessage("支付统计失败，参数错误：AnalyticsInfo不能为null");
            return false;
        }

        if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
            showErrorMessage("支付统计失败，参数错误：gameUserID不能为null或空字符串");
            return false;
        }

        if (!analyticsInfo.getGameUserID().matches(numberPattern)) {
            showErrorMessage("支付统计失败，参数错误：gameUserID格式不正确，须由纯数字组成");
            return false;
        }

        if (TextUtils.isEmpty(analyticsInfo.getGameUserName())) {
            showErrorMessage("支付统计失败，参数错误：gameUserName不能为null或空字符串");
            return false;
        }

        if (!TextUtils.isEmpty(analyticsInfo.getRoleLevel()) && !analyticsInfo.getRoleLevel().matches(numberPattern)) {
            showErrorMessage("支付统计失败，参数错误：roleLevel格式不正确，须由纯数字组成");
            return false;
        }

        if (!TextUtils.isEmpty(analyticsInfo.getRoleVipLevel()) && !analyticsInfo.getRoleVipLevel().matches(numberPattern)) {
            showErrorMessage("支付统计失败，参数错误：roleVipLevel格式不正确，须由纯数字组成");
            return false;
        }

        if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
            showErrorMessage("支付统计失败，参数错误：zoneID不能为null或空字符串");
            return false;
        }

        if (!analyticsInfo.getZoneID().matches(numberPattern)) {
            showErrorMessage("支付统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return false;
        }

        // orderID is only required to be non-empty. Its format is not constrained.
        if (TextUtils.isEmpty(analyticsInfo.getOrderID())) {
            showErrorMessage("支付统计失败，参数错误：orderID不能为null或空字符串");
            return false;
        }

        if (TextUtils.isEmpty(analyticsInfo.getPrice())) {
            showErrorMessage("支付统计失败，参数错误：price不能为null或空字符串");
            return false;
        }

        if (!analyticsInfo.getPrice().matches(pricePattern)) {
            showErrorMessage("支付统计失败，参数错误：price格式不正确");
            return false;
        }

        if (TextUtils.isEmpty(analyticsInfo.getCoinNum())) {
            showErrorMessage("支付统计失败，参数错误：coinNum不能为null或空字符串");
            return false;
        }

        if (!analyticsInfo.getCoinNum().matches(numberPattern)) {
            showErrorMessage("支付统计失败，参数错误：coinNum格式不正确，须由纯数字组成");
            return false;
        }

        if (!TextUtils.isEmpty(analyticsInfo.getProductCount()) && !analyticsInfo.getProductCount().matches(numberPattern)) {
            showErrorMessage("支付统计失败，参数错误：productCount格式不正确，须由纯数字组成");
            return false;
        }

        return true;
    }

    /**
     * Payment analytics over a parameter map. Compared with the object form, it also requires
     * server_name, currency and content_type, and it takes the item count from num_items, which is
     * mandatory here.
     */
    public static boolean checkPayAnalyticsData(Map<String, String> paramMap) {
        if (paramMap == null) {
            showErrorMessage("支付统计失败，参数错误：AnalyticsInfo不能为null");
            return false;
        }

        if (TextUtils.isEmpty(paramMap.get("game_user_id"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_GAME_USER_ID不能为null或空字符串");
            return false;
        }

        if (TextUtils.isEmpty(paramMap.get("game_user_name"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_GAME_USER_NAME不能为null或空字符串");
            return false;
        }

        if (!TextUtils.isEmpty(paramMap.get("level")) && !paramMap.get("level").matches(numberPattern)) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_LEVEL格式不正确，须由纯数字组成");
            return false;
        }

        if (!TextUtils.isEmpty(paramMap.get("vip_level")) && !paramMap.get("vip_level").matches(numberPattern)) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_VIP_LEVEL格式不正确，须由纯数字组成");
            return false;
        }

        if (TextUtils.isEmpty(paramMap.get("server_id"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_SERVER_ID不能为null或空字符串");
            return false;
        }

        if (TextUtils.isEmpty(paramMap.get("server_name"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_SERVER_NAME不能为null或空字符串");
            return false;
        }

        if (TextUtils.isEmpty(paramMap.get("currency"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_CURRENCY不能为null或空字符串");
            return false;
        }

        if (TextUtils.isEmpty(paramMap.get("price"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_PRICE不能为null或空字符串");
            return false;
        }

        // Uses the same price rule as the order checks, so a value like "6.5" passes and "6,50"
        // fails.
        if (!paramMap.get("price").matches(pricePattern)) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_PRICE格式不正确");
            return false;
        }

        if (TextUtils.isEmpty(paramMap.get("num_items"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_NUM_ITEMS不能为null或空字符串");
            return false;
        }

        // num_items is required and must be digits only, so "0" passes but "1.0" fails.
        if (!paramMap.get("num_items").matches(numberPattern)) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_NUM_ITEMS格式不正确，须由纯数字组成");
            return false;
        }

        if (TextUtils.isEmpty(paramMap.get("content_type"))) {
            showErrorMessage("支付统计失败，参数错误：EVENT_PARAM_CONTENT_TYPE不能为null或空字符串");
            return false;
        }

        return true;
    }

    /**
     * Logs right away on the calling thread, then posts the toast work through
     * PluginWrapper.runOnMainThread. The check methods call this and return false without waiting
     * for the toast to appear.
     */
    public static void showErrorMessage(final String message) {
        LogUtil.LogE(message);

        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The toast is built only on first use, with centred gravity that later calls
                // keep. It captures the message of that first call, which the setText below
                // overwrites on every call anyway.
                if (commonToast == null) {
                    commonToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
                    commonToast.setGravity(Gravity.CENTER, 0, 0);
                }
                // Reset on every call so each message gets the short display time regardless of
                // how the shared toast was last used.
                commonToast.setDuration(Toast.LENGTH_SHORT);
                commonToast.setText(message);
                commonToast.show();
            }
        });
    }
}
