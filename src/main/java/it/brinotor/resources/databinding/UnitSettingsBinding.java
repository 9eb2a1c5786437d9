/*
 * Binds a RelativeLayout root holding a TextView and an AppCompatImageView to typed fields. The
 * inflate overloads inflate the layout and delegate to bind, which looks up the two children and
 * exposes the root twice, once through getRoot and once as a public field.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UnitSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView boatSettings;

  @NonNull
  public final AppCompatImageView iconArrow;

  /**
   * Not found by id: bind sets it to the root itself, so it and getRoot return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout unitSettingsL;

  private UnitSettingsBinding(@NonNull RelativeLayout rootView, @NonNull TextView boatSettings,
      @NonNull AppCompatImageView iconArrow, @NonNull RelativeLayout unitSettingsL) {
    this.rootView = rootView;
    this.boatSettings = boatSettings;
    this.iconArrow = iconArrow;
    this.unitSettingsL = unitSettingsL;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here even when attachToParent is true, so that root is this layout rather than
    // the parent.
    View root = inflater.inflate(R.layout.unit_settings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // The TextView is checked first, so when both children are absent the exception names
      // boatSettings.
      id = R.id.boatSettings;
      TextView boatSettings = rootView.findViewById(id);
      if (boatSettings == null) {
        break missingId;
      }

      id = R.id.iconArrow;
      AppCompatImageView iconArrow = rootView.findViewById(id);
      if (iconArrow == null) {
        break missingId;
      }

      // No null check is needed because this is the view passed in; a root of another type fails
      // the cast with ClassCastException.
      RelativeLayout unitSettingsL = (RelativeLayout) rootView;

      return new UnitSettingsBinding((RelativeLayout) rootView, boatSettings, iconArrow,
          unitSettingsL);
    }
    // Example: a missing iconArrow leaves id as R.id.iconArrow, and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
