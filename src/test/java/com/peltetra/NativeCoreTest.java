/*
 * Exercises platform calls that reach the channel plugins of the test config. TestPlugins.calls
 * records each plugin call as a "name:arguments" string, and the recorder records the callbacks
 * sent to the game's listeners. Tests either match recorded calls by prefix or compare the whole
 * list. Several tests clear the calls after init() so the list holds only the calls under test.
 */
package com.peltetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAds;
import com.peltetra.framework.java.RSDKCustomerService;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKUser;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The jobs that run through librsdk alone, with the game's channel plugins of the tests' config. */
@RunWith(RsdkTestRunner.class)
public class NativeCoreTest extends Host {
    /**
     * RSDKPlatform is a singleton, so this is the same instance whose fields Host resets before
     * each test.
     */
    private final RSDKPlatform platform = RSDKPlatform.getInstance();

    /**
     * Row 1 of the login picker is the game's login plugin, whose login succeeds with a user id.
     */
    private void loginToGamePlugin() {
        init();
        loginWith(1);
        waitFor("onLoginSuccess");
    }

    /**
     * Iterates over a copy, so the loop is not disturbed if the list changes while it runs.
     */
    private static boolean called(String prefix) {
        for (String call : new ArrayList<String>(TestPlugins.calls)) {
            if (call.startsWith(prefix)) return true;
        }
        return false;
    }

    private static int count(String prefix) {
        int n = 0;
        for (String call : new ArrayList<String>(TestPlugins.calls)) {
            if (call.startsWith(prefix)) n++;
        }
        return n;
    }

    @Test
    public void setGameUserInfoReachesTheLoginPluginOnlyWhenComplete() {
        loginToGamePlugin();
        GameUserInfo info = new GameUserInfo();
        info.setGameUserId("7");
        info.setGameUserName("hero");
        info.setZoneID("3");
        info.setZoneName("east");
        info.setLevel(12);
        info.setCreateTime("1456022577");
        platform.setGameUserInfo(info);
        // Complete info reaches the login plugin exactly once. The level is passed as a plain
        // field, and the create time goes inside extData as JSON.
        assertEquals(1, count("setGameUserInfo:"));
        String call = TestPlugins.calls.get(TestPlugins.calls.size() - 1);
        assertTrue(call, call.contains("gameUserID=7") && call.contains("level=12")
                && call.contains("extData={\"createTime\":\"1456022577\"}"));

        // With an empty zone name the info is incomplete, so no second call reaches the plugin and
        // the count stays 1.
        info.setZoneName("");
        platform.setGameUserInfo(info);
        assertEquals(1, count("setGameUserInfo:"));
    }

    @Test
    public void exitGoesToTheGameWithoutLoginAndToThePluginAfterIt() {
        init();
        platform.exit(recorder);
        // Before any login, exit answers the game's listener at once with no wait. After login,
        // the same call goes to the login plugin's exit instead.
        assertTrue(recorder.has("onGameExit"));

        loginWith(1);
        waitFor("onLoginSuccess");
        platform.exit(recorder);
        waitUntil(() -> called("exit"), "exit");
    }

    @Test
    public void userPluginFunctionsReachThePluginAndItsResultsTheListener() {
        loginToGamePlugin();
        platform.accountSwitch();
        // The account switch result goes to the listener given at login, because accountSwitch
        // takes no listener of its own.
        waitFor("onAccountSwitchSuccess:switched");

        platform.bindAccount(recorder);
        waitFor("onBindSuccess:bound");
        assertTrue(called("bindAccount:{}"));

        platform.showToolBar(3);
        platform.hideToolBar();
        assertTrue(called("showToolBar:3"));
        assertTrue(called("hideToolBar"));

        String[] answers = {"onAntiAddictionQueryNoCertification", "onAntiAddictionQueryAdult", "onAntiAddictionQueryNoAdult"};
        // Codes 35, 36 and 37 map in order to the three answers, so code - 35 indexes the array.
        // For example, 36 gives onAntiAddictionQueryAdult.
        for (int code = 35; code <= 37; code++) {
            TestPlugins.antiAddictionResult = code;
            platform.antiAddictionQuery();
            waitFor(answers[code - 35] + ":age");
        }
        assertEquals("USD", platform.getCurrencyInfo(activity));
    }

    @Test
    public void bindAccountFailsWhenTheLoginPluginLacksIt() {
        init();
        // Plugin "100" has no bindAccount, so the listener gets onBindFail with the unsupported
        // message.
        platform.setCurrentLoginPluginId("100");
        platform.bindAccount(recorder);
        assertTrue(recorder.calls.toString(), recorder.has("onBindFail:plugin unsupport bindaccount"));
    }

