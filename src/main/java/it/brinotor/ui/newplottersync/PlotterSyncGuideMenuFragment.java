/*
 * Inflates the guide layout and wires its Wi-Fi row to the system Wi-Fi settings screen.
 */
package it.brinotor.ui.newplottersync;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.brinotor.appmenu.api.AppMenuFragment;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * The app-menu page that tells how to pair a plotter: join the plotter's Wi-Fi network from the
 * system's Wi-Fi settings, which its row opens.
 */
public class PlotterSyncGuideMenuFragment extends AppMenuFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.plottersync_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.psync_guide_openwifi).setOnClickListener(v -> {
            Intent wifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // If no activity handles the Wi-Fi settings intent, the tap does nothing instead of
            // startActivity throwing ActivityNotFoundException.
            if (wifiSettings.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(wifiSettings);
            }
        });
    }
}
