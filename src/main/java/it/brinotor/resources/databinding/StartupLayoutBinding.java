/*
 * Binds the startup screen: bind takes the inflated root, finds the fragment container and the
 * background image below it, and wraps them together with the root. getRoot returns that
 * FrameLayout root. If either child is missing, bind throws instead of returning a partial
 * binding.
 */
package it.brinotor.resources.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.brinotor.resources.R;

/**
 * Binding for startup_layout: a background image over which the fragment container shows.
 */
public final class StartupLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView startupBackground;

  private StartupLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView startupBackground) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.startupBackground = startupBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartupLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The fragment container is looked up first, so if both views are missing the error names
      // this one.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.startup_background;
      ImageView startupBackground = ViewBindings.findChildViewById(rootView, id);
      if (startupBackground == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout; another root type makes this cast throw.
      return new StartupLayoutBinding((FrameLayout) rootView, fragmentContainer,
          startupBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
