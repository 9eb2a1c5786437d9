/*
 * Exposes the views of a title bar layout as typed fields: a left button, a location label and an
 * image view at the right, under a LinearLayout root. bind looks the three children up by id in
 * order and throws on the first one absent. The inflate overloads only produce the root tree and
 * delegate to bind, so every instance passes the same checks. It uses the same child ids as the
 * current-conditions title bar binding, so either class can bind a tree that holds those ids,
 * provided the root is a LinearLayout.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class WeatherTitlebarBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final AppCompatButton weatherleftButton;

  @NonNull public final TextView weatherlocationName;

  @NonNull public final AppCompatImageView weatherrightButton;

  private WeatherTitlebarBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton weatherleftButton, @NonNull TextView weatherlocationName,
      @NonNull AppCompatImageView weatherrightButton) {
    this.rootView = rootView;
    this.weatherleftButton = weatherleftButton;
    this.weatherlocationName = weatherlocationName;
    this.weatherrightButton = weatherrightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherTitlebarBinding bind(@NonNull View rootView) {
    // The id of each looked-up view is kept so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.weatherleftButton;
      AppCompatButton weatherleftButton = rootView.findViewById(id);
      if (weatherleftButton == null) {
        break missingId;
      }

      id = R.id.weatherlocationName;
      TextView weatherlocationName = rootView.findViewById(id);
      if (weatherlocationName == null) {
        break missingId;
      }

      id = R.id.weatherrightButton;
      AppCompatImageView weatherrightButton = rootView.findViewById(id);
      if (weatherrightButton == null) {
        break missingId;
      }

      // All three lookups succeeded at this point; the root cast is the last check before the
      // holder is built.
      return new WeatherTitlebarBinding((LinearLayout) rootView, weatherleftButton,
          weatherlocationName, weatherrightButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WeatherTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned view the layout's own
    // root, instead of the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.weather_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
