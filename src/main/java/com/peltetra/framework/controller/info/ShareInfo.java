/*
 * Mutable holder; setters store values unchecked and unset fields stay null, so a share with
 * missing required fields is built without complaint.
 */
package com.peltetra.framework.controller.info;

/**
 * Share data passed to RSDKPlatformInterface.share. caption, description, link and pictureUrl are required; callback comes back in the share result.
 */
public class ShareInfo
{
    private String mCaption;
    private String mDescription;
    private String mLink;
    /**
     * Stored as text, not parsed as a URL here.
     */
    private String mPictureUrl;
    /**
     * Opaque to this class; ExampleActivity passes "1".
     */
    private String mCallback;

    public String getCaption()
    {
        return mCaption;
    }

    public void setCaption(String caption)
    {
        mCaption = caption;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String description)
    {
        mDescription = description;
    }

    public String getLink()
    {
        return mLink;
    }

    public void setLink(String link)
    {
        mLink = link;
    }

    public String getPictureUrl()
    {
        return mPictureUrl;
    }

    public void setPictureUrl(String pictureUrl)
    {
        mPictureUrl = pictureUrl;
    }

    public String getCallback()
    {
        return mCallback;
    }

    public void setCallback(String callback)
    {
        mCallback = callback;
    }
}
