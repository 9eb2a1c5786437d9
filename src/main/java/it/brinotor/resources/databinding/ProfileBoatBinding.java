/*
 * Holds a ConstraintLayout root and five child views, all filled by the static bind. bind walks
 * the children in a fixed order inside a labeled block, and each failed lookup breaks out with id
 * set to that child. The code after the block turns id into a resource name for
 * ErrorReporter.report. Callers therefore get either a complete binding or null, and must check
 * for null.
 */
package it.brinotor.resources.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.brinotor.profile.ProfileSettingsVisibilityView;
import it.brinotor.singleAppMarineLakesHD.R;

import unnamed.ErrorReporter;

public final class ProfileBoatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView boatImageView;

  @NonNull
  public final TextView boatNameTextView;

  @NonNull
  public final TextView boatTypeTextView;

  @NonNull
  public final ProfileSettingsVisibilityView settingsVisibility;

  @NonNull
  public final TextView profileBoatLabel;

  public ProfileBoatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView boatImageView,
      @NonNull TextView boatNameTextView, @NonNull TextView boatTypeTextView,
      @NonNull ProfileSettingsVisibilityView settingsVisibility,
      @NonNull TextView profileBoatLabel) {
    this.rootView = rootView;
    this.boatImageView = boatImageView;
    this.boatNameTextView = boatNameTextView;
    this.boatTypeTextView = boatTypeTextView;
    this.settingsVisibility = settingsVisibility;
    this.profileBoatLabel = profileBoatLabel;
  }

  /**
   * Looks up six children in order and reports only the first absent one. It returns null instead
   * of throwing.
   */
  public static ProfileBoatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The CardView container is checked for presence but not kept as a field, so a layout
      // without it still fails to bind.
      id = R.id.boat_image_container;
      CardView boatImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (boatImageContainer == null) {
        break missingId;
      }

      id = R.id.boat_image_view;
      // The generic lookup is cast to ImageView at this assignment, so a view of another class
      // under this id throws ClassCastException instead of taking the missing-view path.
      ImageView boatImageView = ViewBindings.findChildViewById(rootView, id);
      if (boatImageView == null) {
        break missingId;
      }

      id = R.id.boat_name_text_view;
      TextView boatNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (boatNameTextView == null) {
        break missingId;
      }

      id = R.id.boat_type_text_view;
      TextView boatTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (boatTypeTextView == null) {
        break missingId;
      }

      id = R.id.settings_visibility;
      ProfileSettingsVisibilityView settingsVisibility = ViewBindings.findChildViewById(rootView, id);
      if (settingsVisibility == null) {
        break missingId;
      }

      id = R.id.profile_boat_label;
      TextView profileBoatLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileBoatLabel == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root of another type throws
      // ClassCastException here.
      return new ProfileBoatBinding((ConstraintLayout) rootView, boatImageView, boatNameTextView,
          boatTypeTextView, settingsVisibility, profileBoatLabel);
    }
    // getResourceName turns the int id into its full resource name, and it throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
