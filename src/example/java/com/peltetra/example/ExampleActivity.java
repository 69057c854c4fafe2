/*
 * Drives the RSDK platform singleton through one scripted session and copies each platform result
 * into a public list. An init failure, a login failure or a login cancel stops the chain there,
 * while every pay and share outcome moves on, so push starts whenever login succeeds. Each
 * Activity lifecycle callback calls its super method first and then forwards the same event to the
 * platform instance. The test host reads the results list to see how far the chain got.
 */
package com.peltetra.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's Activity: init, then login, game user info, pay, share and push, each step started
 * from the result of the one before. Every listener result is printed.
 */
public class ExampleActivity extends Activity {
    /**
     * Public so the test host can start its server with the same private key that init receives
     * here.
     */
    public static final String PRIVATE_KEY = "example-private-key";
    /**
     * Grows by one entry per listener callback; ExampleRun waits until its text contains "push
     * started".
     */
    public final List<String> results = new ArrayList<String>();
    /**
     * Fetched once when the Activity is built; every step and lifecycle forward uses this same
     * instance.
     */
    private final RSDKPlatform rsdk = RSDKPlatform.getInstance();

    private void print(String result) {
        results.add(result);
        System.out.println("RSDK example: " + result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else is called until init reports success, because login() is started only from
        // onInitSuccess.
        rsdk.init(this, "example-app-key", "example-app-secret", PRIVATE_KEY, new InitListener() {
            public void onInitSuccess(String msg) { print("init success: " + msg); login(); }
            public void onInitFail(String msg) { print("init fail: " + msg); }
        });
    }

    private void login() {
        rsdk.login("example-custom-data", new LoginListener() {
            public void onLoginSuccess(UserInfo user) {
                print("login success: user " + user.getUserId() + ", custom data " + user.getCustomData());
                // The role is handed to the platform before pay() runs; the product below repeats
                // its zone "1" and user id "1001".
                GameUserInfo role = new GameUserInfo();
                role.setGameUserId("1001");
                role.setGameUserName("hero");
                role.setZoneID("1");
                role.setZoneName("zone 1");
                role.setLevel(1);
                rsdk.setGameUserInfo(role);
                pay();
            }
            // A failed or cancelled login ends the chain; the account switch and anti-addiction
            // callbacks after it only record their message.
            public void onLoginFail(String msg) { print("login fail: " + msg); }
            public void onLoginCancel(String msg) { print("login cancel: " + msg); }
            public void onAccountSwitchSuccess(String msg) { print("account switch success: " + msg); }
            public void onAccountSwitchFail(String msg) { print("account switch fail: " + msg); }
            public void onAccountSwitchCancel(String msg) { print("account switch cancel: " + msg); }
            public void onAntiAddictionQueryNoCertification(String msg) { print("anti-addiction, no real name: " + msg); }
            public void onAntiAddictionQueryNoAdult(String msg) { print("anti-addiction, minor: " + msg); }
            public void onAntiAddictionQueryAdult(String msg) { print("anti-addiction, adult: " + msg); }
        });
    }

    private void pay() {
        ProductInfo product = new ProductInfo();
        product.setProductId("gem_60");
        product.setProductName("60 gems");
        product.setPrice("6");
        product.setCoinNum("60");
        product.setZoneId("1");
        product.setGameUserId("1001");
        product.setRoleUserName("hero");
        // All three outcomes call share(), so a failed or cancelled payment still leads on to
        // share and push.
        rsdk.pay(product, new PayListener() {
            public void onPaySuccess(String msg) { print("pay success: " + msg); share(); }
            public void onPayFail(String msg) { print("pay fail: " + msg); share(); }
            public void onPayCancel(String msg) { print("pay cancel: " + msg); share(); }
        });
    }

    private void share() {
        ShareInfo info = new ShareInfo();
        info.setCaption("Play with me");
        info.setDescription("An RSDK example game");
        info.setLink("http://game.example/");
        info.setPictureUrl("http://game.example/icon.png");
        info.setCallback("1");
        // Both outcomes call startPush(), the last step; push results are only recorded.
        rsdk.share(info, new ShareListener() {
            public void onShareSuccess(String msg) { print("share success: " + msg); startPush(); }
            public void onShareFail(String msg) { print("share fail: " + msg); startPush(); }
        });
    }

    private void startPush() {
        rsdk.startPush(new PushListener() {
            public void onPushInitSuccess(String msg) { print("push started: " + msg); }
            public void onPushInitFail(String msg) { print("push fail: " + msg); }
        });
    }

    /**
     * Each lifecycle override runs the Activity's own handling first, then passes the event on to
     * the platform.
     */
    @Override
    protected void onStart() { super.onStart(); rsdk.onStart(); }

    @Override
    protected void onRestart() { super.onRestart(); rsdk.onRestart(); }

    @Override
    protected void onResume() { super.onResume(); rsdk.onResume(); }

    @Override
    protected void onPause() { super.onPause(); rsdk.onPause(); }

    @Override
    protected void onStop() { super.onStop(); rsdk.onStop(); }

    @Override
    protected void onDestroy() { super.onDestroy(); rsdk.onDestory(); }

    @Override
    protected void onNewIntent(Intent intent) { super.onNewIntent(intent); rsdk.onNewIntent(intent); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three values reach the platform unchanged after the Activity has handled them.
        super.onActivityResult(requestCode, resultCode, data);
        rsdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); rsdk.onWindowFocusChanged(hasFocus); }
}
