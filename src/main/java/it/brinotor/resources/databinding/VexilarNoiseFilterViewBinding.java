/*
 * Binds the vexilar_noise_filter_view layout, rooted at a LinearLayout, to seven typed children.
 * inflate builds the tree and passes its root to bind. bind finds each child by id and returns the
 * binding, or throws NullPointerException naming the first id not found.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.vexilar.VexilarSeekBar;

public final class VexilarNoiseFilterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView highText;

  @NonNull
  public final AppCompatButton noiseFilterButton;

  @NonNull
  public final VexilarSeekBar noiseFilterSeekbar;

  @NonNull
  public final TextView noiseFilterText;

  /**
   * Declared as LinearLayout, so bind requires the view under this id to be one; any other type
   * throws ClassCastException at the assignment.
   */
  @NonNull
  public final LinearLayout offHighText;

  @NonNull
  public final TextView offText;

  @NonNull
  public final TextView spaceView;

  /**
   * Private; instances exist only through bind, after every view has been found.
   */
  private VexilarNoiseFilterViewBinding(@NonNull LinearLayout rootView, @NonNull TextView highText,
      @NonNull AppCompatButton noiseFilterButton, @NonNull VexilarSeekBar noiseFilterSeekbar,
      @NonNull TextView noiseFilterText, @NonNull LinearLayout offHighText,
      @NonNull TextView offText, @NonNull TextView spaceView) {
    this.rootView = rootView;
    this.highText = highText;
    this.noiseFilterButton = noiseFilterButton;
    this.noiseFilterSeekbar = noiseFilterSeekbar;
    this.noiseFilterText = noiseFilterText;
    this.offHighText = offHighText;
    this.offText = offText;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes produce no LayoutParams; they come from
   * whichever parent later receives the view.
   */
  @NonNull
  public static VexilarNoiseFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot false makes inflate return the layout root that bind casts, rather than parent.
   * When attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static VexilarNoiseFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vexilar_noise_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null. With noiseFilterText absent, the break leaves id at
   * R.id.noiseFilterText, and offHighText, offText and spaceView are never searched.
   */
  @NonNull
  public static VexilarNoiseFilterViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.highText;
      TextView highText = rootView.findViewById(id);
      if (highText == null) {
        break missingId;
      }

      id = R.id.noiseFilterButton;
      AppCompatButton noiseFilterButton = rootView.findViewById(id);
      if (noiseFilterButton == null) {
        break missingId;
      }

      id = R.id.noiseFilterSeekbar;
      VexilarSeekBar noiseFilterSeekbar = rootView.findViewById(id);
      if (noiseFilterSeekbar == null) {
        break missingId;
      }

      id = R.id.noiseFilterText;
      TextView noiseFilterText = rootView.findViewById(id);
      if (noiseFilterText == null) {
        break missingId;
      }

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

      // The LinearLayout cast comes last, after all seven lookups, so a missing child is reported
      // before a wrong root type.
      return new VexilarNoiseFilterViewBinding((LinearLayout) rootView, highText, noiseFilterButton,
          noiseFilterSeekbar, noiseFilterText, offHighText, offText, spaceView);
    }
    // Turns the id into its package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
