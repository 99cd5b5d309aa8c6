/*
 * Tests PermissionChecker. After Init stores a listener, RequestPermissions opens
 * PermissionResult, which asks the system for the permissions with the given request code and
 * reports back through the listener. Each result is flattened into a string of code, outcome and
 * permission name, so outcomes can be compared as text. Without Init, no screen opens and Unity is
 * told to continue.
 */
package com.belsanor.styling.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest
{
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Activity activity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void launch()
    {
        activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
        // The listener is static, so it is cleared before each test; otherwise one set by an
        // earlier test would carry over into requestWithoutInitLetsUnityContinue.
        PermissionChecker.resultListener = null;
    }

    /**
     * Unity hands in the listener; the user answers the system's dialog with grants.
     */
    private PermissionResult request(int[] grants)
    {
        PermissionChecker checker = new PermissionChecker();
        checker.Init(activity, result -> results.add(result.requestCode + " " + result.res + " " + result.permissionName));
        checker.RequestPermissions(PERMS, 1010);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionResult.class.getName(), started.getComponent().getClassName());
        PermissionResult screen = Robolectric.buildActivity(PermissionResult.class, started).setup().get();
        assertArrayEquals(PERMS, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(1010, shadowOf(screen).getLastRequestedPermission().requestCode);

        // Calling the callback directly skips the real dialog; each entry of grants pairs by index
        // with PERMS.
        screen.onRequestPermissionsResult(1010, PERMS, grants);
        return screen;
    }

    @Test
    public void grantedPermissionsAnswerYes()
    {
        PermissionResult screen = request(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // When every permission is granted, a single YES result arrives with an empty permission
        // name.
        assertEquals(Collections.singletonList("1010 YES "), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deniedPermissionsAnswerNoOrNever()
    {
        // Only CAMERA may show a rationale and is reported as NO; the other denied permission,
        // with no rationale, is reported as NEVER.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        request(new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Sorted because the order of the per-permission results is not part of what is checked.
        Collections.sort(results);
        assertEquals(Arrays.asList("1010 NEVER " + Manifest.permission.READ_EXTERNAL_STORAGE, "1010 NO " + Manifest.permission.CAMERA), results);
    }

    @Test
    public void requestWithoutInitLetsUnityContinue()
    {
        new PermissionChecker().RequestPermissions(PERMS, 1010);

        assertEquals(Collections.singletonList("Title.ContinuePermission()"), TestHost.unityMessages());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
