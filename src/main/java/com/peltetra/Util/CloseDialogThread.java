/*
 * Dismisses the shared progress dialog, if one exists, and clears its static slot so the next
 * dialog request builds a new one.
 */
package com.peltetra.Util;

final class CloseDialogThread implements Runnable {
    CloseDialogThread() {
    }

    public final void run() {
        try {
            if (NetworkUtil.getProgressDialog() != null) {
                NetworkUtil.getProgressDialog().dismiss();
                NetworkUtil.disposeProgressDialog(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
