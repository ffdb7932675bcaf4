/*
 * Checks the static helpers PayParamUtils and GoodsQuotationUtils on JSON strings, and the
 * PermissionUtils round trip through PermissionReqActivity, under Robolectric. Order validation
 * writes a rewritten copy into a Ref out-parameter. The test parses that copy to see which fields
 * became numbers and which were dropped. Quotation helpers get the pay configuration shared with
 * ChannelBaseTest. The permission test grants one permission in the shadow, requests another, and
 * answers the request by calling the activity's result method itself.
 */
package cn.jj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.jj.sdkcomcore.utils.GoodsQuotationUtils;
import cn.jj.sdkcomcore.utils.PayParamUtils;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.permission.PermissionReqActivity;
import cn.jj.sdkcomtools.utils.permission.PermissionUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Pay parameters and goods quotations, as the channel adapters use them, and runtime permissions. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * A full order whose values are all strings; after validation the numeric ones are expected as
     * numbers and Extra is expected to be gone.
     */
    static final String ORDER = "{\"PayMethodID\":\"5\",\"QuotationType\":\"1\",\"GoodsID\":\"12\",\"GoodsAmount\":\"1\","
            + "\"MoneyType\":\"1\",\"MoneyAmount\":\"600\",\"AppSchemeID\":\"3\",\"AppOrder\":\"o1\",\"AppOrderSign\":\"s\","
            + "\"AppReqTime\":\"1700000000\",\"Extra\":\"x\"}";

    @Test
    public void payParamRules() throws Exception {
        Ref<String> ref = new Ref<>();
        assertTrue(PayParamUtils.validateAppOrderParams(ORDER, ref));
        JSONObject order = new JSONObject(ref.get());
        assertEquals(12, order.get("GoodsID"));
        // assertEquals compares boxed objects, so this passes only if the string "1700000000" was
        // parsed to an Integer, not a Long or a String.
        assertEquals(1700000000, order.get("AppReqTime"));
        assertEquals("o1", order.get("AppOrder"));
        // Keys outside the validated set are not carried into the output.
        assertFalse(order.has("Extra"));

        // the quotation type picks the rule: type 2 needs no app order
        String optional = "{\"PayMethodID\":\"5\",\"QuotationType\":\"2\",\"GoodsID\":\"g12\",\"GoodsAmount\":\"1\","
                + "\"MoneyType\":\"1\",\"MoneyAmount\":\"600\",\"AppSchemeID\":\"3\"}";
        assertTrue(PayParamUtils.validateAppOrderParams(optional, ref));
        // The replace hits only QuotationType: no other quoted value in this string is exactly "2"
        // (GoodsID is "g12"). So type 1 with no AppOrder fields fails.
        assertFalse(PayParamUtils.validateAppOrderParams(optional.replace("\"2\"", "\"1\""), ref));
        // Empty input gives false and does not throw.
        assertFalse(PayParamUtils.validateAppOrderParams("", ref));

        // The same goods pass when the last argument is 2 and fail when it is 1.
        assertTrue(PayParamUtils.validateGoodsParams("{\"GoodsID\":\"1\",\"GoodsAmount\":\"2\"}", ref, 2));
        assertFalse(PayParamUtils.validateGoodsParams("{\"GoodsID\":\"1\",\"GoodsAmount\":\"2\"}", ref, 1));
        // Card parameters may be empty: "" passes and leaves "" in ref.
        assertTrue(PayParamUtils.validateCardParams("", ref));
        assertEquals("", ref.get());
        // The amount and name are joined with no separator, 5 and "Gold" giving "5Gold", and a
        // null first argument is accepted.
        assertEquals("5Gold", PayParamUtils.getGoodsDisplayName(null, "{\"GoodsAmount\":5,\"GoodsName\":\"Gold\"}"));
        // The second argument comes first in the result, joined to the first by a newline.
        assertEquals("new\nold", PayParamUtils.joinMessages("old", "new"));
    }

    @Test
    public void decimalQuotationTypeIsRefused() {
        assertFalse(PayParamUtils.validateAppOrderParams(ORDER.replace("\"QuotationType\":\"1\"", "\"QuotationType\":\"1.5\""), new Ref<>()));
    }

    @Test
    public void goodsQuotations() throws Exception {
        String conf = ChannelBaseTest.PAY_CONF;
        assertEquals("Wx", PayParamUtils.findPayMethodName(conf, "6"));
        List<Map<String, String>> goods = PayParamUtils.parseGoodsForPayMethod(conf, "5");
        assertEquals("Gold", goods.get(0).get("GoodsName"));
        // The configuration has two pay methods; method 6 is named Wx, and method 5 offers Gold as
        // its first goods.
        assertEquals(2, PayParamUtils.parsePayMethodList(conf).size());

        // conf.substring(1) drops conf's opening bracket, so ALI and conf's entries merge into one
        // JSON array.
        List<String> list = GoodsQuotationUtils.buildGoodsList("[" + ChannelBaseTest.ALI + "," + conf.substring(1));
        assertEquals("duplicates dropped", 1, list.size());
        // The kept entry holds only these four fields, all as numbers.
        assertEquals("{\"GoodsID\":12,\"GoodsName\":\"Gold\",\"GoodsAmount\":100,\"ShownMoney\":600}", list.get(0));
        assertFalse(GoodsQuotationUtils.removeQuotationTables(conf).get(0).contains("QuotationTable"));
        assertFalse(GoodsQuotationUtils.stripHiddenGoodsFields("[" + ChannelBaseTest.ALI + "]").contains("MoneyRate"));
        assertEquals("", GoodsQuotationUtils.stripHiddenGoodsFields(conf));

        String wanted = "{\"GoodsID\":\"12\",\"GoodsAmount\":\"100\"}";
        // The wanted goods are matched by GoodsID and GoodsAmount given as strings; the returned
        // entry carries MoneyRate as the number 100.
        JSONObject match = new JSONObject(GoodsQuotationUtils.findGoodsMatching(conf, wanted).get(0));
        assertEquals(100, match.get("MoneyRate"));
        assertEquals(5, new JSONObject(GoodsQuotationUtils.findGoodsEntry(conf, "5", wanted)).get("PayMethodID"));
        // Pay method 6 has no matching entry, so the result is an empty string, not null.
        assertEquals("", GoodsQuotationUtils.findGoodsEntry(conf, "6", wanted));
    }

    @Test
    public void runtimePermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted only in the shadow application; RECORD_AUDIO stays ungranted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.checkHasPermission(app, Manifest.permission.CAMERA));
        assertFalse(PermissionUtils.checkHasPermission(app, Manifest.permission.RECORD_AUDIO));

        String[] result = {null};
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        // Returns true once the request starts. The callback is called later with the request
        // index, a granted flag and a JSON map from each permission to its result.
        assertTrue(PermissionUtils.requestPermissions(app, perms, 7, (index, granted, json) -> result[0] = index + " " + granted + " " + json));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionReqActivity.class.getName(), started.getComponent().getClassName());
        PermissionReqActivity activity = Robolectric.buildActivity(PermissionReqActivity.class, started).setup().get();
        // Answers the permission dialog by hand with a denial, using the activity's own request
        // code.
        activity.onRequestPermissionsResult(PermissionReqActivity.RequestCode, perms, new int[]{PackageManager.PERMISSION_DENIED});
        // Lets any work the activity posted to the main looper run before the result is checked.
        ShadowLooper.idleMainLooper();
        // The 7 passed as request index comes back first, and the denied permission maps to the
        // value 2.
        assertEquals("7 false {\"android.permission.RECORD_AUDIO\":2}", result[0]);
        assertTrue(activity.isFinishing());
    }
}
