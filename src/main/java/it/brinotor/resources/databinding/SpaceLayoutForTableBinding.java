package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

/**
 * The type Space layout for table binding.
 */
public final class SpaceLayoutForTableBinding implements ViewBinding {
  /**
   * Each binding is built only by bind, so the root and any child views it holds are fixed at that
   * point and never change. This layout has no child views with ids, so only the root is kept.
   */
  @NonNull
  private final LinearLayout rootView;

  private SpaceLayoutForTableBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate space layout for table binding.
   *
   * @return the space layout for table binding
   */
  @NonNull
  public static SpaceLayoutForTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate space layout for table binding.
   *
   * @return the space layout for table binding
   */
  @NonNull
  public static SpaceLayoutForTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root. Attaching is done by hand
    // below, so passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.space_layout_for_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind space layout for table binding.
   *
   * @return the space layout for table binding
   */
  @NonNull
  public static SpaceLayoutForTableBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check a null view would become a
    // binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new SpaceLayoutForTableBinding((LinearLayout) rootView);
  }
}
