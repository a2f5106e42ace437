/*
 * Robolectric tests of family settings, each opened from the family list by openSettings after
 * logging in. Members are checked as "mobile:role" strings, with 1 for the creator and 2 for a
 * member. The tests cover renaming, sharing, unbinding from the security accounts, passing the
 * creator role, leaving as a member and deleting as the creator. They also show the double-connect
 * row for a family whose controller is online, and settings opened with no family extra.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.doubleconnect.DoubleConnectSettingActivity;
import com.ao.supermanager.host.CloudStandIn;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FamilySettingActivityTest {

    /** Logs the account in and opens the settings of its family of that name from the family list. */
    public static FamilySettingActivity openSettings(String mobile, String familyName) throws Exception {
        // Logs in and returns the main screen, from which the family list is opened.
        MainActivity_V2 main = MainActivityV2Test.logInAs(mobile);
        MyFamilyListActivity_V2 list = AppFlow.open(new Intent(main, MyFamilyListActivity_V2.class));
        // The list loads from the cloud, so the test waits for the family name before tapping it.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(list.getWindow().getDecorView(), familyName) != null));
        AppFlow.tapText(list.getWindow().getDecorView(), familyName);
        // The tapped row starts family settings, which is opened from the intent it started.
        FamilySettingActivity settings = AppFlow.open(AppFlow.nextStarted(list));
        // Gives the settings screen a second to load the family before it is used.
        AppFlow.runFor(1000);
        return settings;
    }

    @Test
    public void theCreatorRenamesSharesAndPassesTheCreatorRoleToAMember() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        // The second account must exist before the creator can share the family with its phone.
        cloud.addAccount("13900000062", "246810", "B的家");
        String owner = cloud.addAccount("13900000061", "246810", "A的家");
        // addFamily returns the new family's id, against which members are checked.
        String villa = cloud.addFamily(owner, "A的别墅");
        FamilySettingActivity settings = openSettings("13900000061", "A的别墅");

        // answer taps the row and enters the text in the dialog it opens; the rename keeps the
        // family's place after "A的家".
        AppFlow.answer(settings.findViewById(R.id.rl_fs_familyName), "山间别墅");
        assertTrue(AppFlow.runUntil(() -> cloud.familyNames(owner).equals(Arrays.asList("A的家", "山间别墅"))));

        // An empty phone is refused with the tel_not_blank toast and the dialog stays open, so the
        // same dialog is filled in and confirmed next.
        Dialog share = AppFlow.answer(settings.findViewById(R.id.rl_fs_sharing), "");
        assertEquals(settings.getString(R.string.tel_not_blank), ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.et_dialog)).setText("13900000062");
        share.findViewById(R.id.yes).performClick();
        // The creator stays role 1 and the shared phone joins as role 2.
        assertTrue(AppFlow.runUntil(() -> cloud.members(villa).equals(Arrays.asList("13900000061:1", "13900000062:2"))));

        // the security accounts are the family's phones; the member's is unbound and shared again
        AppFlow.tap(settings.findViewById(R.id.rl_fs_accountSec));
        com.ao.supermanager.activity.SecurityAccountActivity security = AppFlow.open(AppFlow.nextStarted(settings));
        androidx.recyclerview.widget.RecyclerView phones = security.findViewById(R.id.rv);
        // Both counts are checked so that both rows are laid out before their holders are fetched.
        assertTrue(AppFlow.runUntil(() -> phones.getAdapter().getItemCount() == 2 && phones.getChildCount() == 2));
        // Row 1 is the member's phone, and its delete is confirmed in the dialog that follows.
        phones.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(AppFlow.runUntil(() -> cloud.members(villa).equals(Collections.singletonList("13900000061:1"))));
        // The member is shared again, so the role transfer below has someone to receive the
        // creator role.
        AppFlow.answer(settings.findViewById(R.id.rl_fs_sharing), "13900000062");
        assertTrue(AppFlow.runUntil(() -> cloud.members(villa).size() == 2));

        AppFlow.tap(settings.findViewById(R.id.rl_fs_role));
        RoleManagementActivity roles = AppFlow.open(AppFlow.nextStarted(settings));
        View page = roles.getWindow().getDecorView();
        // The member's phone may show in full or masked.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "13900000062") != null
                || AppFlow.withText(page, "139****0062") != null));
        SmartRefreshLayout refresh = roles.findViewById(R.id.smartRefresh);
        refresh.autoRefresh();
        // Waits for the refresh to end, so the list has reloaded before tv_right opens the role
        // choice.
        assertTrue(AppFlow.runUntil(() -> refresh.getState() == RefreshState.None));

        AppFlow.tap(roles.findViewById(R.id.tv_right));
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Lets the role popup lay out its rows before row 1 is picked.
        AppFlow.runFor(500);
        androidx.recyclerview.widget.RecyclerView choices = pop.findViewById(R.id.rv_role);
        choices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_select).performClick();
        pop.findViewById(R.id.tv_sure).performClick();
        // The roles swap: the member becomes 1 and the former creator becomes 2.
        assertTrue(AppFlow.runUntil(() -> cloud.members(villa).equals(Arrays.asList("13900000062:1", "13900000061:2"))));
    }

    @Test
    public void aMemberLeavesAndTheCreatorDeletesTheFamily() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String member = cloud.addAccount("13900000064", "246810", "B的家");
        String owner = cloud.addAccount("13900000063", "246810", "A的家");
        String villa = cloud.addFamily(owner, "A的别墅");
        FamilySettingActivity settings = openSettings("13900000063", "A的别墅");
        // The member must belong to the villa before it can leave it.
        AppFlow.answer(settings.findViewById(R.id.rl_fs_sharing), "13900000064");
        assertTrue(AppFlow.runUntil(() -> cloud.members(villa).size() == 2));
        AppFlow.logOutAndRestart();

        FamilySettingActivity asMember = openSettings("13900000064", "A的别墅");
        // For a member the delete button leaves the family, and an empty answer confirms it.
        AppFlow.answer(asMember.findViewById(R.id.btn_fs_delete), "");
        assertTrue(AppFlow.runUntil(() -> cloud.familyNames(member).equals(Collections.singletonList("B的家"))));
        // Leaving removes only the member, so the creator remains role 1.
        assertEquals(Collections.singletonList("13900000063:1"), cloud.members(villa));
        assertTrue(AppFlow.runUntil(asMember::isFinishing));
        AppFlow.logOutAndRestart();

        FamilySettingActivity asOwner = openSettings("13900000063", "A的别墅");
        AppFlow.answer(asOwner.findViewById(R.id.btn_fs_delete), "");
        // Deleting as the creator removes every member.
        assertTrue(AppFlow.runUntil(() -> cloud.members(villa).isEmpty()));
        assertEquals(Collections.singletonList("A的家"), cloud.familyNames(owner));
    }

    @Test
    public void aFamilyWithA4gControllerShowsDoubleConnectWhichOpensTheControllersNetworks() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        // Each test starts its own cloud with AppFlow.cloud(), so this phone is registered again
        // here.
        String family = cloud.selectedFamilyId(cloud.addAccount("13900000063", "246810", "我的家"));
        cloud.gatewayOnline("860123456789163", 0, 1, 7, 22, "-69dBm"); // China Mobile, 4G, LTE
        // Gives the family's controller this Wi-Fi network, which the double-connect page later
        // lists.
        cloud.centralNetworks(family, "860123456789163", "HomeWiFi", "A0B1C2D3E4F5", "-69dBm");
        FamilySettingActivity settings = openSettings("13900000063", "我的家");
        View row = settings.findViewById(R.id.rl_fs_double_line);
        // The double-connect row stays hidden until the family's controller is loaded, so the test
        // waits for it.
        assertTrue(AppFlow.runUntil(() -> row.getVisibility() == View.VISIBLE));
        assertEquals("已开启", ((TextView) settings.findViewById(R.id.tv_fs_dlValue)).getText().toString()); // Wi-Fi too

        AppFlow.tap(row);
        Intent opened = AppFlow.nextStarted(settings);
        assertEquals(DoubleConnectSettingActivity.class.getName(), opened.getComponent().getClassName());
        View page = AppFlow.open(opened).getWindow().getDecorView();
        // The page shows the controller's carrier, its network generation and the Wi-Fi it joined.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "中国移动") != null && AppFlow.withText(page, "4G") != null
                && AppFlow.withText(page, "连接网络：HomeWiFi") != null));
    }

    @Test
    public void openedWithoutItsFamilyTheScreenLoadsAndItsRolesAreTheCurrentFamilys() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String owner = cloud.addAccount("13900000065", "246810", "A的家");
        String villa = cloud.addFamily(owner, "A的别墅");
        FamilySettingActivity fromList = openSettings("13900000065", "A的别墅");

        // Started without a family extra, the screen must still load instead of finishing.
        FamilySettingActivity settings = AppFlow.open(new Intent(fromList, FamilySettingActivity.class));
        AppFlow.runFor(1000);
        assertFalse(settings.isFinishing());
        AppFlow.tap(settings.findViewById(R.id.rl_fs_role));
        Intent roles = AppFlow.nextStarted(settings);
        assertEquals(RoleManagementActivity.class.getName(), roles.getComponent().getClassName());
        // The role screen receives the villa's id, the family whose settings were opened from the
        // list just before.
        assertEquals(villa, roles.getStringExtra("familyId"));
    }
}
