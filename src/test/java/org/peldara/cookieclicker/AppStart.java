/*
 * Walks the app through its screens in one Robolectric run and prints what each shows. The splash
 * is started from the launcher intent, its storage request is granted, and the main looper is
 * advanced until it finishes. Then the activity it started and the Game activity are created in
 * turn.
 */
package org.peldara.cookieclicker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.copyassetsdata.SplashActivity;
import com.google.copyassetsdata.SplashActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.TimeUnit;

// The start: runs the app as the device would and prints what each screen shows.
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Resolves the activity class named by the intent, so any screen can be built from the
        // intent that would start it.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        // A fixed ANDROID_ID gives the Game edit box a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a27c41d08be65");

        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ViewGroup content = splash.findViewById(android.R.id.content);
        System.out.println("Splash: image shown " + (((ImageView) content.getChildAt(0)).getDrawable() != null));

        SplashActivityTest.answer((SplashActivity) splash, PackageManager.PERMISSION_GRANTED); // the user taps Allow
        // Drops the intents recorded so far, so the next started activity read below is the one
        // from the hand-over.
        shadowOf(splash).clearNextStartedActivities();
        // Each pass sleeps 50 ms for the copy thread and advances the looper 100 ms, for up to 100
        // passes or 10 s of virtual time.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        System.out.println("Splash: copied " + java.util.Arrays.toString(app.getObbDir().list()));

        Activity main = start(shadowOf(splash).getNextStartedActivity());
        System.out.println(main.getLocalClassName() + ": page " + shadowOf((WebView) main.findViewById(100)).getLastLoadedUrl());

        Activity game = start(new Intent().setClassName(app, "com.game.Activity.Game"));
        System.out.println("Game: edit box " + ((EditText) game.findViewById(R.id.editbox)).getText());
    }
}
