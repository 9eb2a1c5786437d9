/*
 * Wraps the new_trial_layout_activity layout in a ViewBinding holder. Both inflate overloads build
 * the view tree and pass its root to bind, which finds the single required child, a FrameLayout
 * with id fragment_container, and keeps it with the ConstraintLayout root.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class NewTrialLayoutActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private NewTrialLayoutActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewTrialLayoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewTrialLayoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // while still returning the layout's own root instead of parent, which is what bind needs;
    // attaching is then done by hand.
    View root = inflater.inflate(R.layout.new_trial_layout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewTrialLayoutActivityBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, break leaves this block with id still holding the id that was not found,
    // so the exception message can name it.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new NewTrialLayoutActivityBinding((ConstraintLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
