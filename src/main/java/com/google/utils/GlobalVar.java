/*
 * Records whether the app runs a different build than at its previous launch by keeping the last
 * seen versionCode in SharedPreferences, so initVar must run before isNewVersion is read.
 */
package com.google.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class GlobalVar {

    // True when the installed versionCode differs from the one saved at the last launch.
    public static boolean isNewVersion = false;

    public static void initVar(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences sp = context.getSharedPreferences("GlobalVar", Context.MODE_PRIVATE);
        // A launch with nothing saved reads -1 and counts as new, and a failed package lookup
        // leaves versionCode at 0.
        isNewVersion = sp.getInt("versionCode", -1) != versionCode;
        sp.edit().putInt("versionCode", versionCode).apply();
    }
}
