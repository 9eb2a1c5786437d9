/*
 * Holds the LinearLayout root of the enjoy_distance layout, created by either inflate overload or
 * by bind on an existing view; the class exposes nothing but that root.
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

public final class EnjoyDistanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoyDistanceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment to the check below, while parent still supplies layout
    // params; if attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.enjoy_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoyDistanceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new EnjoyDistanceBinding((LinearLayout) rootView);
  }
}
