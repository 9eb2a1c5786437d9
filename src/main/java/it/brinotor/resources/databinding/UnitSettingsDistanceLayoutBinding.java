/*
 * Binds a layout whose root is a RadioGroup with three RadioButton children to typed fields. Both
 * inflate overloads inflate without attaching, optionally add the root to a parent, and then call
 * bind. bind looks the buttons up in a fixed order, fails on the first absent one, and stores the
 * root both as rootView and as distanceUnits.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UnitSettingsDistanceLayoutBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton distanceKm;

  @NonNull
  public final RadioButton distanceMi;

  @NonNull
  public final RadioButton distanceNm;

  /**
   * Refers to the same RadioGroup as rootView; bind assigns it from the root instead of searching.
   */
  @NonNull
  public final RadioGroup distanceUnits;

  private UnitSettingsDistanceLayoutBinding(@NonNull RadioGroup rootView,
      @NonNull RadioButton distanceKm, @NonNull RadioButton distanceMi,
      @NonNull RadioButton distanceNm, @NonNull RadioGroup distanceUnits) {
    this.rootView = rootView;
    this.distanceKm = distanceKm;
    this.distanceMi = distanceMi;
    this.distanceNm = distanceNm;
    this.distanceUnits = distanceUnits;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitSettingsDistanceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the result is detached and must be added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitSettingsDistanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is fixed so the inflater returns this layout's root; the flag is honoured by the
    // addView below.
    View root = inflater.inflate(R.layout.unit_settings_distance_layout, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitSettingsDistanceLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // The buttons are checked in the order distance_km, distance_mi, distance_nm; when several
      // are absent, the message names the earliest of them.
      id = R.id.distance_km;
      RadioButton distanceKm = rootView.findViewById(id);
      if (distanceKm == null) {
        break missingId;
      }

      id = R.id.distance_mi;
      RadioButton distanceMi = rootView.findViewById(id);
      if (distanceMi == null) {
        break missingId;
      }

      id = R.id.distance_nm;
      RadioButton distanceNm = rootView.findViewById(id);
      if (distanceNm == null) {
        break missingId;
      }

      // No lookup is needed because this is the root; a root of another type fails the cast.
      RadioGroup distanceUnits = (RadioGroup) rootView;

      return new UnitSettingsDistanceLayoutBinding((RadioGroup) rootView, distanceKm, distanceMi,
          distanceNm, distanceUnits);
    }
    // Example: with only distance_nm absent, the first two checks pass, id is R.id.distance_nm,
    // and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
