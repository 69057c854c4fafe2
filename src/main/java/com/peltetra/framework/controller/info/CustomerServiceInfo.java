/*
 * Mutable holder whose setters store values as given, with no checks, so filling the required
 * fields is left to the caller; unset fields stay null.
 */
package com.peltetra.framework.controller.info;

/**
 * Role data passed to RSDKPlatformInterface.showCustomerService. gameUserId, gameUserName and zoneId are required.
 */
public class CustomerServiceInfo
{
    private String mGameUserId;
    private String mGameUserName;
    private String mZoneId;
    /**
     * Level is a string here, whereas GameUserInfo keeps it as an int.
     */
    private String mLevel;

    public String getGameUserId()
    {
        return mGameUserId;
    }

    public void setGameUserId(String gameUserId)
    {
        mGameUserId = gameUserId;
    }

    public String getGameUserName()
    {
        return mGameUserName;
    }

    public void setGameUserName(String gameUserName)
    {
        mGameUserName = gameUserName;
    }

    public String getZoneId()
    {
        return mZoneId;
    }

    public void setZoneId(String zoneId)
    {
        mZoneId = zoneId;
    }

    public String getLevel()
    {
        return mLevel;
    }

    public void setLevel(String level)
    {
        mLevel = level;
    }
}
