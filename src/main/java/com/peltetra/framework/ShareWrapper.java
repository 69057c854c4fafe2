package com.peltetra.framework;

/**
 * Hands a share plugin's result to native code on the main thread, as IAPWrapper.onPayResult does.
 */
public class ShareWrapper {
    public static void onShareResult(InterfaceShare obj, final int ret, final String msg) {
        final String name = obj.getClass().getName().replace('.', '/');
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnShareResult(name, ret, msg);
            }
        });
    }

    private static native void nativeOnShareResult(String className, int ret, String msg);
}
