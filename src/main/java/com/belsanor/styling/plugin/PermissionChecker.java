/*
 * Starts the permission request flow. Init stores the activity and a static listener that
 * PermissionResult later calls. RequestPermissions then opens PermissionResult with the
 * permissions and request code as extras. Init must run first; without it, Unity is told to
 * continue at once.
 */
package com.belsanor.styling.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class PermissionChecker
{
    private Activity currentActivity = null;
    /**
     * Static so that PermissionResult, a separate activity, can reach it.
     */
    public static PermissionResultListener resultListener = null;

    public void Init(Activity act, PermissionResultListener listener)
    {
        currentActivity = act;
        resultListener = listener;
    }

    public void RequestPermissions(String[] perms, int requestCode)
    {
        if(currentActivity == null || resultListener == null)
        {
            if(currentActivity == null)
            {
                Log.d("PermissionCheck", "activity is null");
            }

            if(resultListener == null)
            {
                Log.d("PermissionCheck", "resultListener is null");
            }

            ContinuePermission();
            return;
        }

        Intent permissionIntent = new Intent(currentActivity, PermissionResult.class);
        permissionIntent.putExtra("RequestType", 1);
        permissionIntent.putExtra("Permissions", perms);
        permissionIntent.putExtra("RequestCode", requestCode);
        permissionIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        permissionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        currentActivity.startActivity(permissionIntent);
    }

    public static void ContinuePermission()
    {
        // Sends the method call ContinuePermission with an empty message to the Unity GameObject
        // "Title".
        UnityPlayer.UnitySendMessage("Title", "ContinuePermission", "");
    }
}
