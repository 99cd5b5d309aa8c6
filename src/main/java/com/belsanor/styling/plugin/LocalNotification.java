/*
 * Builds Android notifications from NotificationData and either posts them at once or schedules
 * them with AlarmManager, acting itself as the receiver of the alarm. SetNotification calls Create
 * and then picks immediate or delayed delivery by Delay. A scheduled alarm carries the built
 * Notification and its ID as intent extras, and onReceive posts it under that ID. Scheduled IDs
 * are also kept as a JSON array in the default SharedPreferences so that
 * CancelAllScheduleNotification can rebuild and cancel each pending alarm. The list grows on
 * scheduling and shrinks when an alarm fires or is cancelled singly.
 */
package com.belsanor.styling.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The broadcast intent names this class as its target, so onReceive may run on an instance other
 * than the one that scheduled; it relies only on the intent extras and preferences.
 */
public class LocalNotification extends BroadcastReceiver
{
    /**
     * The small icon is looked up at runtime by drawable name in the activity's package, so
     * SmallIcon must name an existing drawable resource.
     */
    public Notification Create(Activity activity, NotificationData notiData)
    {
        NotificationCompat.Builder builder;

        // 리소스 정보
        Resources resources = activity.getResources();

        // The muted branch sets no sound, vibration or visibility. The other uses the default
        // notification sound and the pattern {1000, 1000}, which waits 1 s and then vibrates for 1
        // s.
        if(notiData.IsMute)
        {
            builder = new NotificationCompat.Builder(activity, CreateNotificationChannel(activity, notiData.NotiChannelData))
                                            .setSmallIcon(resources.getIdentifier(notiData.SmallIcon, "drawable", activity.getPackageName()))
                                            .setContentTitle(notiData.Title)
                                            .setContentText(notiData.Text)
                                            .setTicker(notiData.Ticker)
                                            .setPriority(notiData.Priority)
                                            .setColor(notiData.Color)
                                            .setAutoCancel(notiData.IsAutoCancel);
        }
        else
        {
            builder = new NotificationCompat.Builder(activity, CreateNotificationChannel(activity, notiData.NotiChannelData))
                                            .setSmallIcon(resources.getIdentifier(notiData.SmallIcon, "drawable", activity.getPackageName()))
                                            .setContentTitle(notiData.Title)
                                            .setContentText(notiData.Text)
                                            .setTicker(notiData.Ticker)
                                            .setPriority(notiData.Priority)
                                            .setColor(notiData.Color)
                                            .setAutoCancel(notiData.IsAutoCancel)
                                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                            .setVibrate(new long[]{1000, 1000})
                                            .setVisibility(Notification.VISIBILITY_PRIVATE);
        }

        // 8.+버전
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // 뱃지 추가
            builder.setBadgeIconType(notiData.BadgeIconType);
        }

