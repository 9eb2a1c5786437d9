/*
 * Binds the vexilar_depth_temperature_view layout to typed fields. inflate builds the view tree
 * and passes its root to bind. bind finds each required child by id and either returns a binding
 * holding them or throws, naming the first id it could not find. The root must be a
 * RelativeLayout, because bind casts it and stores it twice: as the root and as
 * masterDetpthTemperatureRelativeLayout.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.SegmentController;
import it.brinotor.widgets.SegmentControllerButton;

public final class VexilarDepthTemperatureViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SegmentControllerButton celsiusSegmentButton;

  @NonNull
  public final SegmentController depthContainerView;

  @NonNull
  public final View disableUnitView;

  @NonNull
  public final SegmentControllerButton fahrenheitSegmentButton;

  @NonNull
  public final SegmentControllerButton feetSegmentButton;

  /**
   * Same object as rootView. bind takes it from the cast root instead of an id lookup, so it can
   * never be the view reported as missing.
   */
  @NonNull
  public final RelativeLayout masterDetpthTemperatureRelativeLayout;

  @NonNull
  public final LinearLayout masterUnitLinearLayout;

  @NonNull
  public final SegmentControllerButton meterSegmentButton;

  @NonNull
  public final SegmentController temperatureContainerView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private VexilarDepthTemperatureViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SegmentControllerButton celsiusSegmentButton,
      @NonNull SegmentController depthContainerView, @NonNull View disableUnitView,
      @NonNull SegmentControllerButton fahrenheitSegmentButton,
      @NonNull SegmentControllerButton feetSegmentButton,
      @NonNull RelativeLayout masterDetpthTemperatureRelativeLayout,
      @NonNull LinearLayout masterUnitLinearLayout,
      @NonNull SegmentControllerButton meterSegmentButton,
      @NonNull SegmentController temperatureContainerView) {
    this.rootView = rootView;
    this.celsiusSegmentButton = celsiusSegmentButton;
    this.depthContainerView = depthContainerView;
    this.disableUnitView = disableUnitView;
    this.fahrenheitSegmentButton = fahrenheitSegmentButton;
    this.feetSegmentButton = feetSegmentButton;
    this.masterDetpthTemperatureRelativeLayout = masterDetpthTemperatureRelativeLayout;
    this.masterUnitLinearLayout = masterUnitLinearLayout;
    this.meterSegmentButton = meterSegmentButton;
    this.temperatureContainerView = temperatureContainerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VexilarDepthTemperatureViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false makes inflate return the layout's own root rather than
   * parent, which bind needs for its casts; parent still supplies LayoutParams. When
   * attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static VexilarDepthTemperatureViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vexilar_depth_temperature_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null. For example, if depthContainerView is
   * absent, id still holds R.id.depthContainerView when the break leaves the block, so the message
   * names it even if later views are missing too.
   */
  @NonNull
  public static VexilarDepthTemperatureViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.celsiusSegmentButton;
      SegmentControllerButton celsiusSegmentButton = rootView.findViewById(id);
      if (celsiusSegmentButton == null) {
        break missingId;
      }

      id = R.id.depthContainerView;
      SegmentController depthContainerView = rootView.findViewById(id);
      if (depthContainerView == null) {
        break missingId;
      }

      id = R.id.disableUnitView;
      View disableUnitView = rootView.findViewById(id);
      if (disableUnitView == null) {
        break missingId;
      }

      id = R.id.fahrenheitSegmentButton;
      SegmentControllerButton fahrenheitSegmentButton = rootView.findViewById(id);
      if (fahrenheitSegmentButton == null) {
        break missingId;
      }

      id = R.id.feetSegmentButton;
      SegmentControllerButton feetSegmentButton = rootView.findViewById(id);
      if (feetSegmentButton == null) {
        break missingId;
      }

      // The cast happens before the last three lookups, so a root that is not a RelativeLayout
      // fails here with ClassCastException even when a later view is also missing.
      RelativeLayout masterDetpthTemperatureRelativeLayout = (RelativeLayout) rootView;

      id = R.id.masterUnitLinearLayout;
      LinearLayout masterUnitLinearLayout = rootView.findViewById(id);
      if (masterUnitLinearLayout == null) {
        break missingId;
      }

      id = R.id.meterSegmentButton;
      SegmentControllerButton meterSegmentButton = rootView.findViewById(id);
      if (meterSegmentButton == null) {
        break missingId;
      }

      id = R.id.temperatureContainerView;
      SegmentController temperatureContainerView = rootView.findViewById(id);
      if (temperatureContainerView == null) {
        break missingId;
      }

      return new VexilarDepthTemperatureViewBinding((RelativeLayout) rootView,
          celsiusSegmentButton, depthContainerView, disableUnitView, fahrenheitSegmentButton,
          feetSegmentButton, masterDetpthTemperatureRelativeLayout, masterUnitLinearLayout,
          meterSegmentButton, temperatureContainerView);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
