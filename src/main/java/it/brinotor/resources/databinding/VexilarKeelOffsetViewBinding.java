/*
 * Binds the vexilar_keel_offset_view layout, rooted at a LinearLayout, to seven child references
 * found by id. inflate creates the tree, optionally adds it to a parent and passes the root to
 * bind. bind either returns the binding or throws, naming the first missing id.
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

public final class VexilarKeelOffsetViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton keelOffsetButton;

  @NonNull
  public final TextView keelOffsetMaxText;

  @NonNull
  public final TextView keelOffsetMinText;

  @NonNull
  public final VexilarSeekBar keelOffsetSeekbar;

  @NonNull
  public final TextView keelOffsetText;

  /**
   * Looked up as a LinearLayout, so the view under this id must be a LinearLayout or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout offHighText;

  @NonNull
  public final TextView spaceView;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private VexilarKeelOffsetViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton keelOffsetButton, @NonNull TextView keelOffsetMaxText,
      @NonNull TextView keelOffsetMinText, @NonNull VexilarSeekBar keelOffsetSeekbar,
      @NonNull TextView keelOffsetText, @NonNull LinearLayout offHighText,
      @NonNull TextView spaceView) {
    this.rootView = rootView;
    this.keelOffsetButton = keelOffsetButton;
    this.keelOffsetMaxText = keelOffsetMaxText;
    this.keelOffsetMinText = keelOffsetMinText;
    this.keelOffsetSeekbar = keelOffsetSeekbar;
    this.keelOffsetText = keelOffsetText;
    this.offHighText = offHighText;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes yield no LayoutParams until the view is
   * added somewhere.
   */
  @NonNull
  public static VexilarKeelOffsetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate is told not to attach so that it returns the layout root, not parent. addView then
   * attaches it by hand and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static VexilarKeelOffsetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vexilar_keel_offset_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order and stop at the first null. If keelOffsetMinText is absent, id still
   * holds R.id.keelOffsetMinText at the break, and keelOffsetSeekbar is never searched.
   */
  @NonNull
  public static VexilarKeelOffsetViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.keelOffsetButton;
      AppCompatButton keelOffsetButton = rootView.findViewById(id);
      if (keelOffsetButton == null) {
        break missingId;
      }

      id = R.id.keelOffsetMaxText;
      TextView keelOffsetMaxText = rootView.findViewById(id);
      if (keelOffsetMaxText == null) {
        break missingId;
      }

      id = R.id.keelOffsetMinText;
      TextView keelOffsetMinText = rootView.findViewById(id);
      if (keelOffsetMinText == null) {
        break missingId;
      }

      id = R.id.keelOffsetSeekbar;
      VexilarSeekBar keelOffsetSeekbar = rootView.findViewById(id);
      if (keelOffsetSeekbar == null) {
        break missingId;
      }

      id = R.id.keelOffsetText;
      TextView keelOffsetText = rootView.findViewById(id);
      if (keelOffsetText == null) {
        break missingId;
      }

      id = R.id.offHighText;
      LinearLayout offHighText = rootView.findViewById(id);
      if (offHighText == null) {
        break missingId;
      }

      id = R.id.spaceView;
      TextView spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      // The root cast happens after every lookup, so missing children are reported before a wrong
      // root type.
      return new VexilarKeelOffsetViewBinding((LinearLayout) rootView, keelOffsetButton,
          keelOffsetMaxText, keelOffsetMinText, keelOffsetSeekbar, keelOffsetText, offHighText,
          spaceView);
    }
    // Resolves the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
