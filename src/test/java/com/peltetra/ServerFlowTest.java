/*
 * Drives the SDK's init, debug login, real-name check, pay and raw server requests inside
 * Robolectric, clicking the dialogs the SDK shows and checking what reaches a Recorder or a
 * Replies listener. Most tests call the inherited init() first, which leads to the recorder's init
 * callback, and then server(), whose returned handle takes settings such as requiring real names.
 * The helpers build on one another: newAccountDialog opens the first-time login form, loginAs
 * fills and confirms it, and realNameDialog and pay log in before going on. Several tests change
 * the static developer info or config in place (private key, login server, uApiKey, custom_param),
 * so later code in that test reads the changed values.
 */
package com.peltetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.WrapperUtil;
import com.peltetra.framework.IAPWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.java.RSDKIAP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Init, login, the real-name check and pay, end to end against the RSDK server stand-in. */
@RunWith(RsdkTestRunner.class)
public class ServerFlowTest extends Host {
    private final RSDKPlatform platform = RSDKPlatform.getInstance();

    /** The debug login, first time: the new-account dialog. */
    private AlertDialog newAccountDialog() {
        // The assertion fails at once when the Login dialog has no text field to type a new name
        // into, which is what this helper needs for the first-time form.
        loginWith(0);
        AlertDialog dialog = alert("Login");
        assertTrue(find(dialog.getWindow().getDecorView(), EditText.class) != null);
        return dialog;
    }

    private void loginAs(String name) {
        AlertDialog dialog = newAccountDialog();
        // Types into the first text field found in the dialog's view tree and confirms with the
        // positive button. Callers then use waitFor for the login callback.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void initSucceedsOnceThePluginsReport() {
        init();
        // The wait's condition holds from the start. The assertion after it requires the success
        // entry to be the only callback recorded.
        waitUntil(() -> true, "");
        assertEquals(Collections.singletonList("onInitSuccess:UserPlugin InitSuccess"), recorder.calls);
    }

