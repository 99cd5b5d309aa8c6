// Stand-in for Unity's UnityPlayerActivity: a plain activity that becomes UnityPlayer.currentActivity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlike Unity's activity, this one starts no player or engine.
 */
public class UnityPlayerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        UnityPlayer.currentActivity = this;
    }
}
