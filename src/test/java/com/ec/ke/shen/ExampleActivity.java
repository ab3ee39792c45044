/*
 * Test activity that builds a helper for camera and audio in onCreate, hands both platform result
 * callbacks on to it, and records in told whether the helper called back.
 */
package com.ec.ke.shen;

import static android.Manifest.permission.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ExampleActivity extends Activity implements PermissionCallback {
    PermissionHelper helper;
    /**
     * Stays false until onPermissionReqSuccess runs, and tests read it directly.
     */
    boolean told;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new PermissionHelper(this, new String[]{CAMERA, RECORD_AUDIO});
        helper.setCallback(this);
        // Must come after setCallback, since with all permissions granted the callback is expected
        // during this call.
        helper.requestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionReqSuccess() {
        told = true;
    }
}
