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
     * Opens this app's details screen in system settings, in this task, so that the result arrives
     * under code 2020 when the user comes back.
     */
    public void Launch()
    {
        Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.getPackageName(), null));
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
