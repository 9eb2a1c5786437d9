/*
 * Binds the beam-angle layout to typed references for its segment controller, two segment buttons,
 * a button, a plain view, an inner LinearLayout and the RelativeLayout root. inflate builds the
 * tree from the layout resource and always passes it to bind. bind checks six ids under the root
 * in a fixed order and uses the root itself for one field. A missing id ends binding with a
 * NullPointerException whose message names that resource.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.SegmentController;
import it.brinotor.widgets.SegmentControllerButton;

public final class VexilarBeamAngleViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a custom widget class, so the layout must declare this id with that type or binding
   * fails on the cast.
   */
  @NonNull
  public final SegmentController beamAngleContainerView;

  @NonNull
  public final AppCompatButton beamAngleThirtyButton;

  @NonNull
  public final View disableBeamAngleView;

  @NonNull
  public final SegmentControllerButton fourtySegmentButton;

  @NonNull
  public final LinearLayout masterBeamAngleLinearLayout;

  /**
   * This field is the root itself, the same object as rootView.
   */
  @NonNull
  public final RelativeLayout masterBeamAngleRelativeLayout;

  @NonNull
  public final SegmentControllerButton twentySegmentButton;

  private VexilarBeamAngleViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SegmentController beamAngleContainerView,
      @NonNull AppCompatButton beamAngleThirtyButton, @NonNull View disableBeamAngleView,
      @NonNull SegmentControllerButton fourtySegmentButton,
      @NonNull LinearLayout masterBeamAngleLinearLayout,
      @NonNull RelativeLayout masterBeamAngleRelativeLayout,
      @NonNull SegmentControllerButton twentySegmentButton) {
    this.rootView = rootView;
    this.beamAngleContainerView = beamAngleContainerView;
    this.beamAngleThirtyButton = beamAngleThirtyButton;
    this.disableBeamAngleView = disableBeamAngleView;
    this.fourtySegmentButton = fourtySegmentButton;
    this.masterBeamAngleLinearLayout = masterBeamAngleLinearLayout;
    this.masterBeamAngleRelativeLayout = masterBeamAngleRelativeLayout;
    this.twentySegmentButton = twentySegmentButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VexilarBeamAngleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root has no parent layout params and stays detached until the caller
    // adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VexilarBeamAngleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so it returns the layout's root for bind. If
    // attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.vexilar_beam_angle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VexilarBeamAngleViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup searches the root and its descendants and casts to the declared type. A wrong
      // view class under an id therefore throws a ClassCastException, not the missing-view error.
      id = R.id.beamAngleContainerView;
      SegmentController beamAngleContainerView = rootView.findViewById(id);
      if (beamAngleContainerView == null) {
        break missingId;
      }

      id = R.id.beamAngleThirtyButton;
      AppCompatButton beamAngleThirtyButton = rootView.findViewById(id);
      if (beamAngleThirtyButton == null) {
        break missingId;
      }

      id = R.id.disableBeamAngleView;
      View disableBeamAngleView = rootView.findViewById(id);
      if (disableBeamAngleView == null) {
        break missingId;
      }

      id = R.id.fourtySegmentButton;
      SegmentControllerButton fourtySegmentButton = rootView.findViewById(id);
      if (fourtySegmentButton == null) {
        break missingId;
      }

      id = R.id.masterBeamAngleLinearLayout;
      LinearLayout masterBeamAngleLinearLayout = rootView.findViewById(id);
      if (masterBeamAngleLinearLayout == null) {
        break missingId;
      }

      // The root is taken directly, without a lookup, so id still holds
      // masterBeamAngleLinearLayout's id. A root that is not a RelativeLayout throws a
      // ClassCastException here.
      RelativeLayout masterBeamAngleRelativeLayout = (RelativeLayout) rootView;

      // This lookup comes after the root cast, so a non-RelativeLayout root fails before a missing
      // twentySegmentButton could be reported.
      id = R.id.twentySegmentButton;
      SegmentControllerButton twentySegmentButton = rootView.findViewById(id);
      if (twentySegmentButton == null) {
        break missingId;
      }

      return new VexilarBeamAngleViewBinding((RelativeLayout) rootView, beamAngleContainerView,
          beamAngleThirtyButton, disableBeamAngleView, fourtySegmentButton,
          masterBeamAngleLinearLayout, masterBeamAngleRelativeLayout, twentySegmentButton);
    }
    // Only a failed lookup jumps here, with id set to it. For example, if fourtySegmentButton and
    // twentySegmentButton are both absent, the message names fourtySegmentButton, because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
