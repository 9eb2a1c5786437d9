/*
 * Binds a LinearLayout-rooted layout with one EditText, found by id in bind and exposed as
 * marinaVhf. Both inflate overloads route through bind.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class VhfTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText marinaVhf;

  private VhfTextviewBinding(@NonNull LinearLayout rootView, @NonNull EditText marinaVhf) {
    this.rootView = rootView;
    this.marinaVhf = marinaVhf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhfTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhfTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always deferred here so the parent only supplies layout params. The addView below
    // runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.vhf_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhfTextviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported in the exception.
    int id;
    missingId: {
      id = R.id.marinaVhf;
      EditText marinaVhf = rootView.findViewById(id);
      if (marinaVhf == null) {
        break missingId;
      }

      // The single lookup succeeded at this point. The root cast still throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new VhfTextviewBinding((LinearLayout) rootView, marinaVhf);
    }
    // With only one lookup, id can only be R.id.marinaVhf at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
