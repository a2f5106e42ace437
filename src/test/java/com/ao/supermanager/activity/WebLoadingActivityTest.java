package com.ao.supermanager.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.LoginActivity;
import com.ao.supermanager.activity.v2.MainActivityV2Test;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.activity.v2.SceneLogListActivity;
import com.ao.supermanager.activity.v2.SmartRecipeDemoActivityTest;
import com.ao.supermanager.fragment.v2.SceneWrapFragment;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.scan.HuaWeiScanActivity;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.ys.YsRealTimeVideoActivity;
import com.ao.supermanager.ys.YsTerminalAuthActivity;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebLoadingActivityTest {

    /** Calls the page's bridge as its script would: on the WebView's own bridge thread, not the main one. */
    static void fromPage(Runnable call) throws InterruptedException {
        // The thread is named like the WebView's bridge thread and is joined, so the call itself
        // has returned when fromPage returns. Work the call posts to the main thread still needs
        // runFor or runUntil before it can be seen.
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
    }

    /** The object the page reaches as window.callNative. */
    static WebLoadingActivity.JSHook bridge(WebLoadingActivity page) {
        // Reads the object registered under the name callNative from the shadow WebView and casts
        // it to JSHook; the cast throws if a different type is registered under that name.
        return (WebLoadingActivity.JSHook) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("callNative");
    }

    private static String lastLoaded(WebLoadingActivity page) {
        // The shadow keeps only the latest loadUrl argument, so a later javascript: load replaces
        // the device page URL here.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** A new account with one device, logged in, and that device's page opened as the home tab opens it. */
    private static WebLoadingActivity devicePage(String mobile, String deviceName, String... permissions) throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        // Each call makes a fresh account, and its selected family gets one room holding one
        // device.
        String family = cloud.selectedFamilyId(cloud.addAccount(mobile, "246810", "我的家"));
        String device = cloud.addDevice(family, cloud.addRoom(family, "厨房"), deviceName);
        MainActivity_V2 main = MainActivityV2Test.logInAs(mobile);
        // The permissions passed in are granted before the page opens, so bridge calls that need
        // them do not stop at a permission request.
        shadowOf(main.getApplication()).grantPermissions(permissions);
        return AppFlow.open(new Intent(main, WebLoadingActivity.class).putExtra("url", cloud.devicePage(device)));
    }

    @Test
    public void aDeviceOpenedFromTheHomeTabLoadsItsPageWhichDeletesItAndCloses() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        String family = cloud.selectedFamilyId(cloud.addAccount("13520000101", "246810", "我的家"));
        cloud.addDevice(family, cloud.addRoom(family, "阳台"), "净水器");
        String heater = cloud.addDevice(family, cloud.addRoom(family, "厨房"), "热水器");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13520000101");
        View home = main.getWindow().getDecorView();
        // Waits until the home tab lists the heater, so the tap below finds its text.
        MainActivityV2Test.showsProduct(main, "热水器");

        AppFlow.tapText(home, "热水器");
        // The tap only records a started intent. Opening exactly that intent afterwards means the
        // url extra checked here is the one the page loads.
        Intent opened = AppFlow.nextStarted(main);
        assertEquals(WebLoadingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(cloud.devicePage(heater), opened.getStringExtra("url"));
        WebLoadingActivity page = AppFlow.open(opened);
        String loaded = lastLoaded(page);
        // The loaded URL is the device page with query parameters appended in this order: token,
        // familyUk, ysToken, localConn=0 and version. Only the prefix is compared because the
        // version value is not fixed here.
        assertTrue(loaded, loaded.startsWith(cloud.devicePage(heater) + "&token=" + SpUtils.getToken(page)
                + "&familyUk=" + SpUtils.getUk(page) + "&ysToken=" + SpUtils.getYsAccessToken(page) + "&localConn=0&version="));

        // the page's script unbinds the device with the session it was handed, tells the app and closes
        String token = loaded.substring(loaded.indexOf("&token=") + 7, loaded.indexOf("&familyUk="));
        // Posts the delete straight to the cloud, with the token as the Authorization header and
        // the device id as the form body. The app learns of it only through deleteDevice below.
        HttpURLConnection delete = (HttpURLConnection) new URL(cloud.baseUrl() + "/AiLinkService/device/deleteDevice").openConnection();
        delete.setDoOutput(true);
        delete.setRequestProperty("Authorization", token);
        try (OutputStream out = delete.getOutputStream()) {
            out.write(("Device_Id=" + heater).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, delete.getResponseCode());
        WebLoadingActivity.JSHook callNative = bridge(page);
        // deleteDevice passes no device id, so the later checks show that the home tab refreshes
        // from the cloud rather than removing a given row.
        fromPage(callNative::deleteDevice);
        // the page also picks which page of the scenes tab shows (its scene log links there)
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppFlow.runFor(1000);
        // The scenes tab's segment sits inside the SceneWrapFragment's view. get() throws if that
        // fragment does not exist yet, so the scenes tab is selected and given time first.
        QMUITabSegment2 sceneTabs = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SceneWrapFragment).findFirst().get().getView().findViewById(R.id.top_tab);
        fromPage(() -> callNative.setSceneTag("2"));
        // setSceneTag("2") ends with index 2 selected in that segment, so the tag string works as
        // the tab position.
        assertTrue(AppFlow.runUntil(() -> sceneTabs.getSelectedIndex() == 2));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // close finishes the page. By this point the cloud delete has already run, so the family
        // holds only the water purifier.
        fromPage(callNative::close);
        assertTrue(AppFlow.runUntil(page::isFinishing));
        assertEquals(1, cloud.familyDeviceCount(family));
        // The heater leaves the home tab asynchronously, so its absence is polled for, while 净水器
        // must still be shown.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(home, "热水器") == null));
        assertNotNull(AppFlow.withText(home, "净水器"));
    }

    @Test
    public void theScanTheDevicePageAsksForHandsTheCodeToThePage() throws Exception {
        // Camera and storage permissions are granted so scan can start the scanner without asking.
        WebLoadingActivity page = devicePage("13520000102", "净水器", Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

        fromPage(bridge(page)::scan);
        AppFlow.runFor(500);
        // AppFlow.scanned returns a scanner result carrying this code. The code holds both a
        // double and a single quote, to cover escaping on the way into the page.
        assertEquals(HuaWeiScanActivity.class.getName(),
                AppFlow.scanned(page, "LX-2026\"12'15").getClass().getName()); // quotes and all
        // The code goes back to the page as a javascript: load. The double quote is escaped with a
        // backslash inside the double-quoted argument, and the single quote passes through
        // unchanged.
        assertTrue(AppFlow.runUntil(() -> "javascript:setCode(\"LX-2026\\\"12'15\")".equals(lastLoaded(page))));
    }

    @Test
    public void aTokenThePageRenewsIsKeptAndItsLogOutReturnsToLogin() throws Exception {
        WebLoadingActivity page = devicePage("13520000103", "热水器");
        WebLoadingActivity.JSHook callNative = bridge(page);

        // upDateToken stores the text as the token exactly as given, Bearer prefix included.
        fromPage(() -> callNative.upDateToken("Bearer renewed-by-page"));
        assertEquals("Bearer renewed-by-page", SpUtils.getToken(page));
        fromPage(callNative::logOut);
        AppFlow.runFor(300);
        // logOut starts login in a new, cleared task, so Back cannot lead into the old session. It
        // also sets the token and user id to empty strings.
        Intent login = AppFlow.nextStarted(page);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", SpUtils.getToken(page));
        assertEquals("", SpUtils.getUserId(page));
    }

    @Test
    public void thePagesCallsOpenTheAppsScreensDialTheHotlineAndAnswerThePage() throws Exception {
        // CALL_PHONE is granted so the dialog's call button can start ACTION_CALL directly.
        WebLoadingActivity page = devicePage("13520000104", "智能门锁", Manifest.permission.CALL_PHONE);
        WebLoadingActivity.JSHook callNative = bridge(page);

        fromPage(callNative::goSceneLog);
        assertEquals(SceneLogListActivity.class.getName(), AppFlow.nextStarted(page).getComponent().getClassName());
        // The two arguments arrive in order as the extras mSerialNoStr and serial_very_code.
        fromPage(() -> callNative.toLivePlayerView("E12345678", "ABCDEF"));
        Intent live = AppFlow.nextStarted(page);
        assertEquals(YsRealTimeVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("E12345678", live.getStringExtra("mSerialNoStr"));
        assertEquals("ABCDEF", live.getStringExtra("serial_very_code"));
        // A non-empty URL is opened outside the app as ACTION_VIEW with that URL as its data. An
        // empty one only produces a toast.
        fromPage(() -> callNative.goOutSite("https://www.example.com/manual"));
        Intent site = AppFlow.nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.example.com/manual", site.getDataString());
        fromPage(() -> callNative.goOutSite(""));
        assertTrue(AppFlow.runUntil(() -> "url不能为空".equals(ShadowToast.getTextOfLatestToast())));

        // the hotline: the number is offered, a tap on 拨打 calls it
        fromPage(() -> callNative.hotline("400-888-1234"));
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "400-888-1234") != null));
        // The call is started only after 拨打 is tapped in the dialog, with a tel: URI that keeps
        // the number's dashes.
        AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打").performClick();
        Intent call = AppFlow.nextStarted(page);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-888-1234", call.getDataString());

        // answers into the page: the lock's end point id through the page's callback, a text to the clipboard
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e");
        // The endpoint id is sms0 followed by the Android ID, so 5f3a9c1e gives sms05f3a9c1e. It
        // is returned through evaluateJavascript to the callback the page named, as a
        // single-quoted argument.
        fromPage(() -> callNative.getLockEndPointId("onEndPoint"));
        assertTrue(AppFlow.runUntil(() -> "javascript:onEndPoint('sms05f3a9c1e')".equals(
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastEvaluatedJavascript())));
        // Polls the clipboard's primary clip until its first item holds exactly the given text.
        fromPage(() -> callNative.setClipBoard("LX-20261215"));
        assertTrue(AppFlow.runUntil(() -> {
            ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            return clipboard.hasPrimaryClip() && "LX-20261215".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText());
        }));
    }

    @Test
    public void aPictureThePageOffersIsSavedToThePhonesPictures() throws Exception {
        WebLoadingActivity page = devicePage("13520000105", "热水器");
        // File access is opened up so the download can be written into the public pictures
        // directory.
        SmartRecipeDemoActivityTest.allowAllFiles(page);
        byte[] picture = "热水器安装示意图".getBytes(StandardCharsets.UTF_8);
        String address = AppFlow.cloud().addPicture(picture);

        fromPage(() -> bridge(page).saveH5Pic(address));
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否保存图片") != null));
        // Confirming starts the download into Pictures/pic. That folder must then hold exactly one
        // file with the same bytes, and a success toast must show.
        AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pic");
        assertTrue(AppFlow.runUntil(() -> album.listFiles() != null && album.listFiles().length == 1));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(picture, Files.readAllBytes(album.listFiles()[0].toPath()));
    }

    @Test
    public void theMiniProgramAndTheLocksAuthorisationAskTheUserFirst() throws Exception {
        WebLoadingActivity page = devicePage("13520000106", "智能门锁");
        WebLoadingActivity.JSHook callNative = bridge(page);
        // Fixing the Android ID makes the endpoint id predictable: sms05f3a9c1e.
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e");

        // the service mini program: asked first; agreed, it goes to the WeChat SDK (no WeChat on this phone)
        fromPage(() -> callNative.gotoMiniProgram("BC20261216", "CEWH-60", "{}"));
        // The consent dialog is told apart by its agree button. Agreeing must close it even though
        // the mini program has no app to open on this phone.
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree) != null));
        android.app.Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_agree).performClick();
        AppFlow.runFor(500);
        assertTrue(!consent.isShowing());

        // the lock: asked on the lock itself, the cloud wants the family's EZVIZ account first; in the app's own screen
        fromPage(() -> callNative.openLockAuthDialog("L20261216"));
        // The lock dialog is recognised as the latest dialog that is not the consent dialog kept
        // above.
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != consent && ShadowDialog.getLatestDialog().isShowing()));
        android.app.Dialog lock = ShadowDialog.getLatestDialog();
        // This account never had openYsAccount called, so authorising on the lock is refused with
        // a toast and the dialog stays open for the other choice.
        lock.findViewById(R.id.btn_auth_door).performClick();
        assertTrue(AppFlow.runUntil(() -> "未开通萤石账号".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(lock.isShowing());
        // The in-app choice starts YsTerminalAuthActivity, passing the derived endpoint id and the
        // lock id as extras.
        lock.findViewById(R.id.btn_auth_app).performClick();
        Intent auth = AppFlow.nextStarted(page);
        assertEquals(YsTerminalAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("sms05f3a9c1e", auth.getStringExtra("endpointId"));
        assertEquals("L20261216", auth.getStringExtra("deviceId"));
    }

    @Test
    public void theLocksAuthorisationConfirmedOnTheLockTakesThisPhoneUnconfirmedItIsRefused() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        com.videogo.openapi.EZCameraCloud.putDevice("L13520107", "ABCDEF", true, 1, 1);
        cloud.lockPassword("L13520107", "135790");
        String user = cloud.addAccount("13520000107", "246810", "我的家");
        // Unlike the previous test, this account has openYsAccount called, so the door option gets
        // past the account check.
        cloud.openYsAccount(user);
        String lock = cloud.addDevice(cloud.selectedFamilyId(user), cloud.addRoom(cloud.selectedFamilyId(user), "门厅"), "智能门锁");
        MainActivity_V2 main = MainActivityV2Test.logInAs("13520000107");
        WebLoadingActivity page = AppFlow.open(new Intent(main, WebLoadingActivity.class).putExtra("url", cloud.devicePage(lock)));
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "7c1d2e3f");
        fromPage(() -> bridge(page).openLockAuthDialog("L13520107"));
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();

        // While the lock has not confirmed, the door option is refused with a toast and the dialog
        // stays open.
        dialog.findViewById(R.id.btn_auth_door).performClick();
        assertTrue(AppFlow.runUntil(() -> "请在门锁上确认授权后再试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isShowing());

        cloud.confirmOnLock("L13520107"); // the user confirms on the lock
        // After confirmOnLock the same tap succeeds and closes the dialog.
        dialog.findViewById(R.id.btn_auth_door).performClick();
        assertTrue(AppFlow.runUntil(() -> "终端授权成功".equals(ShadowToast.getTextOfLatestToast()) && !dialog.isShowing()));
        // Exactly one endpoint is registered for the lock, built from this phone's Android ID as
        // sms07c1d2e3f.
        assertEquals(java.util.Collections.singletonList("sms07c1d2e3f"), cloud.lockEndpoints("L13520107"));
    }
}
