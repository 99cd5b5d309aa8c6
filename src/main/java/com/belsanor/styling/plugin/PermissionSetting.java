/*
 * Launches SettingActivity; psResult starts as "not", and SettingActivity sets it to "OK" on
 * return.
 */
package com.belsanor.styling.plugin;

import android.app.Activity;
import android.content.Intent;

public class PermissionSetting
{
    public static String psResult = "not";

    public static void Launch(Activity act)
    {
        Intent i = new Intent(act, SettingActivity.class);
        act.startActivity(i);
    }
}
