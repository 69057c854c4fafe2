/*
 * Tests the input checks: VerifyUtil's name and identity-number checks return null when the input
 * passes and a fixed message when it fails, while RSDKChecker's product and analytics checks
 * return false and show a toast that names the bad field. The table-driven cases each start from a
 * valid object built by product() or analytics(). Each case applies one Consumer change through
 * changed(), and rejected() then asserts both the false result and the toast text. The RSDKChecker
 * tests call init() before checking anything.
 */
package com.peltetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peltetra.Util.RSDKChecker;
import com.peltetra.Util.VerifyUtil;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The rules the identity check and the pay and analytics jobs rest on. */
@RunWith(RsdkTestRunner.class)
public class ChecksTest extends Host {

    @Test
    public void realNameIsTwoToFiveChineseCharacters() {
        // Two and five characters are the boundaries that pass.
        assertNull(VerifyUtil.verifyRealName("张三"));
        assertNull(VerifyUtil.verifyRealName("欧阳娜娜娜"));
        // A blank string gets the same empty message as null, so the check treats whitespace alone
        // as empty.
        assertEquals("姓名不能为空", VerifyUtil.verifyRealName(" "));
        assertEquals("姓名不能为空", VerifyUtil.verifyRealName(null));
        // The inputs are, in order, one character too few, one too many, Latin letters, an inner
        // space and a digit. Each input is passed as the assertion message so that a failure names
        // it.
        for (String bad : new String[] {"张", "欧阳娜娜娜娜", "Zhang", "张 三", "张3"}) {
            assertEquals(bad, "姓名格式不正确", VerifyUtil.verifyRealName(bad));
        }
    }

    @Test
    public void identificationNeedsAreaBirthDateAndCheckCharacter() {
        // Both upper and lower case x pass as the check character. 440304200002290014 carries 29
        // February 2000, and 2000 is a leap year because it divides by 400. The 15-digit number
        // has a two-digit year.
        for (String good : new String[] {"11010519491231002X", "11010519491231002x", "440304200002290014", "110105490307123"}) {
            assertNull(good, VerifyUtil.verifyIdentification(good));
        }
        assertEquals("身份证号码不能为空", VerifyUtil.verifyIdentification(""));
        // Each number breaks exactly one rule, which its note names, so all of them must get the
        // same format message. For example, 1900 divides by 100 but not by 400, so its 29 February
        // is refused.
        String[] bad = {
                "1101051949123100",    // length
                "11010549030712X",     // a letter in a 15-digit number
                "1101051949123100A2",  // a letter among the first 17
                "11010519491231002A",  // last character neither digit nor X
                "100105194912310025",  // area below 11
                "660105194912310020",  // area above 65
                "110105189912310027",  // year before 1901
                "110105194913310023",  // month 13
                "440304190002290019",  // 29 February in a year that is not leap
                "110105194911310021",  // 31 November
                "110105199003071230",  // wrong check digit
        };
        for (String number : bad) {
            assertEquals(number, "身份证号码格式不正确", VerifyUtil.verifyIdentification(number));
        }
    }

    /**
     * Only the required fields are set, and productCount, roleLevel and roleVipLevel stay unset.
     * The base therefore passes with those fields absent, while the cases below show that
     * malformed values for them are refused.
     */
    private static ProductInfo product() {
        ProductInfo info = new ProductInfo();
        info.setPrice("6.50");
        info.setProductId("gem");
        info.setProductName("Gems");
        info.setCoinNum("60");
        info.setZoneId("3");
        info.setGameUserId("7");
        info.setRoleUserName("hero");
        return info;
    }

    /** The info after a case's change. */
    @SuppressWarnings("unchecked")
    private static <T> T changed(T info, Object change) {
        ((Consumer<T>) change).accept(info);
        // The change is cast to a Consumer of the info's own type, so a row whose change has
        // another type fails with ClassCastException at accept. The same mutated instance is
        // returned, so the call can be passed straight to a checker.
        return info;
    }

