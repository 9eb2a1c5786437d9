/*
 * Gives typed access to the two title containers of the time_line_record_avg layout, whose root
 * must be a RelativeLayout; inflate builds the tree and bind resolves both containers, throwing on
 * the first one it cannot find.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TimeLineRecordAvgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout titleAvgContainer;

  @NonNull
  public final LinearLayout titleRecordContainer;

  private TimeLineRecordAvgBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout titleAvgContainer, @NonNull LinearLayout titleRecordContainer) {
    this.rootView = rootView;
    this.titleAvgContainer = titleAvgContainer;
    this.titleRecordContainer = titleRecordContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLineRecordAvgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLineRecordAvgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the LayoutParams type here; attaching is done separately so bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.time_line_record_avg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLineRecordAvgBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so if both containers are absent the exception names
    // titleAvgContainer, the first one checked.
    missingId: {
      id = R.id.titleAvgContainer;
      LinearLayout titleAvgContainer = rootView.findViewById(id);
      if (titleAvgContainer == null) {
        break missingId;
      }

      id = R.id.titleRecordContainer;
      LinearLayout titleRecordContainer = rootView.findViewById(id);
      if (titleRecordContainer == null) {
        break missingId;
      }

      // TimeLineRecordSectionBinding also calls this bind on an included view, so that included
      // view's root must itself be a RelativeLayout.
      return new TimeLineRecordAvgBinding((RelativeLayout) rootView, titleAvgContainer,
          titleRecordContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
