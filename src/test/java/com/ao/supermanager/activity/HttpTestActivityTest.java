/*
 * Opens the HTTP test screen for a logged-in family and checks that it asks the cloud for the
 * security list. securityPolls from AllRoomSecurityActivityTest counts those requests, so a count
 * above the one taken before opening proves a new request. No toast after 500 ms means the answer
 * raised no network error.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpTestActivityTest {

    @Test
    public void theHttpTestScreenAsksForTheFamilysSecurityListOnOpening() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13520000161", "我的家");
        long before = AllRoomSecurityActivityTest.securityPolls(cloud);
        AppFlow.open(new Intent(main, HttpTestActivity.class));
        assertTrue(AppFlow.runUntil(() -> AllRoomSecurityActivityTest.securityPolls(cloud) > before));
        AppFlow.runFor(500);
        assertNull(ShadowToast.getTextOfLatestToast()); // answered: no network error shown
    }
}
