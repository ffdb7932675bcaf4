/*
 * Robolectric tests of the thirds module on the launcher. Each test calls AndroidInterface, or the
 * module service where Lua has no entry, and checks the JSON answers collected for a Lua callback
 * id or the values returned. With no third-party apps or ad servers present, ads, the face check
 * and shares are expected to answer with errors or a fixed code. Locations come from Robolectric's
 * LocationManager shadow, fed either a last known fix or simulated updates; GpsStatusAllowed lets
 * GPS status listening pass on the SDK levels where Robolectric refuses it. The last test checks
 * how an ad's click areas and download settings choose a click event type.
 */
package cn.jj.module_thirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import cn.jj.base.AndroidInterface;
import cn.jj.base.EngineTestBase;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_thirds.service.ModuleServiceThirdsImpl;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The thirds module's jobs on the launcher, called as the engine calls them (AndroidInterface, or
 * the module service where Lua has no entry); answers reach Lua through the base service.
 */
public class ThirdsModuleTest extends EngineTestBase {
    /**
     * The module service registered at app start, fetched again before each test.
     */
    private IModuleServiceThirds thirds;

    @Before
    public void setUp() {
        thirds = Modularization.getModuleInterfaceThirds();
    }

    @Test
    public void startRegistersThirds() {
        assertTrue(thirds instanceof ModuleServiceThirdsImpl);
    }

    @Test(timeout = 30000)
    public void rewardVideoAnswersNoAd() {
        thirds.initMiAd(RuntimeEnvironment.getApplication());
        AndroidInterface.showAdVideo("{\"userId\":\"u1\",\"rewardCount\":1,\"rewardName\":\"coin\",\"imageWidth\":100,"
                + "\"imageHeight\":100,\"viewWidth\":100,\"viewHeight\":100,\"isPortrait\":true}", 7);
        // The whole answer is the assertion message, so a failure shows what Lua actually got.
        assertTrue(lua(7), lua(7).startsWith("{\"onRewardVideoAdLoadError\":true"));
    }

    @Test(timeout = 30000)
    public void rewardVideoWithoutSizesAnswersError() {
        thirds.initMiAd(RuntimeEnvironment.getApplication());
        // The same request without image and view sizes is also expected to report a load error.
        AndroidInterface.showAdVideo("{\"userId\":\"u1\",\"rewardCount\":1,\"rewardName\":\"coin\",\"isPortrait\":true}", 8);
        assertTrue(lua(8), lua(8).startsWith("{\"onRewardVideoAdLoadError\":true"));
    }

    @Test(timeout = 30000)
    public void faceAuthAnswersCancelled() {
        // The default biz code is the one the request below sends.
        assertEquals("FACE", AndroidInterface.getBizCode());
        AndroidInterface.initIdentityAuth("{\"bizCode\":\"FACE\",\"certifyId\":\"c1\",\"url\":\"https://verify.example/\"}", 9);
        // The response code is matched exactly, as a string.
        assertEquals("{\"responseCode\":\"6001\"}", lua(9));
    }

    @Test(timeout = 30000)
    public void shareReportsToTheLuaCallback() {
        // Callback 5 is registered for share results separately, so the share call's own id is 0.
        AndroidInterface.setShareForLuaCallBack(5);
        AndroidInterface.startSingleShare("{\"type\":1,\"title\":\"t\",\"destription\":\"d\",\"url\":\"https://a.example/\"}", 0);
        // The share fails with errCode -1, yet the module still records the platform and writes
        // the share icon under files/shareicon.
        assertTrue(lua(5), lua(5).startsWith("{\"errCode\":-1"));
        assertEquals("Wechat", thirds.getCurSharePlatform());
        assertTrue(new File(main.getFilesDir(), "shareicon/icon.png").exists());

        // This share takes its callback id directly and answers with a fixed failure text.
        AndroidInterface.startDouyinShare("{\"shareType\":1,\"imagePath\":\"/sdcard/a.png\"}", 6);
        assertEquals("{\"errCode\":-1,\"errStr\":\"分享失败\"}", lua(6));
    }

