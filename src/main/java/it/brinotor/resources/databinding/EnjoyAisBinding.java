/*
 * Binds the enjoy_ais layout, keeping only its root LinearLayout because no child views are
 * exposed. Either inflate overload creates the view from the layout resource, adds it to a parent
 * when asked, and passes it to bind for wrapping.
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

public final class EnjoyAisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoyAisBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyAisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyAisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so bind gets the layout's own root; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.enjoy_ais, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoyAisBinding bind(@NonNull View rootView) {
    // This check turns a null root into an exception naming rootView, while a root of the wrong
    // type fails on the LinearLayout cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EnjoyAisBinding((LinearLayout) rootView);
  }
}
