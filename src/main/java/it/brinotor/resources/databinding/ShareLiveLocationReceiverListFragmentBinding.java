package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root ConstraintLayout, a label and a RecyclerView.
 */
public final class ShareLiveLocationReceiverListFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView label;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The label comes first, ahead of the root, unlike the field order.
   */
  public ShareLiveLocationReceiverListFragmentBinding(@NonNull TextView label,
      @NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.label = label;
    this.recyclerView = recyclerView;
  }
}