    /**
     * The key serves both as the assertion message and as the text that must appear inside the
     * latest toast. This lets a key such as "price不能" or "price格式" tell apart the empty message
     * and the format message for one field.
     */
    private static void rejected(String field, boolean accepted) {
        assertFalse(field, accepted);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(field));
    }

    @Test
    public void productInfoRejectsEachMissingOrMalformedField() {
        init();
        assertTrue(RSDKChecker.checkProductInfo(product()));
        // Each row pairs the toast fragment expected with a single change to the valid base. For
        // example, "6.505" fails on its third decimal place while the base's "6.50" passes.
        Object[][] cases = {
                {"price不能", (Consumer<ProductInfo>) p -> p.setPrice("")},
                {"price格式", (Consumer<ProductInfo>) p -> p.setPrice("6.505")},
                {"productId", (Consumer<ProductInfo>) p -> p.setProductId(null)},
                {"productName", (Consumer<ProductInfo>) p -> p.setProductName("")},
                {"coinNum不能", (Consumer<ProductInfo>) p -> p.setCoinNum("")},
                {"coinNum格式", (Consumer<ProductInfo>) p -> p.setCoinNum("6a")},
                {"productCount", (Consumer<ProductInfo>) p -> p.setProductCount("-1")},
                {"zoneId不能", (Consumer<ProductInfo>) p -> p.setZoneId("")},
                {"zoneId格式", (Consumer<ProductInfo>) p -> p.setZoneId("east")},
                {"gameUserId不能", (Consumer<ProductInfo>) p -> p.setGameUserId("")},
                {"gameUserId格式", (Consumer<ProductInfo>) p -> p.setGameUserId("u7")},
                {"roleUserName", (Consumer<ProductInfo>) p -> p.setRoleUserName("")},
                {"roleLevel", (Consumer<ProductInfo>) p -> p.setRoleLevel("1.5")},
                {"roleVipLevel", (Consumer<ProductInfo>) p -> p.setRoleVipLevel("v1")},
        };
        // A fresh product() is built for each case, so changes never add up across rows.
        for (Object[] c : cases) {
            rejected((String) c[0], RSDKChecker.checkProductInfo(changed(product(), c[1])));
        }
    }

    /**
     * This base sets both the user fields and the pay fields, so one object satisfies both checks.
     */
    private static AnalyticsInfo analytics() {
        AnalyticsInfo info = new AnalyticsInfo();
        info.setGameUserID("7");
        info.setGameUserName("hero");
        info.setZoneID("3");
        info.setRegistTimestamp("1456022577");
        info.setOrderID("order-1");
        info.setPrice("6");
        info.setCoinNum("60");
        return info;
    }

    @Test
    public void analyticsInfoRejectsEachMissingOrMalformedField() {
        init();
        // The second argument is a label, and it becomes the first word of the toast, as the
        // prefixes asserted in the loop below show.
        assertTrue(RSDKChecker.checkUserAnalyticsData(analytics(), "登录"));
        assertTrue(RSDKChecker.checkPayAnalyticsData(analytics()));
        // The cast types the null as AnalyticsInfo, so the call binds to the overload that takes
        // one.
        rejected("登录统计失败，参数错误：AnalyticsInfo", RSDKChecker.checkUserAnalyticsData((AnalyticsInfo) null, "登录"));
        rejected("支付统计失败，参数错误：AnalyticsInfo", RSDKChecker.checkPayAnalyticsData((AnalyticsInfo) null));
        // Both checks validate these fields, so each row is asserted twice, each time with its
        // check's full message prefix.
        Object[][] shared = {
                {"gameUserID不能", (Consumer<AnalyticsInfo>) a -> a.setGameUserID(null)},
                {"gameUserID格式", (Consumer<AnalyticsInfo>) a -> a.setGameUserID("seven")},
                {"gameUserName", (Consumer<AnalyticsInfo>) a -> a.setGameUserName("")},
                {"roleLevel", (Consumer<AnalyticsInfo>) a -> a.setRoleLevel("x")},
                {"roleVipLevel", (Consumer<AnalyticsInfo>) a -> a.setRoleVipLevel("-1")},
                {"zoneID不能", (Consumer<AnalyticsInfo>) a -> a.setZoneID("")},
                {"zoneID格式", (Consumer<AnalyticsInfo>) a -> a.setZoneID("3a")},
        };
        for (Object[] c : shared) {
            rejected("注册统计失败，参数错误：" + c[0], RSDKChecker.checkUserAnalyticsData(changed(analytics(), c[1]), "注册"));
            rejected("支付统计失败，参数错误：" + c[0], RSDKChecker.checkPayAnalyticsData(changed(analytics(), c[1])));
        }
        // Only the user check reads registTimestamp. The nine-digit value is refused, while the
        // base's ten digits pass.
        Object[][] userOnly = {
                {"registTimestamp不能", (Consumer<AnalyticsInfo>) a -> a.setRegistTimestamp(null)},
                {"registTimestamp格式", (Consumer<AnalyticsInfo>) a -> a.setRegistTimestamp("145602257")},
        };
        // Only the pay check reads these fields. ".5" fails for lack of a leading digit, and "1e3"
        // fails even though it is a number in exponent form.
        Object[][] payOnly = {
                {"orderID", (Consumer<AnalyticsInfo>) a -> a.setOrderID("")},
                {"price不能", (Consumer<AnalyticsInfo>) a -> a.setPrice(null)},
                {"price格式", (Consumer<AnalyticsInfo>) a -> a.setPrice(".5")},
                {"coinNum不能", (Consumer<AnalyticsInfo>) a -> a.setCoinNum("")},
                {"coinNum格式", (Consumer<AnalyticsInfo>) a -> a.setCoinNum("1e3")},
                {"productCount", (Consumer<AnalyticsInfo>) a -> a.setProductCount("two")},
        };
        for (Object[] c : userOnly) {
            rejected((String) c[0], RSDKChecker.checkUserAnalyticsData(changed(analytics(), c[1]), "登录"));
        }
        for (Object[] c : payOnly) {
            rejected((String) c[0], RSDKChecker.checkPayAnalyticsData(changed(analytics(), c[1])));
        }
    }
}
