/*
 * Holds a LinearLayout container as the root, with an ErrorButton and a SecondaryButton. There is
 * no bind method, so the constructor is the only way to fill it.
 */
package it.brinotor.resources.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import it.brinotor.posidonia.buttons.ui.ErrorButton;
import it.brinotor.posidonia.buttons.ui.SecondaryButton;

public final class ShareLiveLocationButtonFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ErrorButton errorButton;

  @NonNull
  public final SecondaryButton secondaryButton;

  /**
   * Takes secondaryButton before errorButton, the reverse of the field order, so callers must pass
   * them in this order.
   */
  public ShareLiveLocationButtonFragmentBinding(@NonNull LinearLayout container,
      @NonNull SecondaryButton secondaryButton, @NonNull ErrorButton errorButton) {
    this.container = container;
    this.errorButton = errorButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return container;
  }
}
