package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

/**
 * The type Speed layout binding.
 */
public final class SpeedLayoutBinding implements ViewBinding {
  /**
   * Every field is assigned once, from bind, after all lookups succeeded, so none is ever null.
   * newspeedlayout and rootView are the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bignumber;

  @NonNull
  public final TextView fullstop;

  @NonNull
  public final TextView littlenumber;

  @NonNull
  public final LinearLayout newspeedlayout;

  @NonNull
  public final TextView speedunit;

  private SpeedLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView bignumber,
      @NonNull TextView fullstop, @NonNull TextView littlenumber,
      @NonNull LinearLayout newspeedlayout, @NonNull TextView speedunit) {
    this.rootView = rootView;
    this.bignumber = bignumber;
    this.fullstop = fullstop;
    this.littlenumber = littlenumber;
    this.newspeedlayout = newspeedlayout;
    this.speedunit = speedunit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the speed_layout.xml layout with its view binding counterpart.
   * @param inflater {@link LayoutInflater} to use for the XML parser
   * @return {@link SpeedLayoutBinding} for view-binding operations
   */
  @NonNull
  public static SpeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params. The container it
    // ends up in decides its size.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the speed_layout.xml layout with its view binding counterpart.
   * @param inflater {@link LayoutInflater} for the XML parser
   * @param parent {@link ViewGroup} to view to attach the new SpeedLayout to
   * @param attachToParent if the newly created SpeedLayout is to be attached to parent
   * or not
   * @return {@link SpeedLayoutBinding} for the viewbinding operations
   */
  @NonNull
  public static SpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done below, so attachToParent true with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.speed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the speed_layout.xml layout for the viewbinding operations.
   * @param rootView {@link View} to use while attaching the view-binding
   * @return {@link SpeedLayoutBinding} to use for viewbinding operations
   */
  @NonNull
  public static SpeedLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // The first id whose lookup returns null stays in id and is the one reported. Lookup order
    // therefore decides which missing view is named.
    missingId: {
      id = R.id.bignumber;
      // A null rootView throws NullPointerException on this first lookup.
      TextView bignumber = rootView.findViewById(id);
      if (bignumber == null) {
        break missingId;
      }

      id = R.id.fullstop;
      TextView fullstop = rootView.findViewById(id);
      if (fullstop == null) {
        break missingId;
      }

      id = R.id.littlenumber;
      TextView littlenumber = rootView.findViewById(id);
      if (littlenumber == null) {
        break missingId;
      }

      // newspeedlayout is the root itself, not a looked-up child. A non-LinearLayout root throws
      // ClassCastException here, before speedunit is checked.
      LinearLayout newspeedlayout = (LinearLayout) rootView;

      id = R.id.speedunit;
      TextView speedunit = rootView.findViewById(id);
      if (speedunit == null) {
        break missingId;
      }

      return new SpeedLayoutBinding((LinearLayout) rootView, bignumber, fullstop, littlenumber,
          newspeedlayout, speedunit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
