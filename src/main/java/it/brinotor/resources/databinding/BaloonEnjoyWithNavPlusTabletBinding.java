/*
 * Gives the tablet layout baloon_enjoy_with_nav_plus_tablet the same binding shape: a FrameLayout
 * root and one BaloonLayout child, looked up under the same enjoyPopup_balloonLayout id as the
 * phone layout. inflate always ends in bind, and bind returns the binding only when the child is
 * found.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.BaloonLayout;

public final class BaloonEnjoyWithNavPlusTabletBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BaloonLayout enjoyPopupBalloonLayout;

  private BaloonEnjoyWithNavPlusTabletBinding(@NonNull FrameLayout rootView,
      @NonNull BaloonLayout enjoyPopupBalloonLayout) {
    this.rootView = rootView;
    this.enjoyPopupBalloonLayout = enjoyPopupBalloonLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaloonEnjoyWithNavPlusTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaloonEnjoyWithNavPlusTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.baloon_enjoy_with_nav_plus_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaloonEnjoyWithNavPlusTabletBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.enjoyPopup_balloonLayout;
      BaloonLayout enjoyPopupBalloonLayout = rootView.findViewById(id);
      if (enjoyPopupBalloonLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; a View of any other type given to
      // bind fails here with a ClassCastException, after the child lookup has already succeeded.
      return new BaloonEnjoyWithNavPlusTabletBinding((FrameLayout) rootView, enjoyPopupBalloonLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
