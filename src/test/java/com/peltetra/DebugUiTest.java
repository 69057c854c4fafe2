/*
 * Drives the SDK's picker screens under Robolectric: the login picker dialog, the pay activity
 * RSDKIAPActivity and the share popup. Each test calls init() first, opens a screen through a
 * platform call and finds views by resource name through ResourcesUtil. It then taps a row or
 * button and waits on the recorder for the listener callback that the chosen plugin produces.
 */
package com.peltetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKUser;
import com.peltetra.ui.RSDKIAPActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The screens and dialogs that let the player pick a channel plugin. */
@RunWith(RsdkTestRunner.class)
public class DebugUiTest extends Host {

    /**
     * Resolves the resource name against the test activity, casts the view to TextView and returns
     * its text as a String.
     */
    private String text(View root, String id) {
        return ((TextView) root.findViewById(ResourcesUtil.getId(activity, id))).getText().toString();
    }

    @Test
    public void loginPickerListsTheUserPluginsAndLogsInThroughThePickedOne() {
        init();
        // Cancelling the dialog stands for the back key, and it must reach the login listener as
        // onLoginCancel.
        RSDKPlatform.getInstance().login("custom-7", recorder);
        ShadowDialog.getLatestDialog().cancel(); // the back key
        waitFor("onLoginCancel");

        // A second login opens a new picker, and the checks below read that picker.
        RSDKPlatform.getInstance().login("custom-7", recorder);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(ResourcesUtil.getId(activity, "dialog_rsdk_user_listView"));
        // The picker has three rows. Row 0 is described "Debug Login" and has an icon, and row 2
        // is described "Service".
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Debug Login", text(first, "item_listview_rsdk_user_des"));
        assertTrue(((ImageView) first.findViewById(ResourcesUtil.getId(activity, "item_listview_rsdk_user_imageView"))).getDrawable() != null);
        assertEquals("Service", text(list.getAdapter().getView(2, null, list), "item_listview_rsdk_user_des"));

        // Tapping row 1 logs in through that plugin. The login listener receives the prefixed user
        // id, and RSDKUser then reports the same id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor("onLoginSuccess:game_42");
        // The picker closes once a row has been chosen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(RSDKUser.getInstance().isLogined(""));
        assertEquals("game_42", RSDKUser.getInstance().getUserIDWithPrefix(""));
    }

    @Test
    public void payUiShowsTheOrderAndPaysThroughThePickedPlugin() {
        init();
        Map<String, String> order = new HashMap<String, String>();
        order.put("Product_Name", "Gems");
        order.put("Product_Price", "6.50");
        // Paying with an order map launches RSDKIAPActivity rather than paying at once, so the
        // test picks up the started intent.
        RSDKIAP.getInstance().payForProduct(order);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RSDKIAPActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is built from that same intent, and the product name and price it shows
        // come from the order map.
        ActivityController<RSDKIAPActivity> controller = Robolectric.buildActivity(RSDKIAPActivity.class, intent).setup();
        RSDKIAPActivity payUi = controller.get();
        assertEquals("商品名称：Gems", text(payUi.getWindow().getDecorView(), "prodName"));
        assertEquals("充值金额：6.50", text(payUi.getWindow().getDecorView(), "prodAmount"));
        ListView list = (ListView) payUi.findViewById(ResourcesUtil.getId(payUi, "lv"));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Debug Pay", text(row, "showName"));
        // The only pay row shows the debug plugin's name and description.
        assertEquals("Debug payment, no money is charged", text(row, "des"));

        // Tapping the row finishes the activity and hands the order to the debug pay plugin. With
        // no user logged in, that plugin opens a Login alert.
        list.performItemClick(row, 0, 0);
        assertTrue(payUi.isFinishing());
        // IAPDebug got the order: with no user logged in, it asks for a login first.
        assertEquals("Login", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Destroying the activity clears the RSDKStatus.isPayUIShowing flag.
        controller.destroy();
        assertFalse(RSDKStatus.isPayUIShowing);
    }

    /** RSDKPlatform.share as a game calls it: the share popup's row of buttons. */
    private TableRow shareButtons() throws Exception {
        init();
        ShareInfo info = new ShareInfo();
        info.setCaption("Come play");
        info.setDescription("A game");
        info.setLink("http://game.example/");
        info.setPictureUrl("http://game.example/icon.png");
        // The callback value "9" returns in the success JSON as callbackHandler 9.
        info.setCallback("9");
        RSDKPlatform.getInstance().share(info, recorder);
        assertTrue(sharePopup().isShowing());
        // The popup's buttons sit in the first row of this table.
        TableLayout table = (TableLayout) sharePopup().getContentView().findViewById(ResourcesUtil.getId(activity, "tablelayout"));
        return (TableRow) table.getChildAt(0);
    }

    @Test
    public void sharePopupShowsBothSharePluginsAndSharesThroughThePickedOne() throws Exception {
        TableRow row = shareButtons();
        PopupWindow popup = sharePopup();
        // Two share plugins give two buttons, and the second button is tagged with its plugin's
        // name.
        assertEquals(2, row.getChildCount());
        ImageButton second = (ImageButton) row.getChildAt(1);
        assertEquals("debugshare2", second.getTag());
        assertNotEquals(row.getChildAt(0).getBackground(), null);

        second.performClick();
        waitFor("onShareSuccess:{\"success\":1,\"callbackHandler\":9}");
        // A share through a button closes the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void sharePopupButtonsCarryAWordAndAnotherColourWhilePressed() throws Exception {
        TableRow row = shareButtons();
        // look() returns the colour that most opaque pixels share, followed by the count of opaque
        // pixels whose RGB distance from that colour is more than 200.
        int[] first = look(row.getChildAt(0));
        int[] second = look(row.getChildAt(1));
        row.getChildAt(1).setPressed(true);
        int[] pressed = look(row.getChildAt(1));
        assertNotEquals(first[0], second[0]);
        // The two buttons differ in colour, and pressing a button changes its colour again.
        assertNotEquals(second[0], pressed[0]);
        for (int[] button : new int[][] {first, second, pressed}) {
            // More than 20 far-off pixels on each button show that a word is drawn on it,
            // including while it is pressed.
            assertTrue("word pixels: " + button[1], button[1] > 20);
        }
    }
}
