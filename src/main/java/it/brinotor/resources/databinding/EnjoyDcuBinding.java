/*
 * Wraps the LinearLayout root of the enjoy_dcu layout: inflate builds the view, bind checks and
 * casts it, and getRoot returns it unchanged.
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

public final class EnjoyDcuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoyDcuBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyDcuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to generate layout params from, so the root
    // comes back detached and without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyDcuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.enjoy_dcu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind also serves views inflated elsewhere, so its null check and cast apply on both paths.
    return bind(root);
  }

  @NonNull
  public static EnjoyDcuBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EnjoyDcuBinding((LinearLayout) rootView);
  }
}
