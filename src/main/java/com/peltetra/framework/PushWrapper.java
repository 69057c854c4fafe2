package com.peltetra.framework;

/**
 * Hands a push plugin's result to native code on the main thread, as IAPWrapper.onPayResult does.
 */
public class PushWrapper {
    public static void onActionResult(InterfacePush obj, final int ret, final String msg) {
        final String name = obj.getClass().getName().replace('.', '/');
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnActionResult(name, ret, msg);
            }
        });
    }

    private static native void nativeOnActionResult(String className, int ret, String msg);
}
