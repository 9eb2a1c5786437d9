/*
 * Click handler created for each device row from the adapter and the device's status, plus a card
 * when the row stands for one. Whether a card is present decides which of the two actions runs.
 */
package it.brinotor.ui.newplottersync;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import it.brinotor.BrinotorApplication;
import it.brinotor.plotter.PlotterCardInfo;

/**
 * Buttons of a device row: with a card, renewing that card's subscription for the plotter; without
 * one, the settings of the plotter.
 */
public final class DeviceClickListener implements View.OnClickListener {
    public final PlotterSyncDevicesAdapter adapter;
    public final PlotterSyncDevicesAdapter.ExternalDeviceStatus device;
    public final PlotterCardInfo cardInfo;

    public DeviceClickListener(PlotterSyncDevicesAdapter adapter, PlotterSyncDevicesAdapter.ExternalDeviceStatus device) {
        this(adapter, device, null);
    }

    public DeviceClickListener(PlotterSyncDevicesAdapter adapter, PlotterSyncDevicesAdapter.ExternalDeviceStatus device, PlotterCardInfo cardInfo) {
        this.adapter = adapter;
        this.device = device;
        this.cardInfo = cardInfo;
    }

    @Override
    public void onClick(View view) {
        if (cardInfo != null) {
            // With a card, the renewal request goes to plotter sync and nothing else happens here.
            BrinotorApplication.getPlotterSync().requestCardRenew(device.plotterInfo, cardInfo);
            return;
        }
        Context context = (Context) adapter.contextRef.get();
        // If the adapter's context reference is empty or the device has no plotter info, the click
        // does nothing.
        if (context == null || device.plotterInfo == null) {
            return;
        }
        Intent intent = new Intent(context, PlotterSyncMenuSettingsActivity.class);
        // The settings activity receives the device's plotter info under the key "plotter".
        intent.putExtra("plotter", device.plotterInfo);
        context.startActivity(intent);
    }
}
