/*
 * Binds a RadioGroup root and its two RadioButton children to typed fields. The inflate overloads
 * inflate the layout, optionally add it to a parent, and delegate to bind; bind looks up the two
 * buttons in order, throws on the first absent one, and exposes the root itself as
 * temperatureUnits as well as through getRoot.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UnitSettingsTemperatureLayoutBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton temperatureCelcius;

  @NonNull
  public final RadioButton temperatureFahrenheit;

  /**
   * The root, reached by cast in bind, not a separate view.
   */
  @NonNull
  public final RadioGroup temperatureUnits;

  private UnitSettingsTemperatureLayoutBinding(@NonNull RadioGroup rootView,
      @NonNull RadioButton temperatureCelcius, @NonNull RadioButton temperatureFahrenheit,
      @NonNull RadioGroup temperatureUnits) {
    this.rootView = rootView;
    this.temperatureCelcius = temperatureCelcius;
    this.temperatureFahrenheit = temperatureFahrenheit;
    this.temperatureUnits = temperatureUnits;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitSettingsTemperatureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form gives no parent, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitSettingsTemperatureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so the value returned here is always the layout's root.
    View root = inflater.inflate(R.layout.unit_settings_temperature_layout, parent, false);
    if (attachToParent) {
      // Runs only when asked and needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitSettingsTemperatureLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // Checked before temperature_fahrenheit, so when both are absent the exception names this
      // id.
      id = R.id.temperature_celcius;
      RadioButton temperatureCelcius = rootView.findViewById(id);
      if (temperatureCelcius == null) {
        break missingId;
      }

      id = R.id.temperature_fahrenheit;
      RadioButton temperatureFahrenheit = rootView.findViewById(id);
      if (temperatureFahrenheit == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RadioGroup.
      RadioGroup temperatureUnits = (RadioGroup) rootView;

      return new UnitSettingsTemperatureLayoutBinding((RadioGroup) rootView, temperatureCelcius,
          temperatureFahrenheit, temperatureUnits);
    }
    // Example: with only temperature_fahrenheit absent, id ends as R.id.temperature_fahrenheit and
    // its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
