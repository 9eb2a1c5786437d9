/*
 * Wraps a toolbar layout whose FrameLayout root holds a LinearLayout named actions, two image
 * buttons and a text button, and exposes them as final fields. Both inflate overloads inflate the
 * layout and hand the root to bind, which resolves every child by id before calling the private
 * constructor, so a binding never holds a null view.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ToolbarFavouriteButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final AppCompatImageButton more;

  @NonNull
  public final AppCompatImageButton searchButtonToolBar;

  @NonNull
  public final AppCompatButton textButton;

  /**
   * Private so that instances come only from bind, which has already null-checked every view it
   * passes in.
   */
  private ToolbarFavouriteButtonsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actions, @NonNull AppCompatImageButton more,
      @NonNull AppCompatImageButton searchButtonToolBar, @NonNull AppCompatButton textButton) {
    this.rootView = rootView;
    this.actions = actions;
    this.more = more;
    this.searchButtonToolBar = searchButtonToolBar;
    this.textButton = textButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarFavouriteButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarFavouriteButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attaching is wanted, so parent only supplies
    // layout params here; when attachToParent is true, parent must be non-null for the addView
    // call below.
    View root = inflater.inflate(R.layout.toolbar_favourite_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarFavouriteButtonsBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id, so
    // only the first absent view in lookup order is reported: if both more and textButton are
    // missing, the message names more.
    missingId: {
      id = R.id.actions;
      LinearLayout actions = rootView.findViewById(id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.more;
      AppCompatImageButton more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.searchButtonToolBar;
      AppCompatImageButton searchButtonToolBar = rootView.findViewById(id);
      if (searchButtonToolBar == null) {
        break missingId;
      }

      id = R.id.textButton;
      AppCompatButton textButton = rootView.findViewById(id);
      if (textButton == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a FrameLayout; any other root type fails with
      // ClassCastException, but only after all four children were found.
      return new ToolbarFavouriteButtonsBinding((FrameLayout) rootView, actions, more,
          searchButtonToolBar, textButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
