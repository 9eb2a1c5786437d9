/*
 * Pairs a ConstraintLayout root with a RecyclerView. No bind method is declared, so both are set
 * only by the constructor, and getRoot returns the root field.
 */
package it.brinotor.resources.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class PublicProfileConnectionsFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the references as passed, with no checks.
   */
  public PublicProfileConnectionsFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
