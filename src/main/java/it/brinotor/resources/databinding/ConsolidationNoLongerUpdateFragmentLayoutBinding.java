/*
 * Keeps typed references to the image, two buttons, spacer and two text views of
 * consolidation_no_longer_update_fragment_layout, whose root must be a ConstraintLayout. Both
 * inflate overloads end in bind, the only caller of the private constructor, so bind's checks
 * decide success whether a caller inflates fresh or wraps an existing tree. bind tests the six
 * views in a fixed order and throws at the first missing one, so a returned binding has every
 * field set.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ConsolidationNoLongerUpdateFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatButton consNoLongerUpdateNotNowButton;

  @NonNull
  public final AppCompatButton consNoLongerUpdateOpenAppButton;

  @NonNull
  public final Space myCustomViewSpace;

  @NonNull
  public final AppCompatTextView noLongerReceiveUpdatedMessageText;

  @NonNull
  public final AppCompatTextView noLongerReceiveUpdatedText;

  private ConsolidationNoLongerUpdateFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView,
      @NonNull AppCompatButton consNoLongerUpdateNotNowButton,
      @NonNull AppCompatButton consNoLongerUpdateOpenAppButton, @NonNull Space myCustomViewSpace,
      @NonNull AppCompatTextView noLongerReceiveUpdatedMessageText,
      @NonNull AppCompatTextView noLongerReceiveUpdatedText) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.consNoLongerUpdateNotNowButton = consNoLongerUpdateNotNowButton;
    this.consNoLongerUpdateOpenAppButton = consNoLongerUpdateOpenAppButton;
    this.myCustomViewSpace = myCustomViewSpace;
    this.noLongerReceiveUpdatedMessageText = noLongerReceiveUpdatedMessageText;
    this.noLongerReceiveUpdatedText = noLongerReceiveUpdatedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsolidationNoLongerUpdateFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsolidationNoLongerUpdateFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching stays false and is done by addView
    // below, so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.consolidation_no_longer_update_fragment_layout, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; a null parent then throws NullPointerException,
      // so that flag needs a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsolidationNoLongerUpdateFragmentLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block with id still naming that view, which skips
    // the return. The order of the checks decides what is reported: if both buttons are missing,
    // the not-now button's id is the one thrown.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = rootView.findViewById(id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.cons_no_longer_update_not_now_button;
      AppCompatButton consNoLongerUpdateNotNowButton = rootView.findViewById(id);
      if (consNoLongerUpdateNotNowButton == null) {
        break missingId;
      }

      id = R.id.cons_no_longer_update_open_app_button;
      AppCompatButton consNoLongerUpdateOpenAppButton = rootView.findViewById(id);
      if (consNoLongerUpdateOpenAppButton == null) {
        break missingId;
      }

      id = R.id.my_custom_view_space;
      Space myCustomViewSpace = rootView.findViewById(id);
      if (myCustomViewSpace == null) {
        break missingId;
      }

      id = R.id.no_longer_receive_updated_message_text;
      AppCompatTextView noLongerReceiveUpdatedMessageText = rootView.findViewById(id);
      if (noLongerReceiveUpdatedMessageText == null) {
        break missingId;
      }

      id = R.id.no_longer_receive_updated_text;
      AppCompatTextView noLongerReceiveUpdatedText = rootView.findViewById(id);
      if (noLongerReceiveUpdatedText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even if all
      // six views were found.
      return new ConsolidationNoLongerUpdateFragmentLayoutBinding((ConstraintLayout) rootView,
          appCompatImageView, consNoLongerUpdateNotNowButton, consNoLongerUpdateOpenAppButton,
          myCustomViewSpace, noLongerReceiveUpdatedMessageText, noLongerReceiveUpdatedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
