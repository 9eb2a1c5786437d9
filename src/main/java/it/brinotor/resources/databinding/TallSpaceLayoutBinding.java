package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

/**
 * The type Tall space layout binding.
 */
public final class TallSpaceLayoutBinding implements ViewBinding {
  /**
   * The root is the only view kept, because this layout has no child views with ids.
   */
  @NonNull
  private final FrameLayout rootView;

  private TallSpaceLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate tall space layout binding.
   *
   * @return the tall space layout binding
   */
  @NonNull
  public static TallSpaceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate tall space layout binding.
   *
   * @return the tall space layout binding
   */
  @NonNull
  public static TallSpaceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by hand below, so attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.tall_space_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind tall space layout binding.
   *
   * @return the tall space layout binding
   */
  @NonNull
  public static TallSpaceLayoutBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null view would yield a binding whose
    // getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new TallSpaceLayoutBinding((FrameLayout) rootView);
  }
}
