// Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it keeps the current
// activity and logs each message meant for a Unity object under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String arg)
    {
        // Only logged here, whereas Unity calls the named method on that object.
        Log.i("Unity", gameObject + "." + method + "(" + arg + ")");
    }
}
