package it.brinotor.resources.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.posidonia.buttons.ui.SecondaryButton;

/**
 * Keeps the button, container and label; no root field is stored.
 */
public final class SharingLiveLocationButtonFragmentBinding implements ViewBinding {
  @NonNull
  public final SecondaryButton button;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView label;

  /**
   * Arguments are root, container, button, label. That differs from the order of the field
   * declarations.
   */
  public SharingLiveLocationButtonFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull SecondaryButton button, @NonNull TextView label) {
    this.button = button;
    this.container = container;
    this.label = label;
  }
}
