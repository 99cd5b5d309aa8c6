/*
 * A Unity main activity that records whether it was opened by an intent with a "Notification"
 * extra and hosts static helpers that Unity calls with a context. The flag is static: it is set on
 * launch or on a new intent, read by IsFromNotification, and cleared only by
 * ResetFromNotification. Each helper calls the other class's static getter with the context before
 * its static query.
 */
package com.belsanor.styling.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityMainActivity extends UnityPlayerActivity
{
    /**
     * Stays true across later intents until it is reset, so Unity must call ResetFromNotification
     * after handling it.
     */
    private static boolean StartFromNotification = false;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();

        if(extras != null && extras.containsKey("Notification"))
        {
            String key = extras.getString("Notification");
            Log.d("Belsanor", key);
            StartFromNotification = true;
        }
    }

    /**
     * Covers intents delivered to the already running activity, which arrive here instead of in
     * onCreate.
     */
    @Override
    protected  void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        if(extras != null && extras.containsKey("Notification"))
        {
            String key = extras.getString("Notification");
            Log.d("Belsanor", key);
            StartFromNotification = true;
        }
    }

    public static boolean IsFromNotification(Context context)
    {
        return StartFromNotification;
    }

    public static void ResetFromNotification(Context context)
    {
        StartFromNotification = false;
    }
    public static boolean IsEmulator(Context context)
    {
        EmulatorDetector.GetEmulatorDetector(context);
        return EmulatorDetector.Check();
    }
    public static void EmulatorChecking(Context context)
    {
        EmulatorDetector.GetEmulatorDetector(context);

        EmulatorDetector.PrintDeviceStatus();
    }

    public static String GetTimeZone(Context context)
    {
        TimeZoneDetector.GetTimeZoneDetector(context);
        return TimeZoneDetector.TimeZoneString();
    }

    public static int GetNetwork(Context context)
    {
        CheckNetwork.GetCheckNetworkDetector(context);
        return CheckNetwork.CheckingNetwork();
    }

    public static void ShareText(Context context, String title, String msg)
    {
        Sharing.GetSharing(context);
        Sharing.ShareText(title, msg);
    }

    public static void ShareImage(Context context, String title, String path)
    {
        Sharing.GetSharing(context);
        Sharing.ShareImage(title, path);
    }

    /**
     * Finishes the activity, moves the task to the back and then kills the process, so nothing
     * after this call runs.
     */
    public static void ExitGame(Context context){
        UnityPlayer.currentActivity.finish();
        UnityPlayer.currentActivity.moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void GoSetting(Context context)
    {
        Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts( "package", context.getPackageName(), null));
        // NEW_TASK lets a context that is not an activity start the settings screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
