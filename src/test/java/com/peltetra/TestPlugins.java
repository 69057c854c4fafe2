/*
 * Plugin classes, each with a constructor taking a Context. Their methods either answer at once by
 * calling the matching wrapper's static result method with a fixed code and message, or record the
 * call as a string in the shared calls list, and a few do both. Building a plain User registers a
 * Lifecycle with PluginWrapper, so the activity callbacks it receives are recorded in that same
 * list. Both calls and antiAddictionResult are static, so they outlive a test unless it clears or
 * resets them. Fixed ids and versions let tests check what the SDK reads from a plugin.
 */
package com.peltetra;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.peltetra.framework.AdsWrapper;
import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.IActivityCallback;
import com.peltetra.framework.InterfaceAds;
import com.peltetra.framework.InterfaceAnalytics;
import com.peltetra.framework.InterfaceCustomerService;
import com.peltetra.framework.InterfacePush;
import com.peltetra.framework.InterfaceSocial;
import com.peltetra.framework.InterfaceUser;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.PushWrapper;
import com.peltetra.framework.SocialWrapper;
import com.peltetra.framework.UserWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

/**
 * The channel plugins a game hands in, as the tests' config lists them. Each call they get is kept
 * in calls as "method:args".
 */
public class TestPlugins {
    /**
     * Synchronized because plugins may report from threads other than the one reading the list.
     * Entries are bare names, or a name, a colon and the argument's string form, such as
     * "setTags:[a, b]" for a list holding a and b.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** What the user plugin's antiAddictionQuery reports. */
    public static int antiAddictionResult = 36;

    static void record(String call) {
        calls.add(call);
    }

    /** A channel's login plugin. */
    public static class User implements InterfaceUser {
        public User(Context context) {
            // Compares the exact class, so only a plain User registers the Lifecycle. A
            // ServiceUser runs this constructor too but registers nothing.
            if (getClass() == User.class) {
                PluginWrapper.setActivityCallback(new Lifecycle());
            }
        }

        public void login() {
            // Reports code 2 at once, with a JSON body whose pid 42, prefix game_ and user type 1
            // agree with what getUserID, getUserIDWithPrefix and getLoginUserType return below.
            UserWrapper.onActionResult(this, 2, "{\"pid\":\"42\",\"pid_prefix\":\"game_\",\"user_type\":\"1\"}");
        }

        public void exit() { record("exit"); }
        public void accountSwitch() { UserWrapper.onActionResult(this, 7, "switched"); }
        /**
         * Records the data first and then reports code 22, so the entry is already in the list
         * when the result reaches the SDK.
         */
        public void bindAccount(String data) { record("bindAccount:" + data); UserWrapper.onActionResult(this, 22, "bound"); }
        public void showToolBar(int location) { record("showToolBar:" + location); }
        public void hideToolBar() { record("hideToolBar"); }
        /**
         * Reports whatever code antiAddictionResult holds at the time of the call, with the
         * message age.
         */
        public void antiAddictionQuery() { UserWrapper.onActionResult(this, antiAddictionResult, "age"); }
        public String customAction() { return "USD"; }
        public boolean isLogined() { return true; }
        public String getUserID() { return "42"; }
        public String getUserIDWithPrefix() { return "game_42"; }
        public String getUserIDPrefix() { return "game_"; }
        public String getLoginUserType() { return "1"; }
        /**
         * Answers by reflection on public method names, so any public method counts, including
         * those inherited from Object. On a ServiceUser, showFAQs and isCustomerServicePlugin
         * count as well.
         */
        public boolean isSupportFunction(String name) { return hasMethod(this, name); }
        public String getPluginId() { return "101"; }
        public void setDebugMode(boolean debug) { }
        public String getSDKVersion() { return "1.0"; }
        public String getPluginVersion() { return "1.1"; }
        /**
         * Records the info through its toString, so the entry depends on how GameUserInfo prints.
         */
        public void setGameUserInfo(GameUserInfo info) { record("setGameUserInfo:" + info); }
    }

    /** A user plugin that is the channel's customer service. */
    public static class ServiceUser extends User {
        public ServiceUser(Context context) { super(context); }
        /**
         * Does nothing. As a public method, it makes hasMethod, and so isSupportFunction, answer
         * true for its name on this class and false on a plain User.
         */
        public void isCustomerServicePlugin() { }
        public void showFAQs(String roleData) { record("showFAQs:" + roleData); }
    }

    public static class CustomerService implements InterfaceCustomerService {
        public CustomerService(Context context) { }
        public void showCustomerService(Map<String, String> info) { record("showCustomerService:" + info); }
        public void showContactus(Map<String, String> info) { record("showContactus:" + info); }
        public void showHelp(Map<String, String> info) { record("showHelp:" + info); }
        public void showFAQ(Map<String, String> info) { record("showFAQ:" + info); }
        public String getPluginId() { return "800"; }
        public String getPluginVersion() { return "1.0"; }
        public String getSDKVersion() { return "1.0"; }
    }

