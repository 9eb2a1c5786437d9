/*
 * Binds the new_trial_layout_fragment layout to typed fields: a title and a body TextView and two
 * FilledButton views under a ConstraintLayout root. inflate builds the tree and hands it to bind,
 * which finds each view by id and throws on the first one it cannot find, so a returned binding
 * always has every field set.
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

public final class NewTrialLayoutFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final FilledButton firstButton;

  @NonNull
  public final FilledButton secondButton;

  @NonNull
  public final TextView title;

  private NewTrialLayoutFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull FilledButton firstButton, @NonNull FilledButton secondButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewTrialLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewTrialLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_trial_layout_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewTrialLayoutFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the fixed order body, first_button, second_button, title, and only the first
    // missing one is reported; for example, a layout lacking both buttons reports first_button.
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

      id = R.id.second_button;
      FilledButton secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new NewTrialLayoutFragmentBinding((ConstraintLayout) rootView, body, firstButton,
          secondButton, title);
    }
    // getResourceName turns the numeric id held in id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
