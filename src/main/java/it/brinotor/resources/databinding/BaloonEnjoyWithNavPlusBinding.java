/*
 * Wraps the inflated baloon_enjoy_with_nav_plus layout, whose root is a FrameLayout, and holds a
 * typed reference to its single BaloonLayout child. Both inflate overloads end in bind, which
 * looks the child up by id and either builds the binding or throws a NullPointerException naming
 * the absent id. The private constructor is reached only from bind.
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

public final class BaloonEnjoyWithNavPlusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BaloonLayout enjoyPopupBalloonLayout;

  private BaloonEnjoyWithNavPlusBinding(@NonNull FrameLayout rootView,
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
  public static BaloonEnjoyWithNavPlusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaloonEnjoyWithNavPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the call returns the layout's own root
    // rather than parent. Passing parent still lets the root's layout params be resolved against
    // it, and attaching is then done by hand.
    View root = inflater.inflate(R.layout.baloon_enjoy_with_nav_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaloonEnjoyWithNavPlusBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.enjoyPopup_balloonLayout;
      BaloonLayout enjoyPopupBalloonLayout = rootView.findViewById(id);
      if (enjoyPopupBalloonLayout == null) {
        break missingId;
      }

      return new BaloonEnjoyWithNavPlusBinding((FrameLayout) rootView, enjoyPopupBalloonLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
