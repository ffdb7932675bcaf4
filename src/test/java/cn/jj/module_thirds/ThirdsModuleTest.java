package cn.jj.module_thirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_thirds.service.ModuleServiceThirdsImpl;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The thirds module's jobs, called as the engine calls them: through Modularization. */
@RunWith(RobolectricTestRunner.class)
public class ThirdsModuleTest {
    private IModuleServiceThirds thirds;
    private Activity activity;

    @Before
    public void setUp() {
        activity = LuaCalls.install();
        thirds = Modularization.getModuleInterfaceThirds();
    }

    @Test
    public void startRegistersThirds() {
        assertTrue(thirds instanceof ModuleServiceThirdsImpl);
    }

    @Test
    public void rewardVideoAnswersNoAd() {
        thirds.initMiAd(RuntimeEnvironment.getApplication());
        thirds.showAdVideo("{\"userId\":\"u1\",\"rewardCount\":1,\"rewardName\":\"coin\",\"imageWidth\":100,"
                + "\"imageHeight\":100,\"viewWidth\":100,\"viewHeight\":100,\"isPortrait\":true}", 7);
        assertTrue(LuaCalls.last(), LuaCalls.last().startsWith("7:{\"onRewardVideoAdLoadError\":true"));
    }

    @Test
    public void faceAuthAnswersCancelled() {
        assertEquals("FACE", thirds.getBizCode());
        thirds.initIdentityAuth("{\"bizCode\":\"FACE\",\"certifyId\":\"c1\",\"url\":\"https://verify.example/\"}", 9);
        assertEquals("9:{\"responseCode\":\"6001\"}", LuaCalls.last());
    }

    @Test
    public void shareReportsToTheLuaCallback() {
        thirds.setContext(activity);
        thirds.setShareForLuaCallBack(5);
        thirds.startSingleShare("{\"type\":1,\"title\":\"t\",\"destription\":\"d\",\"url\":\"https://a.example/\"}", 0);
        assertTrue(LuaCalls.last(), LuaCalls.last().startsWith("5:{\"errCode\":-1"));
        assertEquals("Wechat", thirds.getCurSharePlatform());
        assertTrue(new File(activity.getFilesDir(), "shareicon/icon.png").exists());

        thirds.startDouyinShare("{\"shareType\":1,\"imagePath\":\"/sdcard/a.png\"}", 6);
        assertEquals("6:{\"errCode\":-1,\"errStr\":\"分享失败\"}", LuaCalls.last());
    }

    @Test
    public void baiduLocationGivesOneFix() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(31.25, 121.5));
        thirds.getLocationInfo(activity, 4);
        ShadowLooper.idleMainLooper();
        assertTrue(LuaCalls.last(), LuaCalls.last().startsWith("4:{\"latitude\":\"31.25\",\"longitude\":\"121.5\""));
    }

    /** Robolectric refuses GpsStatus on SDK 31+ whatever the target; the app targets 30. */
    @Implements(LocationManager.class)
    public static class GpsStatusAllowed extends ShadowLocationManager {
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        }
    }

    @Test
    @Config(shadows = GpsStatusAllowed.class)
    public void gpsListenerReportsFixes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.0, 120.0));
        thirds.registerLocationListener(activity, 3);
        assertTrue(LuaCalls.last(), LuaCalls.last().startsWith("3:") && LuaCalls.last().contains("30"));
        shadowOf(lm).simulateLocation(fix(30.5, 120.5));
        ShadowLooper.idleMainLooper();
        assertTrue(LuaCalls.last(), LuaCalls.last().contains("30.5"));
        int n = LuaCalls.calls.size();
        thirds.unRegisterLocationListener(activity);
        shadowOf(lm).simulateLocation(fix(31.0, 121.0));
        ShadowLooper.idleMainLooper();
        assertEquals(n, LuaCalls.calls.size());
    }

    @Test
    public void emptyFacadesAnswerNothing() {
        assertFalse(thirds.isWXInstalled());
        assertFalse(thirds.isQQInstalled());
        assertEquals("", thirds.getWXReqData());
        assertEquals(0, thirds.initJJVoice(1));
        thirds.pay(4, "{\"params\":\"order\"}", 2, true);
        thirds.sendAlipayAuthReq("a", 2);
        assertTrue(LuaCalls.calls.isEmpty());
    }

    @Test
    public void adClickType() {
        BaseAdInfo ad = new BaseAdInfo();
        assertEquals(ClickEventType.CLICK_DISABLE, ClickEventType.typeOf(ClickAreaType.TYPE_BUTTON, ad));
        ad.clickArea = "button,icon";
        assertEquals(ClickEventType.DEFAULT, ClickEventType.typeOf(ClickAreaType.TYPE_BUTTON, ad));
        assertEquals(ClickEventType.CLICK_DISABLE, ClickEventType.typeOf(ClickAreaType.TYPE_VIDEO, ad));
        ad.appDownloadAd = true;
        ad.nonAutoDownloadArea = "icon";
        ad.autoStr = "auto";
        ad.nonAutoStr = "manual";
        assertEquals(ClickEventType.CLICK_AUTO_DOWNLOAD, ClickEventType.typeOf(ClickAreaType.TYPE_BUTTON, ad));
        assertEquals(ClickEventType.CLICK_NO_AUTO_DOWNLOAD, ClickEventType.typeOf(ClickAreaType.TYPE_ICON, ad));
    }

    private static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
