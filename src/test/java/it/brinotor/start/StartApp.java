/*
 * Works as a command-line driver rather than a check of behaviour. It launches an activity chosen
 * by system properties, follows the app's activities as each starts the next, clicks the listed
 * views along the way, and renders the last activity's decor view into a PNG. start parses the
 * properties and runs the hop loop, and launch builds each activity. clickPresent consumes the
 * shared click list as views appear, and nextStartedActivity waits for an activity to start
 * another. Entries leave the list only when clicked, so the final assertion fails if any id was
 * never found.
 */
package it.brinotor.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a user would (README): the launcher activity from the manifest, or the activity named by
 * -Dstart.activity; follows the app's own activities as each one starts the next, clicking on the way the views named
 * by -Dstart.clicks (resource ids, comma separated, in order, each in the first screen that shows it), and writes
 * target/screenshot.png. Run only on demand (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        // With an empty property the manifest's launcher is used; otherwise the name must be a
        // fully qualified activity class, resolved in the app's own package.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        assertNotNull("the manifest names no launcher activity", intent);
        List<String> clicks = new ArrayList<>();
        // Splitting the empty default yields one empty entry, which the trim check drops, so no
        // property means no clicks; "a, ,b" gives [a, b].
        for (String id : System.getProperty("start.clicks", "").split(",")) {
            if (!id.trim().isEmpty()) {
                clicks.add(id.trim());
            }
        }
        Activity activity = launch(intent);
        // At most five hops after the first activity. The loop ends early when nothing is started,
        // or when the next intent targets no component or another package, because launch can only
        // build the app's own classes.
        for (int hop = 0; hop < 5; hop++) {
            clickPresent(activity, clicks);
            Intent next = nextStartedActivity(activity);
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                break;
            }
            activity = launch(next);
        }
        clickPresent(activity, clicks);
        // Any id still listed was never found on any screen shown, and the message lists those
        // ids.
        assertTrue("no view with id " + clicks, clicks.isEmpty());
        View root = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps createBitmap from rejecting a zero size when the decor view reports
        // no width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // screenshot.dir defaults to target, relative to the working directory; it is not created
        // here, so it must already exist.
        File out = new File(System.getProperty("screenshot.dir", "target"), "screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot of " + activity.getClass().getName() + ": " + out.getAbsolutePath());
    }

    /** Clicks, in order, the views of the list that this activity shows, and takes them off the list. */
    private static void clickPresent(Activity activity, List<String> clicks) {
        while (!clicks.isEmpty()) {
            // getIdentifier returns 0 for an unknown name. That case and a view missing from this
            // layout both stop clicking and keep the id for a later screen.
            int res = activity.getResources().getIdentifier(clicks.get(0), "id", activity.getPackageName());
            View view = res == 0 ? null : activity.findViewById(res);
            if (view == null) {
                return;
            }
            // The head is removed only after its click, and the looper is idled so the click's
            // posted work, including any activity start, runs before the next lookup.
            System.out.println("click " + clicks.get(0) + ": " + view.performClick());
            clicks.remove(0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen the activity opens; start-up work on background threads gets up to 30 s. */
    static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Waiting stops as soon as the activity is finishing; if it started nothing, the
            // result is null at once instead of after 30 s.
            if (next != null || activity.isFinishing()) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The component's class must be on the test classpath and extend Activity, or this throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start " + cls.getName());
        // setup runs create, start, post-create, resume and visible in that order; idling then
        // runs what those steps posted.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
