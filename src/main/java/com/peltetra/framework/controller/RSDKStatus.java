package com.peltetra.framework.controller;

/**
 * Shared UI state: set while RSDKIAPActivity is open.
 */
public class RSDKStatus {
    public static boolean isPayUIShowing = false;
}