    public static class Social implements InterfaceSocial {
        public Social(Context context) { }
        /**
         * Returns a new empty Vector on each call, so every friends query finds no one.
         */
        public Vector<Map<String, String>> getFriends(Map<String, String> info) { return new Vector<Map<String, String>>(); }
        /**
         * Reports code 24 with the value under "data", which is null when that key is absent, and
         * returns an empty string.
         */
        public String inviteFriend(Map<String, String> info) { SocialWrapper.onSocialResult(this, 24, info.get("data")); return ""; }
        /**
         * getMyInfo and getFriendsInfo echo the requested fields back as the message, under codes
         * 29 and 26.
         */
        public void getMyInfo(String fields) { SocialWrapper.onSocialResult(this, 29, fields); }
        public void getFriendsInfo(String fields) { SocialWrapper.onSocialResult(this, 26, fields); }
        public void setDebugMode(boolean debug) { }
        public String getSDKVersion() { return "1.0"; }
        public String getPluginVersion() { return "1.0"; }
    }

    public static class Analytics implements InterfaceAnalytics {
        public Analytics(Context context) { }
        public void startSession() { record("startSession"); }
        public void stopSession() { }
        public void setSessionContinueMillis(int millis) { }
        public void setCaptureUncaughtException(boolean enabled) { }
        public void setDebugMode(boolean debug) { }
        public void logError(String errorId, String message) { }
        public void logEvent(String eventId) { record("event:" + eventId); }
        public void logEvent(String eventId, Hashtable<String, String> params) { record("event:" + eventId + ":" + params); }
        public void logTimedEventBegin(String eventId) { }
        public void logTimedEventEnd(String eventId) { }
        public String getSDKVersion() { return "1.0"; }
        public String getPluginVersion() { return "1.0"; }
        public String getPluginId() { return "200"; }
    }

    public static class Push implements InterfacePush {
        public Push(Context context) { }
        /**
         * Reports code 1 with the token token-1 right away instead of recording the call.
         */
        public void startPush() { PushWrapper.onActionResult(this, 1, "token-1"); }
        public void closePush() { record("closePush"); }
        public void setAlias(String alias) { record("setAlias:" + alias); }
        public void delAlias(String alias) { record("delAlias:" + alias); }
        public void setTags(ArrayList<String> tags) { record("setTags:" + tags); }
        public void delTags(ArrayList<String> tags) { record("delTags:" + tags); }
        public void setDebugMode(boolean debug) { }
        public String getSDKVersion() { return "1.0"; }
        public String getPluginVersion() { return "1.0"; }
    }

    public static class Ads implements InterfaceAds {
        public Ads(Context context) { }
        /**
         * Records the request first and then reports code 0 with the message shown.
         */
        public void showAds(JSONObject info) { record("showAds:" + info); AdsWrapper.onAdsResult(this, 0, "shown"); }
        public void hideAds(JSONObject info) { record("hideAds:" + info); }
        public void preloadAds(JSONObject info) { record("preloadAds:" + info); }
        /**
         * Only ad type 1 is supported; any other type gives false.
         */
        public boolean isAdTypeSupported(int adType) { return adType == 1; }
        public float queryPoints() { return 7.5f; }
        public void spendPoints(int points) { record("spendPoints:" + points); }
        public void setDebugMode(boolean debug) { }
        public String getSDKVersion() { return "1.0"; }
        public String getPluginVersion() { return "1.0"; }
    }

    static boolean hasMethod(Object plugin, String name) {
        // getMethods lists public methods only, inherited ones included, and the match is by name
        // alone. Overloads such as the two logEvent methods count as one name, and parameter types
        // are never checked.
        for (Method method : plugin.getClass().getMethods()) {
            if (method.getName().equals(name)) return true;
        }
        return false;
    }

    /**
     * Each callback records only its name and drops its arguments: onActivityResult with any
     * request and result codes gives just "onActivityResult". An instance is registered only by
     * the constructor of a plain User.
     */
    static class Lifecycle implements IActivityCallback {
        public void onCreate(Bundle bundle) { record("onCreate"); }
        public void onStart() { record("onStart"); }
        public void onPause() { record("onPause"); }
        public void onResume() { record("onResume"); }
        public void onNewIntent(Intent intent) { record("onNewIntent"); }
        public void onStop() { record("onStop"); }
        public void onDestroy() { record("onDestroy"); }
        public void onRestart() { record("onRestart"); }
        public void onBackPressed() { record("onBackPressed"); }
        public void onWindowFocusChanged(boolean hasFocus) { record("onWindowFocusChanged"); }
        public void onConfigurationChanged(Configuration config) { record("onConfigurationChanged"); }
        public void onActivityResult(int request, int result, Intent data) { record("onActivityResult"); }
        public void onSaveInstanceState(Bundle state) { record("onSaveInstanceState"); }
    }
}
