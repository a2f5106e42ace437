/*
 * Checks the final binding screen for a controller. Given a CenterInfo offering both double-link
 * and system clone, the page shows the clone row in an off state. The switch turns the butler
 * service on in the cloud. Tapping the clone row hands the family id to SysCloneAllowedActivity
 * and closes the screen.
 */
package com.ao.supermanager.tempmesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.bean.CenterInfo;
import com.ao.supermanager.ecubackup.SysCloneAllowedActivity;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EcuBindFinalActivityTest {

    @Test
    public void theButlerServiceIsSwitchedOnAndTheSystemCloneIsOfferedToFinishTheBinding() throws Exception {
        CenterInfo center = new CenterInfo(); // as the binding found the controller: both offered, neither on
        center.setIs_DoubleLink(true);
        center.setIs_SystemClone(true);
        center.setG4_Id("860000000000031");
        CloudStandIn cloud = AppFlow.cloud();
        // The account's selected family id is captured here because the clone screen must receive
        // it later.
        String family = cloud.selectedFamilyId(cloud.addAccount("13500000031", "246810", "我的家"));
        // Ties the controller's G4 id to that family in the cloud, so the switch has a network to
        // act on.
        cloud.centralNetworks(family, center.getG4_Id(), "", "", "-70dBm");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13500000031");
        EcuBindFinalActivity done = AppFlow.open(new Intent(main, EcuBindFinalActivity.class).putExtra("center_info", center));
        View page = done.getWindow().getDecorView();
        assertEquals(View.VISIBLE, done.findViewById(R.id.rl_sys_clone).getVisibility());
        assertTrue(AppFlow.withText(page, "未开启") != null);

        AppFlow.tap(done.findViewById(R.id.iv_switch));
        // The cloud state shows the switch turns only butler on; clone stays not allowed.
        assertTrue(AppFlow.runUntil(() -> "allowed=false,butler=true".equals(cloud.cloneState(family))));
        AppFlow.tap(done.findViewById(R.id.rl_sys_clone));
        Intent clone = AppFlow.nextStarted(done);
        assertEquals(SysCloneAllowedActivity.class.getName(), clone.getComponent().getClassName());
        assertEquals(family, clone.getStringExtra("clone_family_id"));
        // isFinishing shows the screen called finish as it opened the clone screen.
        assertTrue(done.isFinishing());
    }
}
