// Stand-in for XXPermissions (com.hjq.permissions), not served by Maven Central: the headless
// fragment that asks for one request's permissions - the runtime ones in the system dialog, then
// the all-files access settings page if that is among them - and reports the outcome.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final int REQUEST_RUNTIME = 1;
    private static final int REQUEST_SPECIAL = 2;

    private List<String> permissions;
    private OnPermissionCallback callback;

    static void request(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes, so the request and its callback survive a rotation.
        setRetainInstance(true);
        List<String> runtime = new ArrayList<>();
        for (String permission : permissions) {
            if (!XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(getActivity(), permission)) {
                runtime.addAll(XXPermissions.runtimePermissions(permission));
            }
        }
        if (runtime.isEmpty()) {
            requestSpecial();
        } else {
            requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RUNTIME) {
            requestSpecial();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SPECIAL) {
            finish();
        }
    }

    /** Opens the all-files access page when it is requested and not granted; else reports. */
    private void requestSpecial() {
        for (String permission : permissions) {
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(getActivity(), permission)) {
                Uri packageUri = Uri.parse("package:" + getActivity().getPackageName());
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri), REQUEST_SPECIAL);
                return;
            }
        }
        finish();
    }

    /**
     * Splits the requested permissions by their state now. A runtime permission the system will
     * not show a rationale for after a denial is one the user asked never to be asked for again.
     */
    private void finish() {
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
                continue;
            }
            denied.add(permission);
            if (!XXPermissions.isSpecial(permission)) {
                for (String runtime : XXPermissions.runtimePermissions(permission)) {
                    if (!XXPermissions.isGranted(activity, runtime) && !activity.shouldShowRequestPermissionRationale(runtime)) {
                        never = true;
                    }
                }
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, never);
    }
}
