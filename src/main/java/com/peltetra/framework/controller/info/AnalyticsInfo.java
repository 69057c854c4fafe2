/*
 * Carries the data for one analytics report as a mutable bean of strings, filled through setters
 * and read back through the matching getters. Six fields start with defaults: role level "1", VIP
 * level "0", zone name "", currency "CNY", product count "1" and product type "gold". Every other
 * field starts null until it is set. No setter validates or converts anything, so whatever is
 * stored, including null, is returned unchanged.
 */
package com.peltetra.framework.controller.info;

public class AnalyticsInfo {
    //游戏用户ID(必填)
    private String mGameUserID;
    //游戏用户名称(必填)
    private String mGameUserName;
    //平台用户ID(选填od)
    private String mPlatformUserID;
    //用户注册时间戳(登录时间戳|eg:1456022577751)(选填od)
    private String mRegistTimestamp;
    //用户等级(注册为新用户默认为1)(选填od)
    private String mRoleLevel = "1";
    //vip等级(普通用户默认为0)(选填od)
    private String mRoleVipLevel = "0";
    //服务器ID(选填od)
    private String mZoneID;
    //服务器名称(选填od)
    private String mZoneName = "";
    //支付金额(eg:6.06)(必填)
    private String mPrice;
    //订单ID(必填)
    private String mOrderID;
    //货币标识(CNY(人民币) USD(美元))(选填od)
    private String mCurrency = "CNY";
    //游戏币数量(游戏内为用户购买了多少游戏币)(选填od)
    private String mCoinNum;
    //购买道具数量(必填)
    private String mProductCount = "1";
    //购买道具类型("gold"游戏币 "item"道具)(必填)
    private String mProductType = "gold";
    //step步骤名称(eg:新手运营阶段，运营阶段，公测阶段.....)(选填或必填)
    private String mStep;

    public String getGameUserID() {
        // Returns null until setGameUserID is called, even though the field is marked required.
        return mGameUserID;
    }

    public void setGameUserID(String mGameUserID) {
        this.mGameUserID = mGameUserID;
    }

    public String getGameUserName() {
        return mGameUserName;
    }

    public void setGameUserName(String mGameUserName) {
        this.mGameUserName = mGameUserName;
    }

    public String getPlatformUserID() {
        return mPlatformUserID;
    }

    public void setPlatformUserID(String mPlatformUserID) {
        this.mPlatformUserID = mPlatformUserID;
    }

    public String getRegistTimestamp() {
        return mRegistTimestamp;
    }

    /**
     * Stored as text without parsing, so a value like the field comment's 1456022577751 is neither
     * checked nor converted.
     */
    public void setRegistTimestamp(String mRegistTimestamp) {
        this.mRegistTimestamp = mRegistTimestamp;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    /**
     * Passing null overwrites the default "1", and getRoleLevel then returns null instead of
     * falling back.
     */
    public void setRoleLevel(String mRoleLevel) {
        this.mRoleLevel = mRoleLevel;
    }

    public String getRoleVipLevel() {
        return mRoleVipLevel;
    }

    public void setRoleVipLevel(String mRoleVipLevel) {
        this.mRoleVipLevel = mRoleVipLevel;
    }

    public String getZoneID() {
        return mZoneID;
    }

    public void setZoneID(String mZoneID) {
        this.mZoneID = mZoneID;
    }

    public String getZoneName() {
        return mZoneName;
    }

    public void setZoneName(String mZoneName) {
        this.mZoneName = mZoneName;
    }

    public String getPrice() {
        return mPrice;
    }

    /**
     * The amount stays a string, so "6.06" comes back exactly as "6.06", with no rounding and no
     * check that it is a number.
     */
    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public void setOrderID(String mOrderID) {
        this.mOrderID = mOrderID;
    }

    public String getCurrency() {
        return mCurrency;
    }

    /**
     * Any string is accepted; the codes in PayConsts have the same form as the default "CNY".
     */
    public void setCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getCoinNum() {
        return mCoinNum;
    }

    public void setCoinNum(String mCoinNum) {
        this.mCoinNum = mCoinNum;
    }

    public String getProductCount() {
        return mProductCount;
    }

    public void setProductCount(String mProductCount) {
        this.mProductCount = mProductCount;
    }

    public String getProductType() {
        return mProductType;
    }

    /**
     * Not limited to "gold" or "item"; the setter stores whatever it receives.
     */
    public void setProductType(String mProductType) {
        this.mProductType = mProductType;
    }

    public String getStep() {
        return mStep;
    }

    public void setStep(String mStep) {
        this.mStep = mStep;
    }
}
