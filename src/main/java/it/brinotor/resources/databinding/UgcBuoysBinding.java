/*
 * Wraps the views of the ugc_buoys layout in one object: a nested DefaultAppToolbarBinding for the
 * toolbar and fourteen AppCompatButton references. The two inflate methods inflate that layout,
 * add it to a parent if asked, and pass the root to bind, which is the only caller of the private
 * constructor. bind looks up each id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find, so a returned binding has every field set.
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

public final class UgcBuoysBinding implements ViewBinding {
  /**
   * The view bind received. It is cast to LinearLayout only when the constructor is called, after
   * all lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding built by DefaultAppToolbarBinding.bind from the standard_toolbar view, rather than
   * the view itself.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  @NonNull
  public final AppCompatButton ugcBuoysGreenLateral;

  @NonNull
  public final AppCompatButton ugcBuoysGreenRed;

  @NonNull
  public final AppCompatButton ugcBuoysGreenRedGreen;

  @NonNull
  public final AppCompatButton ugcBuoysIsolatedDanger;

  @NonNull
  public final AppCompatButton ugcBuoysKeepEast;

  @NonNull
  public final AppCompatButton ugcBuoysKeepNorth;

  @NonNull
  public final AppCompatButton ugcBuoysKeepSouth;

  @NonNull
  public final AppCompatButton ugcBuoysKeepWest;

  @NonNull
  public final AppCompatButton ugcBuoysMooringBuoy;

  @NonNull
  public final AppCompatButton ugcBuoysRedGreen;

  @NonNull
  public final AppCompatButton ugcBuoysRedGreenRed;

  @NonNull
  public final AppCompatButton ugcBuoysRedLateral;

  @NonNull
  public final AppCompatButton ugcBuoysSafeWater;

  @NonNull
  public final AppCompatButton ugcBuoysSpecialPurpose;

  /**
   * Takes the references as given without checks. The NonNull promises hold because bind checks
   * each one before it calls here.
   */
  private UgcBuoysBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultAppToolbarBinding standardToolbar,
      @NonNull AppCompatButton ugcBuoysGreenLateral, @NonNull AppCompatButton ugcBuoysGreenRed,
      @NonNull AppCompatButton ugcBuoysGreenRedGreen, @NonNull AppCompatButton ugcBuoysIsolatedDanger,
      @NonNull AppCompatButton ugcBuoysKeepEast, @NonNull AppCompatButton ugcBuoysKeepNorth,
      @NonNull AppCompatButton ugcBuoysKeepSouth, @NonNull AppCompatButton ugcBuoysKeepWest,
      @NonNull AppCompatButton ugcBuoysMooringBuoy, @NonNull AppCompatButton ugcBuoysRedGreen,
      @NonNull AppCompatButton ugcBuoysRedGreenRed, @NonNull AppCompatButton ugcBuoysRedLateral,
      @NonNull AppCompatButton ugcBuoysSafeWater, @NonNull AppCompatButton ugcBuoysSpecialPurpose) {
    this.rootView = rootView;
    this.standardToolbar = standardToolbar;
    this.ugcBuoysGreenLateral = ugcBuoysGreenLateral;
    this.ugcBuoysGreenRed = ugcBuoysGreenRed;
    this.ugcBuoysGreenRedGreen = ugcBuoysGreenRedGreen;
    this.ugcBuoysIsolatedDanger = ugcBuoysIsolatedDanger;
    this.ugcBuoysKeepEast = ugcBuoysKeepEast;
    this.ugcBuoysKeepNorth = ugcBuoysKeepNorth;
    this.ugcBuoysKeepSouth = ugcBuoysKeepSouth;
    this.ugcBuoysKeepWest = ugcBuoysKeepWest;
    this.ugcBuoysMooringBuoy = ugcBuoysMooringBuoy;
    this.ugcBuoysRedGreen = ugcBuoysRedGreen;
    this.ugcBuoysRedGreenRed = ugcBuoysRedGreenRed;
    this.ugcBuoysRedLateral = ugcBuoysRedLateral;
    this.ugcBuoysSafeWater = ugcBuoysSafeWater;
    this.ugcBuoysSpecialPurpose = ugcBuoysSpecialPurpose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcBuoysBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, and the view
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcBuoysBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed even when the caller wants the view attached. That way the inflater uses
    // parent only for layout params and returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.ugc_buoys, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    // If a view is missing, bind throws after addView, which leaves the inflated root in parent.
    return bind(root);
  }

  @NonNull
  public static UgcBuoysBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to throw below.
    int id;
    missingId: {
      View standardToolbar;
      id = R.id.standard_toolbar;
      standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // This runs before any button lookup, so a missing standard_toolbar, or an error from the
      // toolbar's own binding, is reported ahead of any missing button.
      DefaultAppToolbarBinding binding_standardToolbar = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.ugc_buoysGreenLateral;
      AppCompatButton ugcBuoysGreenLateral = rootView.findViewById(id);
      if (ugcBuoysGreenLateral == null) {
        break missingId;
      }

      id = R.id.ugc_buoysGreenRed;
      AppCompatButton ugcBuoysGreenRed = rootView.findViewById(id);
      if (ugcBuoysGreenRed == null) {
        break missingId;
      }

      id = R.id.ugc_buoysGreenRedGreen;
      AppCompatButton ugcBuoysGreenRedGreen = rootView.findViewById(id);
      if (ugcBuoysGreenRedGreen == null) {
        break missingId;
      }

      id = R.id.ugc_buoysIsolatedDanger;
      AppCompatButton ugcBuoysIsolatedDanger = rootView.findViewById(id);
      if (ugcBuoysIsolatedDanger == null) {
        break missingId;
      }

      id = R.id.ugc_buoysKeepEast;
      AppCompatButton ugcBuoysKeepEast = rootView.findViewById(id);
      if (ugcBuoysKeepEast == null) {
        break missingId;
      }

      id = R.id.ugc_buoysKeepNorth;
      AppCompatButton ugcBuoysKeepNorth = rootView.findViewById(id);
      if (ugcBuoysKeepNorth == null) {
        break missingId;
      }

      id = R.id.ugc_buoysKeepSouth;
      AppCompatButton ugcBuoysKeepSouth = rootView.findViewById(id);
      if (ugcBuoysKeepSouth == null) {
        break missingId;
      }

      id = R.id.ugc_buoysKeepWest;
      AppCompatButton ugcBuoysKeepWest = rootView.findViewById(id);
      if (ugcBuoysKeepWest == null) {
        break missingId;
      }

      // ugc_buoysMooringBuoy sits ninth in the order. If it and ugc_buoysSafeWater are both
      // absent, the break here means the message names MooringBuoy.
      id = R.id.ugc_buoysMooringBuoy;
      AppCompatButton ugcBuoysMooringBuoy = rootView.findViewById(id);
      if (ugcBuoysMooringBuoy == null) {
        break missingId;
      }

      id = R.id.ugc_buoysRedGreen;
      AppCompatButton ugcBuoysRedGreen = rootView.findViewById(id);
      if (ugcBuoysRedGreen == null) {
        break missingId;
      }

      id = R.id.ugc_buoysRedGreenRed;
      AppCompatButton ugcBuoysRedGreenRed = rootView.findViewById(id);
      if (ugcBuoysRedGreenRed == null) {
        break missingId;
      }

      id = R.id.ugc_buoysRedLateral;
      AppCompatButton ugcBuoysRedLateral = rootView.findViewById(id);
      if (ugcBuoysRedLateral == null) {
        break missingId;
      }

      id = R.id.ugc_buoysSafeWater;
      AppCompatButton ugcBuoysSafeWater = rootView.findViewById(id);
      if (ugcBuoysSafeWater == null) {
        break missingId;
      }

      id = R.id.ugc_buoysSpecialPurpose;
      AppCompatButton ugcBuoysSpecialPurpose = rootView.findViewById(id);
      if (ugcBuoysSpecialPurpose == null) {
        break missingId;
      }

      // Only reached once the toolbar and all fourteen buttons were found.
      return new UgcBuoysBinding((LinearLayout) rootView, binding_standardToolbar,
          ugcBuoysGreenLateral, ugcBuoysGreenRed, ugcBuoysGreenRedGreen, ugcBuoysIsolatedDanger,
          ugcBuoysKeepEast, ugcBuoysKeepNorth, ugcBuoysKeepSouth, ugcBuoysKeepWest,
          ugcBuoysMooringBuoy, ugcBuoysRedGreen, ugcBuoysRedGreenRed, ugcBuoysRedLateral,
          ugcBuoysSafeWater, ugcBuoysSpecialPurpose);
    }
    // id keeps the value set just before the failing lookup, because each step assigns it before
    // searching and nothing changes it after the break.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full package:type/entry resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
