/*
 * Binds a layout whose root is a RadioGroup holding two RadioButtons. The inflate overloads
 * produce that root and pass it to bind, which looks up both buttons in order and either returns
 * the holder or throws naming the first absent id. The group field is the root itself, so it and
 * getRoot return the same view.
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

public final class UnitSettingsFuelLayoutBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton fuelGallons;

  @NonNull
  public final RadioButton fuelLiters;

  /**
   * Not a child: bind sets it from the root by cast, so it equals rootView.
   */
  @NonNull
  public final RadioGroup fuelUnits;

  private UnitSettingsFuelLayoutBinding(@NonNull RadioGroup rootView,
      @NonNull RadioButton fuelGallons, @NonNull RadioButton fuelLiters,
      @NonNull RadioGroup fuelUnits) {
    this.rootView = rootView;
    this.fuelGallons = fuelGallons;
    this.fuelLiters = fuelLiters;
    this.fuelUnits = fuelUnits;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitSettingsFuelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result; no parent is involved, so no attach step runs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitSettingsFuelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root, which bind
    // relies on.
    View root = inflater.inflate(R.layout.unit_settings_fuel_layout, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; otherwise a NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitSettingsFuelLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // fuel_gallons is searched first, so if both buttons are absent the exception names it and
      // fuel_liters is never searched.
      id = R.id.fuel_gallons;
      RadioButton fuelGallons = rootView.findViewById(id);
      if (fuelGallons == null) {
        break missingId;
      }

      id = R.id.fuel_liters;
      RadioButton fuelLiters = rootView.findViewById(id);
      if (fuelLiters == null) {
        break missingId;
      }

      // Cast rather than lookup; ClassCastException follows if the root is not a RadioGroup.
      RadioGroup fuelUnits = (RadioGroup) rootView;

      return new UnitSettingsFuelLayoutBinding((RadioGroup) rootView, fuelGallons, fuelLiters,
          fuelUnits);
    }
    // id still names the failed lookup, for example R.id.fuel_liters when only that button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
