/*
 * Exercises the first-generation main screen, NewMainActivity, opened on top of a logged-in
 * MainActivity_V2 against the cloud from AppFlow.cloud(). One long test walks through the device
 * cards, scenes, entry rows, city, rename and family switch. Others cover a failing update
 * download, a screen that logs out as it opens, and NFC tags fed in through pause, newIntent and
 * resume. The update test restores the current version at its end so later tests see no update.
 */
package com.ao.supermanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.BuildConfig;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.city.SelectCityListActivityTest;
import com.ao.supermanager.host.AppStart;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.LongSupplier;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    @Test
    public void theFamilysDevicesAndScenesItsEntriesAndTheFamilySwitch() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String userId = cloud.addAccount("13560000011", "246810", "我的家");
        String family = cloud.selectedFamilyId(userId);
        String aircon = cloud.addDevice(family, cloud.addRoom(family, "客厅"), "空调");
        cloud.addDevice(family, cloud.addRoom(family, "卧室"), "净水器");
        // The same central network makes rl_bigailink open AiLinkActivity with flag "0", checked
        // further down.
        cloud.centralNetworks(family, "860000000000011", "", "", ""); // a three-supply home shows its scenes
        String morning = cloud.addScene(family, "auto", "早安", 0, aircon);
        String home = cloud.addScene(family, "manual", "回家", 1, aircon);
        cloud.addFamily(userId, "父母家");
        cloud.setWeather("杭州市", "晴 25℃");
        MainActivity_V2 v2 = MainActivityV2Test.logInAs("13560000011");
        NewMainActivity main = AppFlow.open(new Intent(v2, NewMainActivity.class));
        View page = main.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "我的家") != null && AppFlow.withText(page, "回家") != null));

        // a card per device with its room; the home's scenes
        ViewPager cards = main.findViewById(R.id.vertical_viewpager);
        // Two devices give two cards. The first card shows the air conditioner and its room, and
        // paging to item 1 brings up the bedroom.
        assertEquals(2, cards.getAdapter().getCount());
        assertNotNull(AppFlow.withText(cards, "空调"));
        assertNotNull(AppFlow.withText(cards, "客厅"));
        cards.setCurrentItem(1);
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(cards, "卧室") != null));
        RecyclerView scenes = main.findViewById(R.id.hrv);
        // Scene items are found by their text, and the tap goes to the text's parent, the row that
        // holds it.
        AppFlow.tap((View) AppFlow.withText(scenes, "早安").getParent());
        AppFlow.runFor(300);
        // dialogShowing finds the shown dialog containing the given text. Its yes button runs the
        // scene, and the cloud's status for 早安 must then become 1.
        AppFlow.dialogShowing(main.getString(R.string.is_do_this_scene)).findViewById(R.id.yes).performClick();
        assertTrue(AppFlow.runUntil(() -> cloud.sceneStatus(family, morning) == 1));
        ((View) AppFlow.withText(scenes, "回家").getParent()).performLongClick(); // taken off the home page
        AppFlow.runFor(300);
        AppFlow.dialogShowing("删除后该场景将不在首页显示").findViewById(R.id.yes).performClick();
        // Long press and confirm must clear the scene's home-page flag on the cloud and drop it
        // from the row.
        assertTrue(AppFlow.runUntil(() -> !cloud.sceneOnHome(home) && AppFlow.withText(scenes, "回家") == null));

        // my devices, security, all devices, energy
        AppFlow.tap(main.findViewById(R.id.rl_setting));
        MySettingActivity mine = AppFlow.open(AppFlow.nextStarted(main));
        View devices = mine.getWindow().getDecorView();
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(devices, "空调") != null && AppFlow.withText(devices, "净水器") != null));
        AppFlow.tap((View) AppFlow.withText(devices, "空调").getParent());
        Intent devicePage = AppFlow.nextStarted(mine);
        assertEquals(AirCleanWebViewActivity.class.getName(), devicePage.getComponent().getClassName());
        assertEquals(aircon, devicePage.getStringExtra("device_id"));
        AppFlow.tap(main.findViewById(R.id.rl_security));
        assertEquals(AllRoomSecurityActivity.class.getName(), AppFlow.nextStarted(main).getComponent().getClassName());
        AppFlow.tap(main.findViewById(R.id.rl_bigailink)); // the device list of a three-supply home
        Intent devicesPage = AppFlow.nextStarted(main);
        assertEquals(AiLinkActivity.class.getName(), devicesPage.getComponent().getClassName());
        assertEquals("0", devicesPage.getStringExtra("flag"));
        AppFlow.tap(main.findViewById(R.id.rl_economize)); // the family's energy page
        // The energy entry passes a url built from the cloud's base URL, the energy page path and
        // the family id as Family_Id.
        assertEquals(cloud.baseUrl() + "/dist/index.html#/energy?Family_Id=" + family,
                AppFlow.nextStarted(main).getStringExtra("url"));

        // the city: picked, kept on the cloud, its weather shown
        AppFlow.tap(main.findViewById(R.id.tv_city));
        SelectCityListActivityTest.hangzhouPicked(main);
        // The picked city is saved on the cloud for the family. The weather string given to
        // setWeather then appears, and tv_city shows the city name followed by a comma.
        assertTrue(AppFlow.runUntil(() -> "杭州市".equals(cloud.city(family))));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(page, "晴 25℃") != null));
        assertEquals("杭州市,", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());

        // renamed in the family settings: the main screen hears of it (WDJ) and shows the new name
        MyFamily current = new MyFamily();
        current.setFamily_Id(family);
        current.setFamily_Name("我的家");
        // The rename happens on a second screen, but the test waits only on main's tv_homename, so
        // the change has to reach the main screen that is still open.
        FamilyManageActivity manage = AppFlow.open(new Intent(main, FamilyManageActivity.class).putExtra("family", current));
        AppFlow.answer(manage.findViewById(R.id.rl_family_name), "新家");
        assertTrue(AppFlow.runUntil(() -> "新家".equals(((TextView) main.findViewById(R.id.tv_homename)).getText().toString())));

        // the family switch: the other family has no devices yet, whose card adds one
        AppFlow.tap(main.findViewById(R.id.rl_home));
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing("父母家") != null));
        // The family sheet lists families with a check box per row. Checking 父母家's row and
        // pressing tv_sure switches the main screen to that family.
        View sheet = AppFlow.dialogShowing("父母家").getWindow().getDecorView();
        ((View) AppFlow.withText(sheet, "父母家").getParent()).findViewById(R.id.iv_check).performClick();
        sheet.findViewById(R.id.tv_sure).performClick();
        TextView name = main.findViewById(R.id.tv_homename);
        // The new family has no devices, so the no-device card shows, the card pager is hidden and
        // the no-scene view appears. Tapping the no-device card then starts
        // SelectDeviceKindActivity.
        assertTrue(AppFlow.runUntil(() -> "父母家".equals(name.getText().toString())
                && main.findViewById(R.id.rl_nodevice).getVisibility() == View.VISIBLE));
        assertFalse(cards.isShown());
        assertTrue(AppFlow.runUntil(() -> main.findViewById(R.id.rl_no_scene).isShown()));
        AppFlow.tap(main.findViewById(R.id.rl_nodevice));
        assertEquals(SelectDeviceKindActivity.class.getName(), AppFlow.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void anUpdateWhoseDownloadFailsClosesItsProgressAndSaysSo() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        cloud.addAccount("13560000014", "246810", "我的家");
        cloud.publishVersion(BuildConfig.VERSION_CODE, new byte[]{1}, "同一版本"); // whatever an earlier test published
        MainActivity_V2 v2 = MainActivityV2Test.logInAs("13560000014");
        // Publishing the newer version only after login leaves the update prompt to
        // NewMainActivity's own check.
        cloud.publishVersion(BuildConfig.VERSION_CODE + 1, new byte[]{1}, "修复了一些问题"); // once the v2 screen has checked
        shadowOf(v2.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewMainActivity main = AppFlow.open(new Intent(v2, NewMainActivity.class));
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing("修复了一些问题") != null));
        AppFlow.withText(AppFlow.dialogShowing("修复了一些问题").getWindow().getDecorView(), "立即更新").performClick();
        // the download shows its progress and fails: this screen puts the server's address before the package's,
        // which the stand-in gives whole
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The failure must both close the progress dialog and toast net_error. String.valueOf
        // turns a missing toast into "null", so the comparison fails instead of throwing.
        assertTrue(AppFlow.runUntil(() -> !progress.isShowing()
                && main.getString(R.string.net_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        cloud.publishVersion(BuildConfig.VERSION_CODE, new byte[]{1}, "同一版本"); // no newer version for the next tests
    }

    @Test
    public void theScreenLoggingOutAsItOpensLeavesNoPollingBehind() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        // no family is stored (nobody has logged in): the screen logs out and finishes as it opens, and Android ends it
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        assertTrue(main.get().isFinishing());
        // The controller is then driven through pause, stop and destroy as Android would, and 1000
        // ms of looper time lets any scheduled work run.
        main.pause().stop().destroy();
        AppFlow.runFor(1000);
        // Security polls are counted as cloud requests whose path ends in /tsData/getSecurity. A
        // count that stays put through runUntil's whole wait means no timer survived the destroy.
        LongSupplier securityPolls = () -> cloud.requestedPaths().stream().filter(p -> p.endsWith("/tsData/getSecurity")).count();
        long asked = securityPolls.getAsLong();
        assertFalse(AppFlow.runUntil(() -> securityPolls.getAsLong() > asked)); // no poll asks for it again
    }

    @Test
    public void anNfcTagNamingAFamilyDeviceTurnsItsZeroColdWaterCruiseOn() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13560000012", "246810", "我的家"));
        String heater = cloud.addDevice(family, cloud.addRoom(family, "厨房"), "热水器");
        // The tag's payload carries the device id and Product_Type=JSQ. Delivered as a new intent
        // between pause and resume, it must turn on the heater's cruise on the cloud and toast the
        // success message.
        mainWithNfcOn("13560000012").pause().newIntent(AppStart.nfcTag("Device_Id=" + heater + "&Product_Type=JSQ")).resume();
        assertTrue(AppFlow.runUntil(() -> cloud.cruiseOn(heater)
                && "零冷水开启命令下发成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    @Test
    public void anNfcTagWithoutTheProductTypeSendsNothing() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13560000013", "246810", "我的家"));
        String heater = cloud.addDevice(family, cloud.addRoom(family, "厨房"), "热水器");
        // The same tag without Product_Type: after 3000 ms of looper time the cruise is still off
        // and the success toast is not the latest one.
        mainWithNfcOn("13560000013").pause().newIntent(AppStart.nfcTag("Device_Id=" + heater)).resume();
        AppFlow.runFor(3000);
        assertFalse(cloud.cruiseOn(heater));
        assertNotEquals("零冷水开启命令下发成功！", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The first-generation main screen of the signed-in account, on a phone with NFC on. */
    private static ActivityController<NewMainActivity> mainWithNfcOn(String mobile) throws Exception {
        // NFC is switched on before the screen is built, so the activity finds it enabled when it
        // sets up.
        AppStart.nfcOn();
        MainActivity_V2 v2 = MainActivityV2Test.logInAs(mobile);
        return Robolectric.buildActivity(NewMainActivity.class, new Intent(v2, NewMainActivity.class)).setup();
    }
}
