/*
 * Binds the notification permission layout to a PrimaryButton and a PlainButton under a
 * ConstraintLayout root. Both inflate overloads end in bind, which looks each button up by ID
 * inside the root and either builds the binding or throws, naming the first missing ID.
 */
package it.brinotor.resources.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.posidonia.buttons.ui.PlainButton;
import it.brinotor.posidonia.buttons.ui.PrimaryButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import it.brinotor.resources.R;

public final class NotificationPermissionFragmentLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final PrimaryButton primaryButton;

  public final PlainButton plainButton;

  public NotificationPermissionFragmentLayoutBinding(ConstraintLayout rootView,
      PrimaryButton primaryButton, PlainButton plainButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.plainButton = plainButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPermissionFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root takes no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPermissionFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the root itself afterward, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.notification_permission_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPermissionFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labeled block with id still set to that view's ID.
    missingId: {
      id = R.id.primary_button;
      PrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.plain_button;
      PlainButton plainButton = ViewBindings.findChildViewById(rootView, id);
      if (plainButton == null) {
        break missingId;
      }

      return new NotificationPermissionFragmentLayoutBinding((ConstraintLayout) rootView, primaryButton, plainButton);
    }
    // For example, if primary_button is found but plain_button is absent, id stays at
    // R.id.plain_button, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
