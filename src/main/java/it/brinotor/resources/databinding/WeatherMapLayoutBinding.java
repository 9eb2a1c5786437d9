/*
 * Binds the weather map layout, which has a title text and four RelativeLayout buttons. inflate
 * attaches the layout directly to the caller's parent and then binds that parent. Lookups
 * therefore search the parent's full subtree, and getRoot returns the parent. Each of the five
 * views is looked up in turn, and the first absent one raises a NullPointerException naming its
 * resource.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

import java.util.Objects;

/**
 * The root is kept as a plain View, so no cast is needed and any container type can serve as root.
 */
public final class WeatherMapLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Buoys button
   */
  @NonNull
  public final RelativeLayout buoysButton;

  /**
   * Currents button
   */
  @NonNull
  public final RelativeLayout currentsButton;

  /**
   * Tides button
   */
  @NonNull
  public final RelativeLayout tidesButton;

  /**
   * Weather map title text
   */
  @NonNull
  public final TextView weathermaptitletext;

  /**
   * Wind button
   */
  @NonNull
  public final RelativeLayout windButton;

  private WeatherMapLayoutBinding(@NonNull View rootView, @NonNull RelativeLayout buoysButton,
      @NonNull RelativeLayout currentsButton, @NonNull RelativeLayout tidesButton,
      @NonNull TextView weathermaptitletext, @NonNull RelativeLayout windButton) {
    this.rootView = rootView;
    this.buoysButton = buoysButton;
    this.currentsButton = currentsButton;
    this.tidesButton = tidesButton;
    this.weathermaptitletext = weathermaptitletext;
    this.windButton = windButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout into {@code parent} and binds it.
   *
   * @param inflater the layout inflater to use
   * @param parent parent view the layout is attached to
   */
  @NonNull
  public static WeatherMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException labelled "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this two-argument inflate adds the inflated content to that parent.
    inflater.inflate(R.layout.weather_map_layout, parent);
    // Binding runs on the parent, which holds the inflated views after the previous call.
    return bind(parent);
  }

  @NonNull
  public static WeatherMapLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path can report the view that was not found.
    int id;
    missingId: {
      id = R.id.buoysButton;
      RelativeLayout buoysButton = rootView.findViewById(id);
      if (buoysButton == null) {
        break missingId;
      }

      id = R.id.currentsButton;
      RelativeLayout currentsButton = rootView.findViewById(id);
      if (currentsButton == null) {
        break missingId;
      }

      id = R.id.tidesButton;
      RelativeLayout tidesButton = rootView.findViewById(id);
      if (tidesButton == null) {
        break missingId;
      }

      id = R.id.weathermaptitletext;
      TextView weathermaptitletext = rootView.findViewById(id);
      if (weathermaptitletext == null) {
        break missingId;
      }

      id = R.id.windButton;
      RelativeLayout windButton = rootView.findViewById(id);
      if (windButton == null) {
        break missingId;
      }

      // rootView is passed without a cast, unlike bindings that expose a typed root.
      return new WeatherMapLayoutBinding(rootView, buoysButton, currentsButton, tidesButton,
          weathermaptitletext, windButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
