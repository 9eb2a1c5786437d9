package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

import java.util.Objects;

/**
 * Has no child views, so the binding only records the view it was given as its root.
 */
public final class WeatherMenuitemSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WeatherMenuitemSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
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
  public static WeatherMenuitemSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.weather_menuitem_separator, parent);
    // The root is the parent the separator was inflated into.
    return bind(parent);
  }

  @NonNull
  public static WeatherMenuitemSeparatorBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only way bind can fail. Any non-null view is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WeatherMenuitemSeparatorBinding(rootView);
  }
}
