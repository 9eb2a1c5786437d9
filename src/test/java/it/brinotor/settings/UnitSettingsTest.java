/*
 * Drives the settings screens the way a user would under Robolectric. openSettingsMenu starts the
 * app and follows the intent that the settings button starts into a MainMenuHostActivity built by
 * hand. It then taps the entry tagged 1004, and tapCell, clickable and tap find Compose clickables
 * by the text they show. Every lookup goes through shown or settle, which idle the main looper
 * first, so each step sees the fragment transactions and frames the previous tap queued. The depth
 * test checks the choice in three places: the SettingsData singleton, the "BRINOTOR_SETTINGS_DATA"
 * preferences once the host pauses, and the radio button after the page is reopened.
 */
package it.brinotor.settings;

import static it.brinotor.ComposeNodesKt.click;
import static it.brinotor.ComposeNodesKt.clickableHolding;
import static it.brinotor.ComposeNodesKt.composeNodes;
import static it.brinotor.ComposeNodesKt.composeViews;
import static it.brinotor.ComposeNodesKt.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.RadioButton;

import androidx.compose.ui.platform.AbstractComposeView;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import it.brinotor.BrinotorConfig;
import it.brinotor.MainActivity;
import it.brinotor.appmenu.MainMenuTest;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.singleAppMarineLakesHD.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Main menu -> settings menu -> units: the depth unit picked is saved and shown again; -> about: the server shown. */
@RunWith(RobolectricTestRunner.class)
public class UnitSettingsTest {

    /**
     * Returns the first fragment of the class that is both added and resumed, so a fragment that
     * is still attached but no longer in front is skipped. It fails with an AssertionError instead
     * of returning null, so callers can chain requireView on the result.
     */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.isResumed()) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName() + " is not shown");
    }

    /** The app's start, the map's menu and its settings entry: the settings menu as the user opens it. */
    static ActivityController<MainMenuHostActivity> openSettingsMenu() throws Exception {
        MainActivity main = MainMenuTest.startApp();
        main.findViewById(R.id.settingsButton).performClick();
        // The button starts the menu host for a result, and Robolectric only records that start,
        // so the intent is taken from the shadow's queue and the host is built from it by hand.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<MainMenuHostActivity> host = Robolectric.buildActivity(MainMenuHostActivity.class, opened).setup();
        // Lets the host's first fragment commit, so findFragmentById on the host frame finds it.
        ShadowLooper.idleMainLooper();
        // findViewWithTag matches with equals, so the boxed int must equal the Integer tag that
        // the menu cell carries.
        host.get().getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame).requireView().findViewWithTag(1004).performClick();
        shown(host.get(), SettingsMenuFragment.class);
        return host;
    }

    /** Taps the settings menu's cell that reads the given text. */
    static void tapCell(FragmentActivity host, int text) {
        // The label is resolved through the host, so it is in the same locale as the text the menu
        // renders.
        tap(shown(host, SettingsMenuFragment.class).requireView(), host.getString(text));
    }

    /** Once Compose has drawn, the first clickable under the view that shows the text. */
    static SemanticsNode clickable(View view, String text) {
        // Settles first, so composition has produced the semantics nodes the search reads.
        settle();
        for (AbstractComposeView page : composeViews(view)) {
            // Each Compose root under the view is searched in turn, and the first root that yields
            // a match wins.
            SemanticsNode node = clickableHolding(composeNodes(page), n -> shows(n, text));
            if (node != null) return node;
        }
        throw new AssertionError("no clickable '" + text + "'");
    }

    /** Taps the first clickable under the view that shows the text. */
    static void tap(View view, String text) {
        click(clickable(view, text));
        // Settling after the click lets recomposition and any fragment transaction the click
        // posted run before the caller looks.
        settle();
    }

    static boolean shows(SemanticsNode node, String text) {
        // Uses contains, not equals, so a node whose text has extra words around the label still
        // matches, and any one of its texts is enough.
        for (String t : texts(node)) if (t.contains(text)) return true;
        return false;
    }

    /** Lets Compose run its frames. */
    static void settle() {
        // Ten steps of 20 ms, 200 ms of looper time in all, so frame callbacks posted with a delay
        // also run.
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    @Test
    public void depthUnitIsSavedAndReadBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<MainMenuHostActivity> host = openSettingsMenu();
        tapCell(host.get(), R.string.unit_settings);

        UnitSettingsMenuFragment units = shown(host.get(), UnitSettingsMenuFragment.class);
        ((RadioButton) units.requireView().findViewById(R.id.depth_feet)).performClick();
        // Tapping the feet button stores 2 in the singleton at once.
        assertEquals(2, SettingsData.getInstance().getDepthUnits());
        // The test reads the preferences only after the host pauses. The default of 0 makes a
        // missing key fail the assertion instead of passing.
        host.pause();
        assertEquals(2, app.getSharedPreferences("BRINOTOR_SETTINGS_DATA", Context.MODE_PRIVATE).getInt("depth_units", 0));

        // Resumes before pressing back, so the back press reaches an active activity and pops the
        // units page.
        host.resume();
        host.get().onBackPressed();
        shown(host.get(), SettingsMenuFragment.class);
        tapCell(host.get(), R.string.unit_settings);
        units = shown(host.get(), UnitSettingsMenuFragment.class);
        // The page is built anew here, so a checked button shows the value was read back, not kept
        // in the old view.
        assertTrue(((RadioButton) units.requireView().findViewById(R.id.depth_feet)).isChecked());
    }

    @Test
    public void aboutCellShowsTheServerTheAppTalksTo() throws Exception {
        ActivityController<MainMenuHostActivity> host = openSettingsMenu();
        tapCell(host.get(), R.string.about);
        // The about cell uses a plain start, not one for a result, so the intent is taken from the
        // other queue.
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The expected text is a leading space plus the base URL's host alone, without scheme,
        // port or path.
        assertEquals(" " + java.net.URI.create(BrinotorConfig.getBaseUrl()).getHost(),
                ((TextView) about.findViewById(R.id.serverName)).getText().toString());
    }
}
