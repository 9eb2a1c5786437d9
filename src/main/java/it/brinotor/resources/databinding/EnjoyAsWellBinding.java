/*
 * Wraps the LinearLayout root of the enjoy_as_well layout, obtained either by inflating it here or
 * by binding a view inflated elsewhere; getRoot hands back that root.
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

public final class EnjoyAsWellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoyAsWellBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyAsWellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyAsWellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enjoy_as_well, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoyAsWellBinding bind(@NonNull View rootView) {
    // The check runs despite the annotation, so a null argument fails at once with the message
    // rootView instead of being stored as a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view is not a LinearLayout.
    return new EnjoyAsWellBinding((LinearLayout) rootView);
  }
}
