/*
 * Wraps the profile_inbox layout, exposing its root together with an image view and a text view as
 * typed fields. Both inflate overloads build the tree and hand it to bind, which finds both
 * children by ID and either returns the binding or throws, naming the first ID it could not find.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ProfileInboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView inboxImageView;

  @NonNull
  public final TextView inboxTextView;

  private ProfileInboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView inboxImageView, @NonNull TextView inboxTextView) {
    this.rootView = rootView;
    this.inboxImageView = inboxImageView;
    this.inboxTextView = inboxTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the returned view is the layout root that bind
    // expects; the parent only supplies layout params, and attaching is done afterwards.
    View root = inflater.inflate(R.layout.profile_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileInboxBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // inbox_image_view is checked first, so when both children are absent only its ID appears in
    // the error.
    missingId: {
      id = R.id.inbox_image_view;
      ImageView inboxImageView = rootView.findViewById(id);
      if (inboxImageView == null) {
        break missingId;
      }

      id = R.id.inbox_text_view;
      TextView inboxTextView = rootView.findViewById(id);
      if (inboxTextView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException even though
      // both children were found.
      return new ProfileInboxBinding((ConstraintLayout) rootView, inboxImageView, inboxTextView);
    }
    // id keeps the ID whose lookup failed; getResourceName converts it into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
