/*
 * Immutable record: the constructor sets all eight fields once and only getters follow. Values are
 * kept exactly as passed; the constructor neither joins pidPrefix and pid into userId nor hashes
 * pid into session, so callers must supply them already consistent.
 */
package com.peltetra.framework.controller.info;

/**
 * The logged-in user handed to LoginListener.onLoginSuccess. userId is pidPrefix + pid; session is the MD5 of pid.
 */
public class UserInfo
{
    private String mUserId;
    private String mUserType;
    private String mFacebookUserId;
    private String mPidPrefix;
    private String mPid;
    private String mThirdUserId;
    private String mCustomData;
    private String mSession;

    /**
     * Argument order matters because all eight are Strings: swapping pid and pidPrefix compiles
     * without error.
     */
    public UserInfo(String userId, String userType, String facebookUserId, String pidPrefix, String pid, String thirdUserId, String customData, String session)
    {
        mUserId = userId;
        mUserType = userType;
        mFacebookUserId = facebookUserId;
        mPidPrefix = pidPrefix;
        mPid = pid;
        mThirdUserId = thirdUserId;
        mCustomData = customData;
        mSession = session;
    }

    public String getUserId()
    {
        return mUserId;
    }

    public String getUserType()
    {
        return mUserType;
    }

    public String getFacebookUserId()
    {
        return mFacebookUserId;
    }

    public String getPidPrefix()
    {
        return mPidPrefix;
    }

    public String getPid()
    {
        return mPid;
    }

    public String getThirdUserId()
    {
        return mThirdUserId;
    }

    public String getCustomData()
    {
        return mCustomData;
    }

    public String getSession()
    {
        return mSession;
    }
}
