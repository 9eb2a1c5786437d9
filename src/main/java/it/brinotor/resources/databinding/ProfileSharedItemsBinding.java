package it.brinotor.resources.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root ConstraintLayout; no child views are referenced.
 */
public final class ProfileSharedItemsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ProfileSharedItemsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }
}
