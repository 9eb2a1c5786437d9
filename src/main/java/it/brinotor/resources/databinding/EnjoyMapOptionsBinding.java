/*
 * Wraps the LinearLayout root of the enjoy_map_options layout; inflating calls bind on the new
 * view, and bind, which also serves existing views, checks and casts it before getRoot can return
 * it.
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

public final class EnjoyMapOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoyMapOptionsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyMapOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyMapOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enjoy_map_options, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; with a null parent this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoyMapOptionsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EnjoyMapOptionsBinding((LinearLayout) rootView);
  }
}
