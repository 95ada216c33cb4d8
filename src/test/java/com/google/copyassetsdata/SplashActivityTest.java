/*
 * Drives SplashActivity through Robolectric: the storage permission answer, the background copy of
 * the bundled game.dat into the OBB folder, and the timed hand-over to MainActivity. Each test
 * answers or pre-grants permission, waits for the copy thread to post its message, then steps the
 * main looper to check the exact delay, which the tests expect to be 3000 ms after a copy and 2000
 * ms when none is needed.
 */
package com.google.copyassetsdata;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private static final String BUNDLED = "bundled game data\n";

    private final Application app = RuntimeEnvironment.getApplication();
    private Path data;

    @Before
    public void setUp() throws Exception {
        // Registers an external storage root so the OBB and external files folders resolve.
        ShadowEnvironment.addExternalDir("sdcard");
        data = app.getObbDir().toPath().resolve("game.dat");
        Files.deleteIfExists(data); // the external storage outlives a test
    }

    // Resuming the splash would draw a frame and move the clock.
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).create().get();
    }

    // Answers the storage request as the permission dialog does.
    public static void answer(SplashActivity splash, int result) {
        // Robolectric records the permission request as an activity started for result, and this
        // pops it and feeds back the same result for both names.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result, result}));
    }

    private void assertHandsOverAfter(SplashActivity splash, long delayMillis) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s of real time, for a what-0 message on
        // myHandler, since the copy runs off the main thread.
        for (int i = 0; i < 500 && !splash.myHandler.hasMessages(0); i++) {
            Thread.sleep(10); // the copy thread
        }
        // Stepping to one millisecond before the delay and then one more proves the hand-over
        // fires exactly at delayMillis, for example not finishing at 2999 ms and finishing at
        // 3000.
        shadowOf(Looper.getMainLooper()).idleFor(delayMillis - 1, MILLISECONDS);
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(1, MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals("org.peldara.cookieclicker.MainActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchCopiesDataOnceAllowed() throws Exception {
        SplashActivity splash = launch();
        answer(splash, PERMISSION_GRANTED);
        assertHandsOverAfter(splash, 3000);
        assertEquals(BUNDLED, Files.readString(data));
    }

    @Test
    public void laterLaunchesCopyOnlyWhenTheObbFolderDiffers() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        assertHandsOverAfter(launch(), 3000);
        // Upper case keeps all 18 characters, so the size comparison sees no change and the played
        // file survives.
        String played = BUNDLED.toUpperCase();
        Files.writeString(data, played);
        assertHandsOverAfter(launch(), 2000);
        assertEquals(played, Files.readString(data));

        // With game.dat gone the copy runs again, and the backup keeps save.dat in Download.
        Files.move(data, data.resolveSibling("save.dat"));
        assertHandsOverAfter(launch(), 3000);
        assertEquals(BUNDLED, Files.readString(data));
        assertEquals(played, Files.readString(app.getExternalFilesDir("Download").toPath().resolve("save.dat")));
    }

    @Test
    public void refusalsAskAgainThreeTimesAndTheFourthCopies() throws Exception {
        SplashActivity splash = launch();
        for (int i = 0; i < 3; i++) {
            answer(splash, PERMISSION_DENIED);
            assertFalse(splash.myHandler.hasMessages(0) || Files.exists(data));
        }
        // The fourth refusal is not asked again, and the copy proceeds anyway.
        answer(splash, PERMISSION_DENIED);
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        assertHandsOverAfter(splash, 3000);
        assertEquals(BUNDLED, Files.readString(data));
    }
}
