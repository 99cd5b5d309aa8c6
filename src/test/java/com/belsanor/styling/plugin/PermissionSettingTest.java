/*
 * Tests that PermissionSetting.Launch opens SettingActivity. SettingActivity opens the app's
 * details page in system settings with request code 2020. Only once that page returns does it set
 * PermissionSetting.psResult to OK and finish.
 */
package com.belsanor.styling.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionSettingTest
{
    @Test
    public void returnFromSettingsSetsOk()
    {
        Activity activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
        // Uses a value other than OK, so the test can see whether the return changes it.
        PermissionSetting.psResult = "not";

        PermissionSetting.Launch(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();

        ShadowActivity.IntentForResult settings = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals(Uri.fromParts("package", "com.belsanor.styling", null), settings.intent.getData());
        assertEquals(2020, settings.requestCode);
        // The NEW_TASK flag must be absent, because a result is only delivered to a launch in the
        // same task.
        assertEquals(0, settings.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("not", PermissionSetting.psResult);

        // Even a cancelled return counts as OK.
        shadowOf(setting).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);

        assertEquals("OK", PermissionSetting.psResult);
        assertTrue(setting.isFinishing());
    }
}
