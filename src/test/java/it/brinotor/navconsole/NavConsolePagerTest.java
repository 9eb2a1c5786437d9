/*
 * Builds a NavConsolePagerAdapter over one track console whose data is a TrackDataMap of string
 * values, and instantiates its only page into a plain FrameLayout. It checks the shown texts and
 * that a tap reaches the console's OnConsoleClicked handler. It then fills a time dialog binding
 * from the same map.
 */
package it.brinotor.navconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.brinotor.navconsole.data.TimeConsoleData;
import it.brinotor.navconsole.data.TrackConsoleData;
import it.brinotor.navconsole.data.binding.TimeDialogBinding;
import it.brinotor.resources.R;

/** A console page shows the track's values and hands a tap on a field to its console's handler, which fills the
 * field's dialog (the marine console hides the ski rows). Nothing in the app opens the pager yet. */
@RunWith(RobolectricTestRunner.class)
public class NavConsolePagerTest {

    @Test
    public void pageShowsTrackValuesAndTapOpensTheTimeDialog() {
        Context context = RuntimeEnvironment.getApplication();
        TrackDataMap info = new TrackDataMap();
        // The duration is stored as JSON, and the page shows its "full" member; the distance is a
        // plain string shown as it is.
        info.put("key_TotalDuration", "{\"full\": \"1h 05m\"}");
        info.put("key_Total_Distance", "4.2 nm");
        // A one-element array lets the anonymous handler record the tapped view, since a captured
        // local must be effectively final.
        final View[] tapped = new View[1];
        OnConsoleClicked handler = new OnConsoleClicked() {
            @Override public void onViewClicked(View view) { tapped[0] = view; }
            @Override public void onDialogClicked(Dialog dialog) { }
            @Override public void onNeutralClicked() { }
            @Override public void onHideClicked() { }
            @Override public void onDismissClicked() { }
            @Override public void onPrimaryClicked() { }
            @Override public boolean canDismiss() { return true; }
        };
        NavConsolePagerAdapter adapter = new NavConsolePagerAdapter(context,
                Collections.singletonList(new NavConsole(R.layout.track_console, new TrackConsoleData(info), handler)));
        FrameLayout pager = new FrameLayout(context);
        // instantiateItem also adds the page to the container, which is why the page is the
        // FrameLayout's first child.
        View page = (View) adapter.instantiateItem(pager, 0);
        assertEquals(1, adapter.getCount());
        assertSame(page, pager.getChildAt(0));
        assertEquals("1h 05m", ((TextView) page.findViewById(R.id.timeData)).getText().toString());
        assertEquals("4.2 nm", ((TextView) page.findViewById(R.id.distanceData)).getText().toString());
        // The map holds no speed, so the field shows the placeholder "--".
        assertEquals("--", ((TextView) page.findViewById(R.id.speedData)).getText().toString());

        View timeField = page.findViewById(R.id.console_time_layout);
        timeField.performClick();
        // onViewClicked receives the field's own view, so a handler can tell the tapped field by
        // it.
        assertSame(timeField, tapped[0]);

        // With AppType.MARINE the binding still fills totalTime but sets decentTimeSection to
        // GONE.
        TimeDialogBinding dialog = new TimeDialogBinding(LayoutInflater.from(context), NavConsole.AppType.MARINE);
        dialog.setData(new TimeConsoleData(info));
        assertEquals("1h 05m", dialog.totalTime.getText().toString());
        assertEquals(View.GONE, dialog.decentTimeSection.getVisibility());
    }
}
