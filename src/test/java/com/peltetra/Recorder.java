/*
 * Implements every SDK listener interface the tests hand to the platform and turns each callback
 * into one string in calls, in the order the callbacks arrive. Tests either compare calls with an
 * exact list, or clear it and then poll with has, which matches by prefix so that a whole family
 * of callbacks or one exact entry can be awaited. Login success is the one callback whose argument
 * is also kept whole, in user, so a test can read fields that the recorded string leaves out.
 */
package com.peltetra;

import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.info.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** Every listener a game passes to RSDKPlatform; each call is kept as "method:msg". */
public class Recorder implements InitListener, LoginListener, PayListener, ShareListener, PushListener, ExitListener,
        BindAccountListener, InviteListener, GetMyInfoListener, GetFriendsInfoListener {
    /**
     * Entries look like "onPayFail:" followed by the message. Tests clear this list between steps,
     * so that a later wait for the same prefix needs a fresh entry and can't be met by an earlier
     * one.
     */
    public final List<String> calls = new ArrayList<String>();
    /**
     * Set by each onLoginSuccess and never cleared, so it holds the last user logged in, or null
     * before any login.
     */
    public UserInfo user;

    private void add(String method, String msg) {
        // Plain concatenation, so a null message becomes "method:null" rather than failing.
        calls.add(method + ":" + msg);
    }

    /**
     * Scans every entry and compares its start. has("onPay") is true after onPaySuccess, onPayFail
     * or onPayCancel, while has("onLoginSuccess:debug_bob") needs that exact user id. An empty
     * list gives false.
     */
    public boolean has(String prefix) {
        for (String call : calls) {
            if (call.startsWith(prefix)) return true;
        }
        return false;
    }

    public void onInitSuccess(String msg) { add("onInitSuccess", msg); }
    public void onInitFail(String msg) { add("onInitFail", msg); }
    /**
     * Records the user id instead of a message, which is why the tests' logins show up as
     * "onLoginSuccess:debug_alice". A null userInfo would throw here, after user has already been
     * set to null.
     */
    public void onLoginSuccess(UserInfo userInfo) { user = userInfo; add("onLoginSuccess", userInfo.getUserId()); }
    public void onLoginFail(String msg) { add("onLoginFail", msg); }
    public void onLoginCancel(String msg) { add("onLoginCancel", msg); }
    public void onAccountSwitchSuccess(String msg) { add("onAccountSwitchSuccess", msg); }
    public void onAccountSwitchFail(String msg) { add("onAccountSwitchFail", msg); }
    public void onAccountSwitchCancel(String msg) { add("onAccountSwitchCancel", msg); }
    public void onAntiAddictionQueryNoCertification(String msg) { add("onAntiAddictionQueryNoCertification", msg); }
    public void onAntiAddictionQueryNoAdult(String msg) { add("onAntiAddictionQueryNoAdult", msg); }
    public void onAntiAddictionQueryAdult(String msg) { add("onAntiAddictionQueryAdult", msg); }
    public void onPaySuccess(String msg) { add("onPaySuccess", msg); }
    public void onPayFail(String msg) { add("onPayFail", msg); }
    public void onPayCancel(String msg) { add("onPayCancel", msg); }
    public void onShareSuccess(String msg) { add("onShareSuccess", msg); }
    public void onShareFail(String msg) { add("onShareFail", msg); }
    public void onPushInitSuccess(String msg) { add("onPushInitSuccess", msg); }
    public void onPushInitFail(String msg) { add("onPushInitFail", msg); }
    /**
     * Callbacks with no argument keep an empty message, giving entries such as "onGameExit:" that
     * a prefix check still finds.
     */
    public void onGameExit() { add("onGameExit", ""); }
    public void onSdkExit() { add("onSdkExit", ""); }
    public void onBindSuccess(String msg) { add("onBindSuccess", msg); }
    public void onBindFail(String msg) { add("onBindFail", msg); }
    public void onBindcancel() { add("onBindcancel", ""); }
    public void onInviteSuccess(String msg) { add("onInviteSuccess", msg); }
    public void onInviteFail(String msg) { add("onInviteFail", msg); }
    public void onGetMyInfoSuccess(String msg) { add("onGetMyInfoSuccess", msg); }
    public void onGetMyInfoFail(String msg) { add("onGetMyInfoFail", msg); }
    public void onGetFriendsInfoSuccess(String msg) { add("onGetFriendsInfoSuccess", msg); }
    public void onGetFriendsInfoFail(String msg) { add("onGetFriendsInfoFail", msg); }
}
