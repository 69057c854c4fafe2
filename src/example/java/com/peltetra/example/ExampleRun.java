package com.peltetra.example;

import static com.peltetra.Host.alert;
import static com.peltetra.Host.find;
import static com.peltetra.Host.sharePopup;
import static com.peltetra.Host.waitUntil;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.peltetra.RsdkTestRunner;
import com.peltetra.framework.Wrapper;
import com.peltetra.server.RsdkServer;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of the example: starts the RSDK server stand-in, launches ExampleActivity under
 * Robolectric with the shipped config, and plays the player in each dialog.
 */
@RunWith(RsdkTestRunner.class)
public class ExampleRun {
    @Test
    public void play() throws Exception {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        final ExampleActivity game = controller.get();
        RsdkServer server = new RsdkServer(new URL(Wrapper.getDeveloperInfo().get("oauthLoginServer")).getPort(),
                ExampleActivity.PRIVATE_KEY, Wrapper.getDeveloperInfo().get("uApiKey"));
        server.start();
        try {
            // The debug login's new-account dialog: a user name, then the login button.
            AlertDialog login = alert("Login");
            find(login.getWindow().getDecorView(), EditText.class).setText("player1");
            login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The debug payment: confirm it, then acknowledge the stand-in's answer.
            alert("支付").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            alert("发货失败").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The share popup: tap the first share icon.
            waitUntil(() -> sharePopup() != null && sharePopup().isShowing(), "the share popup");
            TableLayout table = find(sharePopup().getContentView(), TableLayout.class);
            ((TableRow) table.getChildAt(0)).getChildAt(0).performClick();
            waitUntil(() -> game.results.toString().contains("push started"), "the push result");
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
