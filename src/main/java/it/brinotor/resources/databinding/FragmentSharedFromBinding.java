/*
 * Binds the shared-items layout. bind takes an inflated root, finds the list, the progress bar,
 * the two status texts, the selection bar and its stop-sharing text, and wraps them as typed
 * fields. Which of them shows at a given time is decided by the code holding the binding; this
 * class only stores them. bind refuses a partial layout: the first view it cannot find ends the
 * lookup with an exception naming its ID.
 */
package it.brinotor.resources.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.brinotor.resources.R;

/**
 * Binding for fragment_shared_from: the list of items shared by a profile, its empty, loading and
 * error states, and the bar that stops sharing the selected items.
 */
public final class FragmentSharedFromBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noItems;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout selectionOptionsContainer;

  @NonNull
  public final TextView stopSharing;

  @NonNull
  public final TextView unableToRetrieveInfo;

  /**
   * Only bind calls this, after every view was found, so no field is null once the object exists.
   */
  private FragmentSharedFromBinding(@NonNull ConstraintLayout rootView, @NonNull TextView noItems,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerview,
      @NonNull LinearLayout selectionOptionsContainer, @NonNull TextView stopSharing,
      @NonNull TextView unableToRetrieveInfo) {
    this.rootView = rootView;
    this.noItems = noItems;
    this.progress = progress;
    this.recyclerview = recyclerview;
    this.selectionOptionsContainer = selectionOptionsContainer;
    this.stopSharing = stopSharing;
    this.unableToRetrieveInfo = unableToRetrieveInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharedFromBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id still set to that view's ID, which the lines after
    // the block turn into a resource name.
    int id;
    missingId: {
      id = R.id.no_items;
      TextView noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      // The RecyclerView comes back as found; its adapter and layout manager are not set here.
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.selection_options_container;
      LinearLayout selectionOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectionOptionsContainer == null) {
        break missingId;
      }

      id = R.id.stop_sharing;
      TextView stopSharing = ViewBindings.findChildViewById(rootView, id);
      if (stopSharing == null) {
        break missingId;
      }

      id = R.id.unable_to_retrieve_info;
      TextView unableToRetrieveInfo = ViewBindings.findChildViewById(rootView, id);
      if (unableToRetrieveInfo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentSharedFromBinding((ConstraintLayout) rootView, noItems, progress,
          recyclerview, selectionOptionsContainer, stopSharing, unableToRetrieveInfo);
    }
    // Example: if the layout has no recyclerview, the message ends with the full resource name of
    // R.id.recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
