// Stand-in for XXPermissions (com.hjq.permissions), not served by Maven Central: requests Android
// runtime permissions through a headless fragment (PermissionFragment) and reports them to an
// OnPermissionCallback. MANAGE_EXTERNAL_STORAGE is the all-files access settings page from
// Android 11 on and stands for READ/WRITE_EXTERNAL_STORAGE before.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new XXPermissions((Activity) context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Reports at once when everything is granted already; otherwise asks the user first.
     */
    public void request(OnPermissionCallback callback) {
        if (isGranted(activity, permissions)) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment.request(activity, new ArrayList<>(permissions), callback);
    }

    /**
     * Opens the settings page where the user can grant permissions by hand: the all-files access
     * page for MANAGE_EXTERNAL_STORAGE on Android 11 and later, else the app's details page.
     */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = isSpecial(Permission.MANAGE_EXTERNAL_STORAGE) && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)
                ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        if (isSpecial(permission)) {
            return Environment.isExternalStorageManager();
        }
        for (String runtime : runtimePermissions(permission)) {
            if (ContextCompat.checkSelfPermission(context, runtime) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether permission is granted on a settings page instead of the runtime dialog. */
    static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** The runtime permissions a (non-special) permission is asked for with. */
    static List<String> runtimePermissions(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Arrays.asList(permission);
    }
}
