/*
 * Wraps the depth-unit layout, a LinearLayout holding a RadioGroup and three RadioButtons, in an
 * object whose final fields point at those views. Callers either inflate the layout through one of
 * the two inflate methods or hand an already inflated root to bind. Both paths end in bind, which
 * looks up every view by id and is the only caller of the private constructor. A missing view
 * makes bind throw instead of producing an object with null fields.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UgcFishingspotformlayoutDepthunitBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so a root of another type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Group containing the three unit buttons; each button is also held in its own field below.
   */
  @NonNull
  public final RadioGroup fishingSpotDepthGroup;

  @NonNull
  public final RadioButton fishingSpotFathom;

  @NonNull
  public final RadioButton fishingSpotFeet;

  @NonNull
  public final RadioButton fishingSpotMeters;

  private UgcFishingspotformlayoutDepthunitBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup fishingSpotDepthGroup, @NonNull RadioButton fishingSpotFathom,
      @NonNull RadioButton fishingSpotFeet, @NonNull RadioButton fishingSpotMeters) {
    this.rootView = rootView;
    this.fishingSpotDepthGroup = fishingSpotDepthGroup;
    this.fishingSpotFathom = fishingSpotFathom;
    this.fishingSpotFeet = fishingSpotFeet;
    this.fishingSpotMeters = fishingSpotMeters;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcFishingspotformlayoutDepthunitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcFishingspotformlayoutDepthunitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still derive layout params
    // from it. Attaching happens explicitly below, which means a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.ugc_fishingspotformlayout_depthunit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcFishingspotformlayoutDepthunitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Views are checked in the order the fields are declared. If fishingSpotFeet is absent, id
    // holds R.id.fishingSpotFeet when the break runs, and the meters lookup never happens.
    missingId: {
      id = R.id.fishingSpotDepthGroup;
      RadioGroup fishingSpotDepthGroup = rootView.findViewById(id);
      if (fishingSpotDepthGroup == null) {
        break missingId;
      }

      id = R.id.fishingSpotFathom;
      RadioButton fishingSpotFathom = rootView.findViewById(id);
      if (fishingSpotFathom == null) {
        break missingId;
      }

      id = R.id.fishingSpotFeet;
      RadioButton fishingSpotFeet = rootView.findViewById(id);
      if (fishingSpotFeet == null) {
        break missingId;
      }

      id = R.id.fishingSpotMeters;
      RadioButton fishingSpotMeters = rootView.findViewById(id);
      if (fishingSpotMeters == null) {
        break missingId;
      }

      return new UgcFishingspotformlayoutDepthunitBinding((LinearLayout) rootView,
          fishingSpotDepthGroup, fishingSpotFathom, fishingSpotFeet, fishingSpotMeters);
    }
    // getResourceName turns the int id into its package:type/entry name so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
