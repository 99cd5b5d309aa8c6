/*
 * Handles Firebase data messages in one of two ways, depending on whether the app's process is in
 * the foreground. In the background, only support messages from Helpshift become a system
 * notification, and tapping it opens UnityMainActivity with a Notification extra. In the
 * foreground, any data message carrying app_name and alert is forwarded to Unity as
 * NotifyHSConversation on the AppHelper object instead of being shown. Messages with an empty data
 * map are ignored in both cases.
 */
package com.belsanor.styling.plugin;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FBMessagingService extends FirebaseMessagingService
{
    /**
     * A fixed notification id, so each new support notification replaces the one still shown.
     */
    private static int HSNOTIFY_ID = 57775;
    /**
     * A fixed request code combined with FLAG_UPDATE_CURRENT reuses one PendingIntent and
     * refreshes its extras.
     */
    private static int HSNOTIREQUEST_CODE = 88998;

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        super.onMessageReceived(message);

        Log.d("Ruby", "Push received");

        if (!applicationInForeground())
        {
            if (message.getData().size() > 0)
            {
                Map<String, String> normal_data = message.getData();

                boolean isHelpShift = false;

                // isHelpShift first requires all four keys; the next block can only clear it
                // again.
                if(normal_data.containsKey("origin") && normal_data.containsKey("alert") && normal_data.containsKey("issue_id") && normal_data.containsKey("app_name"))
                {
                    isHelpShift = true;
                }

                // Only Helpshift support messages are shown as notifications
                if(normal_data.containsKey("origin") && normal_data.containsKey("alert") && normal_data.containsKey("issue_id") && normal_data.containsKey("app_name"))
                {
                    // The message counts only if origin is exactly helpshift and the alert text
                    // contains Support:, for example an alert reading Support: new reply.
                    if(!Objects.equals(normal_data.get("origin"), "helpshift"))
                    {
                        isHelpShift = false;
                    }
                    if(!Objects.requireNonNull(normal_data.get("alert")).contains("Support:"))
                    {
                        isHelpShift = false;
                    }
                }

                if(isHelpShift)
                {
                    Resources res = getResources();
                    // The small icon is looked up at runtime as a drawable named notification. The
                    // channel id given here must match the one created below on Android 8 and
                    // later.
                    @SuppressLint("DiscouragedApi") NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Stylit_HelpShift")
                            .setSmallIcon(res.getIdentifier("notification", "drawable", getPackageName()))
                            .setContentTitle(normal_data.get("app_name"))
                            .setContentText(normal_data.get("alert"))
                            .setTicker("")
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setColor(Color.TRANSPARENT)
                            .setAutoCancel(true)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setVibrate(new long[]{1000, 1000})
                            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);
                    }

                    Intent intent = new Intent(this, UnityMainActivity.class);
                    // CLEAR_TOP removes any activities above an existing UnityMainActivity in the
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Notification", "Open App From Notification");
                    PendingIntent contentIntent = PendingIntent.getActivity(this, HSNOTIREQUEST_CODE,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(contentIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    // Android 8 and later drop notifications posted to a channel that does not
                    // exist, so the channel is created on every message; repeating the call with
                    // the same id is allowed.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        NotificationChannel channel = new NotificationChannel("Stylit_HelpShift", "Support", NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setDescription("Stylit_HelpShift");
                        channel.enableVibration(true);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                        notificationManager.createNotificationChannel(channel);
                    }

                    notificationManager.notify(HSNOTIFY_ID, builder.build());
                }
            }
        }
        else
        {
            if (message.getData().size() > 0)
            {
                Map<String, String> normal_data = message.getData();

                if(normal_data.containsKey("app_name") && normal_data.containsKey("alert"))
                {
                    // Only the presence of the keys matters here; the message text is not passed
                    // on.
                    UnityPlayer.UnitySendMessage("AppHelper", "NotifyHSConversation", "NotifyHSConversation");
                }
            }
        }
    }

    /**
     * The result decides whether a message becomes a notification or is passed to Unity. The
     * process name is compared ignoring case.
     */
    private boolean applicationInForeground()
    {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Check whether the first running process is this app in the foreground
        List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();

        return tasks.get(0).processName.equalsIgnoreCase(getPackageName()) && tasks.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
