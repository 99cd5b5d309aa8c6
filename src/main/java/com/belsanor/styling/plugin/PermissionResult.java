/*
 * An activity that runs a runtime permission request for PermissionChecker and reports the outcome
 * through PermissionChecker.resultListener before finishing. onCreate reads the permissions and
 * the request code from the launching intent. On Android 6 and later the system dialog answers in
 * onRequestPermissionsResult; below 6, everything is reported as granted. The outcome is either
 * one "YES" or one "NO" or "NEVER" for each denied permission.
 */
package com.belsanor.styling.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class PermissionResult extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        Intent i = this.getIntent();
        // Extras must be present; requireNonNull throws NullPointerException if the activity was
        // started without them.
        int requestCode = Objects.requireNonNull(i.getExtras()).getInt("RequestCode");
        this.RequestPermissions(i.getExtras().getStringArray("Permissions"), requestCode);
    }

    //////////////////////////////////////////////////////////////////////////////////////

    private void RequestPermissions(String[] perms, int requestCode)
    {
        // Before Android 6, permissions are granted at install time, so the request is answered
        // "YES" at once.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            PermissionChecker.resultListener.onResult(new PermissionResultData(requestCode, "YES", ""));
            this.finish();
        }
        else
        {
            ActivityCompat.requestPermissions(this, perms, requestCode);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        Log.d("PermissionCheck", "Request Result");
        Log.d("PermissionCheck", String.valueOf(requestCode));

        // The static listener can be gone if the process was recreated; Unity is then told to
        // continue, and the activity finishes.
        if(PermissionChecker.resultListener == null)
        {
            PermissionChecker.ContinuePermission();
            this.finish();
            return;
        }

        // Only request code 1010 produces a callback; any other code just finishes the activity.
        if(requestCode == 1010)
        {
            try {
                Map<String, Integer> perms = new HashMap<>();
                int deniedCount = 0;

                // An empty grantResults, as when the request is interrupted, counts zero denials
                // and reports "YES". With [granted, denied, denied] two callbacks follow and no
                // "YES" is sent.
                for(int index = 0; index < grantResults.length; ++index)
                {
                    if(grantResults[index] == PackageManager.PERMISSION_DENIED)
                    {
                        perms.put(permissions[index], grantResults[index]);
                        ++deniedCount;
                    }
                }

                if(deniedCount == 0)
                {
                    PermissionChecker.resultListener.onResult(new PermissionResultData(requestCode, "YES", ""));
                }
                else
                {
                    Iterator<Map.Entry<String, Integer>> iterator = perms.entrySet().iterator();

                    while(iterator.hasNext())
                    {
                        Map.Entry<String, Integer> entry = iterator.next();
                        String key = entry.getKey();
                        // A true result is reported as "NO"; false after a denial is reported as
                        // "NEVER".
                        boolean result = ActivityCompat.shouldShowRequestPermissionRationale(this, key);
                        if(result)
                        {
                            PermissionChecker.resultListener.onResult(new PermissionResultData(requestCode, "NO", key));
                        }
                        else
                        {
                            PermissionChecker.resultListener.onResult(new PermissionResultData(requestCode, "NEVER", key));
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception during evaluation is reported as "YES".
                PermissionChecker.resultListener.onResult(new PermissionResultData(requestCode, "YES", ""));
            }
        }

        this.finish();
    }
}
