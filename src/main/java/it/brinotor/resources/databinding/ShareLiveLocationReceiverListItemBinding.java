/*
 * Groups a list row's ConstraintLayout root, a CheckBox and a nested
 * CircleImageTitleSubtitleBinding. Only the constructor fills it.
 */
package it.brinotor.resources.databinding;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ShareLiveLocationReceiverListItemBinding implements ViewBinding {
  @NonNull
  public final CheckBox checkBox;

  /**
   * A nested binding rather than a view, so the row's inner children are reached through this
   * binding's own fields.
   */
  @NonNull
  public final CircleImageTitleSubtitleBinding content;

  @NonNull
  public final ConstraintLayout root;

  public ShareLiveLocationReceiverListItemBinding(@NonNull ConstraintLayout root,
      @NonNull CheckBox checkBox, @NonNull CircleImageTitleSubtitleBinding content) {
    this.root = root;
    this.checkBox = checkBox;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
