// Stand-in for Helpshift's logger (Helpshift is not served here): hands on to android.util.Log.
package com.helpshift.support;

public class Log
{
    public static int d(String tag, String msg)
    {
        return android.util.Log.d(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr)
    {
        return android.util.Log.e(tag, msg, tr);
    }
}
