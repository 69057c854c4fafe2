package com.peltetra.framework;

/**
 * Hands an ad plugin's result to native code on the main thread, as IAPWrapper.onPayResult does.
 */
public class AdsWrapper {
    public static void onAdsResult(InterfaceAds obj, final int ret, final String msg) {
        final String name = obj.getClass().getName().replace('.', '/');
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnAdsResult(name, ret, msg);
            }
        });
    }

    private static native void nativeOnAdsResult(String className, int ret, String msg);
}
