package com.belsanor.styling.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityMainActivityTest
{
    @Test
    public void launchFromNotificationIsRememberedUntilReset()
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        ActivityController<UnityMainActivity> controller = Robolectric.buildActivity(UnityMainActivity.class, launcher).setup();
        assertFalse(UnityMainActivity.IsFromNotification(context));

        controller.newIntent(new Intent(launcher).putExtra("Notification", "Open App From Notification"));
        assertTrue(UnityMainActivity.IsFromNotification(context));
        UnityMainActivity.ResetFromNotification(context);
        assertFalse(UnityMainActivity.IsFromNotification(context));

        Robolectric.buildActivity(UnityMainActivity.class, new Intent(launcher).putExtra("Notification", "x")).create();
        assertTrue(UnityMainActivity.IsFromNotification(context));
        UnityMainActivity.ResetFromNotification(context);
    }
}
