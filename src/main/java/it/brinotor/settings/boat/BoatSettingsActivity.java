/*
 * Acts as a trampoline: it relaunches the boat settings fragment inside the menu host with the
 * same extras, then finishes itself.
 */
package it.brinotor.settings.boat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import it.brinotor.appmenu.MainMenuHostActivity;

/**
 * Opens the boat settings page in the full-screen menu host, for the screens that start it as an
 * activity; their result is forwarded.
 */
public class BoatSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = MainMenuHostActivity.createIntent(this, BoatSettingsFragment.class, getIntent().getExtras());
        // FLAG_ACTIVITY_FORWARD_RESULT makes the host return its result to whoever started this
        // activity, since this activity is already finishing.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
