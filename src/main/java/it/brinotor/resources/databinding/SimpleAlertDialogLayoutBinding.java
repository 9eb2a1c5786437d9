package it.brinotor.resources.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding with no view fields; getRoot always returns null.
 */
public final class SimpleAlertDialogLayoutBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
