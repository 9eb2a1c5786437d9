/*
 * Binds the wrapper activity layout: a LinearLayout root holding a toolbar, exposed as its own
 * DefaultAppToolbarBinding, and a FrameLayout with the id wrapper_fragment_container. The inflate
 * overloads create the layout unattached, optionally add it to a parent, and pass the root to
 * bind. bind finds the toolbar view, hands it to DefaultAppToolbarBinding.bind, then finds the
 * container, so the nested binding exists before this one is built.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class WrapperActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Instead of a bare view, this field is a nested binding whose root is the view with id
   * standard_toolbar, so callers reach the toolbar's children through it.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  @NonNull
  public final FrameLayout wrapperFragmentContainer;

  private WrapperActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultAppToolbarBinding standardToolbar,
      @NonNull FrameLayout wrapperFragmentContainer) {
    this.rootView = rootView;
    this.standardToolbar = standardToolbar;
    this.wrapperFragmentContainer = wrapperFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapperActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapperActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned root is this layout rather than parent; parent only
    // shapes the layout params.
    View root = inflater.inflate(R.layout.wrapper_activity_layout, parent, false);
    // A true flag with a null parent calls addView on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapperActivityLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the one that is missing.
    int id;
    missingId: {
      id = R.id.standard_toolbar;
      View standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // The toolbar view becomes the root of its own binding; any exception thrown there
      // propagates unchanged and skips the missing-id message below, and happens before the
      // container is checked.
      DefaultAppToolbarBinding binding_standardToolbar = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.wrapper_fragment_container;
      FrameLayout wrapperFragmentContainer = rootView.findViewById(id);
      if (wrapperFragmentContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException
      // after both children were resolved.
      return new WrapperActivityLayoutBinding((LinearLayout) rootView, binding_standardToolbar,
          wrapperFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
