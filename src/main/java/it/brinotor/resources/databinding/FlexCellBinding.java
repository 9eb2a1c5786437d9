package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import it.brinotor.unifycell.FlexCell;

/**
 * Exposes the primary and secondary text views of a FlexCell layout.
 */
public final class FlexCellBinding implements ViewBinding {

    public final TextView textPrimary;

    public final TextView textSecondary;

    /**
     * The FlexCell itself is not stored; only the two text views are kept.
     */
    public FlexCellBinding(FlexCell flexCell, TextView textPrimary, TextView textSecondary) {
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
    }
}
