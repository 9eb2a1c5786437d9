/*
 * Wraps the ugc_portandmarinas layout, a LinearLayout root holding an included toolbar and fifteen
 * AppCompatButton entries, and exposes each one as a typed final field. inflate builds the tree
 * from the layout resource and passes it to bind. bind first finds the toolbar and wraps it in a
 * DefaultAppToolbarBinding, then resolves the buttons one after another. The first lookup that
 * fails stops the sequence and throws with that id's resource name, so an instance exists only
 * when all sixteen views were found. The class keeps no mutable state and registers no listeners;
 * the buttons are handed out as they are through the public fields.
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
 * Reachable only through inflate or bind, because the private constructor is called solely from
 * bind after all sixteen null checks have passed.
 */
public final class UgcPortandmarinasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the result of DefaultAppToolbarBinding.bind on the view found under standard_toolbar,
   * not that raw View itself.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasBoatRamp;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasCoastGuardStation;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasDinghyDock;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasFerryDock;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasFuelDock;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasHarborMaster;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasMarina;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasMaritimeMuseum;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasPortHarbor;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasPublicDock;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasSailingSchool;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasTowingService;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasTravelLift;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasWaterTaxi;

  @NonNull
  public final AppCompatButton ugcPortsAndMarinasYachtClub;

  /**
   * Receives views that bind has already checked for null and stores them without further checks;
   * parameter order follows the field order and the lookup order in bind.
   */
  private UgcPortandmarinasBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultAppToolbarBinding standardToolbar,
      @NonNull AppCompatButton ugcPortsAndMarinasBoatRamp,
      @NonNull AppCompatButton ugcPortsAndMarinasCoastGuardStation,
      @NonNull AppCompatButton ugcPortsAndMarinasDinghyDock,
      @NonNull AppCompatButton ugcPortsAndMarinasFerryDock,
      @NonNull AppCompatButton ugcPortsAndMarinasFuelDock,
      @NonNull AppCompatButton ugcPortsAndMarinasHarborMaster,
      @NonNull AppCompatButton ugcPortsAndMarinasMarina,
      @NonNull AppCompatButton ugcPortsAndMarinasMaritimeMuseum,
      @NonNull AppCompatButton ugcPortsAndMarinasPortHarbor,
      @NonNull AppCompatButton ugcPortsAndMarinasPublicDock,
      @NonNull AppCompatButton ugcPortsAndMarinasSailingSchool,
      @NonNull AppCompatButton ugcPortsAndMarinasTowingService,
      @NonNull AppCompatButton ugcPortsAndMarinasTravelLift,
      @NonNull AppCompatButton ugcPortsAndMarinasWaterTaxi,
      @NonNull AppCompatButton ugcPortsAndMarinasYachtClub) {
    this.rootView = rootView;
    this.standardToolbar = standardToolbar;
    this.ugcPortsAndMarinasBoatRamp = ugcPortsAndMarinasBoatRamp;
    this.ugcPortsAndMarinasCoastGuardStation = ugcPortsAndMarinasCoastGuardStation;
    this.ugcPortsAndMarinasDinghyDock = ugcPortsAndMarinasDinghyDock;
    this.ugcPortsAndMarinasFerryDock = ugcPortsAndMarinasFerryDock;
    this.ugcPortsAndMarinasFuelDock = ugcPortsAndMarinasFuelDock;
    this.ugcPortsAndMarinasHarborMaster = ugcPortsAndMarinasHarborMaster;
    this.ugcPortsAndMarinasMarina = ugcPortsAndMarinasMarina;
    this.ugcPortsAndMarinasMaritimeMuseum = ugcPortsAndMarinasMaritimeMuseum;
    this.ugcPortsAndMarinasPortHarbor = ugcPortsAndMarinasPortHarbor;
    this.ugcPortsAndMarinasPublicDock = ugcPortsAndMarinasPublicDock;
    this.ugcPortsAndMarinasSailingSchool = ugcPortsAndMarinasSailingSchool;
    this.ugcPortsAndMarinasTowingService = ugcPortsAndMarinasTowingService;
    this.ugcPortsAndMarinasTravelLift = ugcPortsAndMarinasTravelLift;
    this.ugcPortsAndMarinasWaterTaxi = ugcPortsAndMarinasWaterTaxi;
    this.ugcPortsAndMarinasYachtClub = ugcPortsAndMarinasYachtClub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcPortandmarinasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcPortandmarinasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ugc_portandmarinas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView, so a missing view throws while the root is
    // already a child of parent.
    return bind(root);
  }

  @NonNull
  public static UgcPortandmarinasBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A break from any check below skips the return and reaches the throw, with id left holding
    // the id whose lookup returned null.
    missingId: {
      // The toolbar is fetched as a plain View rather than a concrete widget type, because it is
      // passed on to DefaultAppToolbarBinding.bind instead of being stored directly.
      id = R.id.standard_toolbar;
      View standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so DefaultAppToolbarBinding.bind never receives
      // null; any exception it raises propagates directly instead of going through the missingId
      // path here.
      DefaultAppToolbarBinding binding_standardToolbar = DefaultAppToolbarBinding.bind(standardToolbar);

      // Buttons are checked in field order, and only the first one missing is reported; for
      // example, if both FerryDock and YachtClub are absent, the message names
      // ugc_portsAndMarinasFerryDock and YachtClub is never looked up.
      id = R.id.ugc_portsAndMarinasBoatRamp;
      AppCompatButton ugcPortsAndMarinasBoatRamp = rootView.findViewById(id);
      if (ugcPortsAndMarinasBoatRamp == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasCoastGuardStation;
      AppCompatButton ugcPortsAndMarinasCoastGuardStation = rootView.findViewById(id);
      if (ugcPortsAndMarinasCoastGuardStation == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasDinghyDock;
      AppCompatButton ugcPortsAndMarinasDinghyDock = rootView.findViewById(id);
      if (ugcPortsAndMarinasDinghyDock == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasFerryDock;
      AppCompatButton ugcPortsAndMarinasFerryDock = rootView.findViewById(id);
      if (ugcPortsAndMarinasFerryDock == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasFuelDock;
      AppCompatButton ugcPortsAndMarinasFuelDock = rootView.findViewById(id);
      if (ugcPortsAndMarinasFuelDock == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasHarborMaster;
      AppCompatButton ugcPortsAndMarinasHarborMaster = rootView.findViewById(id);
      if (ugcPortsAndMarinasHarborMaster == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasMarina;
      AppCompatButton ugcPortsAndMarinasMarina = rootView.findViewById(id);
      if (ugcPortsAndMarinasMarina == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasMaritimeMuseum;
      AppCompatButton ugcPortsAndMarinasMaritimeMuseum = rootView.findViewById(id);
      if (ugcPortsAndMarinasMaritimeMuseum == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasPortHarbor;
      AppCompatButton ugcPortsAndMarinasPortHarbor = rootView.findViewById(id);
      if (ugcPortsAndMarinasPortHarbor == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasPublicDock;
      AppCompatButton ugcPortsAndMarinasPublicDock = rootView.findViewById(id);
      if (ugcPortsAndMarinasPublicDock == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasSailingSchool;
      AppCompatButton ugcPortsAndMarinasSailingSchool = rootView.findViewById(id);
      if (ugcPortsAndMarinasSailingSchool == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasTowingService;
      AppCompatButton ugcPortsAndMarinasTowingService = rootView.findViewById(id);
      if (ugcPortsAndMarinasTowingService == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasTravelLift;
      AppCompatButton ugcPortsAndMarinasTravelLift = rootView.findViewById(id);
      if (ugcPortsAndMarinasTravelLift == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasWaterTaxi;
      AppCompatButton ugcPortsAndMarinasWaterTaxi = rootView.findViewById(id);
      if (ugcPortsAndMarinasWaterTaxi == null) {
        break missingId;
      }

      id = R.id.ugc_portsAndMarinasYachtClub;
      AppCompatButton ugcPortsAndMarinasYachtClub = rootView.findViewById(id);
      if (ugcPortsAndMarinasYachtClub == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast of rootView happens here, so a
      // root that is not a LinearLayout fails with a ClassCastException, not with the missing-view
      // message.
      return new UgcPortandmarinasBinding((LinearLayout) rootView, binding_standardToolbar,
          ugcPortsAndMarinasBoatRamp, ugcPortsAndMarinasCoastGuardStation,
          ugcPortsAndMarinasDinghyDock, ugcPortsAndMarinasFerryDock, ugcPortsAndMarinasFuelDock,
          ugcPortsAndMarinasHarborMaster, ugcPortsAndMarinasMarina, ugcPortsAndMarinasMaritimeMuseum,
          ugcPortsAndMarinasPortHarbor, ugcPortsAndMarinasPublicDock, ugcPortsAndMarinasSailingSchool,
          ugcPortsAndMarinasTowingService, ugcPortsAndMarinasTravelLift, ugcPortsAndMarinasWaterTaxi,
          ugcPortsAndMarinasYachtClub);
    }
    // Reached only through a break, so id is always assigned here; getResourceName turns it into
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
