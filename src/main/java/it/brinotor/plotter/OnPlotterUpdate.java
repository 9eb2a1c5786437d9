/*
 * A single-method interface, so a lambda can implement it.
 */
package it.brinotor.plotter;

/**
 * Receives every sync status that PlotterSync reads from the native plotter-sync module.
 */
public interface OnPlotterUpdate {
    void onPlotterUpdate(SyncStatus status, boolean isScreenOn);
}
