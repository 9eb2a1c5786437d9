/*
 * Binds a layout whose root is a RadioGroup with three RadioButton children. The inflate overloads
 * produce the root and hand it to bind, which finds the buttons in a fixed order and throws on the
 * first one absent. Because the root itself is the group, the depthUnits field and getRoot return
 * one object, and the three buttons are searched for inside it.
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

public final class UnitSettingsDepthLayoutBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton depthFathoms;

  @NonNull
  public final RadioButton depthFeet;

  @NonNull
  public final RadioButton depthMeters;

  /**
   * The root view again, taken by cast in bind, not a separate child.
   */
  @NonNull
  public final RadioGroup depthUnits;

  private UnitSettingsDepthLayoutBinding(@NonNull RadioGroup rootView,
      @NonNull RadioButton depthFathoms, @NonNull RadioButton depthFeet,
      @NonNull RadioButton depthMeters, @NonNull RadioGroup depthUnits) {
    this.rootView = rootView;
    this.depthFathoms = depthFathoms;
    this.depthFeet = depthFeet;
    this.depthMeters = depthMeters;
    this.depthUnits = depthUnits;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitSettingsDepthLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitSettingsDepthLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the RadioGroup root and not the parent.
    View root = inflater.inflate(R.layout.unit_settings_depth_layout, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitSettingsDepthLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // Example: if depth_feet is absent, the fathoms lookup passes, id becomes R.id.depth_feet,
      // the break exits with that id, and depth_meters is never searched.
      id = R.id.depth_fathoms;
      RadioButton depthFathoms = rootView.findViewById(id);
      if (depthFathoms == null) {
        break missingId;
      }

      id = R.id.depth_feet;
      RadioButton depthFeet = rootView.findViewById(id);
      if (depthFeet == null) {
        break missingId;
      }

      id = R.id.depth_meters;
      RadioButton depthMeters = rootView.findViewById(id);
      if (depthMeters == null) {
        break missingId;
      }

      // Reusing the root needs no lookup; the cast throws ClassCastException if the root is not a
      // RadioGroup.
      RadioGroup depthUnits = (RadioGroup) rootView;

      return new UnitSettingsDepthLayoutBinding((RadioGroup) rootView, depthFathoms, depthFeet,
          depthMeters, depthUnits);
    }
    // Turns the id left by the failed step into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
