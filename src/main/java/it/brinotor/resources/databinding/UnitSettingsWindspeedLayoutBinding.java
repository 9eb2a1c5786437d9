/*
 * Binds a RadioGroup root holding three RadioButtons to typed fields. Both inflate overloads
 * inflate the layout without attaching, add it to the parent only on request, and call bind. bind
 * finds the buttons one by one in a fixed order, throws with the first absent id's name, and
 * reuses the root as windspeedUnits, so that field and getRoot return the same group.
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

public final class UnitSettingsWindspeedLayoutBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton windspeedKmh;

  @NonNull
  public final RadioButton windspeedKts;

  @NonNull
  public final RadioButton windspeedMph;

  /**
   * Same object as rootView; bind assigns it from the root by cast.
   */
  @NonNull
  public final RadioGroup windspeedUnits;

  private UnitSettingsWindspeedLayoutBinding(@NonNull RadioGroup rootView,
      @NonNull RadioButton windspeedKmh, @NonNull RadioButton windspeedKts,
      @NonNull RadioButton windspeedMph, @NonNull RadioGroup windspeedUnits) {
    this.rootView = rootView;
    this.windspeedKmh = windspeedKmh;
    this.windspeedKts = windspeedKts;
    this.windspeedMph = windspeedMph;
    this.windspeedUnits = windspeedUnits;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitSettingsWindspeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, since no parent is passed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitSettingsWindspeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root rather than the parent; attaching is
    // done separately.
    View root = inflater.inflate(R.layout.unit_settings_windspeed_layout, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitSettingsWindspeedLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // Search order is windspeed_kmh, windspeed_kts, windspeed_mph; any later lookup runs only if
      // every earlier one found its view.
      id = R.id.windspeed_kmh;
      RadioButton windspeedKmh = rootView.findViewById(id);
      if (windspeedKmh == null) {
        break missingId;
      }

      id = R.id.windspeed_kts;
      RadioButton windspeedKts = rootView.findViewById(id);
      if (windspeedKts == null) {
        break missingId;
      }

      id = R.id.windspeed_mph;
      RadioButton windspeedMph = rootView.findViewById(id);
      if (windspeedMph == null) {
        break missingId;
      }

      // The root needs no lookup, but a root of another type fails this cast with
      // ClassCastException.
      RadioGroup windspeedUnits = (RadioGroup) rootView;

      return new UnitSettingsWindspeedLayoutBinding((RadioGroup) rootView, windspeedKmh,
          windspeedKts, windspeedMph, windspeedUnits);
    }
    // Example: windspeed_kts absent means the first check passed and id holds R.id.windspeed_kts,
    // which is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
