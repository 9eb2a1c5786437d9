/*
 * Treats the given view as both root and separator: bind wraps it without any child lookup, so
 * binding can never fail on a missing id.
 */
package it.brinotor.resources.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

public final class DefaultSeparatorBinding implements ViewBinding {
  public final View separator;

  public DefaultSeparatorBinding(View separator) {
    this.separator = separator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return separator;
  }

  @NonNull
  public static DefaultSeparatorBinding bind(@NonNull View rootView) {
    return new DefaultSeparatorBinding(rootView);
  }
}
