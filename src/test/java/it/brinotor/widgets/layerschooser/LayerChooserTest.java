/*
 * Opens the main map through RouteEditTest and switches the main view into choosing an area to
 * download. It then clicks the add-layer button, found from the root view. The bottom sheet
 * controller must then hold LayerChooserBottomsheetFragment, whose SCS checkbox starts unticked
 * for a user without a subscription.
 */
package it.brinotor.widgets.layerschooser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import it.brinotor.MainActivity;
import it.brinotor.MainMapFragment;
import it.brinotor.route.RouteEditTest;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.widgets.layerschooser.bottomsheet.LayerChooserBottomsheetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Layer chooser: while an area to download is chosen, the add-layer button opens the chooser of its layers. */
@RunWith(RobolectricTestRunner.class)
public class LayerChooserTest {

    @Test
    public void addLayerButtonOpensTheChooserWithPaidLayersOff() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        MainActivity main = (MainActivity) map.getActivity();
        main.mainView.setSelectDownloadAreaMode();
        // Runs posted work so that the download-area mode is in place before the button is looked
        // for.
        RouteEditTest.idle();

        // Searched from the root view, so the button is found wherever it sits in the window.
        map.getView().getRootView().findViewById(R.id.add_layer_button).performClick();
        RouteEditTest.idle();
        // getContainer gives what the sheet holds after the click; instanceof is also false for
        // null.
        assertTrue(main.bottomsheetController.getContainer() instanceof LayerChooserBottomsheetFragment);
        // The extra layers are for subscribers; the user here has none.
        CheckBox scs = main.bottomsheetController.getContainer().requireView().findViewById(R.id.choose_additional_layer_checkbox_scs);
        assertFalse(scs.isChecked());
    }
}
