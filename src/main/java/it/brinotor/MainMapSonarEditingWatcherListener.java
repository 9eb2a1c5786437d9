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
    public final void onDataChanged(Watcher.Modules modules, String str) {
    }

    @Override // it.brinotor.watcher.Watcher.WatcherInterface
    public final void onStatusChanged(Watcher.Modules modules, String str) {
        // Only SONAR status changes matter. The payload is JSON parsed into Status, and only
        // LSCEditingStarted, matched case-insensitively, starts sonar editing.
        if (modules == Watcher.Modules.SONAR) {
            if (DataClassHashHelpers.fromJson(Status.class, str).getStatus().equalsIgnoreCase("LSCEditingStarted")) {
                this.fragment.activity.getWiFishController().onEditingStarted();
            }
        }
    }
}
