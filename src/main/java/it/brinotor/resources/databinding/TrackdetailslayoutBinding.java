/*
 * Holds typed references to the views of the trackdetailslayout resource. inflate builds the tree
 * from that layout and hands its root to bind; bind can also be called directly on an existing
 * tree. bind looks up eighteen views by id in field order. Seventeen of them must exist, and the
 * first one missing causes a NullPointerException that names it; titleBar is looked up without a
 * check and may be null. The root is kept as a plain View, so bind does no cast on it and accepts
 * a root of any class.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarLayout;

public final class TrackdetailslayoutBinding implements ViewBinding {
  /**
   * Declared as View rather than a layout class, so getRoot returns the root with no narrowing,
   * whatever its class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView TrackIcon;

  @NonNull
  public final LinearLayout avgSpeed;

  @NonNull
  public final LinearLayout distance;

  @NonNull
  public final LinearLayout endDate;

  @NonNull
  public final LinearLayout maxSpeed;

  @NonNull
  public final LinearLayout phLinearLayout01;

  @NonNull
  public final TextView start;

  @NonNull
  public final LinearLayout startDate;

  @NonNull
  public final LinearLayout time;

  /**
   * The only nullable field; bind stores null here when the tree has no view with this id, so
   * callers must check it before use.
   */
  @Nullable
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView trackAvgSpeesValue;

  @NonNull
  public final LinearLayout trackDetailsLinear;

  @NonNull
  public final TextView trackDistValue;

  @NonNull
  public final TextView trackEndValue;

  @NonNull
  public final TextView trackMaxSpeedValue;

  @NonNull
  public final EditText trackNameET;

  @NonNull
  public final TextView trackStartValue;

  @NonNull
  public final TextView trackTimeValue;

  /**
   * Private so instances come only from bind, after each required view has been found.
   */
  private TrackdetailslayoutBinding(@NonNull View rootView, @NonNull AppCompatImageView TrackIcon,
      @NonNull LinearLayout avgSpeed, @NonNull LinearLayout distance, @NonNull LinearLayout endDate,
      @NonNull LinearLayout maxSpeed, @NonNull LinearLayout phLinearLayout01,
      @NonNull TextView start, @NonNull LinearLayout startDate, @NonNull LinearLayout time,
      @Nullable TitleBarLayout titleBar, @NonNull TextView trackAvgSpeesValue,
      @NonNull LinearLayout trackDetailsLinear, @NonNull TextView trackDistValue,
      @NonNull TextView trackEndValue, @NonNull TextView trackMaxSpeedValue,
      @NonNull EditText trackNameET, @NonNull TextView trackStartValue,
      @NonNull TextView trackTimeValue) {
    this.rootView = rootView;
    this.TrackIcon = TrackIcon;
    this.avgSpeed = avgSpeed;
    this.distance = distance;
    this.endDate = endDate;
    this.maxSpeed = maxSpeed;
    this.phLinearLayout01 = phLinearLayout01;
    this.start = start;
    this.startDate = startDate;
    this.time = time;
    this.titleBar = titleBar;
    this.trackAvgSpeesValue = trackAvgSpeesValue;
    this.trackDetailsLinear = trackDetailsLinear;
    this.trackDistValue = trackDistValue;
    this.trackEndValue = trackEndValue;
    this.trackMaxSpeedValue = trackMaxSpeedValue;
    this.trackNameET = trackNameET;
    this.trackStartValue = trackStartValue;
    this.trackTimeValue = trackTimeValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller adds getRoot() to a container
   * itself.
   */
  @NonNull
  public static TrackdetailslayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackdetailslayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for that
    // parent, while the attach is done below only when asked; attachToParent true with a null
    // parent is not supported.
    View root = inflater.inflate(R.layout.trackdetailslayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackdetailslayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id for the error message.
    int id;
    // Each failed check breaks out of this block with id set to the id just tried, so the code
    // after the block can name it; the first missing view in field order is the one reported.
    missingId: {
      id = R.id.TrackIcon;
      // The typed assignment casts findViewById's result, so a view found under this id but of
      // another class throws ClassCastException rather than being treated as missing.
      AppCompatImageView TrackIcon = rootView.findViewById(id);
      if (TrackIcon == null) {
        break missingId;
      }

      id = R.id.avgSpeed;
      LinearLayout avgSpeed = rootView.findViewById(id);
      if (avgSpeed == null) {
        break missingId;
      }

      id = R.id.distance;
      LinearLayout distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.endDate;
      LinearLayout endDate = rootView.findViewById(id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.maxSpeed;
      LinearLayout maxSpeed = rootView.findViewById(id);
      if (maxSpeed == null) {
        break missingId;
      }

      id = R.id.phLinearLayout01;
      LinearLayout phLinearLayout01 = rootView.findViewById(id);
      if (phLinearLayout01 == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      id = R.id.startDate;
      LinearLayout startDate = rootView.findViewById(id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.time;
      LinearLayout time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The title bar is optional in this layout.
      TitleBarLayout titleBar = rootView.findViewById(R.id.titleBar);

      // id is reassigned before every required check, so the unchecked titleBar lookup above can
      // pass R.id.titleBar directly and never affects which id a later failure reports.
      id = R.id.trackAvgSpeesValue;
      TextView trackAvgSpeesValue = rootView.findViewById(id);
      if (trackAvgSpeesValue == null) {
        break missingId;
      }

      id = R.id.trackDetailsLinear;
      LinearLayout trackDetailsLinear = rootView.findViewById(id);
      if (trackDetailsLinear == null) {
        break missingId;
      }

      id = R.id.trackDistValue;
      TextView trackDistValue = rootView.findViewById(id);
      if (trackDistValue == null) {
        break missingId;
      }

      id = R.id.trackEndValue;
      TextView trackEndValue = rootView.findViewById(id);
      if (trackEndValue == null) {
        break missingId;
      }

      id = R.id.trackMaxSpeedValue;
      TextView trackMaxSpeedValue = rootView.findViewById(id);
      if (trackMaxSpeedValue == null) {
        break missingId;
      }

      id = R.id.trackNameET;
      EditText trackNameET = rootView.findViewById(id);
      if (trackNameET == null) {
        break missingId;
      }

      id = R.id.trackStartValue;
      TextView trackStartValue = rootView.findViewById(id);
      if (trackStartValue == null) {
        break missingId;
      }

      id = R.id.trackTimeValue;
      TextView trackTimeValue = rootView.findViewById(id);
      if (trackTimeValue == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, and titleBar goes in as found, possibly null.
      return new TrackdetailslayoutBinding(rootView, TrackIcon, avgSpeed, distance, endDate,
          maxSpeed, phLinearLayout01, start, startDate, time, titleBar, trackAvgSpeesValue,
          trackDetailsLinear, trackDistValue, trackEndValue, trackMaxSpeedValue, trackNameET,
          trackStartValue, trackTimeValue);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/entry
    // form, so for example a missing trackTimeValue gives a message ending in id/trackTimeValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
