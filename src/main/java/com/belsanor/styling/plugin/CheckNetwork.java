/*
 * Reports the active network as 1 for Wi-Fi, 2 for mobile or 0 otherwise. GetCheckNetworkDetector
 * stores the context in a static field that CheckingNetwork reads, so it must be called first.
 * Each call replaces the stored detector and context.
 */
package com.belsanor.styling.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;

    @SuppressLint("StaticFieldLeak")
    private static CheckNetwork detector;
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private CheckNetwork(Context context){
        CheckNetwork.context = context;
    }

    /**
     * Builds a new instance on every call rather than reusing the previous one.
     */
    public static CheckNetwork GetCheckNetworkDetector(Context context){
        detector = new CheckNetwork(context);
        return detector;
    }

    /**
     * Any other active network type, or a missing connectivity service, also yields 0.
     */
    public static int CheckingNetwork() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null)
        {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null)
                return TYPE_NOT_CONNECTED;
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }

        return TYPE_NOT_CONNECTED;
    }
}
