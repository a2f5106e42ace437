/*
 * Verifies that the version screen shows the build's version name and compares the build with the
 * version the cloud publishes. When the published code equals the build's code, tapping check
 * shows the "newest version" toast. A higher code opens an update dialog with the release notes.
 * That dialog's update button fires a VIEW intent for the APK's download URL.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.BuildConfig;
import com.ao.supermanager.R;
import com.ao.supermanager.host.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckActivityV2Test {

    @Test
    public void theAppsVersionAgainstTheCloudsLatest() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        VersionCheckActivity_V2 page = Robolectric.buildActivity(VersionCheckActivity_V2.class).setup().get();
        assertEquals("V " + BuildConfig.VERSION_NAME, ((TextView) page.findViewById(R.id.tv_version)).getText().toString());

        // Same code as the build, so the app should report itself up to date.
        cloud.publishVersion(BuildConfig.VERSION_CODE, new byte[]{1}, "同一版本");
        AppFlow.tap(page.findViewById(R.id.btn_check));
        assertTrue(AppFlow.runUntil(() -> page.getString(R.string.is_newest_version).equals(ShadowToast.getTextOfLatestToast())));

        // VERSION_CODE + 1 is the smallest newer version. The expected URL is built from it; for
        // example, code 12 expects baseUrl + "/app/13.apk".
        cloud.publishVersion(BuildConfig.VERSION_CODE + 1, new byte[]{2}, "修复了一些问题");
        AppFlow.tap(page.findViewById(R.id.btn_check));
        // The dialog appears only after the check request returns, so the test polls for it rather
        // than reading it at once.
        assertTrue(AppFlow.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(AppFlow.withText(update.getWindow().getDecorView(), "修复了一些问题") != null);
        // Taps the dialog's update button, found by its label.
        AppFlow.withText(update.getWindow().getDecorView(), "去更新").performClick();
        Intent download = AppFlow.nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(cloud.baseUrl() + "/app/" + (BuildConfig.VERSION_CODE + 1) + ".apk", download.getDataString());
    }
}
