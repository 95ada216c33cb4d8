// Stand-in for an analytics/ad SDK: it only logs the call.
package com.sthh.utils;

import android.app.Activity;
import android.util.Log;

public class STApi {
    public static void onCreate(Activity activity) {
        Log.i("STApi", "onCreate " + activity.getLocalClassName());
    }

    public static void onResume(Activity activity) {
        Log.i("STApi", "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.i("STApi", "onPause " + activity.getLocalClassName());
    }
}
