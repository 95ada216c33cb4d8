// Stand-in for a rewarded-ad SDK: it only logs the call.
package com.was.m;

import android.app.Activity;
import android.util.Log;

public class RewardManager {
    public static void onCreate(Activity activity) {
        Log.i("RewardManager", "onCreate " + activity.getLocalClassName());
    }
}
