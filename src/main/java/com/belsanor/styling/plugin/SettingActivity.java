package com.belsanor.styling.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class SettingActivity extends Activity
{
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.Launch();
    }

    /**
     * Opens this app's details screen in system settings. The result arrives under code 2020.
     */
    public void Launch()
    {
        Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.getPackageName(), (String)null));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivityForResult(i, 2020);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("SettingActivity", String.valueOf(requestCode));

        // Any return from settings counts as "OK"; resultCode is not checked.
        if(requestCode == 2020)
        {
            PermissionSetting.psResult = "OK";
            finish();
        }
    }
}
