/*
 * Runs the preinstalled-articles task against an empty preinstalled list and a bound store
 * service, then checks the task's result and its progress dialog. The list file is written and the
 * store service made bindable before the task is executed on a plain activity. The test then pumps
 * the main looper until the callback has stored a result.
 */
package it.brinotor.appinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import it.brinotor.appcommons.Paths;
import it.brinotor.newsstand.store.StoreService;
import it.brinotor.utils.CallbackAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The preinstalled articles' task, run with its dialog, shows the dialog while the initializer works and succeeds when it is done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = it.brinotor.BrinotorApplication.class)
public class NewsStandAsyncTaskTest {

    @Test
    public void theTaskShowsItsDialogAndSucceedsWhenTheInitializerIsDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The list sits under the newsstand path, whose folders may not exist yet on the test
        // host, hence the mkdirs.
        File list = new File(Paths.newsStandPath + "/preinstalled.json");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), "[]".getBytes(StandardCharsets.UTF_8)); // the list is fetched: no article to download
        StoreService store = Robolectric.buildService(StoreService.class).create().get();
        // A bindService call for the StoreService component is answered with this created
        // service's own binder, so the service never has to be started.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StoreService.class),
                store.onBind(new Intent(app, StoreService.class)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A one-slot array, because the anonymous callback can only write through a final
        // reference.
        final CallbackAsyncTask.TaskResult[] result = new CallbackAsyncTask.TaskResult[1];
        new NewsStandAsyncTask(false, new CallbackAsyncTask.TaskResultCallback() {
            @Override
            public void onResult(CallbackAsyncTask.TaskResult r) {
                result[0] = r;
            }
        }).execute(activity);
        // Polls every 20 ms for at most 10 s; each idle runs the main-thread work queued
        // meanwhile. If no result came, result[0] stays null and the next assertion fails.
        for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CallbackAsyncTask.TaskResult.SUCCESS, result[0]);
        // The latest dialog must be the progress dialog, so the task shows no other dialog after
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the progress dialog was shown", dialog instanceof ProgressDialog);
        assertFalse("and dismissed at the end", dialog.isShowing());
    }
}
