/*
 * Wraps the profile_email layout so callers reach its root and its two text views through typed
 * fields instead of repeated lookups. Both inflate overloads build the view tree and pass it to
 * bind, which finds each required child by ID and either returns a filled binding or throws,
 * naming the absent ID.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ProfileEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView emailTextView;

  private ProfileEmailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emailLabel,
      @NonNull TextView emailTextView) {
    this.rootView = rootView;
    this.emailLabel = emailLabel;
    this.emailTextView = emailTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the returned view is the layout's own
    // root, which bind needs, while the parent can still supply layout params; attaching happens
    // separately.
    View root = inflater.inflate(R.layout.profile_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileEmailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in a fixed order, so id holds the ID last tried when a break exits the block.
    missingId: {
      id = R.id.email_label;
      TextView emailLabel = rootView.findViewById(id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      TextView emailTextView = rootView.findViewById(id);
      if (emailTextView == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ProfileEmailBinding((ConstraintLayout) rootView, emailLabel, emailTextView);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
