/*
 * Decides whether the app runs on an emulator by matching fixed prefixes and substrings against
 * android.os.Build fields, and can log those fields together with the verdict under one tag. Check
 * and PrintDeviceStatus are static and read only Build, so they need no instance.
 * GetEmulatorDetector only stores a new instance holding a context in a static field.
 */
package com.belsanor.styling.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Tells an emulator from a device by the usual signs in android.os.Build.
 */
public class EmulatorDetector
{
    private static final String TAG = "EmulatorDetector";

    /**
     * The lint suppression is needed because the instance held here keeps a Context in a static
     * field.
     */
    @SuppressLint("StaticFieldLeak")
    private static EmulatorDetector detector;
    private final Context context;

    private EmulatorDetector(Context context)
    {
        this.context = context;
    }

    /**
     * Creates a new instance on every call; Check does not depend on it.
     */
    public static EmulatorDetector GetEmulatorDetector(Context context)
    {
        EmulatorDetector.detector = new EmulatorDetector(context);
        return detector;
    }

    /**
     * One match is enough, because the || chain stops at the first true test: a HARDWARE
     * containing ranchu returns true whatever MODEL holds. Every match is case-sensitive.
     */
    public static boolean Check()
    {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.BRAND.startsWith("generic")
                || Build.DEVICE.startsWith("generic")
                || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion");
    }

    public static void PrintDeviceStatus()
    {
        Log.d(TAG, "FINGERPRINT: " + Build.FINGERPRINT);
        Log.d(TAG, "BRAND: " + Build.BRAND);
        Log.d(TAG, "DEVICE: " + Build.DEVICE);
        Log.d(TAG, "PRODUCT: " + Build.PRODUCT);
        Log.d(TAG, "HARDWARE: " + Build.HARDWARE);
        Log.d(TAG, "MODEL: " + Build.MODEL);
        Log.d(TAG, "MANUFACTURER: " + Build.MANUFACTURER);
        Log.d(TAG, "IsEmulator: " + Check());
    }
}
