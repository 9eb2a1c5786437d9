/*
 * Lists the callbacks a tide correction listener must implement; as a
 * ListenerListOwner.AbstractListener it can sit in a ListenerListOwner's list.
 */
package it.brinotor.tidecorrection;

import it.brinotor.nativelib.Tide;
import it.brinotor.utils.ListenerListOwner;

import java.util.Vector;

/**
 * The steps of the tide correction flow that TideCorrectionFlowController reports: the correction
 * type chosen, the stations shown and chosen, and the flow started, paused, completed or off.
 */
public interface OnTideCorrectionFlowListener extends ListenerListOwner.AbstractListener {
    void onTideCorrectionFlowStarted();

    void onTideCorrectionFlowPaused();

    void onTideCorrectionFlowCompleted();

    void onTideCorrectionFlowTurnedOff();

    void onInlandButtonPressed();

    void onCoastalButtonPressed();

    void onMostRelevantTidesShown(Vector<Tide> tides);

    void onShowStationConfirmDialog(Tide tide);

    void onChangeStationCallback(Tide tide);

    void onSelectedTideChanged(Tide tide);

    /**
     * This call and onSelectionDiscarded pass no station, so a listener that needs one must keep
     * the Tide from onSelectedTideChanged.
     */
    void onSelectedTideKept();

    void onSelectionDiscarded();
}
