/*
 * Thin wrappers over android.util.Log. The one-argument forms write under the RSDK_LOG tag and the
 * two-argument forms take the caller's tag.
 */
package com.peltetra.Util;

import android.util.Log;

import com.peltetra.framework.java.RSDK;

public class LogUtil {

    /**
     * Shared tag for every one-argument overload, so filtering logcat on it catches all their
     * output.
     */
    public static final String LOG_TAG = "RSDK_LOG";

    /**
     * Debug and info lines print only while RSDK.isDebug is true. Warnings and errors below
     * always print, whatever the flag.
     */
    public static void LogD(String params) {
        if (RSDK.isDebug) {
            Log.d(LOG_TAG, params);
        }
    }

    public static void LogD(String TAG, String params) {
        if (RSDK.isDebug) {
            Log.d(TAG, params);
        }
    }

    public static void LogI(String params) {
        if (RSDK.isDebug) {
            Log.i(LOG_TAG, params);
        }
    }

    public static void LogI(String TAG, String params) {
        if (RSDK.isDebug) {
            Log.i(TAG, params);
        }
    }

    public static void LogW(String params) {
        Log.w(LOG_TAG, params);
    }

    public static void LogW(String TAG, String params) {
        Log.w(TAG, params);
    }

    public static void LogE(String params) {
        Log.e(LOG_TAG, params);
    }

    public static void LogE(String TAG, String params) {
        Log.e(TAG, params);
    }

}
