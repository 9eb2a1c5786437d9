/*
 * Turns the template layout into typed view references. inflate builds the tree from
 * R.layout.template without attaching it, adds it to the parent by hand when asked, and passes the
 * new root to bind. bind looks up two LinearLayouts and two included layouts by id, wraps each
 * include in its own binding, and returns a binding only when every lookup succeeds; otherwise it
 * throws naming the first id not found. The root is cast to LinearLayout, so the layout must start
 * with one.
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

public final class TemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llcontainer;

  @NonNull
  public final LinearLayout lltemplate;

  /**
   * Built by passing only the included view found under reviewDataInputContainer to that layout's
   * own bind.
   */
  @NonNull
  public final ReviewDataInputControlsBinding reviewDataInputContainer;

  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  private TemplateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llcontainer,
      @NonNull LinearLayout lltemplate,
      @NonNull ReviewDataInputControlsBinding reviewDataInputContainer,
      @NonNull DefaultAppToolbarBinding standardToolbar) {
    this.rootView = rootView;
    this.llcontainer = llcontainer;
    this.lltemplate = lltemplate;
    this.reviewDataInputContainer = reviewDataInputContainer;
    this.standardToolbar = standardToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params from it, while false keeps the
    // root detached; addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.llcontainer;
      LinearLayout llcontainer = rootView.findViewById(id);
      if (llcontainer == null) {
        break missingId;
      }

      id = R.id.lltemplate;
      LinearLayout lltemplate = rootView.findViewById(id);
      if (lltemplate == null) {
        break missingId;
      }

      id = R.id.reviewDataInputContainer;
      View reviewDataInputContainer = rootView.findViewById(id);
      if (reviewDataInputContainer == null) {
        break missingId;
      }
      ReviewDataInputControlsBinding binding_reviewDataInputContainer = ReviewDataInputControlsBinding.bind(reviewDataInputContainer);

      id = R.id.standard_toolbar;
      View standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      DefaultAppToolbarBinding binding_standardToolbar = DefaultAppToolbarBinding.bind(standardToolbar);

      // Reached only when all four lookups succeeded; a layout root that is not a LinearLayout
      // fails this cast with ClassCastException.
      return new TemplateBinding((LinearLayout) rootView, llcontainer, lltemplate,
          binding_reviewDataInputContainer, binding_standardToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
