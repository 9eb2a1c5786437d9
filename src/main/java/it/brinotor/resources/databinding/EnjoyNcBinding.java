/*
 * Wraps the LinearLayout root of the enjoy_nc layout, produced by inflating it here or by bind on
 * a view that already exists, and exposes it through getRoot.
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

public final class EnjoyNcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoyNcBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyNcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyNcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enjoy_nc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoyNcBinding bind(@NonNull View rootView) {
    // The explicit check makes a null view fail right away with the message rootView instead of
    // being kept as a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException here if the view is not a LinearLayout.
    return new EnjoyNcBinding((LinearLayout) rootView);
  }
}
