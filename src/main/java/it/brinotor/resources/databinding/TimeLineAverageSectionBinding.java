/*
 * Wraps the time_line_average_section layout so callers reach its header and three average cells
 * through typed fields instead of repeated lookups. Either inflate method loads the layout and
 * passes its root to bind. bind resolves each child ID in order, binds the three cells with
 * TimeLineAverageVsCellBinding.bind and the header with TimeLineRecordAvgBinding.bind, and builds
 * the object only when all four children are present.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TimeLineAverageSectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * avgDistance, avgDuratiopn and avgSpeed share one binding type, but each wraps its own subtree,
   * so the identical inner IDs in the three cells stay apart.
   */
  @NonNull
  public final TimeLineAverageVsCellBinding avgDistance;

  @NonNull
  public final TimeLineAverageVsCellBinding avgDuratiopn;

  @NonNull
  public final TimeLineAverageVsCellBinding avgSpeed;

  @NonNull
  public final TimeLineRecordAvgBinding timeLineAverageHeader;

  private TimeLineAverageSectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TimeLineAverageVsCellBinding avgDistance,
      @NonNull TimeLineAverageVsCellBinding avgDuratiopn,
      @NonNull TimeLineAverageVsCellBinding avgSpeed,
      @NonNull TimeLineRecordAvgBinding timeLineAverageHeader) {
    this.rootView = rootView;
    this.avgDistance = avgDistance;
    this.avgDuratiopn = avgDuratiopn;
    this.avgSpeed = avgSpeed;
    this.timeLineAverageHeader = timeLineAverageHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLineAverageSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLineAverageSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the new root itself, while a non-null parent still
    // supplies its layout parameters; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.time_line_average_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLineAverageSectionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      View avgDistance = rootView.findViewById(R.id.avgDistance);
      if (avgDistance == null) {
        id = R.id.avgDistance;
        break missingId;
      }
      // The nested bind searches only within this cell, so shared IDs such as cupImage resolve to
      // this cell and not to a sibling; a missing inner view throws from that nested call, not
      // from this method's break.
      TimeLineAverageVsCellBinding binding_avgDistance = TimeLineAverageVsCellBinding.bind(avgDistance);

      View avgDuratiopn = rootView.findViewById(R.id.avgDuratiopn);
      if (avgDuratiopn == null) {
        id = R.id.avgDuratiopn;
        break missingId;
      }
      TimeLineAverageVsCellBinding binding_avgDuratiopn = TimeLineAverageVsCellBinding.bind(avgDuratiopn);

      View avgSpeed = rootView.findViewById(R.id.avgSpeed);
      if (avgSpeed == null) {
        id = R.id.avgSpeed;
        break missingId;
      }
      TimeLineAverageVsCellBinding binding_avgSpeed = TimeLineAverageVsCellBinding.bind(avgSpeed);

      View timeLineAverageHeader = rootView.findViewById(R.id.timeLineAverageHeader);
      if (timeLineAverageHeader == null) {
        id = R.id.timeLineAverageHeader;
        break missingId;
      }
      TimeLineRecordAvgBinding binding_timeLineAverageHeader = TimeLineRecordAvgBinding.bind(timeLineAverageHeader);

      // The cast needs a RelativeLayout root; any other root type throws ClassCastException here.
      return new TimeLineAverageSectionBinding((RelativeLayout) rootView, binding_avgDistance,
          binding_avgDuratiopn, binding_avgSpeed, binding_timeLineAverageHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
