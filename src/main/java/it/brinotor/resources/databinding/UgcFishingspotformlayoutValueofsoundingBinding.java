/*
 * Wraps the sounding-value layout, a LinearLayout with a single EditText, in an object holding
 * that field. Both inflate methods end in bind, which finds the EditText by id and throws if it is
 * absent, so a constructed binding always has a non-null field.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UgcFishingspotformlayoutValueofsoundingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText fishingSpotValueOfSounding;

  private UgcFishingspotformlayoutValueofsoundingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText fishingSpotValueOfSounding) {
    this.rootView = rootView;
    this.fishingSpotValueOfSounding = fishingSpotValueOfSounding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcFishingspotformlayoutValueofsoundingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcFishingspotformlayoutValueofsoundingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params. Attachment is done by the addView call below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ugc_fishingspotformlayout_valueofsounding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcFishingspotformlayoutValueofsoundingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fishingSpotValueOfSounding;
      // findViewById also checks the root itself, so the id may sit on the root or on any
      // descendant.
      EditText fishingSpotValueOfSounding = rootView.findViewById(id);
      if (fishingSpotValueOfSounding == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other view type throws
      // ClassCastException here.
      return new UgcFishingspotformlayoutValueofsoundingBinding((LinearLayout) rootView,
          fishingSpotValueOfSounding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
