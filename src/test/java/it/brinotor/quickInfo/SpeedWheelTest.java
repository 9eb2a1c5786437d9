/*
 * Opens the speed picker on a stored cruising speed of 12.5 and checks that the whole and tenths
 * wheels show 12 and 5. It then drags the whole wheel and checks the saved setting, the label, and
 * the result code the back key gives.
 */
package it.brinotor.quickInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import it.brinotor.settings.SettingsData;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.singleAppMarineLakesHD.R;
import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cruising-speed wheel picker: it shows the stored speed, saves what the wheels are turned to, answers 103. */
@RunWith(RobolectricTestRunner.class)
public class SpeedWheelTest {

    /**
     * Builds one touch event at x 10, using the current uptime as both down time and event time,
     * sends it to the wheel, and recycles it, since obtained events come from a shared pool.
     */
    private static void touch(WheelView wheel, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void turningTheWholeWheelSavesTheNewSpeedAndBackAnswers103() {
        NavSharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
        SettingsData settings = SettingsData.getInstance();
        settings.setDistanceUnits(2);
        settings.setCruisingSpeed(12.5f, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeedWheel.class).putExtra("SPEED_OR_CONSUME", true);
        SpeedWheel activity = Robolectric.buildActivity(SpeedWheel.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WheelView whole = activity.findViewById(R.id.value_slot);
        WheelView tenths = activity.findViewById(R.id.value_decimals_slot);
        assertEquals(12, whole.getCurrentItem());
        assertEquals(5, tenths.getCurrentItem());

        // Drag distances are multiples of the wheel's height; max keeps the step at least one
        // pixel if the view has no height yet.
        float step = Math.max(1, whole.getHeight());
        // The finger moves up by 2.5 steps, from 10 to 7.5. The test expects the whole wheel two
        // items on, from 12 to 14, with tenths still at 5, so the saved speed is 14.5 and the
        // label reads 14.
        touch(whole, MotionEvent.ACTION_DOWN, 10 * step);
        touch(whole, MotionEvent.ACTION_MOVE, 7.5f * step);
        touch(whole, MotionEvent.ACTION_UP, 7.5f * step);

        assertEquals(14.5f, settings.getCruisingSpeed(), 0.001f);
        assertEquals("14", ((TextView) activity.findViewById(R.id.labelUnits)).getText().toString());

        // The speed is already saved on release, before back; the back key is sent straight to
        // onKeyDown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(103, shadowOf(activity).getResultCode());
    }
}
