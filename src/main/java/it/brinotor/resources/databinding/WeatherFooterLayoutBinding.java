/*
 * Binds the footer layout, which holds two image buttons and a container for pager dots, to typed
 * fields. Inflation builds the view tree, and bind resolves the three children by ID in
 * declaration order. A missing child aborts with a NullPointerException naming its resource, and
 * the root is cast to RelativeLayout.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class WeatherFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Favourites list Button
   */
  @NonNull
  public final AppCompatImageButton favlistButton;

  /**
   * View pager Count dots
   */
  @NonNull
  public final LinearLayout viewPagerCountDots;

  /**
   * Weather icon button
   */
  @NonNull
  public final AppCompatImageButton weatherIconButton;

  private WeatherFooterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton favlistButton, @NonNull LinearLayout viewPagerCountDots,
      @NonNull AppCompatImageButton weatherIconButton) {
    this.rootView = rootView;
    this.favlistButton = favlistButton;
    this.viewPagerCountDots = viewPagerCountDots;
    this.weatherIconButton = weatherIconButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout parameters here. Attaching happens below through
    // addView when attachToParent is true.
    View root = inflater.inflate(R.layout.weather_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherFooterLayoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the failure path below can name the view that was missing.
    int id;
    missingId: {
      id = R.id.favlistButton;
      AppCompatImageButton favlistButton = rootView.findViewById(id);
      if (favlistButton == null) {
        break missingId;
      }

      id = R.id.viewPagerCountDots;
      LinearLayout viewPagerCountDots = rootView.findViewById(id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      id = R.id.weatherIconButton;
      AppCompatImageButton weatherIconButton = rootView.findViewById(id);
      if (weatherIconButton == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root view is not a RelativeLayout.
      return new WeatherFooterLayoutBinding((RelativeLayout) rootView, favlistButton,
          viewPagerCountDots, weatherIconButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
