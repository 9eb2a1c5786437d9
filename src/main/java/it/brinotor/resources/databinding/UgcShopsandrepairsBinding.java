/*
 * Gives typed access to the views of the ugc_shopsandrepairs layout: a nested toolbar binding plus
 * fifteen AppCompatButton fields. inflate creates the tree and always passes its root to bind.
 * bind finds each required id under that root, in the same order as the fields, before calling the
 * private constructor. If any id is absent, bind throws with that id's resource name instead of
 * returning. So every field of a returned object is a view from that one tree, and it stays fixed
 * for the object's lifetime.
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

/**
 * Each field is final, so a binding always points into the single view tree it was bound from.
 * After inflating the layout again, a new binding is needed.
 */
public final class UgcShopsandrepairsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the view with id standard_toolbar. DefaultAppToolbarBinding.bind runs on that view
   * inside this class's bind, before any button lookup.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  /**
   * Each button field below is filled from the R.id entry of nearly the same name. Renaming an id
   * in the layout means changing both the field and its lookup in bind, or bind throws for the old
   * id.
   */
  @NonNull
  public final AppCompatButton ugcShopsAndRepairsBar;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsBoatDealerRepair;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsBoatKayakCharter;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsBoatYard;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsDivingSport;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsElectronicDealer;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsEngineDealer;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsFishingEquipment;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsGroceriesProvisioning;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsMarineApparel;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsMarineShopChandeller;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsOtherRepairs;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsPharmacy;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsResturant;

  @NonNull
  public final AppCompatButton ugcShopsAndRepairsYachtBrocker;

  /**
   * Takes the toolbar binding and the fifteen buttons in the same order as bind finds them.
   * Swapping two arguments of the same type would still compile and put a button in the wrong
   * field.
   */
  private UgcShopsandrepairsBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultAppToolbarBinding standardToolbar,
      @NonNull AppCompatButton ugcShopsAndRepairsBar,
      @NonNull AppCompatButton ugcShopsAndRepairsBoatDealerRepair,
      @NonNull AppCompatButton ugcShopsAndRepairsBoatKayakCharter,
      @NonNull AppCompatButton ugcShopsAndRepairsBoatYard,
      @NonNull AppCompatButton ugcShopsAndRepairsDivingSport,
      @NonNull AppCompatButton ugcShopsAndRepairsElectronicDealer,
      @NonNull AppCompatButton ugcShopsAndRepairsEngineDealer,
      @NonNull AppCompatButton ugcShopsAndRepairsFishingEquipment,
      @NonNull AppCompatButton ugcShopsAndRepairsGroceriesProvisioning,
      @NonNull AppCompatButton ugcShopsAndRepairsMarineApparel,
      @NonNull AppCompatButton ugcShopsAndRepairsMarineShopChandeller,
      @NonNull AppCompatButton ugcShopsAndRepairsOtherRepairs,
      @NonNull AppCompatButton ugcShopsAndRepairsPharmacy,
      @NonNull AppCompatButton ugcShopsAndRepairsResturant,
      @NonNull AppCompatButton ugcShopsAndRepairsYachtBrocker) {
    this.rootView = rootView;
    this.standardToolbar = standardToolbar;
    this.ugcShopsAndRepairsBar = ugcShopsAndRepairsBar;
    this.ugcShopsAndRepairsBoatDealerRepair = ugcShopsAndRepairsBoatDealerRepair;
    this.ugcShopsAndRepairsBoatKayakCharter = ugcShopsAndRepairsBoatKayakCharter;
    this.ugcShopsAndRepairsBoatYard = ugcShopsAndRepairsBoatYard;
    this.ugcShopsAndRepairsDivingSport = ugcShopsAndRepairsDivingSport;
    this.ugcShopsAndRepairsElectronicDealer = ugcShopsAndRepairsElectronicDealer;
    this.ugcShopsAndRepairsEngineDealer = ugcShopsAndRepairsEngineDealer;
    this.ugcShopsAndRepairsFishingEquipment = ugcShopsAndRepairsFishingEquipment;
    this.ugcShopsAndRepairsGroceriesProvisioning = ugcShopsAndRepairsGroceriesProvisioning;
    this.ugcShopsAndRepairsMarineApparel = ugcShopsAndRepairsMarineApparel;
    this.ugcShopsAndRepairsMarineShopChandeller = ugcShopsAndRepairsMarineShopChandeller;
    this.ugcShopsAndRepairsOtherRepairs = ugcShopsAndRepairsOtherRepairs;
    this.ugcShopsAndRepairsPharmacy = ugcShopsAndRepairsPharmacy;
    this.ugcShopsAndRepairsResturant = ugcShopsAndRepairsResturant;
    this.ugcShopsAndRepairsYachtBrocker = ugcShopsAndRepairsYachtBrocker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcShopsandrepairsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument version with no parent and no attaching. The caller then
    // places getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcShopsandrepairsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the view returned here is the layout's own root. Passing
    // parent only supplies layout params for that root and does not add it.
    View root = inflater.inflate(R.layout.ugc_shopsandrepairs, parent, false);
    if (attachToParent) {
      // Runs before bind, so if bind then throws, root is already a child of parent. parent must
      // be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, but the final cast needs rootView
   * itself to be a LinearLayout. findViewById also checks rootView and returns the first match for
   * each id.
   */
  @NonNull
  public static UgcShopsandrepairsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      View standardToolbar;
      // The toolbar is checked first, so a layout missing both it and some buttons reports
      // standard_toolbar.
      id = R.id.standard_toolbar;
      standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      DefaultAppToolbarBinding binding_standardToolbar = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.ugc_shopsAndRepairsBar;
      AppCompatButton ugcShopsAndRepairsBar = rootView.findViewById(id);
      if (ugcShopsAndRepairsBar == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsBoatDealerRepair;
      AppCompatButton ugcShopsAndRepairsBoatDealerRepair = rootView.findViewById(id);
      if (ugcShopsAndRepairsBoatDealerRepair == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsBoatKayakCharter;
      AppCompatButton ugcShopsAndRepairsBoatKayakCharter = rootView.findViewById(id);
      if (ugcShopsAndRepairsBoatKayakCharter == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsBoatYard;
      AppCompatButton ugcShopsAndRepairsBoatYard = rootView.findViewById(id);
      if (ugcShopsAndRepairsBoatYard == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsDivingSport;
      AppCompatButton ugcShopsAndRepairsDivingSport = rootView.findViewById(id);
      if (ugcShopsAndRepairsDivingSport == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsElectronicDealer;
      AppCompatButton ugcShopsAndRepairsElectronicDealer = rootView.findViewById(id);
      if (ugcShopsAndRepairsElectronicDealer == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsEngineDealer;
      AppCompatButton ugcShopsAndRepairsEngineDealer = rootView.findViewById(id);
      if (ugcShopsAndRepairsEngineDealer == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsFishingEquipment;
      AppCompatButton ugcShopsAndRepairsFishingEquipment = rootView.findViewById(id);
      if (ugcShopsAndRepairsFishingEquipment == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsGroceriesProvisioning;
      AppCompatButton ugcShopsAndRepairsGroceriesProvisioning = rootView.findViewById(id);
      if (ugcShopsAndRepairsGroceriesProvisioning == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsMarineApparel;
      AppCompatButton ugcShopsAndRepairsMarineApparel = rootView.findViewById(id);
      if (ugcShopsAndRepairsMarineApparel == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsMarineShopChandeller;
      AppCompatButton ugcShopsAndRepairsMarineShopChandeller = rootView.findViewById(id);
      if (ugcShopsAndRepairsMarineShopChandeller == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsOtherRepairs;
      AppCompatButton ugcShopsAndRepairsOtherRepairs = rootView.findViewById(id);
      if (ugcShopsAndRepairsOtherRepairs == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsPharmacy;
      AppCompatButton ugcShopsAndRepairsPharmacy = rootView.findViewById(id);
      if (ugcShopsAndRepairsPharmacy == null) {
        break missingId;
      }

      id = R.id.ugc_shopsAndRepairsResturant;
      AppCompatButton ugcShopsAndRepairsResturant = rootView.findViewById(id);
      if (ugcShopsAndRepairsResturant == null) {
        break missingId;
      }

      // Last check. With fourteen buttons present and only this one absent, id is
      // R.id.ugc_shopsAndRepairsYachtBrocker when the block is left, and that name ends the thrown
      // message.
      id = R.id.ugc_shopsAndRepairsYachtBrocker;
      AppCompatButton ugcShopsAndRepairsYachtBrocker = rootView.findViewById(id);
      if (ugcShopsAndRepairsYachtBrocker == null) {
        break missingId;
      }

      // Arguments are passed in constructor order, after all sixteen lookups have succeeded.
      return new UgcShopsandrepairsBinding((LinearLayout) rootView, binding_standardToolbar,
          ugcShopsAndRepairsBar, ugcShopsAndRepairsBoatDealerRepair,
          ugcShopsAndRepairsBoatKayakCharter, ugcShopsAndRepairsBoatYard,
          ugcShopsAndRepairsDivingSport, ugcShopsAndRepairsElectronicDealer,
          ugcShopsAndRepairsEngineDealer, ugcShopsAndRepairsFishingEquipment,
          ugcShopsAndRepairsGroceriesProvisioning, ugcShopsAndRepairsMarineApparel,
          ugcShopsAndRepairsMarineShopChandeller, ugcShopsAndRepairsOtherRepairs,
          ugcShopsAndRepairsPharmacy, ugcShopsAndRepairsResturant, ugcShopsAndRepairsYachtBrocker);
    }
    // id is never stale here: every break follows an assignment to it, so the name always matches
    // the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the fixed text. For example, if the pharmacy button is
    // absent, the message is the prefix followed by the package:id/ugc_shopsAndRepairsPharmacy
    // form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
