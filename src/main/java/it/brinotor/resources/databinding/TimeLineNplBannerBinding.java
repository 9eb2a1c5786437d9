/*
 * Binds the time_line_npl_banner layout, whose root is a LinearLayout, exposing its learn-more
 * button and banner body. Unlike the other time-line bindings here, the field names are camelCase
 * while the IDs looked up are snake_case: time_line_learn_more and timeline_npl_banner_body.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TimeLineNplBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton timeLineLearnMore;

  @NonNull
  public final LinearLayout timelineNplBannerBody;

  private TimeLineNplBannerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton timeLineLearnMore, @NonNull LinearLayout timelineNplBannerBody) {
    this.rootView = rootView;
    this.timeLineLearnMore = timeLineLearnMore;
    this.timelineNplBannerBody = timelineNplBannerBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLineNplBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLineNplBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached and added only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.time_line_npl_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLineNplBannerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The field name differs from the ID, so when searching the layout for this view, use
      // time_line_learn_more, which is also the name the error message would show.
      AppCompatButton timeLineLearnMore = rootView.findViewById(R.id.time_line_learn_more);
      if (timeLineLearnMore == null) {
        id = R.id.time_line_learn_more;
        break missingId;
      }

      LinearLayout timelineNplBannerBody = rootView.findViewById(R.id.timeline_npl_banner_body);
      if (timelineNplBannerBody == null) {
        id = R.id.timeline_npl_banner_body;
        break missingId;
      }

      // The cast requires a LinearLayout root here, unlike the RelativeLayout roots of the section
      // bindings.
      return new TimeLineNplBannerBinding((LinearLayout) rootView, timeLineLearnMore,
          timelineNplBannerBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
