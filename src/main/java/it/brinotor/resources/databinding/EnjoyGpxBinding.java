/*
 * Wraps the LinearLayout root of the enjoy_gpx layout so callers get it typed through getRoot
 * after inflating it here or binding an existing view.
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

public final class EnjoyGpxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoyGpxBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyGpxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyGpxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params during inflation while false keeps the inflater from
    // attaching; attachment then follows attachToParent below.
    View root = inflater.inflate(R.layout.enjoy_gpx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoyGpxBinding bind(@NonNull View rootView) {
    // Null fails here with the message rootView; a view of another class fails at the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EnjoyGpxBinding((LinearLayout) rootView);
  }
}
