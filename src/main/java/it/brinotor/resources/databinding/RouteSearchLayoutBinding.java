package it.brinotor.resources.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/**
 * Only the root field is declared and no bind method sets it, so this holds no views.
 */
public final class RouteSearchLayoutBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
