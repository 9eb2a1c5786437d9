/*
 * Binds the time_line_record_section layout, whose children are included sub-layouts rather than
 * plain widgets. For each one, bind finds the view by id and hands it to that sub-layout's own
 * bind. The section binding then holds three TimeLineCurrentVsCellBinding objects and one
 * TimeLineRecordAvgBinding, each in a final field. The section root must be a RelativeLayout.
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

public final class TimeLineRecordSectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All three fields share one binding type; each instance is built from a different included view
   * found under its own id.
   */
  @NonNull
  public final TimeLineCurrentVsCellBinding maxDistance;

  @NonNull
  public final TimeLineCurrentVsCellBinding maxDuration;

  @NonNull
  public final TimeLineCurrentVsCellBinding maxSpeed;

  @NonNull
  public final TimeLineRecordAvgBinding timeLineRecordHeader;

  private TimeLineRecordSectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TimeLineCurrentVsCellBinding maxDistance,
      @NonNull TimeLineCurrentVsCellBinding maxDuration,
      @NonNull TimeLineCurrentVsCellBinding maxSpeed,
      @NonNull TimeLineRecordAvgBinding timeLineRecordHeader) {
    this.rootView = rootView;
    this.maxDistance = maxDistance;
    this.maxDuration = maxDuration;
    this.maxSpeed = maxSpeed;
    this.timeLineRecordHeader = timeLineRecordHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLineRecordSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLineRecordSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.time_line_record_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLineRecordSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.maxDistance;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View maxDistance = rootView.findViewById(id);
      if (maxDistance == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so any exception it throws leaves this method
      // at once and later ids are never checked.
      TimeLineCurrentVsCellBinding binding_maxDistance = TimeLineCurrentVsCellBinding.bind(maxDistance);

      id = R.id.maxDuration;
      View maxDuration = rootView.findViewById(id);
      if (maxDuration == null) {
        break missingId;
      }
      TimeLineCurrentVsCellBinding binding_maxDuration = TimeLineCurrentVsCellBinding.bind(maxDuration);

      id = R.id.maxSpeed;
      View maxSpeed = rootView.findViewById(id);
      if (maxSpeed == null) {
        break missingId;
      }
      TimeLineCurrentVsCellBinding binding_maxSpeed = TimeLineCurrentVsCellBinding.bind(maxSpeed);

      id = R.id.timeLineRecordHeader;
      View timeLineRecordHeader = rootView.findViewById(id);
      if (timeLineRecordHeader == null) {
        break missingId;
      }
      // TimeLineRecordAvgBinding.bind casts this view to RelativeLayout. If a title container is
      // absent, it throws a NullPointerException naming that container's id, not
      // timeLineRecordHeader.
      TimeLineRecordAvgBinding binding_timeLineRecordHeader = TimeLineRecordAvgBinding.bind(timeLineRecordHeader);

      // The nested bindings are stored, not the raw included views, and the section root is cast
      // to RelativeLayout only after all four nested binds succeed.
      return new TimeLineRecordSectionBinding((RelativeLayout) rootView, binding_maxDistance,
          binding_maxDuration, binding_maxSpeed, binding_timeLineRecordHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
