/*
 * Wraps the LinearLayout root of the enjoy_routes layout; inflating and binding both yield an
 * instance whose getRoot returns that root.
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

public final class EnjoyRoutesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoyRoutesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root gets no layout params from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enjoy_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoyRoutesBinding bind(@NonNull View rootView) {
    // Guards against null with a NullPointerException named rootView; the cast below throws
    // ClassCastException if the view is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EnjoyRoutesBinding((LinearLayout) rootView);
  }
}
