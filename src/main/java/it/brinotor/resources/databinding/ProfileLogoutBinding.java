/*
 * Wraps a layout whose only bound view is its ConstraintLayout root. bind casts the given view and
 * does no child lookups.
 */
package it.brinotor.resources.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import android.view.View;

public final class ProfileLogoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ProfileLogoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileLogoutBinding bind(@NonNull View rootView) {
    // There is no id check, so the only failure here is a ClassCastException when the root is of
    // another type.
    return new ProfileLogoutBinding((ConstraintLayout) rootView);
  }
}
