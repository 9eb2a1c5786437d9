/*
 * Maps a title bar layout onto typed fields: a left button, a location label and a right image
 * view inside a LinearLayout root. Both inflate overloads inflate the layout detached and pass the
 * result to bind. bind also serves callers that already hold the subtree, such as the tide layout
 * binding, and it checks the three ids in order, throwing a NullPointerException that names the
 * first one not found.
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

public final class WeatherTileCurrentTitlebarBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final AppCompatButton weatherleftButton;

  @NonNull public final TextView weatherlocationName;

  @NonNull public final AppCompatImageView weatherrightButton;

  private WeatherTileCurrentTitlebarBinding(@NonNull LinearLayout rootView,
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
  public static WeatherTileCurrentTitlebarBinding bind(@NonNull View rootView) {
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

      // The cast requires a LinearLayout root; when called from the tide layout binding, that is
      // the view found under its toolbar id.
      return new WeatherTileCurrentTitlebarBinding((LinearLayout) rootView, weatherleftButton,
          weatherlocationName, weatherrightButton);
    }
    // getResourceName turns the failing integer id into its resource name, so the message names
    // the view; this runs only after a break, since a successful lookup returns above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WeatherTileCurrentTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout parameters from a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherTileCurrentTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weather_tile_current_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
