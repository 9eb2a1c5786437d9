/*
 * Binds the time_line_start_end_section layout, exposing a container and three text views through
 * typed fields. inflate creates the tree and passes its root to bind. bind checks four ids in turn
 * and either builds the binding or throws, naming the first missing id. The root must be a
 * RelativeLayout.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TimeLineStartEndSectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout startEndContainer;

  @NonNull
  public final TextView timeLineDateValue;

  @NonNull
  public final TextView timeLineEndValue;

  @NonNull
  public final TextView timeLineStartValue;

  private TimeLineStartEndSectionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout startEndContainer, @NonNull TextView timeLineDateValue,
      @NonNull TextView timeLineEndValue, @NonNull TextView timeLineStartValue) {
    this.rootView = rootView;
    this.startEndContainer = startEndContainer;
    this.timeLineDateValue = timeLineDateValue;
    this.timeLineEndValue = timeLineEndValue;
    this.timeLineStartValue = timeLineStartValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLineStartEndSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLineStartEndSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends its LayoutParams type during inflation; attaching happens in the next step
    // so bind still gets the section's own root.
    View root = inflater.inflate(R.layout.time_line_start_end_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLineStartEndSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only this id is snake_case while its field is startEndContainer, so an error for it shows
      // start_end_container rather than the field name.
      id = R.id.start_end_container;
      LinearLayout startEndContainer = rootView.findViewById(id);
      if (startEndContainer == null) {
        break missingId;
      }

      id = R.id.timeLineDateValue;
      TextView timeLineDateValue = rootView.findViewById(id);
      if (timeLineDateValue == null) {
        break missingId;
      }

      // Checks follow alphabetical field order, which only decides which id an error reports when
      // several are missing.
      id = R.id.timeLineEndValue;
      TextView timeLineEndValue = rootView.findViewById(id);
      if (timeLineEndValue == null) {
        break missingId;
      }

      id = R.id.timeLineStartValue;
      TextView timeLineStartValue = rootView.findViewById(id);
      if (timeLineStartValue == null) {
        break missingId;
      }

      // The RelativeLayout cast is the last check, so a wrong root type fails here even after all
      // four children were found.
      return new TimeLineStartEndSectionBinding((RelativeLayout) rootView, startEndContainer,
          timeLineDateValue, timeLineEndValue, timeLineStartValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
