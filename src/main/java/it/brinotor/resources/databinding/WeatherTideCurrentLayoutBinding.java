/*
 * Binds the views of one layout resource to typed fields, with a title bar that has its own nested
 * binding. A caller either inflates the layout through one of the inflate methods or hands an
 * already inflated tree to bind, and both paths end in bind. bind looks up each child by id in a
 * fixed order and throws at the first one absent. Otherwise it builds a holder of final fields
 * whose getRoot returns the layout's root.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class WeatherTideCurrentLayoutBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ListView tideCurrentAndBuoysListView;

  @NonNull public final View tideCurrentAndBuoysMapDivider;

  @NonNull public final ProgressBar tideCurrentAndBuoysMapProgressBar;

  /**
   * Holds a separate binding for the title bar subtree, so its buttons and label are reached
   * through this field rather than through fields of this class.
   */
  @NonNull public final WeatherTileCurrentTitlebarBinding tideCurrentAndBuoysToolbar;

  private WeatherTideCurrentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView tideCurrentAndBuoysListView,
      @NonNull View tideCurrentAndBuoysMapDivider,
      @NonNull ProgressBar tideCurrentAndBuoysMapProgressBar,
      @NonNull WeatherTileCurrentTitlebarBinding tideCurrentAndBuoysToolbar) {
    this.rootView = rootView;
    this.tideCurrentAndBuoysListView = tideCurrentAndBuoysListView;
    this.tideCurrentAndBuoysMapDivider = tideCurrentAndBuoysMapDivider;
    this.tideCurrentAndBuoysMapProgressBar = tideCurrentAndBuoysMapProgressBar;
    this.tideCurrentAndBuoysToolbar = tideCurrentAndBuoysToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherTideCurrentLayoutBinding bind(@NonNull View rootView) {
    // The id of each looked-up view is kept so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.tideCurrentAndBuoysListView;
      ListView tideCurrentAndBuoysListView = rootView.findViewById(id);
      if (tideCurrentAndBuoysListView == null) {
        break missingId;
      }

      id = R.id.tideCurrentAndBuoysMapDivider;
      View tideCurrentAndBuoysMapDivider = rootView.findViewById(id);
      if (tideCurrentAndBuoysMapDivider == null) {
        break missingId;
      }

      id = R.id.tideCurrentAndBuoysMapProgressBar;
      ProgressBar tideCurrentAndBuoysMapProgressBar = rootView.findViewById(id);
      if (tideCurrentAndBuoysMapProgressBar == null) {
        break missingId;
      }

      id = R.id.tideCurrentAndBuoysToolbar;
      // Looked up as a plain View because the nested bind below casts it to its own root type and
      // resolves its children; if one of those is absent, the exception names that inner id rather
      // than this one.
      View tideCurrentAndBuoysToolbar = rootView.findViewById(id);
      if (tideCurrentAndBuoysToolbar == null) {
        break missingId;
      }
      WeatherTileCurrentTitlebarBinding binding_tideCurrentAndBuoysToolbar = WeatherTileCurrentTitlebarBinding.bind(tideCurrentAndBuoysToolbar);

      // The root must be a RelativeLayout; any other root type throws ClassCastException here,
      // after all children were found.
      return new WeatherTideCurrentLayoutBinding((RelativeLayout) rootView, tideCurrentAndBuoysListView,
          tideCurrentAndBuoysMapDivider, tideCurrentAndBuoysMapProgressBar,
          binding_tideCurrentAndBuoysToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WeatherTideCurrentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherTideCurrentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout parameters; attaching
    // is then done by addView, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.weather_tide_current_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
