/*
 * Holds a ConstraintLayout root and two text views passed to the constructor. The root field is
 * private, so getRoot is the only accessor callers have for it.
 */
package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

public final class ProfileAccountFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView deleteAccount;

  public final TextView manageAccount;

  public ProfileAccountFragmentBinding(ConstraintLayout rootView,
      TextView deleteAccount, TextView manageAccount) {
    this.rootView = rootView;
    this.deleteAccount = deleteAccount;
    this.manageAccount = manageAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
