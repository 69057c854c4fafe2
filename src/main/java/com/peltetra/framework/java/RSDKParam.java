package com.peltetra.framework.java;

/**
 * One argument of a callFunction call. The native core makes the method's signature from each
 * param's type: TYPE_STRING is a String, TYPE_INT an int.
 */
public class RSDKParam {
    public static final int TYPE_STRING = 1;
    public static final int TYPE_INT = 2;

    private final int mType;
    private final String mStringValue;
    private final int mIntValue;

    public RSDKParam(String value) {
        mType = TYPE_STRING;
        mStringValue = value;
        mIntValue = 0;
    }

    public RSDKParam(int value) {
        mType = TYPE_INT;
        mStringValue = null;
        mIntValue = value;
    }

    public int getCurrentType() {
        return mType;
    }

    public String getStringValue() {
        return mStringValue;
    }

    public int getIntValue() {
        return mIntValue;
    }
}
