/*
 * Binds the top-level time_line_global_layout and assembles its five section bindings (average,
 * chart, console, record and start-end) into one object. bind finds each section root by ID and at
 * once binds it with that section's own bind, so a single call validates the whole tree. A missing
 * section throws here, and a missing view inside a section throws from the nested bind. Callers
 * then reach any inner view through a section field, for example
 * timeLineAverageSection.avgSpeed.timeLineCurrentValue.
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

public final class TimeLineGlobalLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The section fields hold references to views inside rootView, so changes made through them
   * affect the displayed hierarchy.
   */
  @NonNull
  public final TimeLineAverageSectionBinding timeLineAverageSection;

  @NonNull
  public final TimeLineChartSectionBinding timeLineChartSection;

  @NonNull
  public final TimeLineConsoleSectionBinding timeLineConsoleSection;

  @NonNull
  public final TimeLineRecordSectionBinding timeLineRecordSection;

  @NonNull
  public final TimeLineStartEndSectionBinding timeLineStartEndSection;

  private TimeLineGlobalLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TimeLineAverageSectionBinding timeLineAverageSection,
      @NonNull TimeLineChartSectionBinding timeLineChartSection,
      @NonNull TimeLineConsoleSectionBinding timeLineConsoleSection,
      @NonNull TimeLineRecordSectionBinding timeLineRecordSection,
      @NonNull TimeLineStartEndSectionBinding timeLineStartEndSection) {
    this.rootView = rootView;
    this.timeLineAverageSection = timeLineAverageSection;
    this.timeLineChartSection = timeLineChartSection;
    this.timeLineConsoleSection = timeLineConsoleSection;
    this.timeLineRecordSection = timeLineRecordSection;
    this.timeLineStartEndSection = timeLineStartEndSection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLineGlobalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLineGlobalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the layout's own root; attaching is done only
    // on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.time_line_global_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLineGlobalLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each section is bound as soon as it is found, before later sections are looked up; if the
      // chart section is missing, the average section's bind has already run and its result is
      // dropped when the exception is thrown.
      View timeLineAverageSection = rootView.findViewById(R.id.timeLineAverageSection);
      if (timeLineAverageSection == null) {
        id = R.id.timeLineAverageSection;
        break missingId;
      }
      // Throws from inside TimeLineAverageSectionBinding.bind if any of that section's four
      // children is missing, so the message then names the inner ID rather than
      // timeLineAverageSection.
      TimeLineAverageSectionBinding binding_timeLineAverageSection = TimeLineAverageSectionBinding.bind(timeLineAverageSection);

      View timeLineChartSection = rootView.findViewById(R.id.timeLineChartSection);
      if (timeLineChartSection == null) {
        id = R.id.timeLineChartSection;
        break missingId;
      }
      TimeLineChartSectionBinding binding_timeLineChartSection = TimeLineChartSectionBinding.bind(timeLineChartSection);

      View timeLineConsoleSection = rootView.findViewById(R.id.timeLineConsoleSection);
      if (timeLineConsoleSection == null) {
        id = R.id.timeLineConsoleSection;
        break missingId;
      }
      TimeLineConsoleSectionBinding binding_timeLineConsoleSection = TimeLineConsoleSectionBinding.bind(timeLineConsoleSection);

      View timeLineRecordSection = rootView.findViewById(R.id.timeLineRecordSection);
      if (timeLineRecordSection == null) {
        id = R.id.timeLineRecordSection;
        break missingId;
      }
      TimeLineRecordSectionBinding binding_timeLineRecordSection = TimeLineRecordSectionBinding.bind(timeLineRecordSection);

      View timeLineStartEndSection = rootView.findViewById(R.id.timeLineStartEndSection);
      if (timeLineStartEndSection == null) {
        id = R.id.timeLineStartEndSection;
        break missingId;
      }
      TimeLineStartEndSectionBinding binding_timeLineStartEndSection = TimeLineStartEndSectionBinding.bind(timeLineStartEndSection);

      // The five section bindings are passed in lookup order; the root must be a RelativeLayout
      // for the cast.
      return new TimeLineGlobalLayoutBinding((RelativeLayout) rootView,
          binding_timeLineAverageSection, binding_timeLineChartSection,
          binding_timeLineConsoleSection, binding_timeLineRecordSection,
          binding_timeLineStartEndSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
