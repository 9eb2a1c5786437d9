/*
 * Binds the vexilar_fish_symbol_view layout, whose root must be a LinearLayout, to fourteen typed
 * child references. inflate builds the tree without attaching it, optionally adds it to a parent,
 * then hands the root to bind. bind looks up every child by id in a fixed order and either builds
 * the binding or throws a NullPointerException naming the first id it could not find. The fields
 * are public and final, so callers read the widgets directly and the set never changes after bind
 * returns.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.vexilar.VexilarSeekBar;

public final class VexilarFishSymbolViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alarmContainer;

  @NonNull
  public final TextView fishAllarmText;

  /**
   * The view under this id must be a SwitchCompat or a subclass. bind assigns the findViewById
   * result to that type, and any other type throws ClassCastException at the assignment.
   */
  @NonNull
  public final SwitchCompat fishDepthCheckBox;

  @NonNull
  public final TextView fishDepthText;

  @NonNull
  public final AppCompatButton fishSymbolButton;

  @NonNull
  public final SwitchCompat fishSymbolCheckBox;

  @NonNull
  public final VexilarSeekBar fishSymbolSeekbar;

  @NonNull
  public final TextView fishSymbolText;

  @NonNull
  public final LinearLayout masterContainer;

  @NonNull
  public final View spaceFish1;

  @NonNull
  public final View spaceFish2;

  @NonNull
  public final TextView spaceView1;

  @NonNull
  public final TextView spaceView2;

  @NonNull
  public final TextView spaceView3;

  /**
   * Private, so every instance comes from bind with all fourteen views already found.
   */
  private VexilarFishSymbolViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alarmContainer, @NonNull TextView fishAllarmText,
      @NonNull SwitchCompat fishDepthCheckBox, @NonNull TextView fishDepthText,
      @NonNull AppCompatButton fishSymbolButton, @NonNull SwitchCompat fishSymbolCheckBox,
      @NonNull VexilarSeekBar fishSymbolSeekbar, @NonNull TextView fishSymbolText,
      @NonNull LinearLayout masterContainer, @NonNull View spaceFish1, @NonNull View spaceFish2,
      @NonNull TextView spaceView1, @NonNull TextView spaceView2, @NonNull TextView spaceView3) {
    this.rootView = rootView;
    this.alarmContainer = alarmContainer;
    this.fishAllarmText = fishAllarmText;
    this.fishDepthCheckBox = fishDepthCheckBox;
    this.fishDepthText = fishDepthText;
    this.fishSymbolButton = fishSymbolButton;
    this.fishSymbolCheckBox = fishSymbolCheckBox;
    this.fishSymbolSeekbar = fishSymbolSeekbar;
    this.fishSymbolText = fishSymbolText;
    this.masterContainer = masterContainer;
    this.spaceFish1 = spaceFish1;
    this.spaceFish2 = spaceFish2;
    this.spaceView1 = spaceView1;
    this.spaceView2 = spaceView2;
    this.spaceView3 = spaceView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams; whoever adds
   * the view later supplies them.
   */
  @NonNull
  public static VexilarFishSymbolViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so inflate returns the layout root instead of parent. Attaching is then
   * done by addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static VexilarFishSymbolViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vexilar_fish_symbol_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById result is checked right after the lookup, and on the first null the labelled
   * break skips to the throw with id still set. For example, with fishSymbolSeekbar absent the
   * message names R.id.fishSymbolSeekbar, and fishSymbolText and the later ids are never looked
   * up.
   */
  @NonNull
  public static VexilarFishSymbolViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.alarmContainer;
      LinearLayout alarmContainer = rootView.findViewById(id);
      if (alarmContainer == null) {
        break missingId;
      }

      id = R.id.fishAllarmText;
      TextView fishAllarmText = rootView.findViewById(id);
      if (fishAllarmText == null) {
        break missingId;
      }

      id = R.id.fishDepthCheckBox;
      SwitchCompat fishDepthCheckBox = rootView.findViewById(id);
      if (fishDepthCheckBox == null) {
        break missingId;
      }

      id = R.id.fishDepthText;
      TextView fishDepthText = rootView.findViewById(id);
      if (fishDepthText == null) {
        break missingId;
      }

      id = R.id.fishSymbolButton;
      AppCompatButton fishSymbolButton = rootView.findViewById(id);
      if (fishSymbolButton == null) {
        break missingId;
      }

      id = R.id.fishSymbolCheckBox;
      SwitchCompat fishSymbolCheckBox = rootView.findViewById(id);
      if (fishSymbolCheckBox == null) {
        break missingId;
      }

      id = R.id.fishSymbolSeekbar;
      VexilarSeekBar fishSymbolSeekbar = rootView.findViewById(id);
      if (fishSymbolSeekbar == null) {
        break missingId;
      }

      id = R.id.fishSymbolText;
      TextView fishSymbolText = rootView.findViewById(id);
      if (fishSymbolText == null) {
        break missingId;
      }

      id = R.id.masterContainer;
      LinearLayout masterContainer = rootView.findViewById(id);
      if (masterContainer == null) {
        break missingId;
      }

      id = R.id.spaceFish1;
      View spaceFish1 = rootView.findViewById(id);
      if (spaceFish1 == null) {
        break missingId;
      }

      id = R.id.spaceFish2;
      View spaceFish2 = rootView.findViewById(id);
      if (spaceFish2 == null) {
        break missingId;
      }

      id = R.id.spaceView1;
      TextView spaceView1 = rootView.findViewById(id);
      if (spaceView1 == null) {
        break missingId;
      }

      id = R.id.spaceView2;
      TextView spaceView2 = rootView.findViewById(id);
      if (spaceView2 == null) {
        break missingId;
      }

      id = R.id.spaceView3;
      TextView spaceView3 = rootView.findViewById(id);
      if (spaceView3 == null) {
        break missingId;
      }

      // The root is cast only here, after all fourteen lookups have succeeded. A missing child is
      // therefore reported before a root of the wrong type surfaces as ClassCastException.
      return new VexilarFishSymbolViewBinding((LinearLayout) rootView, alarmContainer,
          fishAllarmText, fishDepthCheckBox, fishDepthText, fishSymbolButton, fishSymbolCheckBox,
          fishSymbolSeekbar, fishSymbolText, masterContainer, spaceFish1, spaceFish2, spaceView1,
          spaceView2, spaceView3);
    }
    // getResourceName gives the id in package:type/entry form, so the message shows a readable
    // name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
