/*
 * Holds typed references to the uds_settings_information layout, whose root is a RelativeLayout.
 * inflate builds the layout and calls bind on its root. bind finds hintTextView, mainLayout and
 * syncTextView by id, in that order, and builds the binding only when all three exist; otherwise
 * it throws NullPointerException naming the first missing id.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UdsSettingsInformationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView hintTextView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView syncTextView;

  private UdsSettingsInformationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView hintTextView, @NonNull LinearLayout mainLayout,
      @NonNull TextView syncTextView) {
    this.rootView = rootView;
    this.hintTextView = hintTextView;
    this.mainLayout = mainLayout;
    this.syncTextView = syncTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UdsSettingsInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UdsSettingsInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the inflater, and the root is added to it only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.uds_settings_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UdsSettingsInformationBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id for the error message.
    int id;
    // Each break leaves id holding the id that was not found; for example, a missing mainLayout
    // after hintTextView was found reports R.id.mainLayout.
    missingId: {
      id = R.id.hintTextView;
      TextView hintTextView = rootView.findViewById(id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.syncTextView;
      TextView syncTextView = rootView.findViewById(id);
      if (syncTextView == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // RelativeLayout fails with ClassCastException rather than the missing-view message.
      return new UdsSettingsInformationBinding((RelativeLayout) rootView, hintTextView, mainLayout,
          syncTextView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
