/*
 * Shows the game layout with the navigation bar hidden, puts the device's Android ID string into
 * the edit box, and passes the create, resume and pause events to STApi.
 */
package com.game.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.sthh.utils.STApi;

import org.peldara.cookieclicker.R;

public class Game extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        STApi.onCreate(this);
        View decorView = getWindow().getDecorView();
        // Without an immersive flag, Android clears this flag on the user's first touch, and it is
        // set only here in onCreate.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
 
        EditText editbox = findViewById(R.id.editbox);
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        editbox.setText(androidId);

    }
    @Override
    protected void onResume() {
        // STApi receives the event before the framework's own handling, the same order used in
        // onPause.
        STApi.onResume(this);
        super.onResume();
    }
    @Override
    protected void onPause() {
        STApi.onPause(this);
        super.onPause();

    }

}
