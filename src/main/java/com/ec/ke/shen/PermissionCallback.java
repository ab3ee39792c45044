/*
 * Single hook the helper calls when its permission request finishes.
 */
package com.ec.ke.shen;

public interface PermissionCallback {
    void onPermissionReqSuccess();
}
