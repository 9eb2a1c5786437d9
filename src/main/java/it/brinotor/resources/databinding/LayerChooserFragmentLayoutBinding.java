/*
 * Wraps a ConstraintLayout given to the constructor as a ViewBinding, and getRoot hands back that
 * same instance from a public final field.
 */
package it.brinotor.resources.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

public final class LayerChooserFragmentLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public LayerChooserFragmentLayoutBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
