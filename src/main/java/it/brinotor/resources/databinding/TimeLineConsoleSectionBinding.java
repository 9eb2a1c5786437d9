/*
 * Binds the time_line_console_section layout, whose one required child is the
 * timeLineConsoleContainer RelativeLayout, and exposes it alongside the root.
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

public final class TimeLineConsoleSectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout timeLineConsoleContainer;

  private TimeLineConsoleSectionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout timeLineConsoleContainer) {
    this.rootView = rootView;
    this.timeLineConsoleContainer = timeLineConsoleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeLineConsoleSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLineConsoleSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the view itself is returned; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.time_line_console_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLineConsoleSectionBinding bind(@NonNull View rootView) {
    // With one required view no labeled block is needed: a failed lookup throws at once, naming
    // the ID in the form package:id/timeLineConsoleContainer.
    RelativeLayout timeLineConsoleContainer = rootView.findViewById(R.id.timeLineConsoleContainer);
    if (timeLineConsoleContainer == null) {
      String missingId = rootView.getResources().getResourceName(R.id.timeLineConsoleContainer);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a RelativeLayout for this cast to succeed.
    return new TimeLineConsoleSectionBinding((RelativeLayout) rootView, timeLineConsoleContainer);
  }
}
