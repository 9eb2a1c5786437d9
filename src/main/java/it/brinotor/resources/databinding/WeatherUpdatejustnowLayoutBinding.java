/*
 * Binds the fourteen views of a weather summary layout to typed fields: a progress bar, ten text
 * labels and values, and three image views. Unlike the other bindings, its only inflate overload
 * inflates the layout straight into a required parent and then binds the parent itself. The parent
 * therefore becomes the binding root, and getRoot is typed as a plain View. bind searches the
 * given tree for each id in a fixed order and throws a NullPointerException naming the first
 * absent id, and every text view has to be a StaticTextView.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.StaticTextView;

import java.util.Objects;

public final class WeatherUpdatejustnowLayoutBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class because it is whatever ViewGroup the caller passed to
   * inflate, or whatever tree was handed to bind.
   */
  @NonNull private final View rootView;

  @NonNull public final ProgressBar gsonDataLoadingProgressBar;

  @NonNull public final StaticTextView latestUpdatetextview;

  @NonNull public final StaticTextView pressureTextView;

  @NonNull public final StaticTextView pressureValue;

  @NonNull public final AppCompatImageView pressureValueIcon;

  @NonNull public final StaticTextView rainValue;

  @NonNull public final StaticTextView raintextView;

  @NonNull public final StaticTextView temperaturText;

  @NonNull public final StaticTextView temperatureStatusText;

  @NonNull public final StaticTextView visibilityTextview;

  @NonNull public final StaticTextView visibilityValue;

  @NonNull public final AppCompatImageView weatherImage;

  @NonNull public final AppCompatImageView windspeedDirectionImage;

  @NonNull public final StaticTextView windspeedDirectionText;

  private WeatherUpdatejustnowLayoutBinding(@NonNull View rootView,
      @NonNull ProgressBar gsonDataLoadingProgressBar, @NonNull StaticTextView latestUpdatetextview,
      @NonNull StaticTextView pressureTextView, @NonNull StaticTextView pressureValue,
      @NonNull AppCompatImageView pressureValueIcon, @NonNull StaticTextView rainValue,
      @NonNull StaticTextView raintextView, @NonNull StaticTextView temperaturText,
      @NonNull StaticTextView temperatureStatusText, @NonNull StaticTextView visibilityTextview,
      @NonNull StaticTextView visibilityValue, @NonNull AppCompatImageView weatherImage,
      @NonNull AppCompatImageView windspeedDirectionImage,
      @NonNull StaticTextView windspeedDirectionText) {
    this.rootView = rootView;
    this.gsonDataLoadingProgressBar = gsonDataLoadingProgressBar;
    this.latestUpdatetextview = latestUpdatetextview;
    this.pressureTextView = pressureTextView;
    this.pressureValue = pressureValue;
    this.pressureValueIcon = pressureValueIcon;
    this.rainValue = rainValue;
    this.raintextView = raintextView;
    this.temperaturText = temperaturText;
    this.temperatureStatusText = temperatureStatusText;
    this.visibilityTextview = visibilityTextview;
    this.visibilityValue = visibilityValue;
    this.weatherImage = weatherImage;
    this.windspeedDirectionImage = windspeedDirectionImage;
    this.windspeedDirectionText = windspeedDirectionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Works with any root type, since the root is never cast; when called from inflate, the root is
   * the parent and the lookups search its whole subtree, including children it held before.
   */
  @NonNull
  public static WeatherUpdatejustnowLayoutBinding bind(@NonNull View rootView) {
    // The id of each looked-up view is kept so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.gson_data_loading_progress_bar;
      ProgressBar gsonDataLoadingProgressBar = rootView.findViewById(id);
      if (gsonDataLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.latestUpdatetextview;
      // Each lookup needs the view's class to match its variable. A view of another class under
      // this id throws ClassCastException rather than the missing-view error.
      StaticTextView latestUpdatetextview = rootView.findViewById(id);
      if (latestUpdatetextview == null) {
        break missingId;
      }

      id = R.id.pressureTextView;
      StaticTextView pressureTextView = rootView.findViewById(id);
      if (pressureTextView == null) {
        break missingId;
      }

      // Example: if both pressureValue and rainValue are absent, bind stops here at pressureValue,
      // the earlier of the two, and only that name appears in the message.
      id = R.id.pressureValue;
      StaticTextView pressureValue = rootView.findViewById(id);
      if (pressureValue == null) {
        break missingId;
      }

      id = R.id.pressureValueIcon;
      AppCompatImageView pressureValueIcon = rootView.findViewById(id);
      if (pressureValueIcon == null) {
        break missingId;
      }

      id = R.id.rainValue;
      StaticTextView rainValue = rootView.findViewById(id);
      if (rainValue == null) {
        break missingId;
      }

      id = R.id.raintextView;
      StaticTextView raintextView = rootView.findViewById(id);
      if (raintextView == null) {
        break missingId;
      }

      id = R.id.temperaturText;
      StaticTextView temperaturText = rootView.findViewById(id);
      if (temperaturText == null) {
        break missingId;
      }

      id = R.id.temperatureStatusText;
      StaticTextView temperatureStatusText = rootView.findViewById(id);
      if (temperatureStatusText == null) {
        break missingId;
      }

      id = R.id.visibilityTextview;
      StaticTextView visibilityTextview = rootView.findViewById(id);
      if (visibilityTextview == null) {
        break missingId;
      }

      id = R.id.visibilityValue;
      StaticTextView visibilityValue = rootView.findViewById(id);
      if (visibilityValue == null) {
        break missingId;
      }

      id = R.id.weatherImage;
      AppCompatImageView weatherImage = rootView.findViewById(id);
      if (weatherImage == null) {
        break missingId;
      }

      id = R.id.windspeedDirectionImage;
      AppCompatImageView windspeedDirectionImage = rootView.findViewById(id);
      if (windspeedDirectionImage == null) {
        break missingId;
      }

      id = R.id.windspeedDirectionText;
      StaticTextView windspeedDirectionText = rootView.findViewById(id);
      if (windspeedDirectionText == null) {
        break missingId;
      }

      return new WeatherUpdatejustnowLayoutBinding(rootView, gsonDataLoadingProgressBar,
          latestUpdatetextview, pressureTextView, pressureValue, pressureValueIcon, rainValue,
          raintextView, temperaturText, temperatureStatusText, visibilityTextview, visibilityValue,
          weatherImage, windspeedDirectionImage, windspeedDirectionText);
    }
    // getResourceName resolves the integer id through the root's Resources; for an id from this
    // package the message ends with the name in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WeatherUpdatejustnowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException before anything is inflated, because the layout's views
    // have to be placed inside an existing container.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent and returns parent, so the
    // layout's views become the parent's descendants and the call's result is not kept.
    inflater.inflate(R.layout.weather_updatejustnow_layout, parent);
    // Binding the parent means a view already in it that shares one of these ids can be found
    // before the inflated one, since findViewById returns the first match in the subtree.
    return bind(parent);
  }
}
