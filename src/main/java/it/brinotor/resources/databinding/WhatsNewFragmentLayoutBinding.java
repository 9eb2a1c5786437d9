/*
 * Maps a what's new screen onto typed fields: a title, a body text, a privacy policy label and a
 * filled button under a ConstraintLayout root. The inflate overloads inflate the layout without
 * attaching it, add it to the parent on request and hand the result to bind. bind checks the four
 * ids in order and throws a NullPointerException naming the first one not found.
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

import it.brinotor.posidonia.buttons.ui.FilledButton;
import it.brinotor.resources.R;

public final class WhatsNewFragmentLayoutBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView body;

  /**
   * Its class comes from a separate buttons package, so the view under first_button in the layout
   * has to be that type for the lookup to succeed.
   */
  @NonNull public final FilledButton firstButton;

  @NonNull public final TextView privacyPolicyWn;

  @NonNull public final TextView title;

  private WhatsNewFragmentLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull FilledButton firstButton, @NonNull TextView privacyPolicyWn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.firstButton = firstButton;
    this.privacyPolicyWn = privacyPolicyWn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewFragmentLayoutBinding bind(@NonNull View rootView) {
    // The id of each looked-up view is kept so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.first_button;
      FilledButton firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_wn;
      TextView privacyPolicyWn = rootView.findViewById(id);
      if (privacyPolicyWn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast comes last, so a tree with all four children but another root class fails
      // with ClassCastException instead of the missing-view error.
      return new WhatsNewFragmentLayoutBinding((ConstraintLayout) rootView, body, firstButton,
          privacyPolicyWn, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WhatsNewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the returned root has no parent and no
    // layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsNewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.whats_new_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
