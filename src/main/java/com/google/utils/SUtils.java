/*
 * Static helpers for a launch screen: a storage permission check, a one-time first-run flag, and
 * mirroring of each file in the bundled data asset folder into the app's OBB folder.
 * isNewObbVersion compares that folder with the assets by file size, backupSaveData copies what
 * the folder holds into Download, and copy_data overwrites the folder from the assets. All three
 * go through the asset list or the OBB folder, write through copy, and print and swallow any
 * IOException.
 */
package com.google.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SUtils {

    private final static String DATA = "data";

    private final static String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Asks for storage access with request code 1, and returns false, while it is not granted.
    public static boolean isGrantExternalRW(Activity activity) {
        // Below API 23 permissions are granted at install, so no runtime check runs.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : STORAGE) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // The request names both permissions even when only one is missing, and the
                    // answer reaches the activity later through its permission result callback.
                    activity.requestPermissions(STORAGE, 1);
                    return false;
                }
            }
        }
        return true;
    }

    public static void showLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static boolean isFirstRun(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SUtils", Context.MODE_PRIVATE);
        boolean firstRun = sp.getBoolean("isFirstRun", true);
        // The flag is cleared on every call, so only the first call ever returns true.
        sp.edit().putBoolean("isFirstRun", false).apply();
        return firstRun;
    }

    // True when a bundled data file is missing from the OBB folder or has another size there.
    public static boolean isNewObbVersion(Context context) {
        try {
            for (String name : context.getAssets().list(DATA)) {
                File file = new File(context.getObbDir(), name);
                InputStream in = context.getAssets().open(DATA + "/" + name);
                // available() is taken as the asset's full length, and an empty data folder skips
                // the loop and returns false.
                long size = in.available();
                in.close();
                if (!file.isFile() || file.length() != size) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An asset that cannot be listed or opened reports true.
            return true;
        }
        return false;
    }

    public static void copy_data(Context context) {
        File obbDir = context.getObbDir();
        try {
            for (String name : context.getAssets().list(DATA)) {
                // An IOException on one file ends the loop, so the files after it are not copied.
                copy(context.getAssets().open(DATA + "/" + name), new File(obbDir, name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Keeps the files of the OBB folder in the Download folder before a copy overwrites them.
    public static void backupSaveData(Context context) {
        File[] files = context.getObbDir().listFiles();
        if (files == null) {
            return;
        }
        File backupDir = context.getExternalFilesDir("Download");
        try {
            for (File file : files) {
                if (file.isFile()) {
                    copy(new FileInputStream(file), new File(backupDir, file.getName()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, File to) throws IOException {
        try (InputStream from = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which the > 0 test stops on, and
            // try-with-resources closes both streams even when a write fails.
            for (int read; (read = from.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        }
    }
}
