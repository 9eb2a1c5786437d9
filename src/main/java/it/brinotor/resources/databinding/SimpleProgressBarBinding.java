package it.brinotor.resources.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/**
 * No fields or bind method are declared, so this holds no views.
 */
public final class SimpleProgressBarBinding implements ViewBinding {
  @Override
  public View getRoot() {
    // This binding holds no views, so there is no root view to return.
    return null;
  }
}
