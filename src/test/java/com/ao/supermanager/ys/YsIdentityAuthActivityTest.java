package com.ao.supermanager.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;
import com.videogo.openapi.EZCameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YsIdentityAuthActivityTest {

    @Test
    public void aWrongValidateCodeIsNotAuthorisedAndTheScreenTimesOut() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        EZCameraCloud.putDevice("L13540041", "ZABCDE", true, 1, 1);
        cloud.openYsAccount(cloud.addAccount("13540000041", "246810", "我的家"));
        MainActivity_V2 main = MainActivityV2Test.logInAs("13540000041");
        YsIdentityAuthActivity identity = AppFlow.open(new Intent(main, YsIdentityAuthActivity.class)
                .putExtra("mSerialNoStr", "L13540041").putExtra("serial_very_code", "ZZZZZZ"));
        assertTrue(AppFlow.runUntil(() -> cloud.requestedPaths().contains("/AiLinkService/lock/addEzvizDevice")));
        AppFlow.runFor(2000);
        assertEquals(null, AppFlow.nextStarted(identity));
        assertEquals("", EZCameraCloud.accountOf("L13540041"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(122)); // the two minutes of the countdown
        assertEquals(View.VISIBLE, identity.findViewById(R.id.btn_retry).getVisibility());
        assertEquals(View.VISIBLE, identity.findViewById(R.id.ll_timeout).getVisibility());
    }
}
