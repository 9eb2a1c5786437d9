/*
 * Exercises the store's language filter against a local server seeded with two languages and one
 * article in each. The first test opens StoreActivity with no languages chosen, waits for
 * NewsStandLanguageDialog to fill its rows, unticks Italian and confirms, then expects only the
 * English article listed. The second opens the Languages screen directly and checks that Done
 * finishes it with RESULT_OK. Server setup and polling come from StoreTabsTest.openServer and
 * StoreTabsTest.waitFor.
 */
package it.brinotor.newsstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import destinationresolve.DestinationResolveServer;
import it.brinotor.newsstand.store.Languages;
import it.brinotor.newsstand.store.NewsStandLanguageDialog;
import it.brinotor.newsstand.store.StoreActivity;
import it.brinotor.resources.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** With no languages chosen, the store first asks for them from the server's list; then it lists only articles in those. */
@RunWith(RobolectricTestRunner.class)
public class LanguageFilterTest {

    @Test
    public void theStoreListsOnlyArticlesInTheChosenLanguages() throws Exception {
        DestinationResolveServer server = StoreTabsTest.openServer();
        try {
            // Each language's id matches the language field of the articles seeded next: 'en' for
            // Knots, 'it' for Nodi.
            server.articles.setLanguages("[{id: 'en', name: 'English'}, {id: 'it', name: 'Italian'}]");
            server.articles.setArticles("[{id: 5, name: 'Knots', author: 'Bo', magazine: 'Sail', category_id: 1, downloads: 3, language: 'en'},"
                    + " {id: 6, name: 'Nodi', author: 'Al', magazine: 'Vela', category_id: 1, downloads: 9, language: 'it'}]");

            StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
            // The list holds one child more than the two languages, so a count of 3 shows the
            // server's languages have arrived before any row is touched.
            StoreTabsTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewsStandLanguageDialog
                    && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.NewsStandLanguageList)).getChildCount() == 3);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ViewGroup rows = dialog.findViewById(R.id.NewsStandLanguageList);
            for (int i = 0; i < rows.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(i);
                // In each row, child 0 is the label and child 1 is the check box. Only Italian is
                // unticked, and English is left as it is.
                if (((TextView) row.getChildAt(0)).getText().toString().equals("Italian"))
                    ((CompoundButton) row.getChildAt(1)).setChecked(false);
            }
            // Confirming applies the choice. The store then reloads its list with the filter.
            dialog.findViewById(R.id.NewsStandSettingsOK).performClick();

            // Waits until the store shows at least one article, that is, until the filtered list
            // has loaded.
            StoreTabsTest.waitFor(() -> !StoreTabsTest.shownArticles(store).isEmpty());
            assertTrue(!dialog.isShowing());
            // Only Knots, the 'en' article, is expected. Nodi is 'it', which was unticked.
            assertEquals(Collections.singletonList("Knots"), StoreTabsTest.shownArticles(store));
        } finally {
            // openServer set store.url, so it is cleared here to keep it from leaking into later
            // tests.
            System.clearProperty("store.url");
            server.stop();
        }
    }

    /** The languages screen opened with none stored fetches them; Done keeps the fetched choice. */
    @Test
    public void languagesFetchedOnTheFirstOpenAreKeptOnDone() throws Exception {
        DestinationResolveServer server = StoreTabsTest.openServer();
        try {
            server.articles.setLanguages("[{id: 'en', name: 'English'}, {id: 'it', name: 'Italian'}]");
            Languages screen = Robolectric.buildActivity(Languages.class).setup().get();
            // An adapter count of 2 means both languages were fetched from the server.
            StoreTabsTest.waitFor(() -> screen.getListView().getAdapter().getCount() == 2);

            // On this screen titleLeftButton acts as Done.
            screen.findViewById(R.id.titleLeftButton).performClick();

            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        } finally {
            System.clearProperty("store.url");
            server.stop();
        }
    }
}
