/*
 * Stores the child views of a list cell (checkbox, date, title, two icons, flexbox and selector)
 * as typed public fields, so the cell can update them without repeated lookups.
 */
package it.brinotor.resources.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Child views of unique_cell that UniqueCell looks up and passes in. The cell itself is the root,
 * so this holder is no ViewBinding.
 */
public final class UniqueCellBinding {
  @NonNull
  public final CheckBox cbxEditCellView;

  @NonNull
  public final TextView date;

  @NonNull
  public final FlexboxLayout flexbox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View selector;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView title;

  /**
   * Stores the views as given, without checks; the caller must keep this order, since the two
   * ImageViews and the two TextViews share types and a swap would still compile.
   */
  public UniqueCellBinding(@NonNull CheckBox cbxEditCellView, @NonNull TextView date,
      @NonNull FlexboxLayout flexbox, @NonNull ImageView icon, @NonNull View selector,
      @NonNull ImageView shareIcon, @NonNull TextView title) {
    this.cbxEditCellView = cbxEditCellView;
    this.date = date;
    this.flexbox = flexbox;
    this.icon = icon;
    this.selector = selector;
    this.shareIcon = shareIcon;
    this.title = title;
  }
}
