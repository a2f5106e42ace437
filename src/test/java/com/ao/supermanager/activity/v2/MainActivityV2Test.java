/*
 * Tests the main screen reached through a real login: its four bottom tabs, and the update flow
 * together with install permission. logInAndOpenMain and logInAs are reused by other test classes.
 * They run the login screen as LoginActivityTest.openLogin does and open the intent it starts.
 * shown identifies the visible tab page as the resumed fragment of one of the four TABS types. The
 * update tests publish a version code one above BuildConfig.VERSION_CODE so the app treats it as
 * newer.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.BuildConfig;
import com.ao.supermanager.R;
import com.ao.supermanager.fragment.v2.PersonalFragment_V2;
import com.ao.supermanager.fragment.v2.SceneWrapFragment;
import com.ao.supermanager.fragment.v2.ShoppingMallFragment;
import com.ao.supermanager.fragment.v2.home.HomeFragment_V2;
import com.ao.supermanager.host.CloudStandIn;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityV2Test {

    /** Logs the account in through the login screen and opens the main screen the app starts. */
    public static MainActivity_V2 logInAndOpenMain(CloudStandIn cloud, String mobile, String family) throws Exception {
        // Every account made here gets the password 246810, which logInAs types.
        cloud.addAccount(mobile, "246810", family);
        return logInAs(mobile);
    }

    /** Logs an account of the cloud in (password 246810) and opens the main screen the app starts. */
    public static MainActivity_V2 logInAs(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Unlike openLogin, the wait is not asserted; if the overlay never appears, the agree
        // click still runs and logIn fails later.
        AppFlow.runUntil(() -> login.findViewById(R.id.rl_top).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.btn_agree).performClick();
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        // If login fails, logIn returns null and AppFlow.open receives no intent.
        Intent main = LoginActivityTest.logIn(login, mobile, "246810");
        return AppFlow.open(main);
    }

    /** Opens the home tab's product page (产品) and waits until it lists the device of that name. */
    public static void showsProduct(MainActivity_V2 main, String device) throws Exception {
        QMUITabSegment2 pages = main.findViewById(R.id.top_tab);
        // Waits until the home page's top tab bar has its three tabs before selecting one, since
        // selectTab on a shorter bar would target a missing index.
        assertTrue(AppFlow.runUntil(() -> pages.getTabCount() == 3));
        pages.selectTab(2); // 产品
        // withText searches the whole decor view for a view showing exactly this text, returning
        // null until the product list shows it.
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(main.getWindow().getDecorView(), device) != null));
    }

    /**
     * The order matches the bottom tab indexes 0 to 3; the tab loop in the first test relies on
     * TABS[i] being the page for tab i.
     */
    private static final Class<?>[] TABS = {HomeFragment_V2.class, SceneWrapFragment.class, ShoppingMallFragment.class,
            PersonalFragment_V2.class};

    /** The tab page the bottom pager shows: the one of the four that is resumed. */
    private static Fragment shown(MainActivity_V2 main) {
        // Returns the first fragment that is both one of the TABS types and resumed. Returns null
        // if none qualifies, which makes the instanceof checks false.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Class<?> tab : TABS) {
                if (tab.isInstance(f) && f.isResumed()) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void theFourTabsShowTheirFragmentsWithTheAccountsData() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = logInAndOpenMain(cloud, "13900000001", "海边的家");
        // Two seconds of looper time lets the home page load before its contents are read.
        AppFlow.runFor(2000);
        assertTrue(shown(main) instanceof HomeFragment_V2);
        // The family name shown is the one the account was created with.
        assertEquals("海边的家", ((TextView) shown(main).getView().findViewById(R.id.tv_change_family)).getText().toString());
        assertTrue(cloud.requestedPaths().stream().anyMatch(p -> p.endsWith("/appDevice/getHomepageV2")));

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Tabs 1 to 3 are selected in turn, each given 1000 ms. Each must show the matching TABS
        // type, and that fragment's view must actually be on screen.
        for (int i = 1; i < 4; i++) {
            tabs.getTabAt(i).select();
            AppFlow.runFor(1000);
            assertTrue("tab " + i, TABS[i].isInstance(shown(main)));
            assertTrue(shown(main).getView().isShown());
        }
        // the me tab shows the account's number, masked
        assertEquals("139****0001", ((TextView) shown(main).getView().findViewById(R.id.tv_username)).getText().toString());
        // Shows the me tab asked the cloud for the user's details.
        assertTrue(cloud.requestedPaths().stream().anyMatch(p -> p.endsWith("/user/getInfo")));
        // Returning to tab 0 must bring the home fragment back as the resumed page.
        tabs.getTabAt(0).select();
        AppFlow.runFor(500);
        assertTrue(shown(main) instanceof HomeFragment_V2);
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        // These exact bytes are compared with the downloaded file at the end, so any truncation or
        // change fails the test.
        byte[] apk = "PK newer aijia package".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // The release notes text is how the test finds the update dialog afterwards.
        cloud.publishVersion(BuildConfig.VERSION_CODE + 1, apk, "修复了一些问题");
        // the phone lets the app install packages, and gives it access to all files
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity_V2 main = logInAndOpenMain(cloud, "13900000002", "我的家");
        // Called after login because it needs the main activity.
        SmartRecipeDemoActivityTest.allowAllFiles(main);
        // The dialog is located by its notes text, and its button is then pressed by label.
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing("修复了一些问题") != null));
        AppFlow.withText(AppFlow.dialogShowing("修复了一些问题").getWindow().getDecorView(), "立即更新").performClick();
        Intent[] install = new Intent[1];
        // Waits until a started intent is a view action; a started intent of any other action does
        // not satisfy the wait.
        assertTrue(AppFlow.runUntil(() -> (install[0] = AppFlow.nextStarted(main)) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction())));
        // The package-archive MIME type tells the system installer to handle the intent.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // A content URI from the app's file provider pointing at adownload/aijia, the same path on
        // external storage that the next assertion reads.
        assertEquals("content://com.ao.supermanager.fileProvider/adownload/aijia", install[0].getDataString());
        // Equal bytes show the whole package was written to that file.
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(
                new java.io.File(android.os.Environment.getExternalStorageDirectory(), "adownload/aijia").toPath()));
    }

    @Test
    public void installsAllowedInTheSettingsTheUpdateOpenedLetTheUpdateGoOn() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        // A one-byte package is enough, because this test stops before any download.
        cloud.publishVersion(BuildConfig.VERSION_CODE + 1, new byte[]{3}, "修复了一些问题");
        MainActivity_V2 main = logInAndOpenMain(cloud, "13900000003", "我的家");
        // the phone does not let the app install packages yet: the screen offers the settings that allow it
        String askInstalls = main.getString(R.string.install_auth_tip);
        // Without install permission, the screen shows the install_auth_tip prompt first, rather
        // than the update dialog.
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing(askInstalls) != null));
        AppFlow.withText(AppFlow.dialogShowing(askInstalls).getWindow().getDecorView(), "确定").performClick();
        ShadowActivity.IntentForResult settings = AppFlow.startedForResult(main);
        // The prompt leads to the system page where the app can be allowed to install unknown
        // apps.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.intent.getAction());
        // the user allows it there and comes back; the settings screen answers with a cancelled result
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // Even with a cancelled result, the screen rechecks the permission it now has and goes on
        // to the update dialog; that is what the next wait asserts.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(AppFlow.runUntil(() -> AppFlow.dialogShowing("修复了一些问题") != null));
    }
}
