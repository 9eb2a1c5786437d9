/*
 * Holds on/off flags for marker-on-the-fly display and publishes each change as an immutable
 * Status snapshot through LiveData, so observers always read enabled and showing together. Both
 * flags start true, and the constructor posts the first snapshot.
 */
package it.brinotor.markeronthefly;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import it.brinotor.quickInfo.LastAddedMarkerType;

public class MarkerOnTheFly {

    public final Context applicationContext;
    public final LastAddedMarkerType lastAddedMarkerType;

    public boolean enabled;
    public boolean showing;

    public final MutableLiveData statusLiveData;
    public static class Status {

        public final boolean enabled;
        public final boolean showing;

        public Status(boolean enabled, boolean showing) {

            this.enabled = enabled;
            this.showing = showing;
        }
    }

    public MarkerOnTheFly(Context context, LastAddedMarkerType lastAddedMarkerType) {

        // Keeping the application context rather than the caller's context avoids holding on to a
        // shorter-lived component such as an activity.
        this.applicationContext = context.getApplicationContext();
        this.lastAddedMarkerType = lastAddedMarkerType;
        statusLiveData = new MutableLiveData<>();
        this.enabled = true;
        this.showing = true;
        statusLiveData.postValue(new Status(enabled, showing));
    }

    public final void setShowing(boolean showing) {

        this.showing = showing;
        Status status = new Status(enabled, showing);
        // postValue delivers on the main thread later; if several calls land before delivery,
        // observers see only the last Status.
        statusLiveData.postValue(status);
    }
}
