/*
 * Binds a layout holding a ComposeView under a ConstraintLayout root. The two-argument inflate
 * always inflates detached and looks up the compose view by ID; it either builds the binding or
 * reports the missing ID through ErrorReporter and returns null. The three-argument inflate wraps
 * it and attaches the root only when a binding came back.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.brinotor.singleAppMarineLakesHD.R;

import unnamed.ErrorReporter;

public final class ProductsActivityContentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ComposeView composeView;

  public ProductsActivityContentBinding(ConstraintLayout rootView,
      ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Adds the root to parent when attachToParent is set; returns null like the two-argument form.
   */
  public static ProductsActivityContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    ProductsActivityContentBinding binding = inflate(inflater, parent);
    // Checking for null first means a missing compose view never reaches parent.addView, since
    // there is no root to add.
    if (attachToParent && binding != null) {
      parent.addView(binding.rootView);
    }
    return binding;
  }

  public static ProductsActivityContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Passing parent while attachToParent is false lets the parent supply layout params, but
    // leaves adding the root to the caller.
    View root = inflater.inflate(R.layout.products_activity_content, parent, false);
    ComposeView composeView = ViewBindings.findChildViewById(root, R.id.composeView);
    if (composeView != null) {
      return new ProductsActivityContentBinding((ConstraintLayout) root, composeView);
    }
    // The layout lacks the required compose view
    ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.composeView)));
    return null;
  }
}
