/*
 * Binds a ConstraintLayout root that holds a label TextView and a RecyclerView. bind checks the
 * label first, then recycler_view, and throws NullPointerException naming the first missing id.
 * Otherwise it casts the root and builds the binding.
 */
package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import androidx.viewbinding.ViewBindings;
import it.brinotor.resources.R;

public final class ShareLiveLocationReceiverListFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView label;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The label comes before the root here, so bind passes the cast root as the second argument.
   */
  public ShareLiveLocationReceiverListFragmentBinding(@NonNull TextView label,
      @NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.label = label;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShareLiveLocationReceiverListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ShareLiveLocationReceiverListFragmentBinding(label, (ConstraintLayout) rootView, recyclerView);
    }
    // id holds whichever lookup failed. If the label is present but recycler_view is not, the
    // message names recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
