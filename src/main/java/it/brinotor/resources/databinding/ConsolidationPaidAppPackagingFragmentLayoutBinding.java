/*
 * Holds typed references to the three text views, spacer, icon and two buttons of
 * consolidation_paid_app_packaging_fragment_layout under its ConstraintLayout root. The inflate
 * overloads inflate that layout and pass its root to bind, which is the only path to the private
 * constructor. bind looks up the seven views in a fixed order and throws at the first missing one,
 * so a binding it returns has every field non-null.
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

public final class ConsolidationPaidAppPackagingFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView autoTransferedText;

  @NonNull
  public final AppCompatTextView instructionText;

  @NonNull
  public final Space myCustomViewSpace;

  @NonNull
  public final AppCompatTextView noLongerUpdatedText;

  @NonNull
  public final AppCompatButton notNowButton;

  @NonNull
  public final AppCompatImageView oldNewAppIcon;

  @NonNull
  public final AppCompatButton startedButton;

  private ConsolidationPaidAppPackagingFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView autoTransferedText, @NonNull AppCompatTextView instructionText,
      @NonNull Space myCustomViewSpace, @NonNull AppCompatTextView noLongerUpdatedText,
      @NonNull AppCompatButton notNowButton, @NonNull AppCompatImageView oldNewAppIcon,
      @NonNull AppCompatButton startedButton) {
    this.rootView = rootView;
    this.autoTransferedText = autoTransferedText;
    this.instructionText = instructionText;
    this.myCustomViewSpace = myCustomViewSpace;
    this.noLongerUpdatedText = noLongerUpdatedText;
    this.notNowButton = notNowButton;
    this.oldNewAppIcon = oldNewAppIcon;
    this.startedButton = startedButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsolidationPaidAppPackagingFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: the tree is detached, and the root gets no
    // LayoutParams from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsolidationPaidAppPackagingFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the parent only shapes LayoutParams, so root is the
    // layout's own top view and can be handed to bind and cast.
    View root = inflater.inflate(R.layout.consolidation_paid_app_packaging_fragment_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsolidationPaidAppPackagingFragmentLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Each check sets id first, so a break leaves id on the view that failed and jumps past the
    // return to the throw below. A layout missing both the spacer and the icon reports
    // my_custom_view_space, because that view is checked earlier.
    missingId: {
      id = R.id.auto_transfered_text;
      AppCompatTextView autoTransferedText = rootView.findViewById(id);
      if (autoTransferedText == null) {
        break missingId;
      }

      id = R.id.instruction_text;
      AppCompatTextView instructionText = rootView.findViewById(id);
      if (instructionText == null) {
        break missingId;
      }

      id = R.id.my_custom_view_space;
      Space myCustomViewSpace = rootView.findViewById(id);
      if (myCustomViewSpace == null) {
        break missingId;
      }

      id = R.id.no_longer_updated_text;
      AppCompatTextView noLongerUpdatedText = rootView.findViewById(id);
      if (noLongerUpdatedText == null) {
        break missingId;
      }

      id = R.id.not_now_button;
      AppCompatButton notNowButton = rootView.findViewById(id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.old_new_app_icon;
      AppCompatImageView oldNewAppIcon = rootView.findViewById(id);
      if (oldNewAppIcon == null) {
        break missingId;
      }

      id = R.id.started_button;
      AppCompatButton startedButton = rootView.findViewById(id);
      if (startedButton == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast still fails with ClassCastException
      // if the root is not a ConstraintLayout.
      return new ConsolidationPaidAppPackagingFragmentLayoutBinding((ConstraintLayout) rootView,
          autoTransferedText, instructionText, myCustomViewSpace, noLongerUpdatedText, notNowButton,
          oldNewAppIcon, startedButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
