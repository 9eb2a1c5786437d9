package it.brinotor.resources.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Wraps a single separator view; the field is final and set once.
 */
public final class DefaultSeparatorBinding implements ViewBinding {
  public final View separator;

  public DefaultSeparatorBinding(View separator) {
    this.separator = separator;
  }
}
