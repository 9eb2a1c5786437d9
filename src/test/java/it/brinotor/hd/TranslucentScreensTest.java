package it.brinotor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import it.brinotor.resources.R;
import it.brinotor.settings.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Translucent screens over the map: sized as a panel, closed all at once by a tap outside, or by the title bar's back button. */
@RunWith(RobolectricTestRunner.class)
public class TranslucentScreensTest {

    private static AboutActivity open() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 100000f, 100000f, 0);
    }

    @Test
    public void tapOutsideClosesEveryTranslucentScreen() {
        AboutActivity first = open();
        AboutActivity second = open();
        int screen = second.getResources().getDisplayMetrics().widthPixels;
        int expected = Math.min(screen - 2 * second.getResources().getDimensionPixelSize(R.dimen.translucent_activity_padding_width),
                second.getResources().getDimensionPixelSize(R.dimen.translucent_activity_min_width));
        assertEquals(expected, second.getWindow().getAttributes().width);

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
}
