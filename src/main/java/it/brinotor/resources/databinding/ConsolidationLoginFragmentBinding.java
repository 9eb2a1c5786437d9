/*
 * Binds the consolidation_login_fragment layout, exposing its image view and two text views as
 * final fields next to the ConstraintLayout root. Either inflate overload ends in bind, which
 * finds the three children by id in order. bind stops at the first child that is absent and throws
 * a NullPointerException naming it. Otherwise it returns a binding whose fields all point into
 * that one view tree.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ConsolidationLoginFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppCompatTextView consLoginEmailTextView;

  @NonNull
  public final AppCompatTextView consLoginTitleTextView;

  private ConsolidationLoginFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView2,
      @NonNull AppCompatTextView consLoginEmailTextView,
      @NonNull AppCompatTextView consLoginTitleTextView) {
    this.rootView = rootView;
    this.appCompatImageView2 = appCompatImageView2;
    this.consLoginEmailTextView = consLoginEmailTextView;
    this.consLoginTitleTextView = consLoginTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsolidationLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and without layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsolidationLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.consolidation_login_fragment, parent, false);
    // Inflation above always passes false, so the root is added to parent only here. A true flag
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsolidationLoginFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each lookup lets the exception after the block name the exact view that
      // failed. For example, if cons_login_email_text_view were absent, id would still hold its
      // value when the break fires.
      id = R.id.appCompatImageView2;
      AppCompatImageView appCompatImageView2 = rootView.findViewById(id);
      if (appCompatImageView2 == null) {
        break missingId;
      }

      id = R.id.cons_login_email_text_view;
      AppCompatTextView consLoginEmailTextView = rootView.findViewById(id);
      if (consLoginEmailTextView == null) {
        break missingId;
      }

      id = R.id.cons_login_title_text_view;
      AppCompatTextView consLoginTitleTextView = rootView.findViewById(id);
      if (consLoginTitleTextView == null) {
        break missingId;
      }

      return new ConsolidationLoginFragmentBinding((ConstraintLayout) rootView, appCompatImageView2,
          consLoginEmailTextView, consLoginTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
