/*
 * Wraps the inflated speed_dialog_settings_layout view tree in an object whose final fields hold
 * its checkboxes, value labels, unit radio buttons, close button and title, so callers reach them
 * without doing their own lookups. Both inflate overloads inflate the layout and end in bind,
 * which resolves each child field by id once, and the resulting instance never changes afterwards.
 * bind can also be called directly on an already inflated view with the same structure. A missing
 * child fails fast with a NullPointerException naming its id, and a root that is not a
 * LinearLayout fails with a ClassCastException.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

/**
 * The type Speed dialog settings layout binding.
 */
public final class SpeedDialogSettingsLayoutBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed only through getRoot, which narrows the ViewBinding
   * return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox avgMotionCheckBox;

  @NonNull
  public final CheckBox avgTotalCheckBox;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView dialogAvgMotion;

  @NonNull
  public final TextView dialogAvgTotal;

  @NonNull
  public final TextView dialogLast;

  @NonNull
  public final TextView dialogMax;

  @NonNull
  public final TextView dialogNow;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot refer to the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout dismissarea;

  @NonNull
  public final CheckBox lastCheckBox;

  @NonNull
  public final CheckBox maxCheckBox;

  @NonNull
  public final CheckBox nowCheckBox;

  @NonNull
  public final RadioGroup radioGroupUnits;

  @NonNull
  public final RadioButton radioUnitKm;

  @NonNull
  public final RadioButton radioUnitMiles;

  @NonNull
  public final TextView speedDialogSettingsTitle;

  /**
   * Private, so instances exist only through bind after every lookup has succeeded, which is what
   * lets each field be marked NonNull.
   */
  private SpeedDialogSettingsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox avgMotionCheckBox, @NonNull CheckBox avgTotalCheckBox,
      @NonNull AppCompatImageView closeButton, @NonNull TextView dialogAvgMotion,
      @NonNull TextView dialogAvgTotal, @NonNull TextView dialogLast, @NonNull TextView dialogMax,
      @NonNull TextView dialogNow, @NonNull LinearLayout dismissarea,
      @NonNull CheckBox lastCheckBox, @NonNull CheckBox maxCheckBox, @NonNull CheckBox nowCheckBox,
      @NonNull RadioGroup radioGroupUnits, @NonNull RadioButton radioUnitKm,
      @NonNull RadioButton radioUnitMiles, @NonNull TextView speedDialogSettingsTitle) {
    this.rootView = rootView;
    this.avgMotionCheckBox = avgMotionCheckBox;
    this.avgTotalCheckBox = avgTotalCheckBox;
    this.closeButton = closeButton;
    this.dialogAvgMotion = dialogAvgMotion;
    this.dialogAvgTotal = dialogAvgTotal;
    this.dialogLast = dialogLast;
    this.dialogMax = dialogMax;
    this.dialogNow = dialogNow;
    this.dismissarea = dismissarea;
    this.lastCheckBox = lastCheckBox;
    this.maxCheckBox = maxCheckBox;
    this.nowCheckBox = nowCheckBox;
    this.radioGroupUnits = radioGroupUnits;
    this.radioUnitKm = radioUnitKm;
    this.radioUnitMiles = radioUnitMiles;
    this.speedDialogSettingsTitle = speedDialogSettingsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the speed_dialog_settings_layout xml layout for the viewbinding.
   * @param inflater {@link LayoutInflater} to use for the XML parser
   * @return {@link SpeedDialogSettingsLayoutBinding} for viewbinding operations
   */
  @NonNull
  public static SpeedDialogSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }
  /**
   * Inflate the speed_dialog_settings_layout xml layout for the viewbinding.
   * @param inflater {@link LayoutInflater} to use for the XML parser
   * @param parent {@link ViewGroup} to use for the XML parser
   * @param attachToParent if the speed_dialog_settings_layout is to be attached to parent
   * @return {@link SpeedDialogSettingsLayoutBinding} for viewbinding operations
   */
  @NonNull
  public static SpeedDialogSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so parent only supplies
    // layout params and the returned view is the layout's own root rather than the parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.speed_dialog_settings_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the speed_dialog_settings_layout.xml view for the viewbinding.
   * @param rootView {@link View} to use for the binding operations
   * @return {@link SpeedDialogSettingsLayoutBinding} for the binding operations
   */
  @NonNull
  public static SpeedDialogSettingsLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Each lookup first stores its id, so if findViewById returns null, id already names the
      // view that is missing.
      id = R.id.avgMotionCheckBox;
      CheckBox avgMotionCheckBox = rootView.findViewById(id);
      if (avgMotionCheckBox == null) {
        break missingId;
      }

      id = R.id.avgTotalCheckBox;
      CheckBox avgTotalCheckBox = rootView.findViewById(id);
      if (avgTotalCheckBox == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialogAvgMotion;
      TextView dialogAvgMotion = rootView.findViewById(id);
      if (dialogAvgMotion == null) {
        break missingId;
      }

      id = R.id.dialogAvgTotal;
      TextView dialogAvgTotal = rootView.findViewById(id);
      if (dialogAvgTotal == null) {
        break missingId;
      }

      id = R.id.dialogLast;
      TextView dialogLast = rootView.findViewById(id);
      if (dialogLast == null) {
        break missingId;
      }

      id = R.id.dialogMax;
      TextView dialogMax = rootView.findViewById(id);
      if (dialogMax == null) {
        break missingId;
      }

      id = R.id.dialogNow;
      TextView dialogNow = rootView.findViewById(id);
      if (dialogNow == null) {
        break missingId;
      }

      // First cast of the root; if the root is not a LinearLayout, a ClassCastException is thrown
      // here, after the first eight lookups have already passed.
      LinearLayout dismissarea = (LinearLayout) rootView;

      id = R.id.lastCheckBox;
      CheckBox lastCheckBox = rootView.findViewById(id);
      if (lastCheckBox == null) {
        break missingId;
      }

      id = R.id.maxCheckBox;
      CheckBox maxCheckBox = rootView.findViewById(id);
      if (maxCheckBox == null) {
        break missingId;
      }

      id = R.id.nowCheckBox;
      CheckBox nowCheckBox = rootView.findViewById(id);
      if (nowCheckBox == null) {
        break missingId;
      }

      id = R.id.radioGroupUnits;
      RadioGroup radioGroupUnits = rootView.findViewById(id);
      if (radioGroupUnits == null) {
        break missingId;
      }

      id = R.id.radioUnitKm;
      RadioButton radioUnitKm = rootView.findViewById(id);
      if (radioUnitKm == null) {
        break missingId;
      }

      id = R.id.radioUnitMiles;
      RadioButton radioUnitMiles = rootView.findViewById(id);
      if (radioUnitMiles == null) {
        break missingId;
      }

      id = R.id.speedDialogSettingsTitle;
      TextView speedDialogSettingsTitle = rootView.findViewById(id);
      if (speedDialogSettingsTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views, so the binding is never
      // built with a partial set of children.
      return new SpeedDialogSettingsLayoutBinding((LinearLayout) rootView, avgMotionCheckBox,
          avgTotalCheckBox, closeButton, dialogAvgMotion, dialogAvgTotal, dialogLast, dialogMax,
          dialogNow, dismissarea, lastCheckBox, maxCheckBox, nowCheckBox, radioGroupUnits,
          radioUnitKm, radioUnitMiles, speedDialogSettingsTitle);
    }
    // Example: if radioUnitKm is absent, the twelve lookups before it succeed, id holds
    // R.id.radioUnitKm, and getResourceName returns its full name in the package:id/radioUnitKm
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than returning null, so a caller either gets a complete
    // binding or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
