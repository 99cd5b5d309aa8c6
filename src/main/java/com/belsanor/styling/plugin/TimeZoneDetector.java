/*
 * Reports the device's default time zone ID, such as "Europe/Paris", from TimeZone.getDefault().
 * GetTimeZoneDetector replaces the stored static instance on every call, while TimeZoneString
 * reads no instance state.
 */
package com.belsanor.styling.plugin;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.TimeZone;

public class TimeZoneDetector
{
    private static final String TAG = "TimeZone";

    @SuppressLint("StaticFieldLeak")
    private static TimeZoneDetector detector;
    private final Context context;

    private TimeZoneDetector(Context context)
    {
        this.context = context;
    }

    public static TimeZoneDetector GetTimeZoneDetector(Context context)
    {
        TimeZoneDetector.detector = new TimeZoneDetector(context);
        return detector;
    }

    public static String TimeZoneString()
    {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }
}
