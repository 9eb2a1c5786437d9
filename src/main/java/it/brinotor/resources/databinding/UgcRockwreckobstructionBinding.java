/*
 * Binds the views of the ugc_rockwreckobstruction layout into one object: a nested toolbar binding
 * and twelve AppCompatButton fields, one per required id. The two inflate methods create the view
 * tree and hand its root to bind. A caller that already holds an inflated tree can call bind
 * directly. bind looks up every id under that root in a fixed order. It either builds the instance
 * through the private constructor or throws at the first id it cannot find, so a returned binding
 * never holds a null view.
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

public final class UgcRockwreckobstructionBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to LinearLayout, so the layout's
   * root element must be one, or bind throws ClassCastException after every lookup has passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding for the view found under R.id.standard_toolbar rather than the view itself, so
   * that view's children are reached through this nested object.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionBottomObstruction;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionDam;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionFishingFacility;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionLockGate;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionOffShorePlatform;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionPylonBridgeSupport;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionRockCoverUncover;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionRockDry;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionUnderWater;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionWreckDangerous;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionWreckEmerging;

  @NonNull
  public final AppCompatButton ugcRockWreckObstructionWreckNonDangerous;

  /**
   * Private, so bind is the only way to get an instance. It checks nothing itself and relies on
   * bind having found every view it passes in.
   */
  private UgcRockwreckobstructionBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultAppToolbarBinding standardToolbar,
      @NonNull AppCompatButton ugcRockWreckObstructionBottomObstruction,
      @NonNull AppCompatButton ugcRockWreckObstructionDam,
      @NonNull AppCompatButton ugcRockWreckObstructionFishingFacility,
      @NonNull AppCompatButton ugcRockWreckObstructionLockGate,
      @NonNull AppCompatButton ugcRockWreckObstructionOffShorePlatform,
      @NonNull AppCompatButton ugcRockWreckObstructionPylonBridgeSupport,
      @NonNull AppCompatButton ugcRockWreckObstructionRockCoverUncover,
      @NonNull AppCompatButton ugcRockWreckObstructionRockDry,
      @NonNull AppCompatButton ugcRockWreckObstructionUnderWater,
      @NonNull AppCompatButton ugcRockWreckObstructionWreckDangerous,
      @NonNull AppCompatButton ugcRockWreckObstructionWreckEmerging,
      @NonNull AppCompatButton ugcRockWreckObstructionWreckNonDangerous) {
    this.rootView = rootView;
    this.standardToolbar = standardToolbar;
    this.ugcRockWreckObstructionBottomObstruction = ugcRockWreckObstructionBottomObstruction;
    this.ugcRockWreckObstructionDam = ugcRockWreckObstructionDam;
    this.ugcRockWreckObstructionFishingFacility = ugcRockWreckObstructionFishingFacility;
    this.ugcRockWreckObstructionLockGate = ugcRockWreckObstructionLockGate;
    this.ugcRockWreckObstructionOffShorePlatform = ugcRockWreckObstructionOffShorePlatform;
    this.ugcRockWreckObstructionPylonBridgeSupport = ugcRockWreckObstructionPylonBridgeSupport;
    this.ugcRockWreckObstructionRockCoverUncover = ugcRockWreckObstructionRockCoverUncover;
    this.ugcRockWreckObstructionRockDry = ugcRockWreckObstructionRockDry;
    this.ugcRockWreckObstructionUnderWater = ugcRockWreckObstructionUnderWater;
    this.ugcRockWreckObstructionWreckDangerous = ugcRockWreckObstructionWreckDangerous;
    this.ugcRockWreckObstructionWreckEmerging = ugcRockWreckObstructionWreckEmerging;
    this.ugcRockWreckObstructionWreckNonDangerous = ugcRockWreckObstructionWreckNonDangerous;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build layout params from, so the layout_
   * attributes on the root element are dropped until the caller adds the view somewhere with its
   * own params.
   */
  @NonNull
  public static UgcRockwreckobstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcRockwreckobstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater returns the parent instead of the new view
    // when it attaches. Passing parent still lets it turn the root's layout_ attributes into
    // matching layout params.
    View root = inflater.inflate(R.layout.ugc_rockwreckobstruction, parent, false);
    // Attaching by hand keeps bind working on the layout's own root. If attachToParent is true and
    // parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcRockwreckobstructionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      View standardToolbar;
      // id is set before each lookup so that after a break it still holds the id that failed. The
      // checks follow field order and stop at the first gap.
      id = R.id.standard_toolbar;
      standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // The toolbar's nested binding is built as soon as its view is found, so its own lookups run
      // before any button is searched.
      DefaultAppToolbarBinding binding_standardToolbar = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.ugc_rockWreckObstructionBottomObstruction;
      AppCompatButton ugcRockWreckObstructionBottomObstruction = rootView.findViewById(id);
      if (ugcRockWreckObstructionBottomObstruction == null) {
        break missingId;
      }

      // Example: if the bottom-obstruction button exists but no Dam button does, the break here
      // leaves id equal to R.id.ugc_rockWreckObstructionDam, and the ten buttons after it are
      // never searched.
      id = R.id.ugc_rockWreckObstructionDam;
      AppCompatButton ugcRockWreckObstructionDam = rootView.findViewById(id);
      if (ugcRockWreckObstructionDam == null) {
        break missingId;
      }

      id = R.id.ugc_rockWreckObstructionFishingFacility;
      AppCompatButton ugcRockWreckObstructionFishingFacility = rootView.findViewById(id);
      if (ugcRockWreckObstructionFishingFacility == null) {
        break missingId;
      }

      id = R.id.ugc_rockWreckObstructionLockGate;
      AppCompatButton ugcRockWreckObstructionLockGate = rootView.findViewById(id);
      if (ugcRockWreckObstructionLockGate == null) {
        break missingId;
      }

      id = R.id.ugc_rockWreckObstructionOffShorePlatform;
      AppCompatButton ugcRockWreckObstructionOffShorePlatform = rootView.findViewById(id);
      if (ugcRockWreckObstructionOffShorePlatform == null) {
        break missingId;
      }

      id = R.id.ugc_rockWreckObstructionPylonBridgeSupport;
      AppCompatButton ugcRockWreckObstructionPylonBridgeSupport = rootView.findViewById(id);
      if (ugcRockWreckObstructionPylonBridgeSupport == null) {
        break missingId;
      }

      id = R.id.ugc_rockWreckObstructionRockCoverUncover;
      AppCompatButton ugcRockWreckObstructionRockCoverUncover = rootView.findViewById(id);
      if (ugcRockWreckObstructionRockCoverUncover == null) {
        break missingId;
      }

      id = R.id.ugc_rockWreckObstructionRockDry;
      AppCompatButton ugcRockWreckObstructionRockDry = rootView.findViewById(id);
      if (ugcRockWreckObstructionRockDry == null) {
        break missingId;
      }

      id = R.id.ugc_rockWreckObstructionUnderWater;
      AppCompatButton ugcRockWreckObstructionUnderWater = rootView.findViewById(id);
      if (ugcRockWreckObstructionUnderWater == null) {
        break missingId;
      }

      id = R.id.ugc_rockWreckObstructionWreckDangerous;
      AppCompatButton ugcRockWreckObstructionWreckDangerous = rootView.findViewById(id);
      if (ugcRockWreckObstructionWreckDangerous == null) {
        break missingId;
      }

      id = R.id.ugc_rockWreckObstructionWreckEmerging;
      AppCompatButton ugcRockWreckObstructionWreckEmerging = rootView.findViewById(id);
      if (ugcRockWreckObstructionWreckEmerging == null) {
        break missingId;
      }

      id = R.id.ugc_rockWreckObstructionWreckNonDangerous;
      AppCompatButton ugcRockWreckObstructionWreckNonDangerous = rootView.findViewById(id);
      if (ugcRockWreckObstructionWreckNonDangerous == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new UgcRockwreckobstructionBinding((LinearLayout) rootView, binding_standardToolbar,
          ugcRockWreckObstructionBottomObstruction, ugcRockWreckObstructionDam,
          ugcRockWreckObstructionFishingFacility, ugcRockWreckObstructionLockGate,
          ugcRockWreckObstructionOffShorePlatform, ugcRockWreckObstructionPylonBridgeSupport,
          ugcRockWreckObstructionRockCoverUncover, ugcRockWreckObstructionRockDry,
          ugcRockWreckObstructionUnderWater, ugcRockWreckObstructionWreckDangerous,
          ugcRockWreckObstructionWreckEmerging, ugcRockWreckObstructionWreckNonDangerous);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // layout's id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
