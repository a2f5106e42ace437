/*
 * Drives the smart-recipe screen from start to finish. It logs into the main screen, grants camera
 * and all-files access, and opens the recipe screen. A generated single-colour photo is fed in
 * through the album picker's result callback. The test polls until the ingredient label changes,
 * then reads the other labels and one row of the step list. Two picks run one after the other on
 * the same screen, so the second check also shows that a later photo replaces the recipe worked
 * out from the earlier one.
 */
package com.ao.supermanager.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.AppFlow;
import com.ao.supermanager.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SmartRecipeDemoActivityTest {

    /** The user gave the app access to all files (Android 11's MANAGE_EXTERNAL_STORAGE) on a phone with shared storage. */
    public static void allowAllFiles(android.app.Activity activity) {
        // Granting the permission is one part of the setup; the next two lines finish it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Maps the app's own uid back to its package name, so lookups by uid find this app.
        shadowOf(activity.getPackageManager()).setPackagesForUid(activity.getApplicationInfo().uid, activity.getPackageName());
        // Registers a directory inside the app's files dir as external storage, so shared-storage
        // paths point at a real, writable folder during the test.
        ShadowEnvironment.addExternalDir(new File(activity.getFilesDir(), "sdcard").getPath());
    }

    /** Takes a photo of a plain dish of that colour and picks it in the album the screen opened. */
    private static void pick(SmartRecipeDemoActivity recipe, int colour, String name) throws Exception {
        AppFlow.tap(recipe.findViewById(R.id.btn_photo));
        assertEquals(AlbumActivity.class.getName(), AppFlow.nextStarted(recipe).getComponent().getClassName());
        AlbumFile picked = new AlbumFile();
        // The colour decides which dish the recipe lookup finds: the red picture in the test
        // yields the steak recipe and the green one the broccoli recipe.
        picked.setPath(AppFlow.picture(new File(recipe.getCacheDir(), name + ".jpg"), colour));
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        // Delivers a selection of exactly one file through the album's static result callback, the
        // same path a confirmed choice takes; it follows the tap and the check that the album was
        // started.
        AlbumActivity.sResult.onAction(result);
    }

    /** The step the screen's list shows at that position. */
    private static String step(SmartRecipeDemoActivity recipe, int position) {
        RecyclerView steps = recipe.findViewById(R.id.rv);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) steps.getAdapter();
        // Creates and binds a fresh holder instead of reading a laid-out child, so any position
        // can be read even if the list has not drawn that row. Positions start at 0, so position 1
        // is the second step.
        RecyclerView.ViewHolder row = adapter.createViewHolder(steps, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.content)).getText().toString();
    }

    private static String text(SmartRecipeDemoActivity recipe, int id) {
        return ((TextView) recipe.findViewById(id)).getText().toString();
    }

    @Test
    public void aPickedPictureIsUploadedAndTheRecipeWorkedOutFromItIsShown() throws Exception {
        MainActivity_V2 main = MainActivityV2Test.logInAndOpenMain(AppFlow.cloud(), "13520000141", "我的家");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        allowAllFiles(main);
        SmartRecipeDemoActivity recipe = AppFlow.open(new Intent(main, SmartRecipeDemoActivity.class));

        pick(recipe, Color.rgb(190, 40, 35), "steak");
        // Polls until upload and recognition have finished. Checking the ingredient first means
        // the labels read next belong to that same result.
        assertTrue(AppFlow.runUntil(() -> "食材：牛排".equals(text(recipe, R.id.tv_sc))));
        assertEquals("烹饪方式：煎烤", text(recipe, R.id.tv_prfs));
        assertEquals("温度：200℃", text(recipe, R.id.tv_wd));
        assertEquals("时间：15分钟", text(recipe, R.id.tv_sj));
        assertEquals("步骤2烤箱预热至200℃", step(recipe, 1));

        pick(recipe, Color.rgb(60, 170, 50), "broccoli");
        // Waiting for the ingredient to change ensures the step read below comes from the second
        // recipe and not from the one still on screen.
        assertTrue(AppFlow.runUntil(() -> "食材：西兰花".equals(text(recipe, R.id.tv_sc))));
        assertEquals("步骤3蒸8分钟出锅", step(recipe, 2));
    }
}
