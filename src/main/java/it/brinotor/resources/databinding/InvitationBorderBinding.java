/*
 * Wraps the invitation border layout, whose root is the only view it exposes, so there are no
 * child IDs to look up. inflate builds the tree and hands it to bind. bind rejects a null root
 * with a NullPointerException and otherwise casts the root to LinearLayout.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class InvitationBorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private InvitationBorderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitationBorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvitationBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root rather than the parent; attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.invitation_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitationBorderBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is where a null root is caught, and the message gives the
    // parameter name instead of a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new InvitationBorderBinding((LinearLayout) rootView);
  }
}
