package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures are real JPEGs, encoded and decoded
public class SmartRecipeDemoActivityTest {

    /** Takes a photo of a plain dish of that colour and picks it in the album the screen opened. */
    private static void pick(SmartRecipeDemoActivity recipe, int colour, String name) throws Exception {
        AppFlow.tap(recipe.findViewById(R.id.btn_photo));
        assertEquals(AlbumActivity.class.getName(), AppFlow.nextStarted(recipe).getComponent().getClassName());
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        File file = new File(recipe.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile picked = new AlbumFile();
        picked.setPath(file.getPath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result);
    }

    private static String text(SmartRecipeDemoActivity recipe, int id) {
        return ((TextView) recipe.findViewById(id)).getText().toString();
    }

    @Test
    public void aPickedPictureIsUploadedAndTheRecipeWorkedOutFromItIsShown() throws Exception {
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(AppFlow.cloud(), "13520000141", "我的家");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(main.getPackageManager()).setPackagesForUid(main.getApplicationInfo().uid, main.getPackageName());
        ShadowEnvironment.addExternalDir(new File(main.getFilesDir(), "sdcard").getPath());
        SmartRecipeDemoActivity recipe = AppFlow.open(new Intent(main, SmartRecipeDemoActivity.class));
        View screen = recipe.getWindow().getDecorView();

        pick(recipe, Color.rgb(190, 40, 35), "steak");
        assertTrue(AppFlow.runUntil(() -> "食材：牛排".equals(text(recipe, R.id.tv_sc))));
        assertEquals("烹饪方式：煎烤", text(recipe, R.id.tv_prfs));
        assertEquals("温度：200℃", text(recipe, R.id.tv_wd));
        assertEquals("时间：15分钟", text(recipe, R.id.tv_sj));
        assertTrue(AppFlow.withText(screen, "步骤2烤箱预热至200℃") != null);

        pick(recipe, Color.rgb(60, 170, 50), "broccoli");
        assertTrue(AppFlow.runUntil(() -> "食材：西兰花".equals(text(recipe, R.id.tv_sc))));
        assertTrue(AppFlow.runUntil(() -> AppFlow.withText(screen, "步骤3蒸8分钟出锅") != null));
    }
}
