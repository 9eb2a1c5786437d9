/*
 * Holds a ProfileSettingsVisibilityView root together with an image and a label. No bind method is
 * declared, so instances come only from the constructor. getRoot returns the custom view type
 * rather than a plain View.
 */
package it.brinotor.resources.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import it.brinotor.profile.ProfileSettingsVisibilityView;

public final class ProfileSettingsBinding implements ViewBinding {
  private final ProfileSettingsVisibilityView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView label;

  /**
   * Stores the three references as passed, with no checks.
   */
  public ProfileSettingsBinding(@NonNull ProfileSettingsVisibilityView rootView,
      @NonNull ImageView image, @NonNull TextView label) {
    this.rootView = rootView;
    this.image = image;
    this.label = label;
  }

  @Override
  @NonNull
  public ProfileSettingsVisibilityView getRoot() {
    return rootView;
  }
}
