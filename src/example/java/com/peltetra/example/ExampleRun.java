package com.peltetra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.peltetra.RsdkTestRunner;
import com.peltetra.framework.Wrapper;
import com.peltetra.server.RsdkServer;
import com.peltetra.ui.share.MulSharePopupWindowLayout;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part of the example: starts the RSDK server stand-in, launches ExampleActivity under
 * Robolectric with the shipped config, and plays the player in each dialog.
 */
@RunWith(RsdkTestRunner.class)
public class ExampleRun {
    private ExampleActivity game;

    @Test
    public void play() throws Exception {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        game = controller.get();
        RsdkServer server = new RsdkServer(new URL(Wrapper.getDeveloperInfo().get("oauthLoginServer")).getPort(),
                ExampleActivity.PRIVATE_KEY, Wrapper.getDeveloperInfo().get("uApiKey"));
        server.start();
        try {
            // The debug login's new-account dialog: a user name, then the login button.
            AlertDialog login = dialog("Login");
            find(login.getWindow().getDecorView(), EditText.class).setText("player1");
            login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The debug payment: confirm it, then acknowledge the stand-in's answer.
            dialog("支付").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            dialog("发货失败").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The share popup: tap the first share icon.
            waitUntil(() -> popup() != null && popup().isShowing(), "the share popup");
            TableLayout table = find(popup().getContentView(), TableLayout.class);
            ((TableRow) table.getChildAt(0)).getChildAt(0).performClick();
            waitUntil(() -> game.results.toString().contains("push started"), "the push result");
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    private AlertDialog dialog(final String title) {
        waitUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
        }, "the dialog " + title);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static PopupWindow popup() throws Exception {
        Field field = MulSharePopupWindowLayout.class.getDeclaredField("mPopWindow");
        field.setAccessible(true);
        return (PopupWindow) field.get(MulSharePopupWindowLayout.getInstance());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper while the SDK's requests and timers finish. */
    private void waitUntil(Callable<Boolean> condition, String what) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what + "; results so far: " + game.results);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
