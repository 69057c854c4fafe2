/*
 * Mutable holder whose setters store values as given without checks; required fields are the
 * caller's to fill, and unset strings stay null.
 */
package com.peltetra.framework.controller.info;

/**
 * Role data passed to RSDKPlatformInterface.setGameUserInfo. gameUserId, gameUserName, zoneID and zoneName are required; createTime goes to the plugin as extData.
 */
public class GameUserInfo
{
    private String mGameUserId;
    private String mGameUserName;
    /**
     * Zone ID and zone name are separate values, e.g. "1" and "zone 1" in ExampleActivity.
     */
    private String mZoneID;
    private String mZoneName;
    /**
     * An int that is 0 when never set; ExampleActivity sets 1.
     */
    private int mLevel;
    /**
     * Free-form text; nothing here restricts its values.
     */
    private String mEventType;
    /**
     * Kept as a string, with no format checked.
     */
    private String mCreateTime;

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

    public String getZoneID()
    {
        return mZoneID;
    }

    public void setZoneID(String zoneID)
    {
        mZoneID = zoneID;
    }

    public String getZoneName()
    {
        return mZoneName;
    }

    public void setZoneName(String zoneName)
    {
        mZoneName = zoneName;
    }

    public int getLevel()
    {
        return mLevel;
    }

    public void setLevel(int level)
    {
        mLevel = level;
    }

    public String getEventType()
    {
        return mEventType;
    }

    public void setEventType(String eventType)
    {
        mEventType = eventType;
    }

    public String getCreateTime()
    {
        return mCreateTime;
    }

    public void setCreateTime(String createTime)
    {
        mCreateTime = createTime;
    }
}
