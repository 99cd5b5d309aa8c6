/*
 * Launches UnityMainActivity under Robolectric with the notification extra set, then calls the
 * plug-in's static helpers, posts one local notification and runs a camera permission request
 * through to a granted answer. Results are printed rather than asserted.
 * UnityPlayer.UnitySendMessage writes each message to the log as gameObject.method(arg) under the
 * tag "Unity", so the closing loop shows every message the steps above sent towards Unity, in the
 * order they were sent.
 */
package com.belsanor.styling.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (Robolectric) launches the plug-in's activity, and this class does what Unity's
 * scripts do, calling the static methods and reading back UnitySendMessage from the log.
 * Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run()
    {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the package's own launch intent so the activity starts with the intent a launcher
        // would send; the added "Notification" extra marks this launch as coming from a
        // notification.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher.putExtra("Notification", "Open App From Notification");
        // setup() runs the activity through create, start and resume before handing it back.
        Activity activity = Robolectric.buildActivity(UnityMainActivity.class, launcher).setup().get();
        System.out.println("started " + UnityPlayer.currentActivity.getClass().getName());

        System.out.println("IsFromNotification: " + UnityMainActivity.IsFromNotification(activity));
        System.out.println("GetTimeZone: " + UnityMainActivity.GetTimeZone(activity));
        System.out.println("GetNetwork: " + UnityMainActivity.GetNetwork(activity));

        NotificationData data = new NotificationData();
        data.ID = 1;
        data.SmallIcon = "notification";
        data.Title = "Stylit";
        data.Text = "Your look is ready";
        new LocalNotification().SetNotification(activity, data);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow counts the notifications posted so far, so this shows whether SetNotification
        // reached NotificationManager.
        System.out.println("notifications posted: " + shadowOf(nm).size());

        PermissionChecker checker = new PermissionChecker();
        checker.Init(activity, result -> System.out.println("permission result: " + result.res + " " + result.permissionName));
        checker.RequestPermissions(new String[]{Manifest.permission.CAMERA}, 1010);
        // The permission request comes back as a started activity; it is taken from the shadow and
        // built as PermissionResult so the system's answer can be delivered to it by hand.
        Intent request = shadowOf(activity).getNextStartedActivity();
        PermissionResult permissionActivity = Robolectric.buildActivity(PermissionResult.class, request).setup().get();
        // The user answers the system's dialog: allowed.
        permissionActivity.onRequestPermissionsResult(1010, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The same camera request is repeated on a new checker that never had Init called on it.
        new PermissionChecker().RequestPermissions(new String[]{Manifest.permission.CAMERA}, 1010);

        // Reads back the log tag that UnityPlayer.UnitySendMessage writes to.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
        {
            System.out.println("UnitySendMessage: " + item.msg);
        }
    }
}
