/*
 * Holds a FlexCell root and its two text views; it has no bind or inflate, so every instance comes
 * from the constructor, which stores the given views without checking them for null.
 */
package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import it.brinotor.unifycell.FlexCell;
import androidx.annotation.NonNull;

public final class FlexCellBinding implements ViewBinding {
    private final FlexCell rootView;

    public final TextView textPrimary;

    public final TextView textSecondary;

    public FlexCellBinding(FlexCell flexCell, TextView textPrimary, TextView textSecondary) {
        this.rootView = flexCell;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
    }

    @Override
    @NonNull
    public FlexCell getRoot() {
        return rootView;
    }
}
