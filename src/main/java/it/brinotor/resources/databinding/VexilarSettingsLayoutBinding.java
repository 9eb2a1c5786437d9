/*
 * Binds a settings screen whose LinearLayout root holds a ScrollView, a reset button, a toolbar
 * and seven more nested layouts. Each nested layout is wrapped in its own binding class. bind
 * looks up every child in a fixed order. For a nested layout it finds that layout's view by id and
 * hands it to the nested class's bind, so a failure can come from this class or from a nested bind
 * checking its own children. The two inflate overloads differ only in whether a parent supplies
 * layout params and receives the view.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class VexilarSettingsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field typed as another binding holds what that class's bind returned for the child found
   * under the matching id. Callers reach the nested layout's views through it, with no second
   * lookup.
   */
  @NonNull
  public final VexilarBeamAngleViewBinding beamAngleView;

  @NonNull
  public final VexilarDepthAlarmViewBinding depthAlarmView;

  @NonNull
  public final VexilarDepthTemperatureViewBinding depthTemperatureView;

  @NonNull
  public final VexilarFishSymbolViewBinding fishSymbolView;

  @NonNull
  public final VexilarKeelOffsetViewBinding keelOffset;

  @NonNull
  public final VexilarNoiseFilterViewBinding noiseFilterView;

  @NonNull
  public final AppCompatButton resetValuesButton;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  @NonNull
  public final VexilarSurfaceClarityViewBinding surfaceClarityView;

  private VexilarSettingsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull VexilarBeamAngleViewBinding beamAngleView,
      @NonNull VexilarDepthAlarmViewBinding depthAlarmView,
      @NonNull VexilarDepthTemperatureViewBinding depthTemperatureView,
      @NonNull VexilarFishSymbolViewBinding fishSymbolView,
      @NonNull VexilarKeelOffsetViewBinding keelOffset,
      @NonNull VexilarNoiseFilterViewBinding noiseFilterView,
      @NonNull AppCompatButton resetValuesButton, @NonNull ScrollView scrollView1,
      @NonNull DefaultAppToolbarBinding standardToolbar,
      @NonNull VexilarSurfaceClarityViewBinding surfaceClarityView) {
    this.rootView = rootView;
    this.beamAngleView = beamAngleView;
    this.depthAlarmView = depthAlarmView;
    this.depthTemperatureView = depthTemperatureView;
    this.fishSymbolView = fishSymbolView;
    this.keelOffset = keelOffset;
    this.noiseFilterView = noiseFilterView;
    this.resetValuesButton = resetValuesButton;
    this.scrollView1 = scrollView1;
    this.standardToolbar = standardToolbar;
    this.surfaceClarityView = surfaceClarityView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VexilarSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VexilarSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params because attach is always false
    // here. The explicit addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.vexilar_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VexilarSettingsLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported in the exception.
    int id;
    missingId: {
      id = R.id.beamAngleView;
      View beamAngleView = rootView.findViewById(id);
      if (beamAngleView == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup. If the beam-angle layout lacks one of its own
      // children, its exception surfaces first and the remaining ids here are never checked.
      VexilarBeamAngleViewBinding viewVexilarBeamAngleViewBinding = VexilarBeamAngleViewBinding.bind(beamAngleView);

      id = R.id.depthAlarmView;
      View depthAlarmView = rootView.findViewById(id);
      if (depthAlarmView == null) {
        break missingId;
      }
      VexilarDepthAlarmViewBinding viewVexilarDepthAlarmViewBinding = VexilarDepthAlarmViewBinding.bind(depthAlarmView);

      id = R.id.depthTemperatureView;
      View depthTemperatureView = rootView.findViewById(id);
      if (depthTemperatureView == null) {
        break missingId;
      }
      VexilarDepthTemperatureViewBinding viewVexilarDepthTemperatureViewBinding = VexilarDepthTemperatureViewBinding.bind(depthTemperatureView);

      id = R.id.fishSymbolView;
      View fishSymbolView = rootView.findViewById(id);
      if (fishSymbolView == null) {
        break missingId;
      }
      VexilarFishSymbolViewBinding viewVexilarFishSymbolViewBinding = VexilarFishSymbolViewBinding.bind(fishSymbolView);

      id = R.id.keelOffset;
      View keelOffset = rootView.findViewById(id);
      if (keelOffset == null) {
        break missingId;
      }
      VexilarKeelOffsetViewBinding vexilarKeelOffsetViewBinding = VexilarKeelOffsetViewBinding.bind(keelOffset);

      id = R.id.noiseFilterView;
      View noiseFilterView = rootView.findViewById(id);
      if (noiseFilterView == null) {
        break missingId;
      }
      VexilarNoiseFilterViewBinding viewVexilarNoiseFilterViewBinding = VexilarNoiseFilterViewBinding.bind(noiseFilterView);

      id = R.id.resetValuesButton;
      AppCompatButton resetValuesButton = rootView.findViewById(id);
      if (resetValuesButton == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = rootView.findViewById(id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.standard_toolbar;
      View standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // The toolbar goes through the same pattern as the nested Vexilar layouts: a plain View
      // lookup first, then the toolbar binding's bind on that view.
      DefaultAppToolbarBinding viewDefaultAppToolbarBinding = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.surfaceClarityView;
      View surfaceClarityView = rootView.findViewById(id);
      if (surfaceClarityView == null) {
        break missingId;
      }
      VexilarSurfaceClarityViewBinding viewVexilarSurfaceClarityViewBinding = VexilarSurfaceClarityViewBinding.bind(surfaceClarityView);

      // All ten lookups and nested binds have passed at this point. The root cast to LinearLayout
      // can still throw ClassCastException, and the arguments must follow the constructor's
      // parameter order exactly.
      return new VexilarSettingsLayoutBinding((LinearLayout) rootView,
          viewVexilarBeamAngleViewBinding, viewVexilarDepthAlarmViewBinding,
          viewVexilarDepthTemperatureViewBinding, viewVexilarFishSymbolViewBinding,
          vexilarKeelOffsetViewBinding, viewVexilarNoiseFilterViewBinding, resetValuesButton,
          scrollView1, viewDefaultAppToolbarBinding, viewVexilarSurfaceClarityViewBinding);
    }
    // This is reached only through a break. For example, if resetValuesButton is absent, id was
    // last set to R.id.resetValuesButton, and getResourceName yields its package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
