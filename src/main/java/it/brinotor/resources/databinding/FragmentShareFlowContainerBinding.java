package it.brinotor.resources.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/**
 * Declares only its root view, so it exposes no child views.
 */
public final class FragmentShareFlowContainerBinding implements ViewBinding {

  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
