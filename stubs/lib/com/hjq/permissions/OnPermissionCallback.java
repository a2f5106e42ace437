// Stand-in for XXPermissions (com.hjq.permissions), not served by Maven Central: the result of a
// permission request.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {

    /** permissions: those granted; all: whether every requested permission is among them. */
    void onGranted(@NonNull List<String> permissions, boolean all);

    /** permissions: those denied; never: whether the system will no longer ask for one of them. */
    default void onDenied(@NonNull List<String> permissions, boolean never) {
    }
}
