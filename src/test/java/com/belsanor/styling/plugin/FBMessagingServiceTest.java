/*
 * Tests how FBMessagingService handles a data-only message depending on whether the app's process
 * is in the foreground. In the background, only a message whose origin and alert fit the support
 * case posts a notification on its own channel, and tapping it opens UnityMainActivity. In the
 * foreground, the message is passed to Unity and nothing is posted. Process importance is set
 * through the shadow ActivityManager before each delivery.
 */
package com.belsanor.styling.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FBMessagingServiceTest
{
    private FBMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void create()
    {
        // create() runs the service's onCreate without binding it; onMessageReceived is then
        // called directly.
        service = Robolectric.buildService(FBMessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Replaces the whole process list with one entry named as the app's package, so the importance
     * given here is the only one the service can read.
     */
    private void appIs(int importance)
    {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "com.belsanor.styling";
        process.importance = importance;
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /**
     * All four keys are set every time; the tests vary only origin and alert, while issue_id and
     * app_name stay fixed.
     */
    private static RemoteMessage support(String origin, String alert)
    {
        Map<String, String> data = new HashMap<>();
        data.put("origin", origin);
        data.put("alert", alert);
        data.put("issue_id", "42");
        data.put("app_name", "Stylit");
        return new RemoteMessage(data);
    }

    @Test
    public void supportMessageInBackgroundIsNotified()
    {
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);

        service.onMessageReceived(support("helpshift", "Support: we replied"));

        assertEquals(1, notifications.size());
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("Stylit", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Support: we replied", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Stylit_HelpShift", posted.getChannelId());
        assertEquals("Support", notifications.getNotificationChannels().get(0).getName());
        // The tap action must be an immutable PendingIntent for UnityMainActivity that carries a
        // Notification extra.
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(UnityMainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.hasExtra("Notification"));
        assertTrue(TestHost.unityMessages().isEmpty());
    }

    @Test
    public void otherMessagesInBackgroundPostNothing()
    {
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);

        // Each message fails one condition, first a different origin and then an alert without the
        // Support: text, and neither posts a notification.
        service.onMessageReceived(support("other", "Support: we replied"));
        service.onMessageReceived(support("helpshift", "we replied"));

        assertEquals(0, notifications.size());
    }

    @Test
    public void messageInForegroundGoesToUnity()
    {
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

        service.onMessageReceived(support("helpshift", "Support: we replied"));

        // The foreground call passes a fixed argument to AppHelper.NotifyHSConversation rather
        // than the alert text.
        assertEquals(Collections.singletonList("AppHelper.NotifyHSConversation(NotifyHSConversation)"), TestHost.unityMessages());
        assertEquals(0, notifications.size());
    }
}
