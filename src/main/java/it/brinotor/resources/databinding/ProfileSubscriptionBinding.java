/*
 * Wraps an inflated profile_subscription layout, a ConstraintLayout holding two TextViews, and
 * hands those views out as final fields so callers need no lookups of their own. Both inflate
 * overloads end in bind. bind looks up each child by id and either builds the holder or throws,
 * naming the first id it could not find.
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

@SuppressWarnings("all")
public final class ProfileSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subscriptionLabel;

  @NonNull
  public final TextView subscriptionTextView;

  private ProfileSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subscriptionLabel, @NonNull TextView subscriptionTextView) {
    this.rootView = rootView;
    this.subscriptionLabel = subscriptionLabel;
    this.subscriptionTextView = subscriptionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, so bind receives the ConstraintLayout; attaching to parent is then done by hand.
    View root = inflater.inflate(R.layout.profile_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSubscriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below while id
    // still holds the view that was not found; only a complete set of views reaches the return.
    missingId: {
      id = R.id.subscription_label;
      TextView subscriptionLabel = rootView.findViewById(id);
      if (subscriptionLabel == null) {
        break missingId;
      }

      id = R.id.subscription_text_view;
      TextView subscriptionTextView = rootView.findViewById(id);
      if (subscriptionTextView == null) {
        break missingId;
      }

      return new ProfileSubscriptionBinding((ConstraintLayout) rootView, subscriptionLabel,
          subscriptionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
