package it.brinotor.resources.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayerChooserFragmentLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Holds only the root; no child views are looked up here.
   */
  public LayerChooserFragmentLayoutBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }
}
