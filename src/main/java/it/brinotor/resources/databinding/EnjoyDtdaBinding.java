/*
 * Wraps the LinearLayout root of the enjoy_dtda layout; the inflate overloads funnel into bind,
 * which rejects null and casts the view, and getRoot returns it.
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

public final class EnjoyDtdaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoyDtdaBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyDtdaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyDtdaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enjoy_dtda, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null here or addView
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoyDtdaBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EnjoyDtdaBinding((LinearLayout) rootView);
  }
}
