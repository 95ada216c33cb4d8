// Stand-in for an ad SDK's privacy consent: it only logs the call.
package com.google.utils.remove_pravicy;

import android.app.Activity;
import android.util.Log;

public class RemovePravicy {
    public static void onCreate(Activity activity) {
        Log.i("RemovePravicy", "onCreate " + activity.getLocalClassName());
    }
}
