/*
 * Wraps the generic-info layout, a LinearLayout, in an object holding a toolbar binding, eight
 * required AppCompatButtons and one optional button field, no. Both inflate methods finish in
 * bind, which resolves views by id in declaration order and calls the private constructor only
 * when every required view was found. The optional lookup breaks that pattern: its result is
 * stored whether or not the view exists. Callers must therefore null-check that field, while every
 * other button field is guaranteed non-null.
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

public final class UgcGenericinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * May be null: bind stores the lookup for R.id.no without checking it, so a root without that id
   * still binds.
   */
  @Nullable
  public final AppCompatButton no;

  /**
   * Holds the binding that DefaultAppToolbarBinding.bind built from the view with id
   * standard_toolbar.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  @NonNull
  public final AppCompatButton ugcGenericInfoCompositionOfSeabed;

  @NonNull
  public final AppCompatButton ugcGenericInfoDivingSpot;

  @NonNull
  public final AppCompatButton ugcGenericInfoFishingSpot;

  @NonNull
  public final AppCompatButton ugcGenericInfoSounding;

  @NonNull
  public final AppCompatButton ugcGenericInfoTextNote;

  @NonNull
  public final AppCompatButton ugcGenericInfoTrailHead;

  @NonNull
  public final AppCompatButton ugcGenericInfoWaterAccess;

  @NonNull
  public final AppCompatButton ugcGenericInfoWaterTurbolance;

  private UgcGenericinfoBinding(@NonNull LinearLayout rootView, @Nullable AppCompatButton no,
      @NonNull DefaultAppToolbarBinding standardToolbar,
      @NonNull AppCompatButton ugcGenericInfoCompositionOfSeabed,
      @NonNull AppCompatButton ugcGenericInfoDivingSpot,
      @NonNull AppCompatButton ugcGenericInfoFishingSpot,
      @NonNull AppCompatButton ugcGenericInfoSounding,
      @NonNull AppCompatButton ugcGenericInfoTextNote,
      @NonNull AppCompatButton ugcGenericInfoTrailHead,
      @NonNull AppCompatButton ugcGenericInfoWaterAccess,
      @NonNull AppCompatButton ugcGenericInfoWaterTurbolance) {
    this.rootView = rootView;
    this.no = no;
    this.standardToolbar = standardToolbar;
    this.ugcGenericInfoCompositionOfSeabed = ugcGenericInfoCompositionOfSeabed;
    this.ugcGenericInfoDivingSpot = ugcGenericInfoDivingSpot;
    this.ugcGenericInfoFishingSpot = ugcGenericInfoFishingSpot;
    this.ugcGenericInfoSounding = ugcGenericInfoSounding;
    this.ugcGenericInfoTextNote = ugcGenericInfoTextNote;
    this.ugcGenericInfoTrailHead = ugcGenericInfoTrailHead;
    this.ugcGenericInfoWaterAccess = ugcGenericInfoWaterAccess;
    this.ugcGenericInfoWaterTurbolance = ugcGenericInfoWaterTurbolance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcGenericinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcGenericinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attachment is done by the addView call, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ugc_genericinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcGenericinfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned here but overwritten by the next assignment before any break, so R.id.no
      // can never be the id named in the exception.
      id = R.id.no;
      // No null check follows; a null result flows straight into the constructor.
      AppCompatButton no = rootView.findViewById(id);

      id = R.id.standard_toolbar;
      View standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // Runs before the buttons are searched, and an exception from the nested bind propagates out
      // of this method as is.
      DefaultAppToolbarBinding standardToolbarBinding = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.ugc_genericInfoCompositionOfSeabed;
      AppCompatButton ugcGenericInfoCompositionOfSeabed = rootView.findViewById(id);
      if (ugcGenericInfoCompositionOfSeabed == null) {
        break missingId;
      }

      id = R.id.ugc_genericInfoDivingSpot;
      AppCompatButton ugcGenericInfoDivingSpot = rootView.findViewById(id);
      if (ugcGenericInfoDivingSpot == null) {
        break missingId;
      }

      id = R.id.ugc_genericInfoFishingSpot;
      AppCompatButton ugcGenericInfoFishingSpot = rootView.findViewById(id);
      if (ugcGenericInfoFishingSpot == null) {
        break missingId;
      }

      id = R.id.ugc_genericInfoSounding;
      AppCompatButton ugcGenericInfoSounding = rootView.findViewById(id);
      if (ugcGenericInfoSounding == null) {
        break missingId;
      }

      id = R.id.ugc_genericInfoTextNote;
      AppCompatButton ugcGenericInfoTextNote = rootView.findViewById(id);
      if (ugcGenericInfoTextNote == null) {
        break missingId;
      }

      id = R.id.ugc_genericInfoTrailHead;
      AppCompatButton ugcGenericInfoTrailHead = rootView.findViewById(id);
      if (ugcGenericInfoTrailHead == null) {
        break missingId;
      }

      id = R.id.ugc_genericInfoWaterAccess;
      AppCompatButton ugcGenericInfoWaterAccess = rootView.findViewById(id);
      if (ugcGenericInfoWaterAccess == null) {
        break missingId;
      }

      id = R.id.ugc_genericInfoWaterTurbolance;
      AppCompatButton ugcGenericInfoWaterTurbolance = rootView.findViewById(id);
      if (ugcGenericInfoWaterTurbolance == null) {
        break missingId;
      }

      // Reached only after the toolbar and all eight required buttons were found, so every
      // @NonNull button field is set. The cast needs the root to be a LinearLayout.
      return new UgcGenericinfoBinding((LinearLayout) rootView, no, standardToolbarBinding,
          ugcGenericInfoCompositionOfSeabed, ugcGenericInfoDivingSpot, ugcGenericInfoFishingSpot,
          ugcGenericInfoSounding, ugcGenericInfoTextNote, ugcGenericInfoTrailHead,
          ugcGenericInfoWaterAccess, ugcGenericInfoWaterTurbolance);
    }
    // With ugc_genericInfoSounding absent, for example, the break leaves id at
    // R.id.ugc_genericInfoSounding, and this line fetches its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