        // 액션
        Intent actionIntent = new Intent(activity, activity.getClass());
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // that reopens the calling activity's class. Recent Android versions require
        // FLAG_IMMUTABLE or FLAG_MUTABLE to be stated.
        PendingIntent actionPendingIntent = PendingIntent.getActivity(activity, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(actionPendingIntent);

        // 생성
        return builder.build();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void LocalNotification(Context context, Notification notification, int id)
    {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    /**
     * delay is in milliseconds on the wall clock. Delay 60000 at time T arms RTC_WAKEUP for
     * T+60000, which wakes the device if it is asleep.
     */
    public void ScheduleLocalNotification(Context context, Notification notification, long delay, int id)
    {
        try
        {
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent notificationIntent = new Intent(context, LocalNotification.class);
            notificationIntent.putExtra("notification", notification);
            notificationIntent.putExtra("notification_id", id);
            // Using id as the request code makes each ID its own alarm. FLAG_CANCEL_CURRENT drops
            // any earlier PendingIntent for that id, so rescheduling an ID replaces its alarm and
            // extras instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // From Android 6 on, setExact asks for exact timing; the plain set call may be
            // deferred and batched by the system.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
            }
            else
            {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
            }

            // Reached only if the alarm call did not throw, so a SecurityException leaves the ID
            // unrecorded.
            AddScheduleNotificationID(context, id);
        }
        catch (SecurityException e)
        {
            Log.d("LocalNotification", e.toString());
        }
    }

    /**
     * ID serves both as the notification ID and as the alarm key.
     */
    public void SetNotification(Activity activity, NotificationData notiData)
    {
        Notification notification = Create(activity, notiData);
        // 지연 시간(ms)이 있으면 예약, 없으면 즉시 표시
        if(notiData.Delay > 0)
        {
            ScheduleLocalNotification(activity, notification, notiData.Delay, notiData.ID);
        }
        else
        {
            LocalNotification(activity, notification, notiData.ID);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @TargetApi(Build.VERSION_CODES.O)
    public String CreateNotificationChannel(Context context, ChannelData channelData)
    {
        // 채널 데이터가 없으면
        if(channelData == null)
        {
            // With no ChannelData the builder gets a null channel ID.
            return null;
        }

        // 8.+ 버전이 아니면
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            // Channels exist only from Android 8, so older versions skip creation and also pass
            // null.
            return null;
        }

        NotificationManager nManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 지정한 아이디의 채널이 없으면
        if(nManager.getNotificationChannel(channelData.ID) == null)
        {
            // A channel is created only once per ID. If the channel already exists, it keeps the
            // settings it was created with, and later ChannelData for the same ID is not applied
            // here.
            NotificationChannel channel = new NotificationChannel(channelData.ID, channelData.Name, channelData.Importance);

            channel.setDescription(channelData.Description);
            channel.enableVibration(channelData.IsVibration);
            channel.setLockscreenVisibility(channelData.LockScreenVisibility);

            // 채널 생성
            nManager.createNotificationChannel(channel);
        }

        // 아이디 리턴
        return channelData.ID;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void ClearAllLocalNotifications(Activity activity)
    {
        NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancelAll();
    }

    /**
     * Cancels the alarm first and then drops the ID. The stored list is rewritten even if the ID
     * was not in it.
     */
    public void CancelScheduleNotification(Activity activity, int id)
    {
        CancelScheduleNotificationWithoutRemoveID(activity, id);
        RemoveScheduleNotificationID(activity, id);
    }

    public void CancelAllScheduleNotification(Activity activity)
    {
        // Works only from the stored list. Each ID is rebuilt into its PendingIntent and
        // cancelled, and the list is then reset in one write instead of one removal per ID.
        for(Integer id : GetScheduleNotificationIDs(activity))
        {
            CancelScheduleNotificationWithoutRemoveID(activity, id);
        }
        ClearScheduleNotificationIDs(activity);
    }

    /**
     * Rebuilds a PendingIntent matching the one set when scheduling (same component, request code
     * and immutability) so AlarmManager can cancel it; extras are not part of the match.
     */
    private void CancelScheduleNotificationWithoutRemoveID(Context context, int id)
    {
        Intent alarmIntent = new Intent(context, LocalNotification.class);
        PendingIntent pending = PendingIntent.getBroadcast(context,
                id,
                alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
        alarmManager.cancel(pending);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //region Delay 함수 내 id 관리 함수
    private List<Integer> GetScheduleNotificationIDs(Context context)
    {
        // Reads the stored text "[3,7]" as the list [3, 7], and a missing key as "[]". On a parse
        // error the stack trace is printed and the method returns whatever was read before the
        // error, often an empty list.
        List<Integer> result = new ArrayList<>();

        try
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            JSONArray alarms = new JSONArray(preferences.getString(context.getPackageName() + ".alarms", "[]"));
            for(int i = 0; i < alarms.length(); ++i)
            {
                result.add(alarms.getInt(i));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    private void AddScheduleNotificationID(Context context, int id)
    {
        // Each change reads, modifies and saves the whole list. apply() writes to disk
        // asynchronously but updates the in-memory preferences at once, so the next read already
        // sees the change.
        List<Integer> ids = GetScheduleNotificationIDs(context);

        // 이미 등록되어 있으면 추가 X
        if(ids.contains(id))
        {
            return;
        }

        // 추가
        ids.add(id);

        // 저장
        SaveScheduleNotificationIDs(context, ids);
    }

    private void RemoveScheduleNotificationID(Context context, int id)
    {
        List<Integer> ids = GetScheduleNotificationIDs(context);

        if(ids.contains(id))
        {
            // The Integer cast selects remove(Object). With ids [3, 7] and id 7 it removes the
            // value 7, whereas remove(int) would take index 7 and throw.
            ids.remove((Integer)id);
        }

        SaveScheduleNotificationIDs(context, ids);
    }

    private void ClearScheduleNotificationIDs(Context context)
    {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(context.getPackageName() + ".alarms", "[]");
        edit.apply();
    }

    private void SaveScheduleNotificationIDs(Context context, List<Integer> ids)
    {
        JSONArray jsonArray = new JSONArray();

        for(Integer id : ids)
        {
            jsonArray.put(id);
        }

        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(context.getPackageName() + ".alarms", jsonArray.toString());
        edit.apply();
    }
    //endregion
    //region Overrides
    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The Notification arrives as the Parcelable extra set in ScheduleLocalNotification; a
        // missing extra yields null, and a missing ID reads as 0.
        Notification notification = intent.getParcelableExtra("notification");
        int id = intent.getIntExtra("notification_id", 0);

        // Posts under the scheduled ID and then removes that ID from the stored list, since the
        // alarm has fired.
        LocalNotification(context, notification, id);

        // 예약 id 제거
        RemoveScheduleNotificationID(context, id);
    }
    //endregion
}
