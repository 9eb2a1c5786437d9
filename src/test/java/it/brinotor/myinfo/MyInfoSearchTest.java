/*
 * Loads two marina records into EngineState and opens MyInfoSearch at centre 0,0. It types a
 * filter and checks the list, then picks the match and reads the activity's result. Each record
 * packs fields separated by ":::"; Marina Blu's third field, 100, comes back as the result's X.
 */
package it.brinotor.myinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import engine.standin.EngineState;
import it.brinotor.resources.R;

/** The marina search: the engine's marinas whose name holds the typed text; the picked one goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoSearchTest {

    @After
    public void forgetEngine() {
        // EngineState is static, so it is reset after each test to keep these marinas out of
        // others.
        EngineState.reset();
    }

    @Test
    public void typingListsTheMatchingMarinasAndAPickGoesBackToTheMap() {
        EngineState.put("category:Marina", new String[] {
                "Marina Blu:::Harbour:::100:::200:::7:::Marinas:::url-1", "Porto Nuovo:::Harbour:::300:::400:::7:::Marinas:::url-2"});
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyInfoSearch.class).putExtra("centerX", 0).putExtra("centerY", 0);
        MyInfoSearch search = Robolectric.buildActivity(MyInfoSearch.class, open).setup().get();

        ((EditText) search.findViewById(R.id.myInfoSearch)).setText("blu");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = search.getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Marina Blu", ((MyInfoMarinasInformation) list.getAdapter().getItem(0)).getName());

        // Position 0 is the only row left after filtering, Marina Blu; the null view is not needed
        // for the click.
        list.performItemClick(null, 0, 0);
        ShadowActivity screen = shadowOf(search);
        // The pick ends the search with result code 3, the marina's name and its X.
        assertEquals(3, screen.getResultCode());
        assertEquals("Marina Blu", screen.getResultIntent().getStringExtra("name"));
        assertEquals(100, screen.getResultIntent().getIntExtra("X", -1));
    }
}
