/*
 * Pairs a row's ConstraintLayout root with a nested CircleImageTitleSubtitleBinding for its
 * content. Only the constructor sets them.
 */
package it.brinotor.resources.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SharingListItemBinding implements ViewBinding {
  @NonNull
  public final CircleImageTitleSubtitleBinding content;

  @NonNull
  public final ConstraintLayout root;

  public SharingListItemBinding(@NonNull ConstraintLayout root,
      @NonNull CircleImageTitleSubtitleBinding content) {
    this.root = root;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
