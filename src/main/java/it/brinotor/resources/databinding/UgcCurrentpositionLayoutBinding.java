/*
 * Binds the ugc_currentposition_layout layout, whose root is itself the LinearLayout exposed as
 * currentPositionId, plus a SwitchCompat and a TextView looked up beneath it. inflate inflates the
 * layout, optionally adds it to a parent, and hands the root to bind. bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UgcCurrentpositionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. bind takes it from the root rather than by a lookup, so it has no
   * missing-view check.
   */
  @NonNull
  public final LinearLayout currentPositionId;

  @NonNull
  public final SwitchCompat currentPositionIdCB;

  @NonNull
  public final TextView currentPositionIdCBTV;

  private UgcCurrentpositionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout currentPositionId, @NonNull SwitchCompat currentPositionIdCB,
      @NonNull TextView currentPositionIdCBTV) {
    this.rootView = rootView;
    this.currentPositionId = currentPositionId;
    this.currentPositionIdCB = currentPositionIdCB;
    this.currentPositionIdCBTV = currentPositionIdCBTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcCurrentpositionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcCurrentpositionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ugc_currentposition_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcCurrentpositionLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to throw below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails here with a
      // ClassCastException even if its children are all present.
      LinearLayout currentPositionId = (LinearLayout) rootView;

      id = R.id.currentPositionIdCB;
      SwitchCompat currentPositionIdCB = rootView.findViewById(id);
      if (currentPositionIdCB == null) {
        break missingId;
      }

      id = R.id.currentPositionIdCBTV;
      TextView currentPositionIdCBTV = rootView.findViewById(id);
      if (currentPositionIdCBTV == null) {
        break missingId;
      }

      return new UgcCurrentpositionLayoutBinding((LinearLayout) rootView, currentPositionId,
          currentPositionIdCB, currentPositionIdCBTV);
    }
    // With currentPositionIdCB found and currentPositionIdCBTV missing, id holds
    // currentPositionIdCBTV here, so that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
