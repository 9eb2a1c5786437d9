package it.brinotor.resources.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only the root of the included bar; no child views are looked up.
 */
public final class DefaultAppToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DefaultAppToolbarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultAppToolbarBinding bind(@NonNull View rootView) {
    return new DefaultAppToolbarBinding(rootView);
  }
}
