/*
 * Describes one purchase request as a mutable set of strings: the buying role, the product, its
 * price and currency, and private data for the channel server. It is the type that
 * RSDKPlatformInterface.pay takes. Role level "1", VIP level "0", product count "1", coin count
 * "1", product type "gold", currency "CNY" and private data "" are preset. Role, zone, product and
 * price start null, and setters store values without checks.
 */
package com.peltetra.framework.controller.info;

public class ProductInfo
{
    //角色ID(必填)
    private String mRoleId;
    //角色名(必填)
    private String mRoleName;
    //角色等级(注册为新用户默认为1)(必填)
    private String mRoleLevel = "1";
    //vip等级(普通用户默认为0)(必填)
    private String mRoleVipLevel = "0";
    //游戏服务器ID
    private String mZoneId;
    //商品ID(游戏为此商品指定的id)(必填)
    private String mProductId;
    //商品名称(游戏为此商品指定的名称)(必填)
    private String mProductName;
    //此次购买的商品数量 当为游戏币时 表示购买多少个游戏币(必填)
    private String mProductCount = "1";
    //购买的游戏币数量(购买的是游戏币 则此可与购买数量相同 购买的道具 则值为1)
    private String mCoinNum = "1";
    //计费点价格(必填)
    private String mPrice;
    //道具类型(1.gold 2.item)(必填)
    private String mProductType = "gold";
    //计费点币种
    private String mCurrency = "CNY";
    //私有数据(用来传递指定信息给渠道服务器。)
    private String mPrivateData = "";

    @Override
    public String toString()
    {
        // Builds a bracketed key:value list, not quoted JSON, in a fixed key order that differs
        // from the field order. Unset fields print as the text null, so a fresh object with only
        // price "6" set gives
        // [roleId:null,roleLevel:1,roleVipLevel:0,price:6,productName:null,...,privateData:].
        StringBuilder json = new StringBuilder();
        json.append("[");
        json.append("roleId:");
        json.append(mRoleId);
        json.append(",roleLevel:");
        json.append(mRoleLevel);
        json.append(",roleVipLevel:");
        json.append(mRoleVipLevel);
        json.append(",price:");
        json.append(mPrice);
        json.append(",productName:");
        json.append(mProductName);
        json.append(",zoneId:");
        json.append(mZoneId);
        json.append(",productCount:");
        json.append(mProductCount);
        json.append(",roleName:");
        json.append(mRoleName);
        json.append(",productId:");
        json.append(mProductId);
        json.append(",productType:");
        json.append(mProductType);
        json.append(",coinNum:");
        json.append(mCoinNum);
        json.append(",currency:");
        json.append(mCurrency);
        json.append(",privateData:");
        json.append(mPrivateData);
        json.append("]");
        return json.toString();
    }

    public String getPrice()
    {
        return mPrice;
    }

    public void setPrice(String price)
    {
        mPrice = price;
    }

    public String getProductName()
    {
        return mProductName;
    }

    public void setProductName(String productName)
    {
        mProductName = productName;
    }

    public String getZoneId()
    {
        return mZoneId;
    }

    /**
     * The parameter is named serverId, but the value lands in mZoneId and toString prints it as
     * zoneId.
     */
    public void setZoneId(String serverId)
    {
        mZoneId = serverId;
    }

    public String getProductCount()
    {
        return mProductCount;
    }

    public void setProductCount(String productCount)
    {
        mProductCount = productCount;
    }

    /**
     * Reads mRoleId, the value toString prints as roleId; the getter and setter say game user, but
     * the field they use is the role ID.
     */
    public String getGameUserId()
    {
        return mRoleId;
    }

    public void setGameUserId(String roleId)
    {
        mRoleId = roleId;
    }

    /**
     * Reads mRoleName, which toString prints as roleName.
     */
    public String getRoleUserName()
    {
        return mRoleName;
    }

    public void setRoleUserName(String roleName)
    {
        mRoleName = roleName;
    }

    public String getProductId()
    {
        return mProductId;
    }

    public void setProductId(String productId)
    {
        mProductId = productId;
    }

    public String getProductType()
    {
        return mProductType;
    }

    /**
     * 设置购买道具类型(1.gold 2.item)
     * @param productType
     */
    public void setProductType(String productType)
    {
        mProductType = productType;
    }

    /**
     * 获取购买游戏币数量 购买的是游戏币 则此可与购买数量相同 购买的道具 则值为1
     */
    public String getCoinNum()
    {
        return mCoinNum;
    }

    /**
     * Defaults to "1". Nothing links it to mProductCount, and setProductCount leaves it unchanged,
     * so a coin purchase has to set both.
     */
    public void setCoinNum(String coinNum)
    {
        mCoinNum = coinNum;
    }

    /**
     * 获取当前币种
     */
    public String getCurrency()
    {
        return mCurrency;
    }

    /**
     * Stored as given, with no check that the code is one of the PayConsts values.
     */
    public void setCurrency(String currency)
    {
        mCurrency = currency;
    }

    /**
     * 获取私有数据 用来传递指定信息给渠道服务器。
     */
    public String getPrivateData()
    {
        return mPrivateData;
    }

    /**
     * A null here makes toString print privateData:null instead of the empty default.
     */
    public void setPrivateData(String ext)
    {
        mPrivateData = ext;
    }

    public String getRoleLevel()
    {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel)
    {
        mRoleLevel = roleLevel;
    }

    public String getRoleVipLevel()
    {
        return mRoleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel)
    {
        mRoleVipLevel = roleVipLevel;
    }
}
