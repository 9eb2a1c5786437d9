/*
 * Handles the app being opened from outside. Each intent, whether it arrives in onCreate or
 * onNewIntent, is logged as an external_open event, with the referrer host as source when there is
 * one. An intent without a data URI starts the app's own launcher activity and closes this one. An
 * intent with a URI hands it to an ExternalEntryTask on a single named background thread. onCreate
 * creates that executor before handling the first intent, and later intents reuse it.
 */
package it.brinotor.firebase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.brinotor.BrinotorApplication;
import it.brinotor.gpx.NamedThreadFactory;
import it.brinotor.utils.Animator;
import it.brinotor.utils.GRMNLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ExternalEntryTask;

public class ExternalEntryActivity extends AppCompatActivity {
    public static final int defaultFlag = 0;
    public ExecutorService executor;

    public final void handleIntent(final Intent intent) {
        final Bundle bundle = new Bundle();

        // getReferrer can return null, and then the event is logged with an empty bundle and no
        // source key.
        if (getReferrer() != null) {
            String externalOpener = getReferrer().getHost();
            GRMNLog.Companion.log("it.brinotor.events.loggers.ExternalOpenLogger", "External opener: " + externalOpener);
            bundle.putString("source", externalOpener);
        }
        BrinotorApplication.getEventLogger().logEvent("external_open", bundle);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);
        final Uri deeplink = intent.getData();
        if (deeplink == null) {
            launchApp();
        } else {
            GRMNLog.Companion.log("it.brinotor.firebase.ExternalEntryActivity", "URI: " + deeplink.toString());
            // The executor has one thread, so tasks from successive intents run one at a time in
            // arrival order.
            executor.execute(new ExternalEntryTask(this, deeplink, 0));
        }
    }


    /**
     * Starts the package's launch intent, finishes this activity, and then applies transition 0, 0
     * to it.
     */
    public final void launchApp() {
        GRMNLog.Companion.d("it.brinotor.firebase.ExternalEntryActivity", "Starting app");
        Intent mStartActivity = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        startActivity(mStartActivity);
        finish();

        Animator.Companion.applyTransition(this, 0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GRMNLog.Companion.d("it.brinotor.firebase.ExternalEntryActivity", "onCreate");
        // This has to run before handleIntent, because a URI intent is queued on this executor.
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DynamicLinksCatcherActivityBackgroundThread"));
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GRMNLog.Companion.d("it.brinotor.firebase.ExternalEntryActivity", "onNewIntent");
        handleIntent(intent);
    }
}
