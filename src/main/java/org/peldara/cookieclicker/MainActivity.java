/*
 * Hosts the Cordova web app and loads launchUrl. If the intent extra cdvStartInBackground is true,
 * it first moves its task to the back. It passes create, resume and pause to STApi, and passes
 * itself to RemovePravicy and RewardManager during onCreate.
 */
package org.peldara.cookieclicker;

import android.os.Bundle;

import com.google.utils.remove_pravicy.RemovePravicy;
import com.sthh.utils.STApi;
import com.was.m.RewardManager;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {
    @Override
    protected void onResume() {
        // Here STApi is notified after the superclass call, unlike in Game.
        super.onResume();
        STApi.onResume(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        STApi.onCreate(this);

        RemovePravicy.onCreate(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            final boolean startInBackground = extras.getBoolean("cdvStartInBackground", false);
            if (startInBackground) {
                moveTaskToBack(true);
            }
        }
        loadUrl(launchUrl);
        RewardManager.onCreate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        STApi.onPause(this);
    }

}
