/*
 * Posted to the overlay view; only id 1 hides the tide panel, and any other id does nothing.
 */
package unnamed;

import it.brinotor.map.NOverlayView;

/**
 * Posted on the overlay's tide panel: with no tide data loaded the panel is hidden.
 */
public final class OverlayRunnable implements Runnable {
    private final NOverlayView overlay;
    private final int id;

    public OverlayRunnable(NOverlayView overlay, int id) {
        this.overlay = overlay;
        this.id = id;
    }

    @Override
    public void run() {
        if (id == 1) overlay.hideTideCurrentPanel();
    }
}
