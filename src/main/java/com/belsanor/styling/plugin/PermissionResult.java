package com.belsanor.styling.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * Transparent helper activity: it requests permissions and reports to
 * PermissionChecker.resultListener, then finishes.
 */
public class PermissionResult extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        Intent i = this.getIntent();
        // Throws if the intent carries no extras.
        int requestCode = Objects.requireNonNull(i.getExtras()).getInt("RequestCode");
        this.RequestPermissions(i.getExtras().getStringArray("Permissions"), requestCode);
    }

    //////////////////////////////////////////////////////////////////////////////////////

    private void RequestPermissions(String[] perms, int requestCode)
    {
        // Below API 23 permissions are granted at install time, so "YES" is reported without
        // asking.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            String edd = "YES";
            PermissionChecker.resultListener.onResult(new PermissionResultData(requestCode, edd, ""));
            this.finish();
        }
        else
        {
            ActivityCompat.requestPermissions(this, perms, requestCode);
        }
    }

    @Override
    @TargetApi(23)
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

        // Only request code 1010 reports results; other codes just finish the activity.
        if(requestCode == 1010)
        {
            try {
                Map<String, Integer> perms = new HashMap<>();
                int deniedCount = 0;

                for(int index = 0; index < grantResults.length; ++index)
                {
                    // -1 is PackageManager.PERMISSION_DENIED.
                    if(grantResults[index] == -1)
                    {
                        perms.put(permissions[index], grantResults[index]);
                        ++deniedCount;
                    }
                }

                if(deniedCount == 0)
                {
                    String result = "YES";
                    PermissionChecker.resultListener.onResult(new PermissionResultData(requestCode, result, ""));
                }
                else
                {
                    Iterator<Map.Entry<String, Integer>> iterator = perms.entrySet().iterator();

                    // One callback is made per denied permission. "NO" means a rationale may still
                    // be shown; "NEVER" means the user chose not to be asked again.
                    while(iterator.hasNext())
                    {
                        Map.Entry<String, Integer> entry = iterator.next();
                        String key = (String)entry.getKey();
                        boolean result = ActivityCompat.shouldShowRequestPermissionRationale(this, key);
                        if(result)
                        {
                            String str = "NO";
                            PermissionChecker.resultListener.onResult(new PermissionResultData(requestCode, str, key));
                        }
                        else
                        {
                            String str = "NEVER";
                            PermissionChecker.resultListener.onResult(new PermissionResultData(requestCode, str, key));
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception is reported as granted.
                String result = "YES";
                PermissionChecker.resultListener.onResult(new PermissionResultData(requestCode, result, ""));
            }
        }

        this.finish();
    }
}
