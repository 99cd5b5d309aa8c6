/*
 * Tests LocalNotification against Robolectric's notification and alarm managers. A zero delay
 * posts at once under the given id, with or without a channel. A positive delay instead sets one
 * RTC_WAKEUP alarm per id and records the id in a bracketed list in default shared preferences.
 * The alarm firing, a single cancel or cancel-all removes the id again. storedIds reads that list,
 * so each test can check it alongside the alarms.
 */
package com.belsanor.styling.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.belsanor.styling.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest
{
    private Activity activity;
    private LocalNotification local;
    private ShadowNotificationManager notifications;
    private ShadowAlarmManager alarms;

    @Before
    public void launch()
    {
        activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
        local = new LocalNotification();
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Builds a request whose text is Text plus the id, so each posted notification can be told
     * apart by its text.
     */
    private static NotificationData data(int id, long delay, ChannelData channel, boolean mute)
    {
        NotificationData data = new NotificationData();
        data.ID = id;
        data.SmallIcon = "notification";
        data.Title = "Stylit";
        data.Text = "Text " + id;
        data.Delay = delay;
        data.NotiChannelData = channel;
        data.IsMute = mute;
        return data;
    }

    private String storedIds()
    {
        // The default [] means no stored ids, the same value the tests expect once the list is
        // emptied.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("com.belsanor.styling.alarms", "[]");
    }

    @Test
    public void notificationIsPostedAtOnce()
    {
        ChannelData channel = new ChannelData();
        channel.ID = "news";
        channel.Name = "News";
        channel.Importance = NotificationManager.IMPORTANCE_HIGH;
        local.SetNotification(activity, data(3, 0, channel, false));

        Notification posted = notifications.getNotification(3);
        assertEquals("Stylit", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text 3", posted.extras.getString(Notification.EXTRA_TEXT));
        // SmallIcon is a resource name, resolved to the drawable in the resources package.
        assertEquals(R.drawable.notification, posted.getSmallIcon().getResId());
        assertEquals("news", posted.getChannelId());
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
        assertEquals("News", notifications.getNotificationChannels().get(0).getName());

        // A muted notification without channel data is posted with no channel id.
        local.SetNotification(activity, data(4, 0, null, true));
        Notification muted = notifications.getNotification(4);
        assertEquals("Text 4", muted.extras.getString(Notification.EXTRA_TEXT));
        assertNull(muted.getChannelId());

        local.ClearAllLocalNotifications(activity);
        assertEquals(0, notifications.size());
    }

    @Test
    public void scheduledNotificationIsPostedWhenTheAlarmFires() throws Exception
    {
        long now = System.currentTimeMillis();
        local.SetNotification(activity, data(5, 60000, null, false));
        // Scheduling the same id twice keeps one id and one alarm, so a repeat replaces the entry
        // rather than adding one.
        local.SetNotification(activity, data(5, 60000, null, false));

        assertEquals("[5]", storedIds());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(shadowOf(alarm.operation).isImmutable());
        // The trigger time is now plus the delay; the 5 second margin allows for time spent
        // between reading now and scheduling.
        assertTrue(Math.abs(alarm.triggerAtTime - (now + 60000)) < 5000);
        assertEquals(0, notifications.size());

        alarm.operation.send();
        // Sending the PendingIntent delivers the broadcast on the main looper, which must be idled
        // before the notification is posted and the id dropped.
        ShadowLooper.idleMainLooper();

        assertEquals("Text 5", notifications.getNotification(5).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("[]", storedIds());
    }

    @Test
    public void scheduledNotificationsAreCancelled()
    {
        local.SetNotification(activity, data(6, 60000, null, false));
        local.SetNotification(activity, data(7, 60000, null, false));
        local.SetNotification(activity, data(8, 60000, null, false));

        // Cancelling id 7 out of 6, 7 and 8 keeps the remaining ids in order and leaves two
        // alarms.
        local.CancelScheduleNotification(activity, 7);
        assertEquals("[6,8]", storedIds());
        assertEquals(2, alarms.getScheduledAlarms().size());

        local.CancelAllScheduleNotification(activity);
        assertEquals("[]", storedIds());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
