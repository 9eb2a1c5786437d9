/*
 * When run, it writes its boolean into stationsChanged of the coordinator returned by getInstance.
 */
package unnamed;

import it.brinotor.tidecorrection.TideCorrectionUICoordinator;

/**
 * Posted by the tide correction view model when a flow ends: true when a tide was confirmed, false when the flow was
 * aborted. The map's tide stations are told to refresh (stationsChanged).
 */
public class BooleanStateRunnable implements Runnable {
    /**
     * The value is fixed at construction, so a later run writes the same value again.
     */
    private final boolean state;

    public BooleanStateRunnable(boolean state) {
        this.state = state;
    }

    @Override
    public void run() {
        TideCorrectionUICoordinator.getInstance().stationsChanged.setValue(state);
    }
}