    @Test(timeout = 30000)
    public void baiduLocationGivesOneFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Only a last known GPS fix is provided, and its coordinates are expected back as strings:
        // 31.25 and 121.5.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(31.25, 121.5));
        AndroidInterface.getBaiduLocationInfo(4);
        assertTrue(lua(4), lua(4).startsWith("{\"latitude\":\"31.25\",\"longitude\":\"121.5\""));
    }

    /** Robolectric refuses GpsStatus on SDK 31+ whatever the target; the app targets 30. */
    @Implements(LocationManager.class)
    public static class GpsStatusAllowed extends ShadowLocationManager {
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            // Reports the listener as added instead of the refusal that Robolectric's
            // LocationManager shadow gives on SDK 31 and later.
            return true;
        }

        /**
         * Nothing to undo, since nothing was registered.
         */
        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        }
    }

    @Test(timeout = 30000)
    @Config(shadows = GpsStatusAllowed.class)
    public void gpsListenerReportsFixes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.0, 120.0));
        // true starts listening, and the first answer comes from the last known fix.
        AndroidInterface.registerGPSListener(true, 3);
        assertTrue(lua(3), lua(3).contains("30"));
        shadowOf(lm).simulateLocation(fix(30.5, 120.5));
        // The simulated update arrives as the second answer.
        assertTrue(lua(3, 2).get(1), lua(3, 2).get(1).contains("30.5"));
        // false stops listening, so the later fix must not be reported.
        AndroidInterface.registerGPSListener(false, 3);
        Location later = fix(31.0, 121.0);
        // With this time set, a missing report can only be due to unregistering and not to the
        // interval.
        later.setElapsedRealtimeNanos(2_000_000_000L); // past the listener's 1 s interval
        shadowOf(lm).simulateLocation(later);
        ShadowLooper.idleMainLooper();
        // A marker queued after anything the stopped listener could still send: once it reaches
        // Lua, any such report would already be there.
        Modularization.getModuleInterfaceBase().runOnGLThread(30, "after"); // the GL thread keeps order
        assertEquals("after", lua(30));
        // Still just the two answers from before unregistering.
        assertEquals(2, lua(3, 2).size());
    }

    @Test(timeout = 30000)
    public void emptyFacadesAnswerNothing() {
        // With nothing installed, the facades report no apps, empty request data and 0 from voice
        // init.
        assertFalse(AndroidInterface.isWXInstalled());
        assertFalse(AndroidInterface.isQQInstalled());
        assertEquals("", AndroidInterface.getWXReqData());
        assertEquals(0, AndroidInterface.initJJVoice(1));
        AndroidInterface.pay(4, "{\"params\":\"order\"}", 2, true);
        AndroidInterface.sendAlipayAuthReq("a", 2);
        // Neither call above may send anything to callbacks 1 or 2.
        assertTrue(noLua(1) && noLua(2));
    }

    @Test
    public void adClickType() {
        // A new ad info lists no click area, so a button click is disabled.
        BaseAdInfo ad = new BaseAdInfo();
        assertEquals(ClickEventType.CLICK_DISABLE, ClickEventType.typeOf(ClickAreaType.TYPE_BUTTON, ad));
        ad.clickArea = "button,icon";
        // Once the area list names button, the button gives the default event, while video, which
        // is not listed, stays disabled.
        assertEquals(ClickEventType.DEFAULT, ClickEventType.typeOf(ClickAreaType.TYPE_BUTTON, ad));
        assertEquals(ClickEventType.CLICK_DISABLE, ClickEventType.typeOf(ClickAreaType.TYPE_VIDEO, ad));
        ad.appDownloadAd = true;
        ad.nonAutoDownloadArea = "icon";
        ad.autoStr = "auto";
        ad.nonAutoStr = "manual";
        // For a download ad, an area in nonAutoDownloadArea (icon) gives the no-auto-download
        // event and another listed area (button) gives auto download.
        assertEquals(ClickEventType.CLICK_AUTO_DOWNLOAD, ClickEventType.typeOf(ClickAreaType.TYPE_BUTTON, ad));
        assertEquals(ClickEventType.CLICK_NO_AUTO_DOWNLOAD, ClickEventType.typeOf(ClickAreaType.TYPE_ICON, ad));
    }

    /**
     * A GPS-provider fix stamped with the current wall-clock time.
     */
    private static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
