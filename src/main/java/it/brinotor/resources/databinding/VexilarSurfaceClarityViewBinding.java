/*
 * Binds a RelativeLayout-rooted control that holds a button, a VexilarSeekBar, several TextViews,
 * two LinearLayouts and a plain View. bind resolves nine children by id in declaration order. It
 * aliases the root as masterSurfaceClarityRelativeLayout, so the binding exposes ten public views
 * although only nine lookups run. The first absent child ends binding with an exception naming it.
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

public final class VexilarSurfaceClarityViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is typed only as View, so callers must cast it to use any widget-specific methods.
   */
  @NonNull
  public final View disableSurfaceView;

  @NonNull
  public final TextView highText;

  @NonNull
  public final LinearLayout masterSurfaceClarityLinearLayout;

  @NonNull
  public final RelativeLayout masterSurfaceClarityRelativeLayout;

  @NonNull
  public final LinearLayout offHighText;

  @NonNull
  public final TextView offText;

  /**
   * This view is looked up as a TextView. If the layout declares another widget type under this
   * id, the assignment throws ClassCastException instead of taking the missing-id path.
   */
  @NonNull
  public final TextView spaceView;

  @NonNull
  public final AppCompatButton surfaceClarityButton;

  @NonNull
  public final VexilarSeekBar surfaceClaritySeekbar;

  @NonNull
  public final TextView surfaceClarityText;

  private VexilarSurfaceClarityViewBinding(@NonNull RelativeLayout rootView,
      @NonNull View disableSurfaceView, @NonNull TextView highText,
      @NonNull LinearLayout masterSurfaceClarityLinearLayout,
      @NonNull RelativeLayout masterSurfaceClarityRelativeLayout,
      @NonNull LinearLayout offHighText, @NonNull TextView offText, @NonNull TextView spaceView,
      @NonNull AppCompatButton surfaceClarityButton,
      @NonNull VexilarSeekBar surfaceClaritySeekbar, @NonNull TextView surfaceClarityText) {
    this.rootView = rootView;
    this.disableSurfaceView = disableSurfaceView;
    this.highText = highText;
    this.masterSurfaceClarityLinearLayout = masterSurfaceClarityLinearLayout;
    this.masterSurfaceClarityRelativeLayout = masterSurfaceClarityRelativeLayout;
    this.offHighText = offHighText;
    this.offText = offText;
    this.spaceView = spaceView;
    this.surfaceClarityButton = surfaceClarityButton;
    this.surfaceClaritySeekbar = surfaceClaritySeekbar;
    this.surfaceClarityText = surfaceClarityText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VexilarSurfaceClarityViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VexilarSurfaceClarityViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. Attaching happens solely through the addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vexilar_surface_clarity_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VexilarSurfaceClarityViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported in the exception.
    int id;
    missingId: {
      id = R.id.disableSurfaceView;
      View disableSurfaceView = rootView.findViewById(id);
      if (disableSurfaceView == null) {
        break missingId;
      }

      id = R.id.highText;
      TextView highText = rootView.findViewById(id);
      if (highText == null) {
        break missingId;
      }

      id = R.id.masterSurfaceClarityLinearLayout;
      LinearLayout masterSurfaceClarityLinearLayout = rootView.findViewById(id);
      if (masterSurfaceClarityLinearLayout == null) {
        break missingId;
      }

      // The root itself serves as masterSurfaceClarityRelativeLayout, so this field and getRoot()
      // are the same object. The cast throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout masterSurfaceClarityRelativeLayout = (RelativeLayout) rootView;

      id = R.id.offHighText;
      LinearLayout offHighText = rootView.findViewById(id);
      if (offHighText == null) {
        break missingId;
      }

      id = R.id.offText;
      TextView offText = rootView.findViewById(id);
      if (offText == null) {
        break missingId;
      }

      id = R.id.spaceView;
      TextView spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.surfaceClarityButton;
      AppCompatButton surfaceClarityButton = rootView.findViewById(id);
      if (surfaceClarityButton == null) {
        break missingId;
      }

      id = R.id.surfaceClaritySeekbar;
      // findViewById's generic result is cast to VexilarSeekBar on assignment. A different view
      // class under this id throws ClassCastException rather than breaking out.
      VexilarSeekBar surfaceClaritySeekbar = rootView.findViewById(id);
      if (surfaceClaritySeekbar == null) {
        break missingId;
      }

      id = R.id.surfaceClarityText;
      TextView surfaceClarityText = rootView.findViewById(id);
      if (surfaceClarityText == null) {
        break missingId;
      }

      return new VexilarSurfaceClarityViewBinding((RelativeLayout) rootView, disableSurfaceView,
          highText, masterSurfaceClarityLinearLayout, masterSurfaceClarityRelativeLayout,
          offHighText, offText, spaceView, surfaceClarityButton, surfaceClaritySeekbar,
          surfaceClarityText);
    }
    // id holds the first absent id in lookup order. For example, if highText is found but
    // offHighText is missing, the message names offHighText, and later views such as offText are
    // not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
