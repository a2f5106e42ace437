/*
 * Tests the settings screen reached from the me tab: editing the nickname and replacing the head
 * picture. The nickname test refuses a blank name and keeps the dialog open. It then saves a real
 * name and checks the cloud, the settings label and the me tab. The picture test provides external
 * storage with all-files access. It then opens the album picker and hands the picker's callback a
 * generated image. It checks that the upload is a JPEG, that its address is stored, and that the
 * head image changes.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.ao.supermanager.fragment.v2.PersonalFragmentV2Test;
import com.ao.supermanager.host.CloudStandIn;
import com.ao.supermanager.utils.SpUtils;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void aNewNicknameIsSavedOnTheCloudAndShownOnTheMeTabAnEmptyOneIsRefused() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(cloud, "13900000021", "我的家");
        // meTab returns the root view of the me tab, where the settings icon sits.
        View me = PersonalFragmentV2Test.meTab(main);
        AppFlow.tap(me.findViewById(R.id.iv_setting));
        SettingActivity setting = AppFlow.open(AppFlow.nextStarted(main));
        // The number is masked, keeping the first three and last four digits.
        assertEquals("139****0021", ((TextView) setting.findViewById(R.id.tv_tell)).getText().toString());

        setting.findViewById(R.id.rl_nickname).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_dialog)).setText("  ");
        edit.findViewById(R.id.yes).performClick();
        assertEquals(setting.getString(R.string.nick_nameisnotnull), ShadowToast.getTextOfLatestToast());
        // A name of spaces only is refused, and the dialog stays open for another try.
        assertTrue(edit.isShowing());

        ((EditText) edit.findViewById(R.id.et_dialog)).setText("小海");
        edit.findViewById(R.id.yes).performClick();
        // Waits until the cloud has the name and the settings label shows it.
        assertTrue(AppFlow.runUntil(() -> "小海".equals(cloud.nickName("13900000021"))
                && "小海".contentEquals(((TextView) setting.findViewById(R.id.tv_nickname)).getText())));
        // The me tab view taken earlier shows the new name too.
        assertEquals("小海", ((TextView) me.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void aPictureFromTheAlbumIsCompressedUploadedAndShown() throws Exception {
        CloudStandIn cloud = AppFlow.cloud();
        MainActivityV2Test.logInAndOpenMain(cloud, "13900000022", "我的家");
        SettingActivity setting = AppFlow.open(new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), SettingActivity.class));
        AppFlow.runFor(1000);
        ImageView head = setting.findViewById(R.id.iv_head);
        // Kept so the final check can detect a new drawable by reference.
        Object before = head.getDrawable();

        // a phone's shared storage, with all-files access granted on its settings page
        ShadowEnvironment.addExternalDir(new File(setting.getFilesDir(), "sdcard").getPath());
        // Setting the all-files app op to allowed stands for the grant on the settings page, so
        // the picker can be opened.
        shadowOf(setting.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                setting.getApplicationInfo().uid, setting.getPackageName(), AppOpsManager.MODE_ALLOWED);
        setting.findViewById(R.id.rl_sethead).performClick();
        // The dialog shown by the head row has a confirm button, which leads to the album picker.
        AppFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(AlbumActivity.class.getName(), AppFlow.nextStarted(setting).getComponent().getClassName());

        AlbumFile picked = new AlbumFile();
        // AppFlow.picture writes a solid-colour image to head.jpg in the cache dir, and its return
        // value is used as the picked file's path.
        picked.setPath(AppFlow.picture(new File(setting.getCacheDir(), "head.jpg"), Color.rgb(30, 120, 200)));
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result); // what the picker hands back on "done"

        // headImg stays empty until the upload completes.
        assertTrue(AppFlow.runUntil(() -> !cloud.headImg("13900000022").isEmpty()));
        String url = cloud.headImg("13900000022");
        // The uploaded picture's address must also be saved under Head_Img in the user_message
        // preferences.
        assertTrue(AppFlow.runUntil(() -> url.equals(setting.getSharedPreferences("user_message", 0).getString("Head_Img", ""))));
        try (InputStream in = new URL(url).openStream()) {
            byte[] jpeg = in.readAllBytes();
            // The bytes FF D8 open every JPEG file, so the uploaded file is a JPEG.
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
        // A different drawable instance shows the head view was reloaded.
        assertTrue(AppFlow.runUntil(() -> head.getDrawable() != before));
        assertNotEquals("", SpUtils.getUserId(setting));
    }
}
