/*
 * Shows a full-screen splash image from assets, prepares game data, then starts the package's
 * MainActivity. onCreate loads the image and calls copyData at once when SUtils reports external
 * read/write access as granted. Otherwise copyData runs from onRequestPermissionsResult for
 * request code 1. copyData either copies data on a background thread or skips the copy, then posts
 * a delayed START_MAIN_ACTIVITY message. The handler turns that message into the launch only if
 * dataIsCopy is set.
 */
package com.google.copyassetsdata;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.google.utils.GlobalVar;
import com.google.utils.SUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 1.复制assets里面的data
 * 2.添加简单的图标显示，在读取完loading图片后启动游戏
 */
public class SplashActivity extends Activity {

    private final static String SPLASH_IMG = "splash_img.png";

    /**
     * copyData sets this to true before every START_MAIN_ACTIVITY message it posts, so the handler
     * only launches after that point.
     */
    private boolean dataIsCopy = false; // 判断数据是否已经复制

    private final static int START_MAIN_ACTIVITY = 0;
    /**
     * A Handler built without a Looper binds to the constructing thread, here the main thread.
     * Messages posted from the copy thread therefore run on the main thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_MAIN_ACTIVITY:
                    if (dataIsCopy) {
                        Intent intent = new Intent();
                        // Targets MainActivity by class name with the MAIN action and LAUNCHER
                        // category in a new task. finish() then removes the splash from the back
                        // stack.
                        intent.setClassName(getPackageName(), "org.peldara.cookieclicker.MainActivity");
                        intent.setAction("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before copyData, which reads GlobalVar.isNewVersion.
        GlobalVar.initVar(this);
        // requestWindowFeature has to be called before setContentView, which loadSplashImg calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadSplashImg();

        // Without the grant, copyData runs only from onRequestPermissionsResult.
        if (SUtils.isGrantExternalRW(this)){
            copyData();
        }
    }

    private void loadSplashImg(){
        ImageView image = new ImageView(this);
        // try-with-resources closes the asset stream. On an IOException no content view is set,
        // but onCreate still goes on to copyData.
        try (InputStream in = this.getAssets().open(SPLASH_IMG)) {
            Drawable d = Drawable.createFromStream(in, "");
            image.setImageDrawable(d);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(image);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean has_permission = false;
    /**
     * Counts re-requests after a denial. Example: three denials give counts 1, 2 and 3, each
     * followed by a new request. The fourth denial makes the count 4 and the copy proceeds.
     */
    private int permissionReqCount = 0;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 ) {
            ArrayList<String> denyPermissions = new ArrayList<String>();
            // Reads grantResults by the same index as permissions and collects every name not
            // granted.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(permission);
                }
            }
            if (denyPermissions.size() > 0) {//还没允许权限

                String[] denyPermissionStr = new String[denyPermissions.size()];
                for (int i = 0; i < denyPermissions.size(); i++) {
                    denyPermissionStr[i] = denyPermissions.get(i);
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    permissionReqCount++;
                    if (permissionReqCount < 4) {//解决 一次请求多个权限死循环
                        requestPermissions(denyPermissionStr, 1);
                    } else {
                        SUtils.showLog(getLocalClassName() + "_xyz","请求权限进入死循环了!!!!!!");
                        SUtils.showLog(getLocalClassName() + "_xyz","请求权限进入死循环了!!!!!!");
                        SUtils.showLog(getLocalClassName() + "_xyz","请求权限进入死循环了!!!!!!");
                        for (int i = 0; i < denyPermissionStr.length; i++) {
                            SUtils.showLog(getLocalClassName() + "_xyz","问题权限 : " + denyPermissionStr[i]);
                        }
                        // From here on the code goes ahead as if the permissions were granted,
                        // while the denied names are only logged.
                        has_permission = true;
                        // If copyData throws, it is called one more time. An exception from that
                        // second call leaves this method.
                        try{
                            copyData();
                        }catch (Exception e){
                            e.printStackTrace();
                            copyData();
                        }
                    }
                }
            } else {//请求的权限全部允许了
                has_permission = true;
                try{
                    copyData();
                }catch (Exception e){
                    e.printStackTrace();
                    copyData();
                }
            }
        }
    }

    private void copyData(){
        File extDir = getExternalFilesDir("Download");
        File extObbDir = getObbDir();
        // Runs on the main thread on every call, before the decision whether to copy.
        SUtils.backupSaveData(this);
        // A copy happens if any of three conditions holds: first run, a new OBB version, or a new
        // app version flagged in GlobalVar.
        if (SUtils.isFirstRun(this)
                || SUtils.isNewObbVersion(this)
                || GlobalVar.isNewVersion){
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The copy runs off the main thread. The 3000 ms launch delay starts counting
                    // only after the copy ends, while the no-copy path waits 2000 ms.
                    SUtils.copy_data(SplashActivity.this);
                    dataIsCopy = true;
                    myHandler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, 3000);
                }
            }.start();
        }else{
            dataIsCopy = true;
            myHandler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, 2000);
        }
    }

}
