/*
 * Checks a fixed list of Android runtime permissions and reports through a callback when the
 * request flow ends. The host activity calls requestPermissions, which either fires the callback
 * at once when nothing is missing or asks the system for the missing ones. The activity must then
 * forward its onRequestPermissionsResult and onActivityResult calls here, where a matching request
 * code fires the same callback. setCallback should come before requestPermissions, since the
 * immediate path reads the callback then.
 */
package com.ec.ke.shen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Marks the system permission dialog, so onRequestPermissionsResult can tell its result apart
     * from others.
     */
    private static final int PERMISSION_REQUEST_CODE = 100543;
    private static final int ACTIVITY_REQUEST_CODE = 12345;

    private Activity activity;
    private String[] permissions;
    private List<String> deniedPermissions;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void requestPermissions() {
        try {
            // Rebuilt on each call so permissions from an earlier check don't linger.
            this.deniedPermissions = new ArrayList<>();
            for (String permission : this.permissions) {
                // Below API 23 nothing is ever collected, so the callback fires at once. On API 29
                // and up, READ_PHONE_STATE is skipped even when it is not granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PackageManager.PERMISSION_GRANTED != this.activity.checkSelfPermission(permission) && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Manifest.permission.READ_PHONE_STATE.equals(permission))) {
                    this.deniedPermissions.add(permission);
                }
            }

            if (this.deniedPermissions.size() == 0) {        // 已授权
                if (this.callback != null) {
                    this.callback.onPermissionReqSuccess();
                }
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(this.deniedPermissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
                }
            }
        } catch (Throwable e) {
            // Any failure is only printed, and no callback fires in that case.
            e.printStackTrace();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than this helper's own are ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (this.callback != null) {
                    this.callback.onPermissionReqSuccess();
                }

                break;
            default:
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE:
                if(this.callback != null) {
                    this.callback.onPermissionReqSuccess();
                }
                break;
            default:
                break;
        }
    }
}
