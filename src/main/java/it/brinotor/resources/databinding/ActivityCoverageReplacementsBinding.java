package it.brinotor.resources.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/**
 * Declares no fields, so it exposes no child views.
 */
public final class ActivityCoverageReplacementsBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
