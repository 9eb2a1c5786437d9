/*
 * Gives typed access to the views of the track_console layout, so callers can update them without
 * looking each one up again. A caller can inflate the layout through either inflate overload,
 * which both end in bind, or pass an already inflated root straight to bind. bind looks up each
 * required child by ID, and the private constructor only stores what bind found. The object keeps
 * no state beyond these final view references, all from the one tree that getRoot returns.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.enm.DepthConsoleView;
import it.brinotor.resources.R;
import it.brinotor.widgets.StaticSpeedTextView;
import it.brinotor.widgets.StaticTextView;

public final class TrackConsoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout consoleDistanceLayout;

  @NonNull
  public final LinearLayout consoleFirstLine;

  @NonNull
  public final LinearLayout consoleRunsLayout;

  @NonNull
  public final LinearLayout consoleSpeedLayout;

  @NonNull
  public final LinearLayout consoleTimeLayout;

  /**
   * Refers to the same object as rootView, because bind casts the root itself instead of searching
   * for a child.
   */
  @NonNull
  public final LinearLayout consoleTrack;

  @NonNull
  public final DepthConsoleView depthTrackConsoleView;

  @NonNull
  public final StaticTextView distanceData;

  @NonNull
  public final StaticTextView distanceLabel;

  @NonNull
  public final LinearLayout separatorGrayLine;

  @NonNull
  public final LinearLayout skiRunsAndLiftsContainer;

  @NonNull
  public final StaticSpeedTextView speedData;

  @NonNull
  public final StaticTextView speedLabel;

  @NonNull
  public final StaticTextView speedUnits;

  @NonNull
  public final StaticTextView timeData;

  @NonNull
  public final StaticTextView timeLabel;

  /**
   * bind is the only caller, and it calls this only after every lookup has returned a view, so no
   * field ends up null.
   */
  private TrackConsoleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout consoleDistanceLayout, @NonNull LinearLayout consoleFirstLine,
      @NonNull LinearLayout consoleRunsLayout, @NonNull LinearLayout consoleSpeedLayout,
      @NonNull LinearLayout consoleTimeLayout, @NonNull LinearLayout consoleTrack,
      @NonNull DepthConsoleView depthTrackConsoleView, @NonNull StaticTextView distanceData,
      @NonNull StaticTextView distanceLabel, @NonNull LinearLayout separatorGrayLine,
      @NonNull LinearLayout skiRunsAndLiftsContainer, @NonNull StaticSpeedTextView speedData,
      @NonNull StaticTextView speedLabel, @NonNull StaticTextView speedUnits,
      @NonNull StaticTextView timeData, @NonNull StaticTextView timeLabel) {
    this.rootView = rootView;
    this.consoleDistanceLayout = consoleDistanceLayout;
    this.consoleFirstLine = consoleFirstLine;
    this.consoleRunsLayout = consoleRunsLayout;
    this.consoleSpeedLayout = consoleSpeedLayout;
    this.consoleTimeLayout = consoleTimeLayout;
    this.consoleTrack = consoleTrack;
    this.depthTrackConsoleView = depthTrackConsoleView;
    this.distanceData = distanceData;
    this.distanceLabel = distanceLabel;
    this.separatorGrayLine = separatorGrayLine;
    this.skiRunsAndLiftsContainer = skiRunsAndLiftsContainer;
    this.speedData = speedData;
    this.speedLabel = speedLabel;
    this.speedUnits = speedUnits;
    this.timeData = timeData;
    this.timeLabel = timeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the root's layout attributes that depend on a parent get no
   * parent-specific params until the view is added somewhere.
   */
  @NonNull
  public static TrackConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that suit that
    // parent and leaves adding the view to the next step. When attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.track_console, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups in bind find the same children whether or not the root was just added to parent.
    return bind(root);
  }

  @NonNull
  public static TrackConsoleBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // Any null lookup leaves this labeled block early, skips the constructor call and falls
    // through to the throw below. Lookups run in field order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.console_distance_layout;
      LinearLayout consoleDistanceLayout = rootView.findViewById(id);
      if (consoleDistanceLayout == null) {
        break missingId;
      }

      id = R.id.console_first_line;
      LinearLayout consoleFirstLine = rootView.findViewById(id);
      if (consoleFirstLine == null) {
        break missingId;
      }

      id = R.id.console_runs_layout;
      LinearLayout consoleRunsLayout = rootView.findViewById(id);
      if (consoleRunsLayout == null) {
        break missingId;
      }

      id = R.id.console_speed_layout;
      LinearLayout consoleSpeedLayout = rootView.findViewById(id);
      if (consoleSpeedLayout == null) {
        break missingId;
      }

      id = R.id.console_time_layout;
      LinearLayout consoleTimeLayout = rootView.findViewById(id);
      if (consoleTimeLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a LinearLayout throws
      // ClassCastException here, before the remaining lookups run.
      LinearLayout consoleTrack = (LinearLayout) rootView;

      id = R.id.depthTrackConsoleView;
      DepthConsoleView depthTrackConsoleView = rootView.findViewById(id);
      if (depthTrackConsoleView == null) {
        break missingId;
      }

      id = R.id.distanceData;
      StaticTextView distanceData = rootView.findViewById(id);
      if (distanceData == null) {
        break missingId;
      }

      id = R.id.distanceLabel;
      StaticTextView distanceLabel = rootView.findViewById(id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.separatorGrayLine;
      LinearLayout separatorGrayLine = rootView.findViewById(id);
      if (separatorGrayLine == null) {
        break missingId;
      }

      id = R.id.skiRunsAndLiftsContainer;
      LinearLayout skiRunsAndLiftsContainer = rootView.findViewById(id);
      if (skiRunsAndLiftsContainer == null) {
        break missingId;
      }

      id = R.id.speedData;
      StaticSpeedTextView speedData = rootView.findViewById(id);
      if (speedData == null) {
        break missingId;
      }

      id = R.id.speedLabel;
      StaticTextView speedLabel = rootView.findViewById(id);
      if (speedLabel == null) {
        break missingId;
      }

      id = R.id.speedUnits;
      StaticTextView speedUnits = rootView.findViewById(id);
      if (speedUnits == null) {
        break missingId;
      }

      id = R.id.timeData;
      StaticTextView timeData = rootView.findViewById(id);
      if (timeData == null) {
        break missingId;
      }

      id = R.id.timeLabel;
      StaticTextView timeLabel = rootView.findViewById(id);
      if (timeLabel == null) {
        break missingId;
      }

      return new TrackConsoleBinding((LinearLayout) rootView, consoleDistanceLayout,
          consoleFirstLine, consoleRunsLayout, consoleSpeedLayout, consoleTimeLayout, consoleTrack,
          depthTrackConsoleView, distanceData, distanceLabel, separatorGrayLine,
          skiRunsAndLiftsContainer, speedData, speedLabel, speedUnits, timeData, timeLabel);
    }
    // For example, if distanceData is missing, id still equals R.id.distanceData, getResourceName
    // turns it into its full package:type/entry name, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
