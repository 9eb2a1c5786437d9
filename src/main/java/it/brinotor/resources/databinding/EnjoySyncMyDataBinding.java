/*
 * Gives typed access to the root LinearLayout of the enjoy_sync_my_data layout. The one-argument
 * inflate delegates to the three-argument one, which inflates and optionally attaches before
 * handing the view to bind.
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

public final class EnjoySyncMyDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoySyncMyDataBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoySyncMyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoySyncMyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enjoy_sync_my_data, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoySyncMyDataBinding bind(@NonNull View rootView) {
    // The explicit check names rootView in the exception before the cast. A non-null root that is
    // not a LinearLayout fails the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EnjoySyncMyDataBinding((LinearLayout) rootView);
  }
}