    @Test
    public void socialCallsReachTheSocialPlugin() {
        init();
        platform.invite("join me", recorder);
        waitFor("onInviteSuccess:{\"message\":\"join me\"}");
        platform.getMyInfo(recorder);
        waitFor("onGetMyInfoSuccess:");
        platform.getFriendsInfo(recorder);
        waitFor("onGetFriendsInfoSuccess:");
        // The friends query passes the requested fields, and they appear in the text the recorder
        // kept.
        assertTrue(recorder.calls.toString(), recorder.calls.toString().contains("picture,name,installed"));
    }

    @Test
    public void customerServiceShowsReachTheServicePlugins() {
        init();
        // Two login plugins: the picker stays open, and the service plugin is set aside.
        platform.login("", recorder);
        CustomerServiceInfo info = new CustomerServiceInfo();
        info.setGameUserId("7");
        info.setGameUserName("hero");
        info.setZoneId("3");
        info.setLevel("12");
        // The info's fields are renamed in the JSON that reaches the plugin: gameUserId becomes
        // roleId and gameUserName becomes roleName.
        platform.showCustomerService(info);
        assertTrue(TestPlugins.calls.toString(), called("showFAQs:{\"roleId\":\"7\",\"roleName\":\"hero\",\"level\":\"12\",\"zoneId\":\"3\"}"));

        // An empty zone id stops the call with a toast naming ZoneId, so showFAQs still counts
        // one.
        info.setZoneId("");
        platform.showCustomerService(info);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, "toast");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ZoneId"));
        assertEquals(1, count("showFAQs:"));

