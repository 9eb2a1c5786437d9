package it.brinotor.ui.newplottersync;

import it.brinotor.utils.GRMNLog;

/**
 * Delayed hide after the close button. The pins are released first, because
 * setButtonVisible(false) refuses to hide while canHide is false.
 */
class PlotterSyncButtonManager$3 implements Runnable {
   public final PlotterSyncButtonManager manager;

   public PlotterSyncButtonManager$3(PlotterSyncButtonManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      GRMNLog.Companion.debug("PlotterSyncButtonManager", "After tapping on close button now it's time (4 seconds past) to remove Plotter Sync button from UI");
      this.manager.canHide = true;
      if (this.manager.popup != null) {
         this.manager.popup.canHide = true;
      }

      this.manager.setButtonVisible(false);
   }
}
