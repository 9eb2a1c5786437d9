/*
 * Wraps the general-information screen, rooted at a ScrollView, in an object holding a nested
 * toolbar binding and ten AppCompatButtons. inflate creates the view tree and passes its root to
 * bind. bind resolves each view by id in a fixed order, builds the toolbar's own binding from the
 * view it finds, and only then calls the private constructor. Because bind stops at the first
 * absent view, every button field of a constructed instance is non-null. A caller learns of only
 * one missing id per failure, even if several are absent.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UgcGeneralInformationBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView, narrower than the View type ViewBinding declares; bind's
   * cast enforces that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the result of DefaultAppToolbarBinding.bind on the view with id standard_toolbar, not
   * that view itself.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  @NonNull
  public final AppCompatButton ugcBusStop;

  @NonNull
  public final AppCompatButton ugcCarParking;

  @NonNull
  public final AppCompatButton ugcEmergencyPhone;

  @NonNull
  public final AppCompatButton ugcFirstAid;

  @NonNull
  public final AppCompatButton ugcGenericInfo;

  @NonNull
  public final AppCompatButton ugcLockers;

  @NonNull
  public final AppCompatButton ugcMountainPeak;

  @NonNull
  public final AppCompatButton ugcPanoramicPoint;

  @NonNull
  public final AppCompatButton ugcPublicWc;

  @NonNull
  public final AppCompatButton ugcTouristicOffice;

  private UgcGeneralInformationBinding(@NonNull ScrollView rootView,
      @NonNull DefaultAppToolbarBinding standardToolbar, @NonNull AppCompatButton ugcBusStop,
      @NonNull AppCompatButton ugcCarParking, @NonNull AppCompatButton ugcEmergencyPhone,
      @NonNull AppCompatButton ugcFirstAid, @NonNull AppCompatButton ugcGenericInfo,
      @NonNull AppCompatButton ugcLockers, @NonNull AppCompatButton ugcMountainPeak,
      @NonNull AppCompatButton ugcPanoramicPoint, @NonNull AppCompatButton ugcPublicWc,
      @NonNull AppCompatButton ugcTouristicOffice) {
    this.rootView = rootView;
    this.standardToolbar = standardToolbar;
    this.ugcBusStop = ugcBusStop;
    this.ugcCarParking = ugcCarParking;
    this.ugcEmergencyPhone = ugcEmergencyPhone;
    this.ugcFirstAid = ugcFirstAid;
    this.ugcGenericInfo = ugcGenericInfo;
    this.ugcLockers = ugcLockers;
    this.ugcMountainPeak = ugcMountainPeak;
    this.ugcPanoramicPoint = ugcPanoramicPoint;
    this.ugcPublicWc = ugcPublicWc;
    this.ugcTouristicOffice = ugcTouristicOffice;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcGeneralInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcGeneralInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The explicit addView below does the
    // attaching, so parent must be non-null whenever that flag is true.
    View root = inflater.inflate(R.layout.ugc_general_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcGeneralInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order matters only for error reporting. The toolbar is checked first, then the buttons in
    // constructor-parameter order, and the first null fixes the id named in the exception.
    missingId: {
      id = R.id.standard_toolbar;
      View standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // The nested bind runs before any button is looked up, and anything it throws leaves this
      // method unchanged since nothing here catches it. A missing button is reported only after
      // the toolbar binding has been built.
      DefaultAppToolbarBinding standardToolbarBinding = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.ugc_bus_stop;
      AppCompatButton ugcBusStop = rootView.findViewById(id);
      if (ugcBusStop == null) {
        break missingId;
      }

      id = R.id.ugc_carParking;
      AppCompatButton ugcCarParking = rootView.findViewById(id);
      if (ugcCarParking == null) {
        break missingId;
      }

      id = R.id.ugc_emergency_phone;
      AppCompatButton ugcEmergencyPhone = rootView.findViewById(id);
      if (ugcEmergencyPhone == null) {
        break missingId;
      }

      id = R.id.ugc_first_aid;
      AppCompatButton ugcFirstAid = rootView.findViewById(id);
      if (ugcFirstAid == null) {
        break missingId;
      }

      id = R.id.ugc_generic_info;
      AppCompatButton ugcGenericInfo = rootView.findViewById(id);
      if (ugcGenericInfo == null) {
        break missingId;
      }

      id = R.id.ugc_lockers;
      AppCompatButton ugcLockers = rootView.findViewById(id);
      if (ugcLockers == null) {
        break missingId;
      }

      id = R.id.ugc_mountain_peak;
      AppCompatButton ugcMountainPeak = rootView.findViewById(id);
      if (ugcMountainPeak == null) {
        break missingId;
      }

      id = R.id.ugc_panoramic_point;
      AppCompatButton ugcPanoramicPoint = rootView.findViewById(id);
      if (ugcPanoramicPoint == null) {
        break missingId;
      }

      id = R.id.ugc_public_wc;
      AppCompatButton ugcPublicWc = rootView.findViewById(id);
      if (ugcPublicWc == null) {
        break missingId;
      }

      id = R.id.ugc_touristic_office;
      AppCompatButton ugcTouristicOffice = rootView.findViewById(id);
      if (ugcTouristicOffice == null) {
        break missingId;
      }

      return new UgcGeneralInformationBinding((ScrollView) rootView, standardToolbarBinding,
          ugcBusStop, ugcCarParking, ugcEmergencyPhone, ugcFirstAid, ugcGenericInfo, ugcLockers,
          ugcMountainPeak, ugcPanoramicPoint, ugcPublicWc, ugcTouristicOffice);
    }
    // Reached only by a break, when id holds the failing view's id. For example, with ugc_lockers
    // absent, the message ends in that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
