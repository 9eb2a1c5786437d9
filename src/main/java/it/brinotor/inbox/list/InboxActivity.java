/*
 * Shows the inbox screen, or relaunches the app from its launcher entry when the application is
 * not yet initialized; only the initialized path starts the image loader and builds the layout and
 * title bar.
 */
package it.brinotor.inbox.list;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;

import it.brinotor.BrinotorApplication;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.inbox.InboxImageLoader;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

/**
 * Activity management for Brinotor inbox.
 */
public class InboxActivity extends TranslucentActivity {
    private static final String TAG = InboxActivity.class.getSimpleName();

    /**
     * Set to true when onCreate hands off to a relaunch instead of building the screen.
     */
    private boolean restarting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!BrinotorApplication.isInitialized()) {
            Log.e(TAG, "onCreate - application not yet initialized");

            restarting = true;
            Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // CLEAR_TOP brings back an existing launch activity by removing those above it, and
            // finish() drops this uninitialized instance.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            restarting = false;
            InboxImageLoader.start(this);

            setContentView(R.layout.activity_inbox);

            // The title bar is optional; when present, its back button only finishes this
            // activity.
            TitleBarHandler handler = TitleBarHandler.createHandler(this);
            if (handler != null) {
                handler.setTitle(getString(R.string.menu_inbox));
                handler.setLeftButton(R.string.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                handler.closeHandler();
            }
        }
    }
}
