/*
 * Binds the track_summary_cell_view layout, rooted at a TableLayout, to eleven typed children: one
 * LinearLayout, eight TextViews and two AppCompatImageViews. Both inflate overloads build the tree
 * and pass it to bind, and bind also accepts a tree inflated elsewhere. bind looks up each child
 * by ID in field order. It either passes them all to the private constructor or throws a
 * NullPointerException naming the first missing ID. Only these final references and the root are
 * kept.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TrackSummaryCellViewBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final LinearLayout goToTrack;

  @NonNull
  public final TextView tracksSummaryCellAvgSpeed;

  @NonNull
  public final TextView tracksSummaryCellMaxSpeed;

  @NonNull
  public final TextView tracksSummaryCellMotionDuration;

  @NonNull
  public final AppCompatImageView tracksSummaryCellMotionDurationGraph;

  @NonNull
  public final TextView tracksSummaryCellStopAndBreakDuration;

  @NonNull
  public final AppCompatImageView tracksSummaryCellStopAndBreakDurationGraph;

  @NonNull
  public final TextView tracksSummaryCellTitle;

  @NonNull
  public final TextView tracksSummaryCellTotalDistance;

  @NonNull
  public final TextView tracksSummaryCellTotalDuration;

  @NonNull
  public final TextView tracksSummaryCellTracksCount;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so all eleven fields
   * are non-null.
   */
  private TrackSummaryCellViewBinding(@NonNull TableLayout rootView,
      @NonNull LinearLayout goToTrack, @NonNull TextView tracksSummaryCellAvgSpeed,
      @NonNull TextView tracksSummaryCellMaxSpeed,
      @NonNull TextView tracksSummaryCellMotionDuration,
      @NonNull AppCompatImageView tracksSummaryCellMotionDurationGraph,
      @NonNull TextView tracksSummaryCellStopAndBreakDuration,
      @NonNull AppCompatImageView tracksSummaryCellStopAndBreakDurationGraph,
      @NonNull TextView tracksSummaryCellTitle, @NonNull TextView tracksSummaryCellTotalDistance,
      @NonNull TextView tracksSummaryCellTotalDuration,
      @NonNull TextView tracksSummaryCellTracksCount) {
    this.rootView = rootView;
    this.goToTrack = goToTrack;
    this.tracksSummaryCellAvgSpeed = tracksSummaryCellAvgSpeed;
    this.tracksSummaryCellMaxSpeed = tracksSummaryCellMaxSpeed;
    this.tracksSummaryCellMotionDuration = tracksSummaryCellMotionDuration;
    this.tracksSummaryCellMotionDurationGraph = tracksSummaryCellMotionDurationGraph;
    this.tracksSummaryCellStopAndBreakDuration = tracksSummaryCellStopAndBreakDuration;
    this.tracksSummaryCellStopAndBreakDurationGraph = tracksSummaryCellStopAndBreakDurationGraph;
    this.tracksSummaryCellTitle = tracksSummaryCellTitle;
    this.tracksSummaryCellTotalDistance = tracksSummaryCellTotalDistance;
    this.tracksSummaryCellTotalDuration = tracksSummaryCellTotalDuration;
    this.tracksSummaryCellTracksCount = tracksSummaryCellTracksCount;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-specific layout params, and the caller has to add it
   * to a container.
   */
  @NonNull
  public static TrackSummaryCellViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackSummaryCellViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater create matching layout params. Attaching is a separate
    // step so that bind always receives the new root rather than the parent.
    View root = inflater.inflate(R.layout.track_summary_cell_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a null parent is acceptable only with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackSummaryCellViewBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that failed.
    int id;
    // A null result from any lookup jumps past the return below to the throw at the end of the
    // method.
    missingId: {
      // Lookups run top to bottom. If both go_to_track and tracksSummaryCell_title are absent,
      // only go_to_track is reported, because the block is left at its check.
      id = R.id.go_to_track;
      LinearLayout goToTrack = rootView.findViewById(id);
      if (goToTrack == null) {
        break missingId;
      }

      id = R.id.tracksSummaryCell_avgSpeed;
      TextView tracksSummaryCellAvgSpeed = rootView.findViewById(id);
      if (tracksSummaryCellAvgSpeed == null) {
        break missingId;
      }

      id = R.id.tracksSummaryCell_maxSpeed;
      TextView tracksSummaryCellMaxSpeed = rootView.findViewById(id);
      if (tracksSummaryCellMaxSpeed == null) {
        break missingId;
      }

      id = R.id.tracksSummaryCell_motionDuration;
      TextView tracksSummaryCellMotionDuration = rootView.findViewById(id);
      if (tracksSummaryCellMotionDuration == null) {
        break missingId;
      }

      id = R.id.tracksSummaryCell_motionDurationGraph;
      AppCompatImageView tracksSummaryCellMotionDurationGraph = rootView.findViewById(id);
      if (tracksSummaryCellMotionDurationGraph == null) {
        break missingId;
      }

      id = R.id.tracksSummaryCell_stopAndBreakDuration;
      TextView tracksSummaryCellStopAndBreakDuration = rootView.findViewById(id);
      if (tracksSummaryCellStopAndBreakDuration == null) {
        break missingId;
      }

      id = R.id.tracksSummaryCell_stopAndBreakDurationGraph;
      AppCompatImageView tracksSummaryCellStopAndBreakDurationGraph = rootView.findViewById(id);
      if (tracksSummaryCellStopAndBreakDurationGraph == null) {
        break missingId;
      }

      id = R.id.tracksSummaryCell_title;
      TextView tracksSummaryCellTitle = rootView.findViewById(id);
      if (tracksSummaryCellTitle == null) {
        break missingId;
      }

      id = R.id.tracksSummaryCell_totalDistance;
      TextView tracksSummaryCellTotalDistance = rootView.findViewById(id);
      if (tracksSummaryCellTotalDistance == null) {
        break missingId;
      }

      id = R.id.tracksSummaryCell_totalDuration;
      TextView tracksSummaryCellTotalDuration = rootView.findViewById(id);
      if (tracksSummaryCellTotalDuration == null) {
        break missingId;
      }

      id = R.id.tracksSummaryCell_tracksCount;
      TextView tracksSummaryCellTracksCount = rootView.findViewById(id);
      if (tracksSummaryCellTracksCount == null) {
        break missingId;
      }

      // Casting here requires the root to be a TableLayout. Any other root type throws
      // ClassCastException, even after all eleven lookups have succeeded.
      return new TrackSummaryCellViewBinding((TableLayout) rootView, goToTrack,
          tracksSummaryCellAvgSpeed, tracksSummaryCellMaxSpeed, tracksSummaryCellMotionDuration,
          tracksSummaryCellMotionDurationGraph, tracksSummaryCellStopAndBreakDuration,
          tracksSummaryCellStopAndBreakDurationGraph, tracksSummaryCellTitle,
          tracksSummaryCellTotalDistance, tracksSummaryCellTotalDuration, tracksSummaryCellTracksCount);
    }
    // For example, a missing tracksSummaryCell_totalDuration leaves id at that ID. getResourceName
    // gives a name of the form package:id/tracksSummaryCell_totalDuration, and the message ends
    // with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
