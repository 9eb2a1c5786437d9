/*
 * Gives typed access to one hourly forecast row: time, temperature and percentage texts, four
 * images, and the row's LinearLayout root exposed as a field. The inflate methods build the tree
 * from the layout resource and call bind. bind resolves each child by ID in field order and hands
 * everything to the private constructor. Any child that cannot be found stops binding with a
 * NullPointerException carrying its resource name.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.StaticTextView;

/**
 * Both rootView and hourlyForecastRootView refer to the same LinearLayout object, because bind
 * takes the second from the root itself.
 */
public final class WeatherHourlyForcastLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Forecast weather cloud image status
   */
  @NonNull
  public final AppCompatImageView couldImageview;

  /**
   * Current image
   */
  @NonNull
  public final AppCompatImageView currentImageView;

  /**
   * Hourly forecast day separator
   */
  @NonNull
  public final AppCompatImageView hourlyForecastDaySeparator;

  /**
   * Hourly forecast root layout ID
   */
  @NonNull
  public final LinearLayout hourlyForecastRootView;

  /**
   * Tide image
   */
  @NonNull
  public final AppCompatImageView tideImageView;

  /**
   * Time text
   */
  @NonNull
  public final StaticTextView timetextview;

  /**
   * Weather status temperature
   */
  @NonNull
  public final StaticTextView weatherdegressview;

  /**
   * Weather percentage text
   */
  @NonNull
  public final StaticTextView weatherprecentageview;

  private WeatherHourlyForcastLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView couldImageview, @NonNull AppCompatImageView currentImageView,
      @NonNull AppCompatImageView hourlyForecastDaySeparator,
      @NonNull LinearLayout hourlyForecastRootView, @NonNull AppCompatImageView tideImageView,
      @NonNull StaticTextView timetextview, @NonNull StaticTextView weatherdegressview,
      @NonNull StaticTextView weatherprecentageview) {
    this.rootView = rootView;
    this.couldImageview = couldImageview;
    this.currentImageView = currentImageView;
    this.hourlyForecastDaySeparator = hourlyForecastDaySeparator;
    this.hourlyForecastRootView = hourlyForecastRootView;
    this.tideImageView = tideImageView;
    this.timetextview = timetextview;
    this.weatherdegressview = weatherdegressview;
    this.weatherprecentageview = weatherprecentageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherHourlyForcastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row with no parent, so a caller that adds it to a container later must do
    // so through getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherHourlyForcastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only provides layout parameters for the row. The inflater never
    // attaches it; the explicit addView below does that.
    View root = inflater.inflate(R.layout.weather_hourly_forcast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherHourlyForcastLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so if a lookup breaks out of the block it still holds the failing
    // view's ID for the error message.
    int id;
    missingId: {
      id = R.id.couldImageview;
      AppCompatImageView couldImageview = rootView.findViewById(id);
      if (couldImageview == null) {
        break missingId;
      }

      id = R.id.currentImageView;
      AppCompatImageView currentImageView = rootView.findViewById(id);
      if (currentImageView == null) {
        break missingId;
      }

      id = R.id.hourlyForecastDaySeparator;
      AppCompatImageView hourlyForecastDaySeparator = rootView.findViewById(id);
      if (hourlyForecastDaySeparator == null) {
        break missingId;
      }

      // The row root is taken from rootView itself rather than found by ID. As a result, id is not
      // updated here, and a wrong root type throws ClassCastException instead of the missing-view
      // error.
      LinearLayout hourlyForecastRootView = (LinearLayout) rootView;

      id = R.id.tideImageView;
      AppCompatImageView tideImageView = rootView.findViewById(id);
      if (tideImageView == null) {
        break missingId;
      }

      id = R.id.timetextview;
      StaticTextView timetextview = rootView.findViewById(id);
      if (timetextview == null) {
        break missingId;
      }

      id = R.id.weatherdegressview;
      StaticTextView weatherdegressview = rootView.findViewById(id);
      if (weatherdegressview == null) {
        break missingId;
      }

      id = R.id.weatherprecentageview;
      StaticTextView weatherprecentageview = rootView.findViewById(id);
      if (weatherprecentageview == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the binding root and once as
      // hourlyForecastRootView.
      return new WeatherHourlyForcastLayoutBinding((LinearLayout) rootView, couldImageview,
          currentImageView, hourlyForecastDaySeparator, hourlyForecastRootView, tideImageView,
          timetextview, weatherdegressview, weatherprecentageview);
    }
    // Reached only through a break. For example, if tideImageView is absent, id equals
    // R.id.tideImageView and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
