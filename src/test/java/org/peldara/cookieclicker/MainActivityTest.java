/*
 * Checks that MainActivity loads the local asset index page into the WebView with id 100, both on
 * a normal start and when the start-in-background extra is set, which must also move the task to
 * the back.
 */
package org.peldara.cookieclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static void assertShowsPage(MainActivity activity) {
        WebView cordovaView = activity.findViewById(100);
        // The shadow's getLastLoadedUrl reports the last URL passed to loadUrl.
        assertEquals("file:///android_asset/www/index.html", shadowOf(cordovaView).getLastLoadedUrl());
    }

    @Test
    public void loadsThePageOfConfigXml() {
        assertShowsPage(Robolectric.setupActivity(MainActivity.class));
    }

    @Test
    public void startInBackgroundMovesTheTaskBackAndStillLoadsThePage() {
        Intent intent = new Intent().putExtra("cdvStartInBackground", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertShowsPage(activity);
    }
}
