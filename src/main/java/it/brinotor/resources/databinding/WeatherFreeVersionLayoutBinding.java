/*
 * Binds the free-version layout, whose only required view is a learn-more button. Unlike bindings
 * that return a detached root, inflate always attaches the layout to the given parent and then
 * binds the parent itself. The binding's root is therefore that parent, and the button is searched
 * for in the parent's whole subtree.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

import java.util.Objects;

public final class WeatherFreeVersionLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Learn more button
   */
  @NonNull
  public final AppCompatButton weatherLearnMore;

  private WeatherFreeVersionLayoutBinding(@NonNull View rootView,
      @NonNull AppCompatButton weatherLearnMore) {
    this.rootView = rootView;
    this.weatherLearnMore = weatherLearnMore;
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
  public static WeatherFreeVersionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with a NullPointerException whose message is "parent", before
    // any inflation happens.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.weather_free_version_layout, parent);
    // The parent, not the inflated view, becomes the root, so getRoot returns the container passed
    // in.
    return bind(parent);
  }

  @NonNull
  public static WeatherFreeVersionLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.weather_learn_more;
      AppCompatButton weatherLearnMore = rootView.findViewById(id);
      if (weatherLearnMore == null) {
        break missingId;
      }

      return new WeatherFreeVersionLayoutBinding(rootView, weatherLearnMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
