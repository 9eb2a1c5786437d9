/*
 * Wraps the cell restore purchase layout in an object holding typed references to its
 * ConstraintLayout root and three child views. Both inflate overloads inflate the layout and pass
 * the root to bind, which finds each child by ID and builds the instance. bind can also be called
 * directly on a view inflated elsewhere. All fields are final, so the references never change once
 * built.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class CellrestorepurchaselayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton restoreButton;

  @NonNull
  public final AppCompatTextView userSuggestionToRestoreTextview;

  @NonNull
  public final AppCompatImageView view;

  private CellrestorepurchaselayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton restoreButton,
      @NonNull AppCompatTextView userSuggestionToRestoreTextview, @NonNull AppCompatImageView view) {
    this.rootView = rootView;
    this.restoreButton = restoreButton;
    this.userSuggestionToRestoreTextview = userSuggestionToRestoreTextview;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellrestorepurchaselayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater gives the root no parent-derived layout params and
    // leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellrestorepurchaselayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attachToRoot is always false. Attaching happens in addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cellrestorepurchaselayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellrestorepurchaselayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      AppCompatButton restoreButton = rootView.findViewById(R.id.restoreButton);
      if (restoreButton == null) {
        id = R.id.restoreButton;
        break missingId;
      }
      AppCompatTextView userSuggestionToRestoreTextview = rootView.findViewById(R.id.user_suggestion_to_restore_textview);
      if (userSuggestionToRestoreTextview == null) {
        id = R.id.user_suggestion_to_restore_textview;
        break missingId;
      }
      AppCompatImageView view = rootView.findViewById(R.id.view);
      if (view == null) {
        id = R.id.view;
        break missingId;
      }
      // Reached only when all three lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new CellrestorepurchaselayoutBinding((ConstraintLayout) rootView, restoreButton,
          userSuggestionToRestoreTextview, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
