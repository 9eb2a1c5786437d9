/*
 * Binds a scrollable balloon panel: a ScrollView root with fourteen required children, namely
 * buttonSettings and closeButton (both declared as image views rather than buttons), a details
 * button, a LinearLayout named dismissarea and ten text views. Both inflate overloads inflate the
 * layout and pass the root to bind, which resolves each child by id in a fixed order and either
 * returns a fully populated binding or throws for the first missing one. The binding holds view
 * references only; setting texts or listeners is left to the caller through the public fields.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TrackConsoleBalloonHdBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot typed as a ScrollView, so callers get the concrete
   * root type without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView buttonSettings;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView cogTitle;

  @NonNull
  public final TextView cogValue;

  @NonNull
  public final AppCompatButton detailsButton;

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
  public final TextView marineSpeedDialogTitle;

  @NonNull
  public final TextView stopTime;

  @NonNull
  public final TextView totalTime;

  /**
   * Takes the views in the same alphabetical-by-field order in which bind resolves them; every
   * argument has already been null-checked there.
   */
  private TrackConsoleBalloonHdBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView buttonSettings, @NonNull AppCompatImageView closeButton,
      @NonNull TextView cogTitle, @NonNull TextView cogValue, @NonNull AppCompatButton detailsButton,
      @NonNull TextView dialogAvgTotal, @NonNull TextView dialogDescent,
      @NonNull TextView dialogMax, @NonNull TextView dialogNow, @NonNull LinearLayout dismissarea,
      @NonNull TextView marineDistanceDialogTitle, @NonNull TextView marineSpeedDialogTitle,
      @NonNull TextView stopTime, @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.buttonSettings = buttonSettings;
    this.closeButton = closeButton;
    this.cogTitle = cogTitle;
    this.cogValue = cogValue;
    this.detailsButton = detailsButton;
    this.dialogAvgTotal = dialogAvgTotal;
    this.dialogDescent = dialogDescent;
    this.dialogMax = dialogMax;
    this.dialogNow = dialogNow;
    this.dismissarea = dismissarea;
    this.marineDistanceDialogTitle = marineDistanceDialogTitle;
    this.marineSpeedDialogTitle = marineSpeedDialogTitle;
    this.stopTime = stopTime;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackConsoleBalloonHdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackConsoleBalloonHdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from parent; when attachToParent is true the root is then added with addView, so parent must
    // not be null in that case.
    View root = inflater.inflate(R.layout.track_console_balloon_hd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackConsoleBalloonHdBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // The lookups run in the order listed and stop at the first null; id is reassigned before
    // every search, so after a break it names exactly the view that was not found, for example
    // R.id.cog_value when every earlier view exists.
    missingId: {
      id = R.id.buttonSettings;
      AppCompatImageView buttonSettings = rootView.findViewById(id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The layout ids cog_title and cog_value are snake case while most others here are camel
      // case; the fields are camel case either way, so a rename in the layout must be matched on
      // the R.id reference, not the field name.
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

      id = R.id.detailsButton;
      AppCompatButton detailsButton = rootView.findViewById(id);
      if (detailsButton == null) {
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

      // findViewById searches the root and all of its descendants, so these views need not be
      // direct children of the ScrollView to be found.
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

      id = R.id.marineSpeedDialogTitle;
      TextView marineSpeedDialogTitle = rootView.findViewById(id);
      if (marineSpeedDialogTitle == null) {
        break missingId;
      }

      id = R.id.stopTime;
      TextView stopTime = rootView.findViewById(id);
      if (stopTime == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = rootView.findViewById(id);
      if (totalTime == null) {
        break missingId;
      }

      return new TrackConsoleBalloonHdBinding((ScrollView) rootView, buttonSettings, closeButton,
          cogTitle, cogValue, detailsButton, dialogAvgTotal, dialogDescent, dialogMax, dialogNow,
          dismissarea, marineDistanceDialogTitle, marineSpeedDialogTitle, stopTime, totalTime);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // shows the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
