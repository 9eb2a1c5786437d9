/*
 * Binds the depth-alarm layout to typed references for its button, three labels, seek bar, two
 * LinearLayouts, spacer TextView and RelativeLayout root. inflate creates the tree from the layout
 * resource and delegates to bind. bind resolves eight ids under the root in a fixed sequence and
 * uses the root itself for one more field. The first id that resolves to null aborts with a
 * NullPointerException naming it, so a constructed instance never holds a null view.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.vexilar.VexilarSeekBar;

public final class VexilarDepthAlarmViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton depthAlarmButton;

  @NonNull
  public final TextView depthAlarmHighText;

  @NonNull
  public final TextView depthAlarmOffText;

  /**
   * The type is VexilarSeekBar, a custom class, so the view under this id must be that class or
   * the lookup's cast fails.
   */
  @NonNull
  public final VexilarSeekBar depthAlarmSeekbar;

  @NonNull
  public final TextView depthAlarmText;

  @NonNull
  public final LinearLayout masterDepthAlarmLinearLayout;

  /**
   * This field is not looked up by id. It is the root view, the same object as rootView and
   * getRoot().
   */
  @NonNull
  public final RelativeLayout masterSurfaceClarityRelativeLayout;

  @NonNull
  public final LinearLayout offHighText;

  /**
   * spaceView is declared as a TextView, so the view under this id must be a TextView or a
   * subclass.
   */
  @NonNull
  public final TextView spaceView;

  /**
   * The constructor is private, so the only way to get an instance is through bind's checks.
   */
  private VexilarDepthAlarmViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton depthAlarmButton, @NonNull TextView depthAlarmHighText,
      @NonNull TextView depthAlarmOffText, @NonNull VexilarSeekBar depthAlarmSeekbar,
      @NonNull TextView depthAlarmText, @NonNull LinearLayout masterDepthAlarmLinearLayout,
      @NonNull RelativeLayout masterSurfaceClarityRelativeLayout,
      @NonNull LinearLayout offHighText, @NonNull TextView spaceView) {
    this.rootView = rootView;
    this.depthAlarmButton = depthAlarmButton;
    this.depthAlarmHighText = depthAlarmHighText;
    this.depthAlarmOffText = depthAlarmOffText;
    this.depthAlarmSeekbar = depthAlarmSeekbar;
    this.depthAlarmText = depthAlarmText;
    this.masterDepthAlarmLinearLayout = masterDepthAlarmLinearLayout;
    this.masterSurfaceClarityRelativeLayout = masterSurfaceClarityRelativeLayout;
    this.offHighText = offHighText;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VexilarDepthAlarmViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VexilarDepthAlarmViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's root. Attaching, if
    // requested, happens afterwards through addView, which throws when parent is null.
    View root = inflater.inflate(R.layout.vexilar_depth_alarm_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VexilarDepthAlarmViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.depthAlarmButton;
      // The generic lookup casts to the declared type, so a mismatched view class throws a
      // ClassCastException instead of reaching the null check.
      AppCompatButton depthAlarmButton = rootView.findViewById(id);
      if (depthAlarmButton == null) {
        break missingId;
      }

      id = R.id.depthAlarmHighText;
      TextView depthAlarmHighText = rootView.findViewById(id);
      if (depthAlarmHighText == null) {
        break missingId;
      }

      id = R.id.depthAlarmOffText;
      TextView depthAlarmOffText = rootView.findViewById(id);
      if (depthAlarmOffText == null) {
        break missingId;
      }

      id = R.id.depthAlarmSeekbar;
      VexilarSeekBar depthAlarmSeekbar = rootView.findViewById(id);
      if (depthAlarmSeekbar == null) {
        break missingId;
      }

      id = R.id.depthAlarmText;
      TextView depthAlarmText = rootView.findViewById(id);
      if (depthAlarmText == null) {
        break missingId;
      }

      id = R.id.masterDepthAlarmLinearLayout;
      LinearLayout masterDepthAlarmLinearLayout = rootView.findViewById(id);
      if (masterDepthAlarmLinearLayout == null) {
        break missingId;
      }

      // This field reuses the root without an id lookup, leaving id unchanged. The cast throws a
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout masterSurfaceClarityRelativeLayout = (RelativeLayout) rootView;

      id = R.id.offHighText;
      LinearLayout offHighText = rootView.findViewById(id);
      if (offHighText == null) {
        break missingId;
      }

      // This is the last required id. Only when it is found does control reach the constructor
      // call.
      id = R.id.spaceView;
      TextView spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      return new VexilarDepthAlarmViewBinding((RelativeLayout) rootView, depthAlarmButton,
          depthAlarmHighText, depthAlarmOffText, depthAlarmSeekbar, depthAlarmText,
          masterDepthAlarmLinearLayout, masterSurfaceClarityRelativeLayout, offHighText, spaceView);
    }
    // A break is the only way here, so id is the failed lookup. For example, if only offHighText
    // is absent, the six lookups and the root cast before it succeed and the message names
    // offHighText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
