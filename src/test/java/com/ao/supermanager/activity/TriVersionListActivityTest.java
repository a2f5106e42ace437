/*
 * Hands the version list screen a gateway id and a serializable list of two devices in its intent
 * extras, then waits until each device's row and its version appear in the window.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.tempmesh.InternetDev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TriVersionListActivityTest {

    /**
     * Only the name, PLC id and version are filled in. The check below expects each row's title to
     * be the name followed by the last two characters of the id, so 温控器 with 00A3F7 shows as
     * 温控器F7.
     */
    private static InternetDev device(String name, String plcId, String version) {
        InternetDev device = new InternetDev();
        device.setDeviceName(name);
        device.setPlcDeviceId16(plcId);
        device.setVersion(version);
        return device;
    }

    @Test
    public void theDevicesHandedOverAreListedWithTheirVersions() throws Exception {
        AppFlow.cloud();
        ArrayList<InternetDev> devices = new ArrayList<>();
        devices.add(device("温控器", "00A3F7", "V1.2.0"));
        devices.add(device("新风阀", "00B1C4", "V2.0.1"));
        TriVersionListActivity list = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(),
                TriVersionListActivity.class).putExtra("g4_id", "860123456789012").putExtra("dev_list", devices));
        View page = list.getWindow().getDecorView();
        // Polls because the rows are filled in after the screen opens; each of the four texts only
        // has to appear somewhere in the decor view.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "温控器F7") != null && AppFlow.withText(page, "V1.2.0") != null
                && AppFlow.withText(page, "新风阀C4") != null && AppFlow.withText(page, "V2.0.1") != null));
    }
}
