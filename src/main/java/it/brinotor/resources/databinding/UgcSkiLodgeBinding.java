/*
 * Binds the ugc_ski_lodge layout to a toolbar binding and nine AppCompatButton fields. Both
 * inflate methods end in bind. bind searches the given root for each id in turn and either returns
 * a fully filled instance or throws NullPointerException naming the first id not found, so no
 * field is ever null.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UgcSkiLodgeBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout. getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  @NonNull
  public final AppCompatButton ugcBar;

  @NonNull
  public final AppCompatButton ugcBivouac;

  @NonNull
  public final AppCompatButton ugcBungalow;

  @NonNull
  public final AppCompatButton ugcDisco;

  @NonNull
  public final AppCompatButton ugcHotelMotel;

  @NonNull
  public final AppCompatButton ugcPicnicSite;

  @NonNull
  public final AppCompatButton ugcRecreationlodges;

  @NonNull
  public final AppCompatButton ugcRestaurant;

  @NonNull
  public final AppCompatButton ugcSpa;

  /**
   * Reached only from bind, after every argument has been found.
   */
  private UgcSkiLodgeBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultAppToolbarBinding standardToolbar, @NonNull AppCompatButton ugcBar,
      @NonNull AppCompatButton ugcBivouac, @NonNull AppCompatButton ugcBungalow,
      @NonNull AppCompatButton ugcDisco, @NonNull AppCompatButton ugcHotelMotel,
      @NonNull AppCompatButton ugcPicnicSite, @NonNull AppCompatButton ugcRecreationlodges,
      @NonNull AppCompatButton ugcRestaurant, @NonNull AppCompatButton ugcSpa) {
    this.rootView = rootView;
    this.standardToolbar = standardToolbar;
    this.ugcBar = ugcBar;
    this.ugcBivouac = ugcBivouac;
    this.ugcBungalow = ugcBungalow;
    this.ugcDisco = ugcDisco;
    this.ugcHotelMotel = ugcHotelMotel;
    this.ugcPicnicSite = ugcPicnicSite;
    this.ugcRecreationlodges = ugcRecreationlodges;
    this.ugcRestaurant = ugcRestaurant;
    this.ugcSpa = ugcSpa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcSkiLodgeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcSkiLodgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root even when parent is given.
    // Attaching happens on the next lines only if requested.
    View root = inflater.inflate(R.layout.ugc_ski_lodge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcSkiLodgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      View standardToolbar;
      id = R.id.standard_toolbar;
      standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // The nested toolbar binding is built here, before the nine button lookups.
      DefaultAppToolbarBinding binding_standardToolbar = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.ugc_bar;
      AppCompatButton ugcBar = rootView.findViewById(id);
      if (ugcBar == null) {
        break missingId;
      }

      id = R.id.ugc_bivouac;
      AppCompatButton ugcBivouac = rootView.findViewById(id);
      if (ugcBivouac == null) {
        break missingId;
      }

      id = R.id.ugc_bungalow;
      AppCompatButton ugcBungalow = rootView.findViewById(id);
      if (ugcBungalow == null) {
        break missingId;
      }

      id = R.id.ugc_disco;
      AppCompatButton ugcDisco = rootView.findViewById(id);
      if (ugcDisco == null) {
        break missingId;
      }

      id = R.id.ugc_hotel_motel;
      AppCompatButton ugcHotelMotel = rootView.findViewById(id);
      if (ugcHotelMotel == null) {
        break missingId;
      }

      id = R.id.ugc_picnic_site;
      AppCompatButton ugcPicnicSite = rootView.findViewById(id);
      if (ugcPicnicSite == null) {
        break missingId;
      }

      id = R.id.ugc_recreationlodges;
      AppCompatButton ugcRecreationlodges = rootView.findViewById(id);
      if (ugcRecreationlodges == null) {
        break missingId;
      }

      id = R.id.ugc_restaurant;
      AppCompatButton ugcRestaurant = rootView.findViewById(id);
      if (ugcRestaurant == null) {
        break missingId;
      }

      // Example: a layout holding every other view but not ugc_spa reaches this break with id set
      // to R.id.ugc_spa, and that id is reported.
      id = R.id.ugc_spa;
      AppCompatButton ugcSpa = rootView.findViewById(id);
      if (ugcSpa == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even though every id
      // was found.
      return new UgcSkiLodgeBinding((LinearLayout) rootView, binding_standardToolbar, ugcBar,
          ugcBivouac, ugcBungalow, ugcDisco, ugcHotelMotel, ugcPicnicSite, ugcRecreationlodges,
          ugcRestaurant, ugcSpa);
    }
    // Converts the failing int id to its resource name, so the exception message names the view as
    // written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
