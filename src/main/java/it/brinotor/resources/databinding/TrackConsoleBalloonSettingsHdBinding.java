/*
 * Binds a settings variant of the balloon panel: a ScrollView root with eighteen required
 * children, adding three check boxes and a radio group with three radio buttons to the text views,
 * the closeButton image view and the dismissarea container. Inflation and binding follow one path:
 * either inflate overload inflates the layout and calls bind, which resolves each child by id in
 * alphabetical field order and throws naming the first missing id. No state is shared with the
 * other bindings beyond the R.id constants they reference, each looked up only within this root.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TrackConsoleBalloonSettingsHdBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox avgTotalCheckBox;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView cogTitle;

  @NonNull
  public final TextView cogValue;

  @NonNull
  public final TextView dialogAvgTotal;

  @NonNull
  public final TextView dialogDescent;

  @NonNull
  public final TextView dialogMax;

  @NonNull
  public final TextView dialogNow;

  @NonNull
  public final LinearLayout dismissarea;

  @NonNull
  public final TextView marineDistanceDialogTitle;

  @NonNull
  public final TextView marineSpeedSettingsTitle;

  @NonNull
  public final CheckBox maxCheckBox;

  @NonNull
  public final CheckBox nowCheckBox;

  /**
   * The radio group and its three buttons are separate required fields; bind resolves each button
   * from the root, not from the group, so a button placed outside the group would still bind.
   */
  @NonNull
  public final RadioGroup radioGroupUnits;

  @NonNull
  public final RadioButton radioUnitKm;

  @NonNull
  public final RadioButton radioUnitMiles;

  @NonNull
  public final RadioButton radioUnitNm;

  @NonNull
  public final TextView totalTime;

  /**
   * All nineteen arguments are stored as given; the constructor adds no checks because bind only
   * calls it after every lookup has succeeded.
   */
  private TrackConsoleBalloonSettingsHdBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox avgTotalCheckBox, @NonNull AppCompatImageView closeButton,
      @NonNull TextView cogTitle, @NonNull TextView cogValue, @NonNull TextView dialogAvgTotal,
      @NonNull TextView dialogDescent, @NonNull TextView dialogMax, @NonNull TextView dialogNow,
      @NonNull LinearLayout dismissarea, @NonNull TextView marineDistanceDialogTitle,
      @NonNull TextView marineSpeedSettingsTitle, @NonNull CheckBox maxCheckBox,
      @NonNull CheckBox nowCheckBox, @NonNull RadioGroup radioGroupUnits,
      @NonNull RadioButton radioUnitKm, @NonNull RadioButton radioUnitMiles,
      @NonNull RadioButton radioUnitNm, @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.avgTotalCheckBox = avgTotalCheckBox;
    this.closeButton = closeButton;
    this.cogTitle = cogTitle;
    this.cogValue = cogValue;
    this.dialogAvgTotal = dialogAvgTotal;
    this.dialogDescent = dialogDescent;
    this.dialogMax = dialogMax;
    this.dialogNow = dialogNow;
    this.dismissarea = dismissarea;
    this.marineDistanceDialogTitle = marineDistanceDialogTitle;
    this.marineSpeedSettingsTitle = marineSpeedSettingsTitle;
    this.maxCheckBox = maxCheckBox;
    this.nowCheckBox = nowCheckBox;
    this.radioGroupUnits = radioGroupUnits;
    this.radioUnitKm = radioUnitKm;
    this.radioUnitMiles = radioUnitMiles;
    this.radioUnitNm = radioUnitNm;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackConsoleBalloonSettingsHdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackConsoleBalloonSettingsHdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root, so the separate addView below is the only attachment
    // and happens only when attachToParent is true; parent must then be non-null.
    View root = inflater.inflate(R.layout.track_console_balloon_settings_hd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackConsoleBalloonSettingsHdBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // Same first-missing-wins scheme as the other bindings: of the eighteen lookups, a layout
    // lacking both maxCheckBox and totalTime reports maxCheckBox, because the search stops at the
    // earlier one.
    missingId: {
      id = R.id.avgTotalCheckBox;
      CheckBox avgTotalCheckBox = rootView.findViewById(id);
      if (avgTotalCheckBox == null) {
        break missingId;
      }

      // R.id.closeButton, cog_title and the dialog ids are the same constants the other balloon
      // binding uses, since R.id is one flat namespace; findViewById only searches under this
      // root, so views from the other layout never match.
      id = R.id.closeButton;
      AppCompatImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.cog_title;
      TextView cogTitle = rootView.findViewById(id);
      if (cogTitle == null) {
        break missingId;
      }

      id = R.id.cog_value;
      TextView cogValue = rootView.findViewById(id);
      if (cogValue == null) {
        break missingId;
      }

      id = R.id.dialogAvgTotal;
      TextView dialogAvgTotal = rootView.findViewById(id);
      if (dialogAvgTotal == null) {
        break missingId;
      }

      id = R.id.dialogDescent;
      TextView dialogDescent = rootView.findViewById(id);
      if (dialogDescent == null) {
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

      id = R.id.dismissarea;
      LinearLayout dismissarea = rootView.findViewById(id);
      if (dismissarea == null) {
        break missingId;
      }

      id = R.id.marineDistanceDialogTitle;
      TextView marineDistanceDialogTitle = rootView.findViewById(id);
      if (marineDistanceDialogTitle == null) {
        break missingId;
      }

      id = R.id.marineSpeedSettingsTitle;
      TextView marineSpeedSettingsTitle = rootView.findViewById(id);
      if (marineSpeedSettingsTitle == null) {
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

      // The group is resolved before its buttons only because of field order; no lookup depends on
      // another having succeeded, apart from the early exit.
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

      id = R.id.radioUnitNm;
      RadioButton radioUnitNm = rootView.findViewById(id);
      if (radioUnitNm == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = rootView.findViewById(id);
      if (totalTime == null) {
        break missingId;
      }

      // The ScrollView cast is reached only after all eighteen children are found, so a wrong root
      // type surfaces as ClassCastException rather than as the missing-view message.
      return new TrackConsoleBalloonSettingsHdBinding((ScrollView) rootView, avgTotalCheckBox,
          closeButton, cogTitle, cogValue, dialogAvgTotal, dialogDescent, dialogMax, dialogNow,
          dismissarea, marineDistanceDialogTitle, marineSpeedSettingsTitle, maxCheckBox, nowCheckBox,
          radioGroupUnits, radioUnitKm, radioUnitMiles, radioUnitNm, totalTime);
    }
    // id still holds the constant from the failed lookup; the resource name it yields, not the
    // field name, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
