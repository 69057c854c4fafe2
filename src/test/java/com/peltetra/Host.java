package com.peltetra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltetra.Util.ResourcesUtil;

import com.peltetra.framework.DebugWrapper;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.java.RSDKUser;

import com.peltetra.server.RsdkServer;
import com.peltetra.ui.share.MulSharePopupWindowLayout;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Assert;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part for the tests: a game Activity, a fresh SDK state for each test (the singletons
 * outlive a test in one JVM), and waits that run the main looper while requests and timers finish.
 */
public abstract class Host {
    public static final String PRIVATE_KEY = "test-private-key";

    protected Activity activity;
    protected Recorder recorder = new Recorder();
    private static RsdkServer server;
    /** Whether the stand-in answers the next payment notify as paid: set by tests alone. */
    protected static volatile boolean paid;

    @Before
    public void newGame() throws Exception {
        reset(RSDKPlatform.getInstance(), "mInitSuccessed", false);
        for (String field : new String[] {"mCurrentLoginPluginId", "mCurrentCustomerServicePluginId", "mLoginListener",
                "mExitListener", "mBindAccountListener", "mPayListener", "mSharelistener", "mPushListener"}) {
            reset(RSDKPlatform.getInstance(), field, null);
        }
        reset(RSDKUser.class, "mCurrentLoginPluginId", null);
        reset(DebugWrapper.class, "mInstance", null);
        ((Vector<?>) field(PluginWrapper.class, "mActivityCallback").get(null)).clear();
        RSDKStatus.isPayUIShowing = false;
        TestPlugins.calls.clear();
        TestPlugins.antiAddictionResult = 36;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** RSDKPlatform.init as a game calls it, up to onInitSuccess. */
    protected void init() {
        RSDKPlatform.getInstance().init(activity, "test-app-key", "test-app-secret", PRIVATE_KEY, recorder);
        waitFor("onInitSuccess");
    }

    /** RSDKPlatform.login, then a tap on that row of the login plugins' picker. */
    protected void loginWith(int row) {
        RSDKPlatform.getInstance().login("custom-7", recorder);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = (ListView) picker.findViewById(ResourcesUtil.getId(activity, "dialog_rsdk_user_listView"));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** The RSDK server stand-in on the port the config names; one for the whole run, reset for each test. */
    protected RsdkServer server() throws Exception {
        if (server == null) {
            int port = new URL(Wrapper.getDeveloperInfo().get("oauthLoginServer")).getPort();
            server = new RsdkServer(port, PRIVATE_KEY, Wrapper.getDeveloperInfo().get("uApiKey")) {
                @Override
                protected boolean isPaid(String orderId) {
                    return paid;
                }
            };
            server.start();
        }
        paid = false;
        server.setRequireRealName(false);
        server.setPaymentControlPluginId("");
        return server;
    }

    /** The first view of that type in the tree. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for a shown alert dialog with that title. */
    public static AlertDialog alert(final String title) {
        waitUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
        }, "dialog " + title);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The share popup that RSDKShare.share(Map) opened last. */
    public static PopupWindow sharePopup() throws Exception {
        return (PopupWindow) field(MulSharePopupWindowLayout.class, "mPopWindow").get(MulSharePopupWindowLayout.getInstance());
    }

    /**
     * The view as native graphics draw it, once laid out: the colour that most of its opaque pixels
     * have, and how many opaque pixels stand far from that colour (a word drawn on it).
     */
    public static int[] look(final View view) {
        waitUntil(() -> view.getWidth() > 0, "a laid out view");
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        int body = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (pixel >>> 24 != 0xFF) continue;
                counts.merge(pixel, 1, Integer::sum);
                if (counts.get(pixel) > counts.getOrDefault(body, 0)) body = pixel;
            }
        }
        int ink = 0;
        for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
            int pixel = count.getKey();
            int distance = Math.abs((pixel >> 16 & 0xFF) - (body >> 16 & 0xFF)) + Math.abs((pixel >> 8 & 0xFF) - (body >> 8 & 0xFF))
                    + Math.abs((pixel & 0xFF) - (body & 0xFF));
            if (distance > 200) ink += count.getValue();
        }
        return new int[] {body, ink};
    }

    /** The texts of every TextView in the tree. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        if (root instanceof TextView) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    protected void waitFor(final String call) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return recorder.has(call);
            }
        }, call + " in " + recorder.calls);
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition, String what) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Assert.fail("timed out waiting for " + what);
    }

    protected static Field field(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static void reset(Object target, String name, Object value) throws Exception {
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        field(cls, name).set(target instanceof Class ? null : target, value);
    }
}
