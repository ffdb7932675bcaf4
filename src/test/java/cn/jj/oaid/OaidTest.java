package cn.jj.oaid;

import static org.junit.Assert.assertEquals;

import cn.jj.common.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * F: the app asks the MSA identifier SDK for the OAID at start (DeviceUtil.initOAID); the SDK here
 * answers that the device is not supported, and the empty id reaches the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class OaidTest {
    @Test
    public void oaidComesBackThroughTheIdentifierSdk() {
        assertEquals("the start already asked once", "", DeviceUtil.getOAID());

        List<String> ids = new ArrayList<>();
        OaidManager.initOAID(RuntimeEnvironment.getApplication(), ids::add);
        assertEquals(List.of(""), ids);
    }
}
