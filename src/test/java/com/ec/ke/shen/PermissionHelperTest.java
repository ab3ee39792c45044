/*
 * Robolectric tests that pre-grant chosen permissions, start ExampleActivity, then check which
 * permissions the helper asks for and when it calls back, feeding results by hand through the
 * activity.
 */
package com.ec.ke.shen;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private ExampleActivity start(String... granted) {
        // Grants are set before the activity is built, so the request in onCreate already sees
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @Test
    public void asksOnlyForDeniedThenTakesAnswerForItsCode() {
        ExampleActivity a = start(CAMERA);
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{RECORD_AUDIO}, r.requestedPermissions);
        assertFalse(a.told);
        // A code one off from the requested one must be ignored.
        a.onRequestPermissionsResult(r.requestCode + 1, r.requestedPermissions, new int[]{-1});
        assertFalse(a.told);
        // The matching code calls back even though the answer is a denial.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1});
        assertTrue(a.told);
    }

    @Test
    public void allGrantedSucceedsAtOnce() {
        ExampleActivity a = start(CAMERA, RECORD_AUDIO);
        assertTrue(a.told);
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void activityResultOnlyForItsCode() {
        ExampleActivity a = start();
        a.onActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(a.told);
        // The test expects 12345 as the helper's code, and a cancelled result still counts.
        a.onActivityResult(12345, Activity.RESULT_CANCELED, null);
        assertTrue(a.told);
    }

    @Test
    public void nullArrayCaughtAndPhoneStateSkipped() {
        ExampleActivity a = start();
        // Kept to show that later helpers send no new request.
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        boolean[] told = new boolean[1];
        PermissionCallback tell = () -> told[0] = true;
        PermissionHelper h = new PermissionHelper(a, null);
        h.setCallback(tell);
        // Expected to return without throwing or calling back.
        h.requestPermissions();
        assertFalse(told[0]);
        h = new PermissionHelper(a, new String[]{READ_PHONE_STATE});
        h.setCallback(tell);
        h.requestPermissions();
        assertTrue(told[0]);
        // Same object means the phone-state helper called back without asking the system.
        assertSame(r, shadowOf(a).getLastRequestedPermission());
    }
}
