// Stand-in for the Unity Ads SDK's logger, which is not served here.
package com.unity3d.ads.log;

import android.util.Log;

public final class DeviceLog {
    public static void debug(String message) {
        Log.d("UnityAds", message);
    }
}
