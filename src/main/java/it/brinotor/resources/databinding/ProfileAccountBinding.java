package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProfileAccountBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView accountText;

  /**
   * Both views are stored as given; neither argument is checked for null.
   */
  public ProfileAccountBinding(ConstraintLayout rootView, TextView accountText) {
    this.rootView = rootView;
    this.accountText = accountText;
  }
}
