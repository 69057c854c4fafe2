/*
 * Implements the user plugin by delegating to the DebugWrapper singleton, which the constructor
 * initialises with an empty parameter table, this plugin and one shared callback. Login and the
 * query methods go to that singleton. Every login result, success or failure, is passed with its
 * code unchanged to UserWrapper.onActionResult, which posts it to native code on the main thread.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Debug user plugin. Login goes through DebugWrapper's dialogs and the RSDK server; every result
 * is reported through UserWrapper.onActionResult.
 */
public class UserDebug implements InterfaceUser {
    private static final String LOG_TAG = "UserDebug";
    private InterfaceUser mAdapter;

    /**
     * Both branches do the same thing, so native code tells success from failure only by
     * resultCode.
     */
    private ILoginCallback mCallback = new ILoginCallback() {
        public void onSuccessed(int resultCode, String msg) {
            UserWrapper.onActionResult(mAdapter, resultCode, msg);
        }

        public void onFailed(int resultCode, String msg) {
            UserWrapper.onActionResult(mAdapter, resultCode, msg);
        }
    };

    public UserDebug(Context context) {
        // Assigned before initSDK receives mCallback, so mAdapter is already set if any result is
        // reported.
        mAdapter = this;
        DebugWrapper.getInstance().initSDK(context, new Hashtable<String, String>(), this, mCallback);
    }

    @Override
    public void login() {
        LogD("login() invoked!");
        DebugWrapper.getInstance().userLogin(mCallback);
    }

    @Override
    public boolean isLogined() {
        return DebugWrapper.getInstance().isLogined();
    }

    @Override
    public String getUserID() {
        return DebugWrapper.getInstance().getUserID();
    }

    @Override
    public String getUserIDWithPrefix() {
        return DebugWrapper.getInstance().getUserIDWithPrefix();
    }

    @Override
    public String getUserIDPrefix() {
        return DebugWrapper.getInstance().getUserIDPrefix();
    }

    @Override
    public String getLoginUserType() {
        return DebugWrapper.getInstance().getLoginUserType();
    }

    /**
     * True when this plugin has a public method of that name.
     */
    @Override
    public boolean isSupportFunction(String functionName) {
        // getMethods lists public methods including inherited ones, and only the name is compared,
        // so "login" or "toString" both give true whatever their parameters.
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(functionName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getPluginId() {
        return DebugWrapper.getInstance().getPluginId();
    }

    @Override
    public void setDebugMode(boolean debug) {
        LogD("setDebugMode(" + debug + ") invoked! it is not used.");
    }

    @Override
    public String getSDKVersion() {
        return DebugWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getPluginVersion() {
        return DebugWrapper.getInstance().getPluginVersion();
    }

    @Override
    public void setGameUserInfo(GameUserInfo gameUserInfo) {
        // The role is only logged, not stored.
        LogD("setGameUserInfo(" + gameUserInfo + ") invoked!");
    }

    /**
     * Logs only when Wrapper.isDebugMode() is true.
     */
    protected void LogD(String msg) {
        if (Wrapper.isDebugMode()) {
            Log.d(LOG_TAG, msg);
        }
    }
}
