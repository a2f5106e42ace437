/*
 * Authorises a phone endpoint on an EZVIZ lock with the lock's password, which the cloud holds as
 * 135790. A wrong password must show an error toast, keep the screen open and add no endpoint. The
 * right password must then show a success toast, finish the screen and leave exactly the
 * endpointId from the intent on the lock.
 */
package com.ao.supermanager.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.host.CloudStandIn;
import com.videogo.openapi.EZCameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class YsTerminalAuthActivityTest {

    @Test
    public void theLocksPasswordAuthorisesThisPhoneAWrongOneIsRefused() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        EZCameraCloud.putDevice("L13540031", "TUVWXY", true, 1, 1);
        cloud.lockPassword("L13540031", "135790");
        cloud.openYsAccount(cloud.addAccount("13540000031", "246810", "我的家"));
        MainActivity_V2 main = MainActivityV2Test.logInAs("13540000031");
        YsTerminalAuthActivity auth = AppFlow.open(new Intent(main, YsTerminalAuthActivity.class)
                .putExtra("endpointId", "sms0phone31").putExtra("deviceId", "L13540031"));
        EditText password = auth.findViewById(R.id.et_input);

        // Both tries use the same field and screen, so a refused try must leave the activity
        // usable.
        password.setText("123456");
        AppFlow.tap(auth.findViewById(R.id.btn_sure));
        assertTrue(AppFlow.runUntil(() -> "门锁密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!auth.isFinishing());
        assertEquals(Collections.emptyList(), cloud.lockEndpoints("L13540031"));

        password.setText("135790");
        AppFlow.tap(auth.findViewById(R.id.btn_sure));
        assertTrue(AppFlow.runUntil(() -> "终端授权成功".equals(ShadowToast.getTextOfLatestToast()) && auth.isFinishing()));
        // Exactly one endpoint, the intent's endpointId, so the refused try added nothing.
        assertEquals(Collections.singletonList("sms0phone31"), cloud.lockEndpoints("L13540031"));
    }
}