    @Test
    public void initWithoutAppKeyOnlyShowsTheMessage() {
        // With an empty appKey the expected result is a toast naming appKey and no listener call
        // at all, not even onInitFail.
        platform.init(activity, "", "test-app-secret", PRIVATE_KEY, recorder);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("appKey"));
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void initWithoutNetworkFails() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the shadow's active network, so the platform finds no connection and must report
        // exactly "onInitFail:network fail".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        platform.init(activity, "test-app-key", "test-app-secret", PRIVATE_KEY, recorder);
        assertEquals(Collections.singletonList("onInitFail:network fail"), recorder.calls);
    }

    @Test
    public void firstLoginAsksForANameAndTheNextOffersTheSavedOnes() throws Exception {
        init();
        server();
        AlertDialog dialog = newAccountDialog();
        // Confirming while the name field is still empty must only show the blank-name toast. The
        // same first-time form is then opened again for the next steps.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "用户名为空".equals(ShadowToast.getTextOfLatestToast()), "blank name toast");

        // The negative button, and after the clear the back key, must each give onLoginCancel. The
        // clear makes the second wait need a fresh entry instead of finding the first one.
        newAccountDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("onLoginCancel");
        recorder.calls.clear();
        newAccountDialog().cancel(); // the back key
        waitFor("onLoginCancel");

        // Spaces are removed from the typed name, inside it as well as at the ends: " al ice "
        // comes back as pid alice, user id debug_alice, and the saved name list ["alice"] in the
        // rsdkdebug_userinfo preferences.
        loginAs(" al ice ");
        waitFor("onLoginSuccess:debug_alice");
        assertEquals("custom-7", recorder.user.getCustomData());
        assertEquals("alice", recorder.user.getPid());
        assertEquals("[\"alice\"]", activity.getSharedPreferences("rsdkdebug_userinfo", Context.MODE_PRIVATE).getString("usernames", ""));

        // After one successful login, the same entry point shows the history form: a Spinner whose
        // first item is the saved name, and a neutral button that is shown.
        loginWith(0);
        AlertDialog history = alert("Login");
        Spinner names = find(history.getWindow().getDecorView(), Spinner.class);
        assertEquals("alice", names.getAdapter().getItem(0));
        assertTrue(history.getButton(AlertDialog.BUTTON_NEUTRAL).isShown());
    }

    @Test
    public void loginFailsWhenTheServerRefusesItOrAnswersWithoutJson() throws Exception {
        init();
        server();
        // The developer info map is changed in place, so the login the dialog starts runs with
        // that key, and the refusal must come back as onLoginFail with the getAccessToken error
        // message.
        Wrapper.getDeveloperInfo().put("private_key", "wrong-key");
        loginAs("erin");
        waitFor("onLoginFail:getAccessToken error");

        recorder.calls.clear();
        String login = Wrapper.getDeveloperInfo().get("oauthLoginServer");
        // Points the login at the status path, which answers with a bare word instead of JSON. The
        // expected outcome is the same getAccessToken error.
        Wrapper.getDeveloperInfo().put("oauthLoginServer", login.replace("/rsdk/login", "/uapi/status"));
        loginAs("erin");
        waitFor("onLoginFail:getAccessToken error");
    }

    /** Logs in as that user while the stand-in requires real names: the real-name dialog. */
    private Dialog realNameDialog(String user) throws Exception {
        init();
        // Set before the login so that the server asks for the identity check. The wait looks for
        // a showing dialog that holds the real-name field, because the Login dialog stays the
        // latest one until the real-name dialog replaces it.
        server().setRequireRealName(true);
        loginAs(user);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId(activity, "realname_certifecation_name_edittext")) != null,
                "real-name dialog");
        return ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String id) {
        // Looks the id up by its resource name through ResourcesUtil, then searches the dialog's
        // views for it.
        return dialog.findViewById(ResourcesUtil.getId(activity, id));
    }

    @Test
    public void loginWhileRealNamesAreRequiredPassesTheIdentityCheck() throws Exception {
        Dialog dialog = realNameDialog("bob");
        EditText name = (EditText) view(dialog, "realname_certifecation_name_edittext");
        EditText card = (EditText) view(dialog, "realname_certifecation_identification_edittext");
        View submit = view(dialog, "realname_certifecation_identification_btn");

        // The Latin name Bob with the card number that passes at the end shows only the name
        // warning: the name is refused while the card is accepted.
        name.setText("Bob");
        card.setText("11010519491231002X");
        submit.performClick();
        assertEquals(View.VISIBLE, view(dialog, "realname_certifecation_name_alert").getVisibility());
        assertEquals(View.GONE, view(dialog, "realname_certifecation_identification_alert").getVisibility());

        // A name in Chinese characters with a different card number shows the card warning
        // instead. The dialog stays open and no login success is recorded, so a refused check
        // holds the login back.
        name.setText("张三");
        card.setText("110105199003071230");
        submit.performClick();
        assertEquals(View.VISIBLE, view(dialog, "realname_certifecation_identification_alert").getVisibility());
        assertTrue(dialog.isShowing());
        assertFalse(recorder.has("onLoginSuccess"));

        // Keeping that name and going back to the first card number passes the check, so the login
        // completes and the dialog closes.
        card.setText("11010519491231002X");
        submit.performClick();
        waitFor("onLoginSuccess:debug_bob");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void realNameClearIconShowsItsWordOnceTextIsTyped() throws Exception {
        Dialog dialog = realNameDialog("dave");
        EditText name = (EditText) view(dialog, "realname_certifecation_name_edittext");
        View clear = view(dialog, "realname_certifecation_name_clear");
        // The field gets focus and text before the icon is checked. The icon must then be visible
        // and, drawn under native graphics, give look a second value, reported as word pixels,
        // above 20.
        name.requestFocus();
        name.setText("Dave");
        assertEquals(View.VISIBLE, clear.getVisibility());
        int[] icon = look(clear);
        assertTrue("word pixels: " + icon[1], icon[1] > 20);
    }

    private ProductInfo product() {
        // Fixed order details: a price of 6.50 with a count of 2, which the pay dialog below must
        // total as 13.00. rejectedProductInfoSendsNoRequest changes only the price.
        ProductInfo info = new ProductInfo();
        info.setPrice("6.50");
        info.setProductCount("2");
        info.setProductId("gem");
        info.setProductName("Gems");
        info.setZoneId("3");
        info.setGameUserId("7");
        info.setRoleUserName("hero");
        return info;
    }

    /** Logs in, pays, and answers the pay dialog after checking the total it shows. */
    private void pay(int button) throws Exception {
        init();
        server();
        loginAs("carol");
        waitFor("onLoginSuccess");
        platform.pay(product(), recorder);
        AlertDialog dialog = alert("支付");
        // The dialog's text must include the total line with 13.00, the unit price 6.50 times the
        // count 2.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("商品价格：13.00"));
        // In this dialog the negative button confirms and the positive one cancels, as the two
        // tests below use them.
        dialog.getButton(button).performClick();
    }

    @Test
    public void confirmedPayIsUnpaidAtTheStandInAndFails() throws Exception {
        pay(AlertDialog.BUTTON_NEGATIVE);
        // The server reports the order unpaid, so a failure dialog appears whose message carries
        // that reason. onPayFail is recorded only once its positive button is pressed.
        AlertDialog failure = alert("发货失败");
        String message = shadowOf(failure).getMessage().toString();
        assertTrue(message, message.contains("unpaid"));
        assertFalse(recorder.has("onPayFail"));
        failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("onPayFail");
    }

    @Test
    public void cancelledPayGivesOnPayCancel() throws Exception {
        pay(AlertDialog.BUTTON_POSITIVE);
        waitFor("onPayCancel");
        // The user from the first pay stays logged in, so the second pay needs no new login.
        // Closing its dialog with the back key must also give onPayCancel.
        recorder.calls.clear();
        platform.pay(product(), recorder);
        alert("支付").cancel(); // the back key
        waitFor("onPayCancel");
    }

    /** RSDKIAP.payForProduct(Map), as a game with more than one pay plugin reaches it, under that custom parameter. */
    private void payUnderCustomParam(String customParam) throws Exception {
        ((JSONObject) field(Wrapper.class, "sConfig").get(null)).put("custom_param", customParam);
        // The line above overwrote custom_param in the static config, reached through reflection.
        // This map is the order itself, under the key names payForProduct takes.
        Map<String, String> order = new HashMap<String, String>();
        order.put("Product_Id", "gem");
        order.put("Product_Name", "Gems");
        order.put("Product_Price", "6.50");
        order.put("Role_Id", "7");
        order.put("Server_Id", "3");
        RSDKIAP.getInstance().payForProduct(order);
    }

    @Test
    public void paymentControlPaysThroughTheNamedPluginAndFailsWithoutOne() throws Exception {
        init();
        server();
        // payForProduct takes no listener of its own, so the recorder is written into the
        // platform's mPayListener field first, and the waits below look for the pay callbacks
        // there.
        reset(platform, "mPayListener", recorder);
        // The server's base URL, taken from the login URL by dropping its trailing /rsdk/login.
        String base = Wrapper.getDeveloperInfo().get("oauthLoginServer").replace("/rsdk/login", "");
        // The server's plugin id still has its empty starting value, so payment control names no
        // plugin and the pay must fail. Here the URL also comes after a sandbox entry, unlike the
        // later calls.
        payUnderCustomParam("sandbox;;payment_control_url=" + base + "/rsdk/payment_control");
        waitFor("onPayFail");
        // A URL that answers with a bare status word, and a value that is no URL at all, must both
        // end in onPayFail as well.
        for (String url : new String[] {base + "/uapi/status", "nowhere"}) {
            recorder.calls.clear();
            payUnderCustomParam("payment_control_url=" + url);
            waitFor("onPayFail");
        }

        // Only once the server names plugin 300 does the order leave the failure path.
        server().setPaymentControlPluginId("300");
        payUnderCustomParam("payment_control_url=" + base + "/rsdk/payment_control");
        // IAPDebug got the order: with no user logged in, it asks for a login first.
        alert("Login");
    }

    @Test
    public void paidOrderGivesOnPaySuccess() throws Exception {
        init();
        server();
        // paid is set before the login and the pay. With it, this test expects onPaySuccess, where
        // confirmedPayIsUnpaidAtTheStandInAndFails, which doesn't set it, expects a failure.
        paid = true;
        loginAs("dave");
        waitFor("onLoginSuccess");
        platform.pay(product(), recorder);
        alert("支付").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("onPaySuccess");
    }

    @Test
    public void rejectedProductInfoSendsNoRequest() throws Exception {
        init();
        ProductInfo info = product();
        // Three decimal places: the price is refused before any request, shown as a toast naming
        // price, with no pay dialog and no pay callback of any kind (has matches every entry that
        // starts with onPay).
        info.setPrice("6.505");
        platform.pay(info, recorder);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("price"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(recorder.has("onPay"));
    }

    /** Collects what a request's listener hears. */
    private static class Replies implements SdkHttpListener {
        /**
         * Synchronized because the listener may be called on a thread other than the test's, which
         * polls size while waiting.
         */
        final List<String> replies = Collections.synchronizedList(new ArrayList<String>());

        public void onResponse(String result) {
            replies.add(result);
        }

        public void onError() {
            // An error carries no body, so it is kept as the literal "error", which the tests
            // compare against.
            replies.add("error");
        }
    }

    @Test
    public void uapiStatusOnReplaysTheLastOrderAndOffIsAnError() throws Exception {
        init();
        server();
        Hashtable<String, String> order = new Hashtable<String, String>();
        order.put("money", "6.00");
        order.put("product_id", "gem");
        final Replies replies = new Replies();
        // Asks for an order id first, so that a status query afterwards has an order to repeat.
        IAPWrapper.getPayOrderId(activity, order, replies);
        waitUntil(() -> replies.replies.size() == 1, "order");
        WrapperUtil.queryUapiStatus(activity, replies);
        waitUntil(() -> replies.replies.size() == 2, "replayed order");
        // Both replies parse as order data. The first id starts with RSDK and the second differs
        // from it, so the status query produced a new order rather than the same reply again.
        String first = IAPWrapper.handlerGetOrderIdDataFromServer(replies.replies.get(0)).orderId;
        String second = IAPWrapper.handlerGetOrderIdDataFromServer(replies.replies.get(1)).orderId;
        assertTrue(first.startsWith("RSDK"));
        assertNotEquals(first, second);

        String key = Wrapper.getDeveloperInfo().get("uApiKey");
        // A different uApiKey makes the status answer off, which the listener must hear as
        // onError. The finally block puts the key back, because the developer info map is shared
        // and would otherwise stay changed.
        Wrapper.getDeveloperInfo().put("uApiKey", "another-key");
        try {
            WrapperUtil.queryUapiStatus(activity, replies);
            waitUntil(() -> replies.replies.size() == 3, "status off");
            assertEquals("error", replies.replies.get(2));
        } finally {
            Wrapper.getDeveloperInfo().put("uApiKey", key);
        }
    }

    @Test
    public void requestServerHandsTheReplyToItsListener() throws Exception {
        init();
        server();
        Hashtable<String, String> request = new Hashtable<String, String>();
        // A raw request to the login URL with a wrong private key. The listener must receive the
        // server's fail JSON unchanged, through onResponse and not onError.
        request.put("server_url", Wrapper.getDeveloperInfo().get("oauthLoginServer"));
        request.put("private_key", "wrong-key");
        final Replies replies = new Replies();
        WrapperUtil.requestServer(activity, request, replies);
        waitUntil(() -> replies.replies.size() == 1, "reply");
        assertEquals("{\"status\":\"fail\",\"msg\":\"wrong private key\"}", replies.replies.get(0));
    }
}
