/*
 * Binds the vexilar_seekbar layout, whose root must be a LinearLayout, to a VexilarSeekBar, a
 * container, an image view and the root itself. inflate builds the tree and calls bind. bind finds
 * the children by id and returns the binding, or throws naming the first missing id.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.vexilar.VexilarSeekBar;

public final class VexilarSeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VexilarSeekBar vexilarSeekbar;

  @NonNull
  public final LinearLayout vexilarSeekbarContainer;

  /**
   * Same object as rootView, taken from the cast root rather than found by id.
   */
  @NonNull
  public final LinearLayout vexilarSeekbarContainerRelative;

  @NonNull
  public final AppCompatImageView vexilarSettingsButton;

  /**
   * Private; only bind creates instances.
   */
  private VexilarSeekbarBinding(@NonNull LinearLayout rootView,
      @NonNull VexilarSeekBar vexilarSeekbar, @NonNull LinearLayout vexilarSeekbarContainer,
      @NonNull LinearLayout vexilarSeekbarContainerRelative,
      @NonNull AppCompatImageView vexilarSettingsButton) {
    this.rootView = rootView;
    this.vexilarSeekbar = vexilarSeekbar;
    this.vexilarSeekbarContainer = vexilarSeekbarContainer;
    this.vexilarSeekbarContainerRelative = vexilarSeekbarContainerRelative;
    this.vexilarSettingsButton = vexilarSettingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VexilarSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate does not attach, so it returns the layout root itself. addView attaches it afterwards
   * and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static VexilarSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vexilar_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids use the layout's snake_case names. If vexilar_seekbar_container is absent, id still
   * holds it at the break, and the root cast and the settings-button lookup never run.
   */
  @NonNull
  public static VexilarSeekbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.vexilar_seekbar;
      VexilarSeekBar vexilarSeekbar = rootView.findViewById(id);
      if (vexilarSeekbar == null) {
        break missingId;
      }

      id = R.id.vexilar_seekbar_container;
      LinearLayout vexilarSeekbarContainer = rootView.findViewById(id);
      if (vexilarSeekbarContainer == null) {
        break missingId;
      }

      // The cast comes before the last lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when vexilar_settings_button is also missing.
      LinearLayout vexilarSeekbarContainerRelative = (LinearLayout) rootView;

      id = R.id.vexilar_settings_button;
      AppCompatImageView vexilarSettingsButton = rootView.findViewById(id);
      if (vexilarSettingsButton == null) {
        break missingId;
      }

      return new VexilarSeekbarBinding((LinearLayout) rootView, vexilarSeekbar,
          vexilarSeekbarContainer, vexilarSeekbarContainerRelative, vexilarSettingsButton);
    }
    // Names the missing id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
