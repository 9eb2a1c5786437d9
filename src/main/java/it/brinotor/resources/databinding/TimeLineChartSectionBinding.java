/*
 * Binds the time_line_chart_section layout, exposing a frame container, an image and a progress
 * bar as final typed fields. The inflate methods load the layout and delegate to bind, which looks
 * up the three IDs in order and builds the binding only when all are present; otherwise it throws
 * a NullPointerException naming the first missing ID.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TimeLineChartSectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout timeLineChartContainer;

  @NonNull
  public final AppCompatImageView timeLineChartImage;

  @NonNull
  public final ProgressBar timeLineChartLoadIndicator;

  private TimeLineChartSectionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout timeLineChartContainer, @NonNull AppCompatImageView timeLineChartImage,
      @NonNull ProgressBar timeLineChartLoadIndicator) {
    this.rootView = rootView;
    this.timeLineChartContainer = timeLineChartContainer;
    this.timeLineChartImage = timeLineChartImage;
    this.timeLineChartLoadIndicator = timeLineChartLoadIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLineChartSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLineChartSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is returned for bind; addView
    // then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.time_line_chart_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLineChartSectionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      FrameLayout timeLineChartContainer = rootView.findViewById(R.id.timeLineChartContainer);
      if (timeLineChartContainer == null) {
        id = R.id.timeLineChartContainer;
        break missingId;
      }

      // Order only affects the error: with both the image and the indicator missing, the message
      // names timeLineChartImage because its break comes first.
      AppCompatImageView timeLineChartImage = rootView.findViewById(R.id.timeLineChartImage);
      if (timeLineChartImage == null) {
        id = R.id.timeLineChartImage;
        break missingId;
      }

      ProgressBar timeLineChartLoadIndicator = rootView.findViewById(R.id.timeLineChartLoadIndicator);
      if (timeLineChartLoadIndicator == null) {
        id = R.id.timeLineChartLoadIndicator;
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; bind on any other view type
      // throws ClassCastException.
      return new TimeLineChartSectionBinding((RelativeLayout) rootView, timeLineChartContainer,
          timeLineChartImage, timeLineChartLoadIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
