/*
 * Binds a ConstraintLayout root to its single account text view. bind looks that view up by ID
 * inside the given root and builds the binding; if the view is absent, it throws
 * NullPointerException carrying the ID's resource name.
 */
package it.brinotor.resources.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import it.brinotor.resources.R;

public final class ProfileAccountBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView accountText;

  public ProfileAccountBinding(ConstraintLayout rootView, TextView accountText) {
    this.rootView = rootView;
    this.accountText = accountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileAccountBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and leaves id set for the error
    // message below it.
    missingId: {
      id = R.id.account_text;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      return new ProfileAccountBinding((ConstraintLayout) rootView, accountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
