// Stand-in for XXPermissions (com.hjq.permissions), not served by Maven Central: the permission
// names the app requests through it.
package com.hjq.permissions;

public final class Permission {

    /** All-files access: a settings page from Android 11 on, the two storage permissions before. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