        Map<String, String> role = Collections.singletonMap("roleId", "7");
        RSDKCustomerService service = RSDKCustomerService.getInstance();
        service.showCustomerService("800", role);
        service.showContactus("800", role);
        // showHelpe reaches the plugin as showHelp, and it does so even with an empty plugin id.
        // The role map arrives in its toString form.
        service.showHelpe("", role);
        service.showFAQ("800", role);
        for (String show : new String[] {"showCustomerService", "showContactus", "showHelp", "showFAQ"}) {
            assertTrue(show, called(show + ":{roleId=7}"));
        }
    }

    /**
     * The step is set for tutorialStepAnalytics and the order fields for payAnalytics.
     */
    private static AnalyticsInfo analyticsInfo() {
        AnalyticsInfo info = new AnalyticsInfo();
        info.setGameUserID("7");
        info.setGameUserName("hero");
        info.setZoneID("3");
        info.setZoneName("east");
        info.setRegistTimestamp("1456022577");
        info.setStep("2");
        info.setOrderID("order-1");
        info.setPrice("6.00");
        info.setCoinNum("60");
        return info;
    }

    @Test
    public void analyticsEventsReachEveryAnalyticsPlugin() {
        init();
        // The config has two analytics plugins, so init alone sends activated_app twice and every
        // event below is expected twice.
        assertEquals(2, count("event:activated_app:{}"));
        AnalyticsInfo info = analyticsInfo();
        platform.loginAnalytics(info);
        platform.registAnalytics(info);
        platform.updateAnalytics(info);
        platform.onlineAnalytics(info);
        platform.tutorialAnalytics(info);
        platform.tutorialStepAnalytics(info);
        platform.payAnalytics(info);
        for (String event : new String[] {"completed_login", "completed_registration", "user_update", "heartbeat",
                "completed_tutorial", "tutorial_step", "completed_pay"}) {
            assertEquals(event, 2, count("event:" + event + ":"));
        }
        // The step travels as step=2, and the order id is renamed game_orderid.
        assertTrue(called("event:tutorial_step:{") && TestPlugins.calls.toString().contains("step=2"));
        assertTrue(TestPlugins.calls.toString().contains("game_orderid=order-1"));

        // A non-numeric user id fails the check, so the count stays 2 and a toast names
        // gameUserID.
        info.setGameUserID("seven");
        platform.loginAnalytics(info);
        assertEquals(2, count("event:completed_login:"));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, "toast");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("gameUserID"));
    }

    @Test
    public void analyticsBeforeInitOrWhileDisabledReachNoPlugin() throws Exception {
        // A new platform built through the private constructor has never been initialised, and its
        // analytics call reaches no plugin.
        Constructor<RSDKPlatform> fresh = RSDKPlatform.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        fresh.newInstance().loginAnalytics(analyticsInfo());
        assertFalse(called("event:completed_login"));

        init();
        RSDK.getInstance().setIsAnaylticsEnabled(false);
        try {
            platform.loginAnalytics(analyticsInfo());
            assertFalse(called("event:completed_login"));
        } finally {
            // Host does not reset the RSDK singleton, so the flag has to be restored here or later
            // tests would send no analytics.
            RSDK.getInstance().setIsAnaylticsEnabled(true);
        }
    }

    @Test
    public void pushStartsAndTakesAliasAndTags() {
        init();
        TestPlugins.calls.clear();
        platform.startPush(recorder);
        waitFor("onPushInitSuccess:token-1");
        ArrayList<String> tags = new ArrayList<String>(Arrays.asList("vip", "east"));
        platform.setAlias("hero");
        platform.delAlias("hero");
        platform.setTags(tags);
        platform.delTags(tags);
        platform.closePush();
        // The exact list shows that startPush adds no call of its own (it is answered through
        // onPushInitSuccess) and that the other calls arrive in the order made.
        assertEquals(Arrays.asList("setAlias:hero", "delAlias:hero", "setTags:[vip, east]", "delTags:[vip, east]", "closePush"),
                TestPlugins.calls);
    }

    @Test
    public void lifecycleReachesThePluginsCallbacks() {
        init();
        TestPlugins.calls.clear();
        assertEquals("1001", platform.getSubAppId());
        platform.onStart();
        platform.onPause();
        platform.onResume();
        platform.onStop();
        platform.onRestart();
        platform.onNewIntent(new Intent());
        platform.onWindowFocusChanged(true);
        platform.onActivityResult(1, 2, null);
        // onDestory is the platform's method name, and the plugins record it as onDestroy.
        platform.onDestory();
        assertEquals(Arrays.asList("onStart", "onPause", "onResume", "onStop", "onRestart", "onNewIntent",
                "onWindowFocusChanged", "onActivityResult", "onDestroy"), TestPlugins.calls);
        // After the lifecycle calls, RSDK reports that no user plugin exists.
        assertFalse(RSDK.getInstance().isUserPluginExist());
    }

    @Test
    public void adsCallsReachTheAdsPluginAndAnEarlyResultWaitsForTheListener() {
        init();
        final List<String> results = new ArrayList<String>();
        RSDKAds ads = RSDKAds.getInstance();
        // showAds(1) sends option 1 by default, while hideAds passes both its numbers.
        ads.showAds(1);
        waitUntil(() -> called("showAds:{\"adType\":1,\"option\":1}"), "showAds");
        assertTrue(results.isEmpty());
        ads.setListener(new RSDKListener() {
            public void onCallBack(int code, String msg) {
                results.add(code + ":" + msg);
            }
        });
        // The result that arrived before any listener was set is delivered at once when
        // setListener is called, since no wait runs between these two lines.
        assertEquals(Collections.singletonList("0:shown"), results);

        ads.hideAds(2, 3);
        ads.preloadAds(1);
        ads.spendPoints(5);
        assertTrue(called("hideAds:{\"adType\":2,\"option\":3}"));
        assertTrue(called("preloadAds:{\"adType\":1,\"option\":1}"));
        assertTrue(called("spendPoints:5"));
        // queryPoints returns the ads plugin's 7.5 as a float.
        assertEquals(7.5f, ads.queryPoints(), 0f);
        assertTrue(RSDKAds.isAdTypeSupported(1));
    }

    @Test
    public void aSecondPayWhileOneIsInProgressIsAnsweredNowPaying() {
        init();
        ProductInfo product = new ProductInfo();
        product.setPrice("6");
        product.setProductId("gem");
        product.setProductName("Gems");
        product.setZoneId("3");
        product.setGameUserId("7");
        product.setRoleUserName("hero");
        platform.pay(product, recorder);
        // The first pay leaves its order in progress and has no failure yet. The second pay, made
        // while the first is still running, gets onPayFail.
        assertFalse(recorder.has("onPayFail"));
        platform.pay(product, recorder);
        waitFor("onPayFail");
    }

    @Test
    public void callFunctionWithAMissingMethodGivesTheDefault() {
        init();
        RSDKUser user = RSDKUser.getInstance();
        // A method the plugin lacks gives the default for the return type: 0, "" or false.
        // customAction exists and returns "USD".
        assertEquals(0, user.callIntFunction("101", "missing"));
        assertEquals("", user.callStringFunction("101", "missing"));
        assertFalse(user.callBoolFunction("101", "missing", new RSDKParam(1)));
        assertEquals("USD", user.callStringFunction("101", "customAction"));
    }
}
