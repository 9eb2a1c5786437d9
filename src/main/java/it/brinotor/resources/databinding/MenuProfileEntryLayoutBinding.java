/*
 * Holds a profile entry row: a MenuProfileEntry root, two text views and a CircleImageView avatar,
 * all kept in final fields. getRoot returns the root typed as MenuProfileEntry, so callers need no
 * cast.
 */
package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import it.brinotor.menu.MenuProfileEntry;
import it.brinotor.widgets.CircleImageView;
import androidx.annotation.NonNull;

public final class MenuProfileEntryLayoutBinding implements ViewBinding {
  private final MenuProfileEntry rootView;

  public final TextView nameText;

  public final CircleImageView avatarImage;

  public final TextView detailText;

  /**
   * Stores each argument exactly as given, with no lookup by ID and no null checks.
   */
  public MenuProfileEntryLayoutBinding(MenuProfileEntry rootView,
      TextView nameText, CircleImageView avatarImage,
      TextView detailText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.avatarImage = avatarImage;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public MenuProfileEntry getRoot() {
    return rootView;
  }
}
