/*
 * Drives push through AndroidInterface the way Lua does and reads back what reached Lua with
 * lua(id). It covers the ROM support check, vendor SDK init, saved click data, notification
 * channels, and vendor click and registration events.
 */
package cn.jj.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jj.base.AndroidInterface;
import cn.jj.base.EngineTestBase;
import cn.jj.honor_push.JJHonorPushActivity;
import cn.jj.meizu_push.JJMeiZuPushReceiver;
import cn.jj.module_base.Modularization;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * Push on the launcher: support check, vendor init and its events, saved data, channels, click
 * targets. Lua calls AndroidInterface; events reach it through the base service.
 */
public class PushTest extends EngineTestBase {

    @Test
    public void supportDependsOnTheRom() {
        // The manufacturer is OPPO for this check; for it, OPPO and MIUI are supported, while
        // HONOR and EMUI are not.
        ShadowBuild.setManufacturer("OPPO");
        assertTrue(AndroidInterface.isSupportPush("OPPO"));
        assertFalse(AndroidInterface.isSupportPush("HONOR"));
        assertTrue(AndroidInterface.isSupportPush("MIUI"));
        assertFalse(AndroidInterface.isSupportPush("EMUI"));
    }

    @Test(timeout = 30000)
    public void initReportsRegistrationToLuaOrKeepsIt() {
        // With callback 8 the registration result, containing "OPPO-k1", is sent to Lua.
        AndroidInterface.initPushSDK("{\"deviceName\":\"OPPO\",\"appId\":\"k1\",\"appKey\":\"s1\"}", 8);
        assertTrue(lua(8), lua(8).contains("OPPO-k1"));

        // With callback 0 nothing goes to Lua: the result is kept, and getNotificationPushData
        // hands it over once and returns "" afterwards.
        AndroidInterface.initPushSDK("{\"deviceName\":\"OPPO\",\"appId\":\"k2\",\"appKey\":\"s2\"}", 0);
        assertTrue(AndroidInterface.getNotificationPushData().contains("OPPO-k2"));
        assertEquals("", AndroidInterface.getNotificationPushData());
        // A click kept for Lua is not replaced by a later registration.
        Modularization.getModuleInterfaceThirds().saveOppoPushData(new Intent().putExtra("pushType", "OPPO").putExtra("gid", "13"));
        // A click was saved just before, so this registration leaves the saved data in place.
        AndroidInterface.initPushSDK("{\"deviceName\":\"OPPO\",\"appId\":\"k3\",\"appKey\":\"s3\"}", 0);
        assertTrue(AndroidInterface.getNotificationPushData().contains("\"gid\":\"13\""));
    }

    @Test
    public void notificationChannels() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is found by its id "match" after creation and is gone after deletion.
        JJPushManager.createNotificationChannel("match", "比赛", NotificationManager.IMPORTANCE_DEFAULT);
        assertNotNull(nm.getNotificationChannel("match"));
        JJPushManager.deleteNotificationChannel("match");
        assertNull(nm.getNotificationChannel("match"));
    }

    @Test(timeout = 30000)
    public void vendorClicksAndRegistrationBecomeEvents() {
        // MIUI init with callback 2; the OPPO click saved next is delivered at once under that id.
        AndroidInterface.initPushSDK("{\"deviceName\":\"MIUI\"}", 2);
        Modularization.getModuleInterfaceThirds().saveOppoPushData(new Intent().putExtra("pushType", "OPPO").putExtra("gid", "12"));
        assertTrue(lua(2), lua(2).contains("\"gid\":\"12\""));

        // Creating the Honor activity with a msg extra sends a HONOR event as the second message
        // under callback 2.
        Robolectric.buildActivity(JJHonorPushActivity.class, new Intent().putExtra("msg", "hi")).create();
        String honor = lua(2, 2).get(1);
        assertTrue(honor, honor.contains("HONOR") && honor.contains("\"msg\":\"hi\""));

        // A Meizu register broadcast carrying pushId sends a FLYME event with that id as the third
        // message.
        new JJMeiZuPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(MzPushMessageReceiver.ACTION_REGISTER).putExtra("pushId", "mz1"));
        String meizu = lua(2, 3).get(2);
        assertTrue(meizu, meizu.contains("FLYME") && meizu.contains("mz1"));
    }
}
