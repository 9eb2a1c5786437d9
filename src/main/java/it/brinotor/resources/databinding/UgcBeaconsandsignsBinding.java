/*
 * Holds typed references to the views of the ugc_beaconsandsigns layout: the toolbar, wrapped in
 * its own DefaultAppToolbarBinding, and fourteen AppCompatButton fields. Instances come only from
 * bind, because the constructor is private; both inflate methods inflate the layout and then call
 * bind. bind looks up each id under the given root in a fixed order. It stops at the first id it
 * cannot find and throws a NullPointerException that names that resource. The fields are final, so
 * they keep pointing at the views that were found at bind time.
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

public final class UgcBeaconsandsignsBinding implements ViewBinding {
  /**
   * This is the same object bind was given. The cast to LinearLayout happens only at the
   * constructor call, after every lookup has passed, so a root of another class that has all the
   * ids fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding that DefaultAppToolbarBinding.bind built from the view with id
   * standard_toolbar, not that view itself.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  /**
   * Each button field is the view found under the matching ugc_beacons id at bind time. None is
   * null, because bind throws before it constructs the object if any lookup returns null.
   */
  @NonNull
  public final AppCompatButton ugcBeaconsDistanceMark;

  @NonNull
  public final AppCompatButton ugcBeaconsGreenLateral;

  @NonNull
  public final AppCompatButton ugcBeaconsGreenRed;

  @NonNull
  public final AppCompatButton ugcBeaconsGreenRedGreen;

  @NonNull
  public final AppCompatButton ugcBeaconsIsolatedDanger;

  @NonNull
  public final AppCompatButton ugcBeaconsKeepEast;

  @NonNull
  public final AppCompatButton ugcBeaconsKeepNorth;

  @NonNull
  public final AppCompatButton ugcBeaconsKeepSouth;

  @NonNull
  public final AppCompatButton ugcBeaconsKeepWest;

  @NonNull
  public final AppCompatButton ugcBeaconsRedGreen;

  @NonNull
  public final AppCompatButton ugcBeaconsRedGreenRed;

  @NonNull
  public final AppCompatButton ugcBeaconsRedLateral;

  @NonNull
  public final AppCompatButton ugcBeaconsSafeWater;

  @NonNull
  public final AppCompatButton ugcBeaconsSpecialPurpose;

  /**
   * Private, so bind is the only way in. It stores the references as given without checking them,
   * and relies on bind's null checks for the NonNull promises.
   */
  private UgcBeaconsandsignsBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultAppToolbarBinding standardToolbar,
      @NonNull AppCompatButton ugcBeaconsDistanceMark, @NonNull AppCompatButton ugcBeaconsGreenLateral,
      @NonNull AppCompatButton ugcBeaconsGreenRed, @NonNull AppCompatButton ugcBeaconsGreenRedGreen,
      @NonNull AppCompatButton ugcBeaconsIsolatedDanger, @NonNull AppCompatButton ugcBeaconsKeepEast,
      @NonNull AppCompatButton ugcBeaconsKeepNorth, @NonNull AppCompatButton ugcBeaconsKeepSouth,
      @NonNull AppCompatButton ugcBeaconsKeepWest, @NonNull AppCompatButton ugcBeaconsRedGreen,
      @NonNull AppCompatButton ugcBeaconsRedGreenRed, @NonNull AppCompatButton ugcBeaconsRedLateral,
      @NonNull AppCompatButton ugcBeaconsSafeWater,
      @NonNull AppCompatButton ugcBeaconsSpecialPurpose) {
    this.rootView = rootView;
    this.standardToolbar = standardToolbar;
    this.ugcBeaconsDistanceMark = ugcBeaconsDistanceMark;
    this.ugcBeaconsGreenLateral = ugcBeaconsGreenLateral;
    this.ugcBeaconsGreenRed = ugcBeaconsGreenRed;
    this.ugcBeaconsGreenRedGreen = ugcBeaconsGreenRedGreen;
    this.ugcBeaconsIsolatedDanger = ugcBeaconsIsolatedDanger;
    this.ugcBeaconsKeepEast = ugcBeaconsKeepEast;
    this.ugcBeaconsKeepNorth = ugcBeaconsKeepNorth;
    this.ugcBeaconsKeepSouth = ugcBeaconsKeepSouth;
    this.ugcBeaconsKeepWest = ugcBeaconsKeepWest;
    this.ugcBeaconsRedGreen = ugcBeaconsRedGreen;
    this.ugcBeaconsRedGreenRed = ugcBeaconsRedGreenRed;
    this.ugcBeaconsRedLateral = ugcBeaconsRedLateral;
    this.ugcBeaconsSafeWater = ugcBeaconsSafeWater;
    this.ugcBeaconsSpecialPurpose = ugcBeaconsSpecialPurpose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcBeaconsandsignsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are dropped and the view comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcBeaconsandsignsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent is passed only so the root gets layout
    // params that suit it, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.ugc_beaconsandsigns, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static UgcBeaconsandsignsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to throw below.
    int id;
    missingId: {
      View standardToolbar;
      id = R.id.standard_toolbar;
      standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // The toolbar is looked up first, so a layout lacking both it and a button reports
      // standard_toolbar. Any error inside DefaultAppToolbarBinding.bind also surfaces before the
      // buttons are checked.
      DefaultAppToolbarBinding binding_standardToolbar = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.ugc_beaconsDistanceMark;
      // A view that has this id but is another class fails the assignment with a ClassCastException
      // instead of the missing-view message. The same holds for every lookup below.
      AppCompatButton ugcBeaconsDistanceMark = rootView.findViewById(id);
      if (ugcBeaconsDistanceMark == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsGreenLateral;
      AppCompatButton ugcBeaconsGreenLateral = rootView.findViewById(id);
      if (ugcBeaconsGreenLateral == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsGreenRed;
      AppCompatButton ugcBeaconsGreenRed = rootView.findViewById(id);
      if (ugcBeaconsGreenRed == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsGreenRedGreen;
      AppCompatButton ugcBeaconsGreenRedGreen = rootView.findViewById(id);
      if (ugcBeaconsGreenRedGreen == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsIsolatedDanger;
      AppCompatButton ugcBeaconsIsolatedDanger = rootView.findViewById(id);
      if (ugcBeaconsIsolatedDanger == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsKeepEast;
      AppCompatButton ugcBeaconsKeepEast = rootView.findViewById(id);
      if (ugcBeaconsKeepEast == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsKeepNorth;
      AppCompatButton ugcBeaconsKeepNorth = rootView.findViewById(id);
      if (ugcBeaconsKeepNorth == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsKeepSouth;
      AppCompatButton ugcBeaconsKeepSouth = rootView.findViewById(id);
      if (ugcBeaconsKeepSouth == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsKeepWest;
      AppCompatButton ugcBeaconsKeepWest = rootView.findViewById(id);
      if (ugcBeaconsKeepWest == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsRedGreen;
      AppCompatButton ugcBeaconsRedGreen = rootView.findViewById(id);
      if (ugcBeaconsRedGreen == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsRedGreenRed;
      AppCompatButton ugcBeaconsRedGreenRed = rootView.findViewById(id);
      if (ugcBeaconsRedGreenRed == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsRedLateral;
      AppCompatButton ugcBeaconsRedLateral = rootView.findViewById(id);
      if (ugcBeaconsRedLateral == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsSafeWater;
      AppCompatButton ugcBeaconsSafeWater = rootView.findViewById(id);
      if (ugcBeaconsSafeWater == null) {
        break missingId;
      }

      id = R.id.ugc_beaconsSpecialPurpose;
      AppCompatButton ugcBeaconsSpecialPurpose = rootView.findViewById(id);
      if (ugcBeaconsSpecialPurpose == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view.
      return new UgcBeaconsandsignsBinding((LinearLayout) rootView, binding_standardToolbar,
          ugcBeaconsDistanceMark, ugcBeaconsGreenLateral, ugcBeaconsGreenRed, ugcBeaconsGreenRedGreen,
          ugcBeaconsIsolatedDanger, ugcBeaconsKeepEast, ugcBeaconsKeepNorth, ugcBeaconsKeepSouth,
          ugcBeaconsKeepWest, ugcBeaconsRedGreen, ugcBeaconsRedGreenRed, ugcBeaconsRedLateral,
          ugcBeaconsSafeWater, ugcBeaconsSpecialPurpose);
    }
    // id still holds the last id assigned, which is the one whose lookup came back null. If
    // ugc_beaconsKeepNorth is absent, id was set just before that lookup and the later ones never
    // ran, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry form, which is appended to the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
