package it.brinotor.resources.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.posidonia.buttons.ui.PlainButton;
import it.brinotor.posidonia.buttons.ui.PrimaryButton;

public final class NotificationPermissionFragmentLayoutBinding implements ViewBinding {
  public final PrimaryButton primaryButton;

  public final PlainButton plainButton;

  /**
   * Both buttons become final fields set once here; the arguments are stored exactly as passed,
   * with no null checks.
   */
  public NotificationPermissionFragmentLayoutBinding(ConstraintLayout rootView,
      PrimaryButton primaryButton, PlainButton plainButton) {
    this.primaryButton = primaryButton;
    this.plainButton = plainButton;
  }
}
