/*
 * Binds an already inflated layout to typed fields. The static bind looks up four children by id
 * under the given root and keeps two of them, plus the root, as fields. getRoot hands the root
 * back. When any lookup fails, the resource name of that id goes to ErrorReporter.report and bind
 * returns null instead of a binding.
 */
package it.brinotor.resources.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import it.brinotor.profile.ProfileSettingsVisibilityView;
import it.brinotor.singleAppMarineLakesHD.R;

import unnamed.ErrorReporter;

public final class ProfileActivitiesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView activitiesTextView;

  @NonNull
  public final ProfileSettingsVisibilityView settingsVisibility;

  public ProfileActivitiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activitiesTextView,
      @NonNull ProfileSettingsVisibilityView settingsVisibility) {
    this.rootView = rootView;
    this.activitiesTextView = activitiesTextView;
    this.settingsVisibility = settingsVisibility;
  }

  /**
   * The label and the chip container are looked up only to check that they exist and are not
   * stored, so a layout that lacks either still fails. A root that is not a ConstraintLayout makes
   * the cast at the return throw ClassCastException.
   */
  public static ProfileActivitiesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.activities_label;
      TextView activitiesLabel = ViewBindings.findChildViewById(rootView, id);
      if (activitiesLabel == null) {
        break missingId;
      }

      id = R.id.activities_text_view;
      TextView activitiesTextView = ViewBindings.findChildViewById(rootView, id);
      if (activitiesTextView == null) {
        break missingId;
      }

      id = R.id.chip_container;
      ChipGroup chipContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipContainer == null) {
        break missingId;
      }

      id = R.id.settings_visibility;
      ProfileSettingsVisibilityView settingsVisibility = ViewBindings.findChildViewById(rootView, id);
      if (settingsVisibility == null) {
        break missingId;
      }

      return new ProfileActivitiesBinding((ConstraintLayout) rootView, activitiesTextView,
          settingsVisibility);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, if only
    // chip_container is absent, the report names that id after two lookups have succeeded.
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
