/*
 * Opens AboutActivity or MyArticlesListActivity under Robolectric and checks the window width
 * against panelWidth, which recomputes the expected width from the same dimension resources.
 * Touches are fed straight to onTouchEvent at a point far beyond any screen, so they land outside
 * the panel.
 */
package it.brinotor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import it.brinotor.resources.R;
import it.brinotor.newsstand.library.MyArticlesListActivity;
import it.brinotor.newsstand.store.StoreService;
import it.brinotor.settings.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Translucent screens over the map: sized as a panel, closed all at once by a tap outside, or by the title bar's back button. */
@RunWith(RobolectricTestRunner.class)
public class TranslucentScreensTest {

    private static AboutActivity open() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Idles so work the activity posted while starting has run before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // 100000 px on both axes lies outside any window; down time and event time are the same
        // moment and metaState is 0.
        return MotionEvent.obtain(now, now, action, 100000f, 100000f, 0);
    }

    @Test
    public void tapOutsideClosesEveryTranslucentScreen() {
        AboutActivity first = open();
        AboutActivity second = open();
        assertEquals(panelWidth(second), second.getWindow().getAttributes().width);

        // The down alone is not handled; the up is, and it finishes the first screen as well as
        // the touched one.
        assertFalse(second.onTouchEvent(touch(MotionEvent.ACTION_DOWN)));
        assertTrue(second.onTouchEvent(touch(MotionEvent.ACTION_UP)));
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void titleBarBackButtonClosesTheScreen() {
        AboutActivity about = open();
        Button back = about.findViewById(R.id.titleLeftButton);
        assertEquals(about.getString(R.string.back), back.getText().toString());
        back.performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void translucentListScreenShowsItsListAsAPanel() {
        Application app = RuntimeEnvironment.getApplication();
        StoreService store = Robolectric.buildService(StoreService.class).create().get();
        // The list screen binds to StoreService, so the shadow is told to hand over the binder of
        // a service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StoreService.class),
                store.onBind(new Intent(app, StoreService.class)));
        MyArticlesListActivity articles = Robolectric.buildActivity(MyArticlesListActivity.class).setup().get();
        // The list view's parent is the content frame, so the list is the screen's whole content.
        assertEquals(android.R.id.content, ((android.view.View) articles.getListView().getParent()).getId());
        assertEquals(panelWidth(articles), articles.getWindow().getAttributes().width);
    }

    private static int panelWidth(android.app.Activity activity) {
        // Takes the smaller of the screen width less padding on both sides and
        // translucent_activity_min_width; with a 1080 px screen, 40 px padding and 600 px,
        // min(1000, 600) gives 600.
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        return Math.min(screen - 2 * activity.getResources().getDimensionPixelSize(R.dimen.translucent_activity_padding_width),
                activity.getResources().getDimensionPixelSize(R.dimen.translucent_activity_min_width));
    }
}
