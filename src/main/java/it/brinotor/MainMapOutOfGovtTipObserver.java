package it.brinotor;

import android.os.Handler;

import androidx.lifecycle.Observer;

import it.brinotor.common.Event;

/**
 * Turns a one-shot OutOfGovtTipEvent into showing or hiding the tip. The work is posted on the
 * fragment's tipHandler.
 */
class MainMapOutOfGovtTipObserver implements Observer<Event<Boolean>> {
    public final MainMapFragment fragment;

    public MainMapOutOfGovtTipObserver(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Event<Boolean> outOfGovtTipEvent) {
        Boolean bool;
        Event<Boolean> event = outOfGovtTipEvent;
        if (event == null) {
            return;
        }
        // The event is consumed only once
        bool = event.getContentIfNotHandled();
        Boolean bool2 = bool;
        // A handled event, or one whose content is null, does nothing.
        if (bool2 == null) {
            return;
        }
        // True posts the show runnable and false posts the hide runnable. Both use one handler, so
        // they run in the order posted.
        if (bool2.booleanValue()) {
            Handler handler = this.fragment.mainHandler;
            MainMapFragment mainMapFragment = this.fragment;
            handler.post(mainMapFragment.showRunnable);
            return;
        }
        Handler handler2 = this.fragment.mainHandler;
        MainMapFragment mainMapFragment2 = this.fragment;
        handler2.post(mainMapFragment2.scheduleHideRunnable);
    }
}
