/*
 * Holds the root LinearLayout of the enjoy_wind_overlay layout behind the ViewBinding interface.
 * Callers either inflate the layout through this class or pass an existing view to bind, and the
 * binding only ever exposes that root.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class EnjoyWindOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoyWindOverlayBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyWindOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root gets no layout parameters from a parent, and the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyWindOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enjoy_wind_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoyWindOverlayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Only the root is kept, so each call to bind creates a new wrapper around the same view.
    return new EnjoyWindOverlayBinding((LinearLayout) rootView);
  }
}
