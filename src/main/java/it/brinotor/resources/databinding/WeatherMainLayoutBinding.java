/*
 * Binds the main weather screen layout: a title bar holder, a divider view, a custom pager and a
 * footer container, all under a LinearLayout root. bind resolves these four views by ID in the
 * order listed. The first missing one ends the process with a NullPointerException carrying its
 * resource name; otherwise the private constructor stores them alongside the root.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.NavViewPager;
import it.brinotor.resources.R;

public final class WeatherMainLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Weather footer layout main list
   */
  @NonNull
  public final LinearLayout menuFooterList;

  /**
   * Top title bar holder
   */
  @NonNull
  public final LinearLayout titleBarHolder;

  /**
   * View divider
   */
  @NonNull
  public final View weatherMailLayoutViewDivider;

  /**
   * Weather all pages Nav view pager
   */
  @NonNull
  public final NavViewPager weatherViewPager;

  private WeatherMainLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout menuFooterList, @NonNull LinearLayout titleBarHolder,
      @NonNull View weatherMailLayoutViewDivider, @NonNull NavViewPager weatherViewPager) {
    this.rootView = rootView;
    this.menuFooterList = menuFooterList;
    this.titleBarHolder = titleBarHolder;
    this.weatherMailLayoutViewDivider = weatherMailLayoutViewDivider;
    this.weatherViewPager = weatherViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. addView does it only when attachToParent is
    // true, so the parent must be non-null in that case.
    View root = inflater.inflate(R.layout.weather_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherMainLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuFooterList;
      LinearLayout menuFooterList = rootView.findViewById(id);
      if (menuFooterList == null) {
        break missingId;
      }

      id = R.id.titleBarHolder;
      LinearLayout titleBarHolder = rootView.findViewById(id);
      if (titleBarHolder == null) {
        break missingId;
      }

      id = R.id.weather_mail_layout_view_divider;
      View weatherMailLayoutViewDivider = rootView.findViewById(id);
      if (weatherMailLayoutViewDivider == null) {
        break missingId;
      }

      id = R.id.weatherViewPager;
      // The generic findViewById casts its result to NavViewPager, so a view with this ID of
      // another type throws ClassCastException instead of returning null.
      NavViewPager weatherViewPager = rootView.findViewById(id);
      if (weatherViewPager == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; otherwise the cast throws ClassCastException.
      return new WeatherMainLayoutBinding((LinearLayout) rootView, menuFooterList, titleBarHolder,
          weatherMailLayoutViewDivider, weatherViewPager);
    }
    // id still holds the ID of the lookup that returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
