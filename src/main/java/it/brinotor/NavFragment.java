/*
 * Base dialog fragment that, on creation, caches its host MainActivity, its own simple class name
 * and the activity's main and map views for subclasses; overlayView is not set here.
 */
package it.brinotor;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import it.brinotor.map.NMainView;
import it.brinotor.map.NOverlayView;

import uv.middleware.UVMapView;

public abstract class NavFragment
extends DialogFragment {
    public MainActivity activity;
    public String className = "NavFragment";
    public NMainView mainView;
    public UVMapView mapView;
    public NOverlayView overlayView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Casts the host, so a host that is not a MainActivity throws ClassCastException here.
        this.activity = (MainActivity)this.getActivity();
        this.className = this.getClass().getSimpleName();
        MainActivity mainActivity = this.activity;
        this.mainView = mainActivity.mainView;
        this.mapView = mainActivity.mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // A clickable root consumes touches on it instead of letting them fall through to views
        // beneath the fragment.
        view.setClickable(true);
    }

}
