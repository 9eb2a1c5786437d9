/*
 * Binds a RadioGroup root with three RadioButton children to typed fields. Each inflate overload
 * ends in bind, which runs one findViewById per button in a fixed order and stops at the first
 * miss with an exception carrying that id's name. The group field is not looked up; it is the root
 * itself, so speedUnits and getRoot return one object.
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

public final class UnitSettingsSpeedLayoutBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton speedKmh;

  @NonNull
  public final RadioButton speedKts;

  @NonNull
  public final RadioButton speedMph;

  /**
   * Assigned from the root by cast in bind, so it is the same RadioGroup as rootView.
   */
  @NonNull
  public final RadioGroup speedUnits;

  private UnitSettingsSpeedLayoutBinding(@NonNull RadioGroup rootView,
      @NonNull RadioButton speedKmh, @NonNull RadioButton speedKts, @NonNull RadioButton speedMph,
      @NonNull RadioGroup speedUnits) {
    this.rootView = rootView;
    this.speedKmh = speedKmh;
    this.speedKts = speedKts;
    this.speedMph = speedMph;
    this.speedUnits = speedUnits;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitSettingsSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitSettingsSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the view returned is always this layout's root, even when a
    // parent is supplied.
    View root = inflater.inflate(R.layout.unit_settings_speed_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitSettingsSpeedLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // Example: if speed_kmh is absent, the first check breaks with id equal to R.id.speed_kmh,
      // and neither speed_kts nor speed_mph is searched.
      id = R.id.speed_kmh;
      RadioButton speedKmh = rootView.findViewById(id);
      if (speedKmh == null) {
        break missingId;
      }

      id = R.id.speed_kts;
      RadioButton speedKts = rootView.findViewById(id);
      if (speedKts == null) {
        break missingId;
      }

      id = R.id.speed_mph;
      RadioButton speedMph = rootView.findViewById(id);
      if (speedMph == null) {
        break missingId;
      }

      // Needs no null check since it is the root passed in; a root of another type fails the cast.
      RadioGroup speedUnits = (RadioGroup) rootView;

      return new UnitSettingsSpeedLayoutBinding((RadioGroup) rootView, speedKmh, speedKts, speedMph,
          speedUnits);
    }
    // Resolves the id of the first absent button to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
