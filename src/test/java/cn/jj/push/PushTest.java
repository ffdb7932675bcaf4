package cn.jj.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jj.honor_push.JJHonorPushActivity;
import cn.jj.meizu_push.JJMeiZuPushReceiver;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_thirds.LuaCalls;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Push: support check, vendor init and its events, saved data, channels, click targets. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private IModuleServiceThirds thirds;

    @Before
    public void setUp() {
        LuaCalls.install();
        thirds = Modularization.getModuleInterfaceThirds();
    }

    @Test
    public void supportDependsOnTheRom() {
        ShadowBuild.setManufacturer("OPPO");
        assertTrue(thirds.isSupportPush("OPPO"));
        assertFalse(thirds.isSupportPush("HONOR"));
        assertTrue(thirds.isSupportPush("MIUI"));
        assertFalse(thirds.isSupportPush("EMUI"));
    }

    @Test
    public void initReportsRegistrationToLuaOrKeepsIt() {
        thirds.initPushSDK("{\"deviceName\":\"OPPO\",\"appId\":\"k1\",\"appKey\":\"s1\"}", 8);
        assertTrue(LuaCalls.last(), LuaCalls.last().startsWith("8:") && LuaCalls.last().contains("OPPO-k1"));

        thirds.initPushSDK("{\"deviceName\":\"OPPO\",\"appId\":\"k2\",\"appKey\":\"s2\"}", 0);
        assertTrue(thirds.getNotificationPushData().contains("OPPO-k2"));
        assertEquals("", thirds.getNotificationPushData());
    }

    @Test
    public void notificationChannels() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        JJPushManager.createNotificationChannel("match", "比赛", NotificationManager.IMPORTANCE_DEFAULT);
        assertNotNull(nm.getNotificationChannel("match"));
        JJPushManager.deleteNotificationChannel("match");
        assertNull(nm.getNotificationChannel("match"));
    }

    @Test
    public void vendorClicksAndRegistrationBecomeEvents() {
        thirds.initPushSDK("{\"deviceName\":\"MIUI\"}", 2);
        thirds.saveOppoPushData(new Intent().putExtra("pushType", "OPPO").putExtra("gid", "12"));
        assertTrue(LuaCalls.last(), LuaCalls.last().startsWith("2:") && LuaCalls.last().contains("\"gid\":\"12\""));

        Robolectric.buildActivity(JJHonorPushActivity.class, new Intent().putExtra("msg", "hi")).create();
        assertTrue(LuaCalls.last(), LuaCalls.last().contains("HONOR") && LuaCalls.last().contains("\"msg\":\"hi\""));

        new JJMeiZuPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(MzPushMessageReceiver.ACTION_REGISTER).putExtra("pushId", "mz1"));
        assertTrue(LuaCalls.last(), LuaCalls.last().contains("FLYME") && LuaCalls.last().contains("mz1"));
    }
}
