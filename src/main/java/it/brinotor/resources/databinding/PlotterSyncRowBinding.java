/*
 * Implements ViewBinding with no fields or views; getRoot always returns null.
 */
package it.brinotor.resources.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

public final class PlotterSyncRowBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
