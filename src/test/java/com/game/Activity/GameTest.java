/*
 * Checks that the Game activity, once created, started and resumed, shows the device's ANDROID_ID
 * in its edit box and sets the window to hide the navigation bar.
 */
package com.game.Activity;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peldara.cookieclicker.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Test
    public void showsTheAndroidIdAndHidesTheNavigationBar() {
        // The id must be stored before setupActivity runs the lifecycle.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5c63");
        Game game = Robolectric.setupActivity(Game.class);
        assertEquals("5c63", ((EditText) game.findViewById(R.id.editbox)).getText().toString());
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, game.getWindow().getDecorView().getSystemUiVisibility());
    }
}
