/*
 * Passes an observed Event<Boolean> on to the fragment's tip runnables. Since only handler posts
 * happen here, onChanged returns before the tip actually changes.
 */
package it.brinotor;

import androidx.lifecycle.Observer;

import it.brinotor.common.Event;

/**
 * Turns a one-shot OutOfGovtTipEvent into showing or hiding the tip. The work is posted on the
 * fragment's mainHandler.
 */
class MainMapOutOfGovtTipObserver implements Observer<Event<Boolean>> {
    /**
     * The fragment supplies mainHandler and both runnables, which are read on each change and
     * never cached.
     */
    public final MainMapFragment fragment;

    public MainMapOutOfGovtTipObserver(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Event<Boolean> outOfGovtTipEvent) {
        Boolean show;
        // A null wrapper is ignored; only a non-null event can be consumed.
        if (outOfGovtTipEvent == null) {
            return;
        }
        // The event is consumed only once
        show = outOfGovtTipEvent.getContentIfNotHandled();
        // A handled event, or one whose content is null, does nothing.
        if (show == null) {
            return;
        }
        // True posts the show runnable and false posts the hide runnable. Both use one handler, so
        // they run in the order posted.
        if (show.booleanValue()) {
            this.fragment.mainHandler.post(this.fragment.showRunnable);
            return;
        }
        this.fragment.mainHandler.post(this.fragment.scheduleHideRunnable);
    }
}
