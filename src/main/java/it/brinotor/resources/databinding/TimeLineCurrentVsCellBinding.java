/*
 * Gives typed access to the eight child views of the time_line_current_vs_cell layout, using the
 * same IDs and view classes that TimeLineAverageVsCellBinding expects from its own layout. The
 * inflate methods load the layout and delegate to bind. bind looks up all eight IDs in a fixed
 * order and reaches the private constructor only when every lookup succeeds, so each instance
 * holds non-null references to views found under its root.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TimeLineCurrentVsCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView cupImage;

  @NonNull
  public final TextView recordOrMediaLabel;

  @NonNull
  public final TextView timeLineCurrentValue;

  @NonNull
  public final LinearLayout timeLineData;

  @NonNull
  public final ProgressBar timeLineProgressBar;

  @NonNull
  public final TextView timeLineRecordOrMediaValue;

  @NonNull
  public final AppCompatImageView timeLineValueImage;

  @NonNull
  public final TextView timeLineValueTitle;

  private TimeLineCurrentVsCellBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView cupImage, @NonNull TextView recordOrMediaLabel,
      @NonNull TextView timeLineCurrentValue, @NonNull LinearLayout timeLineData,
      @NonNull ProgressBar timeLineProgressBar, @NonNull TextView timeLineRecordOrMediaValue,
      @NonNull AppCompatImageView timeLineValueImage, @NonNull TextView timeLineValueTitle) {
    this.rootView = rootView;
    this.cupImage = cupImage;
    this.recordOrMediaLabel = recordOrMediaLabel;
    this.timeLineCurrentValue = timeLineCurrentValue;
    this.timeLineData = timeLineData;
    this.timeLineProgressBar = timeLineProgressBar;
    this.timeLineRecordOrMediaValue = timeLineRecordOrMediaValue;
    this.timeLineValueImage = timeLineValueImage;
    this.timeLineValueTitle = timeLineValueTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root receives no layout parameters from one, and the caller must place it
   * in a hierarchy itself.
   */
  @NonNull
  public static TimeLineCurrentVsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLineCurrentVsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root for bind instead of the parent; the manual addView
    // attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.time_line_current_vs_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLineCurrentVsCellBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // findViewById includes rootView itself and searches its whole subtree, returning the first
      // match; the result is cast to the local's type, so a view of another class under this ID
      // throws ClassCastException.
      AppCompatImageView cupImage = rootView.findViewById(R.id.cupImage);
      if (cupImage == null) {
        id = R.id.cupImage;
        break missingId;
      }

      TextView recordOrMediaLabel = rootView.findViewById(R.id.recordOrMediaLabel);
      if (recordOrMediaLabel == null) {
        id = R.id.recordOrMediaLabel;
        break missingId;
      }

      TextView timeLineCurrentValue = rootView.findViewById(R.id.timeLineCurrentValue);
      if (timeLineCurrentValue == null) {
        id = R.id.timeLineCurrentValue;
        break missingId;
      }

      LinearLayout timeLineData = rootView.findViewById(R.id.timeLineData);
      if (timeLineData == null) {
        id = R.id.timeLineData;
        break missingId;
      }

      ProgressBar timeLineProgressBar = rootView.findViewById(R.id.timeLineProgressBar);
      if (timeLineProgressBar == null) {
        id = R.id.timeLineProgressBar;
        break missingId;
      }

      TextView timeLineRecordOrMediaValue = rootView.findViewById(R.id.timeLineRecordOrMediaValue);
      if (timeLineRecordOrMediaValue == null) {
        id = R.id.timeLineRecordOrMediaValue;
        break missingId;
      }

      AppCompatImageView timeLineValueImage = rootView.findViewById(R.id.timeLineValueImage);
      if (timeLineValueImage == null) {
        id = R.id.timeLineValueImage;
        break missingId;
      }

      TextView timeLineValueTitle = rootView.findViewById(R.id.timeLineValueTitle);
      if (timeLineValueTitle == null) {
        id = R.id.timeLineValueTitle;
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root must be a RelativeLayout for the
      // cast.
      return new TimeLineCurrentVsCellBinding((RelativeLayout) rootView, cupImage,
          recordOrMediaLabel, timeLineCurrentValue, timeLineData, timeLineProgressBar,
          timeLineRecordOrMediaValue, timeLineValueImage, timeLineValueTitle);
    }
    // Worked case: if timeLineProgressBar is absent, the first four lookups succeed, id becomes
    // R.id.timeLineProgressBar and the message ends with a name in the form
    // package:id/timeLineProgressBar; the last three views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
