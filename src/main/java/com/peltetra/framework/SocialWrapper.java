package com.peltetra.framework;

/**
 * Hands a social plugin's result to native code on the main thread, as IAPWrapper.onPayResult does.
 */
public class SocialWrapper {
    public static void onSocialResult(InterfaceSocial obj, final int ret, final String msg) {
        final String name = obj.getClass().getName().replace('.', '/');
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnSocialResult(name, ret, msg);
            }
        });
    }

    private static native void nativeOnSocialResult(String className, int ret, String msg);
}
