/*
 * Watches module status strings for the start of sonar editing and forwards that single event to
 * the activity's WiFish controller. Data changes are ignored.
 */
package it.brinotor;

import it.brinotor.watcher.Watcher;

import unnamed.DataClassHashHelpers;

import uv.models.Status;

class MainMapSonarEditingWatcherListener implements Watcher.WatcherInterface {
    public final MainMapFragment fragment;

    public MainMapSonarEditingWatcherListener(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // it.brinotor.watcher.Watcher.WatcherInterface
    public final void onDataChanged(Watcher.Modules modules, String data) {
    }

    @Override // it.brinotor.watcher.Watcher.WatcherInterface
    public final void onStatusChanged(Watcher.Modules modules, String status) {
        // Only SONAR status changes matter. The payload is JSON parsed into Status, and only
        // LSCEditingStarted, matched case-insensitively, starts sonar editing.
        if (modules == Watcher.Modules.SONAR) {
            // getStatus() is compared directly, so a parsed SONAR payload must carry a status
            // string. Any other status value is dropped silently.
            if (DataClassHashHelpers.fromJson(Status.class, status).getStatus().equalsIgnoreCase("LSCEditingStarted")) {
                this.fragment.activity.getWiFishController().onEditingStarted();
            }
        }
    }
}
