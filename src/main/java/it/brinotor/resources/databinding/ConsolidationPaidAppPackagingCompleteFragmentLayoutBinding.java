/*
 * Gives typed access to the two texts, image and two buttons of
 * consolidation_paid_app_packaging_complete_fragment_layout under its ConstraintLayout root.
 * inflate builds the view tree and hands it to bind. bind alone calls the private constructor, and
 * only after finding all five views in a fixed order; otherwise it throws, naming the first view
 * it could not find.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ConsolidationPaidAppPackagingCompleteFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView almostDoneText;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final TextView downloadFreeAppText;

  @NonNull
  public final AppCompatButton downloadNow;

  @NonNull
  public final AppCompatButton notNowButton;

  private ConsolidationPaidAppPackagingCompleteFragmentLayoutBinding(
      @NonNull ConstraintLayout rootView, @NonNull TextView almostDoneText,
      @NonNull AppCompatImageView appCompatImageView, @NonNull TextView downloadFreeAppText,
      @NonNull AppCompatButton downloadNow, @NonNull AppCompatButton notNowButton) {
    this.rootView = rootView;
    this.almostDoneText = almostDoneText;
    this.appCompatImageView = appCompatImageView;
    this.downloadFreeAppText = downloadFreeAppText;
    this.downloadNow = downloadNow;
    this.notNowButton = notNowButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsolidationPaidAppPackagingCompleteFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the view is created detached, and its root layout_
    // attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsolidationPaidAppPackagingCompleteFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the root rather than the parent, which bind
    // needs to search from and cast.
    View root = inflater.inflate(R.layout.consolidation_paid_app_packaging_complete_fragment_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsolidationPaidAppPackagingCompleteFragmentLayoutBinding bind(
      @NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Lookups search only rootView and its descendants, so ids that other layouts also use, such
    // as not_now_button, do not clash; a failed lookup exits the block with id naming that view.
    missingId: {
      id = R.id.almost_done_text;
      TextView almostDoneText = rootView.findViewById(id);
      if (almostDoneText == null) {
        break missingId;
      }

      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = rootView.findViewById(id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.download_free_app_text;
      TextView downloadFreeAppText = rootView.findViewById(id);
      if (downloadFreeAppText == null) {
        break missingId;
      }

      id = R.id.download_now;
      AppCompatButton downloadNow = rootView.findViewById(id);
      if (downloadNow == null) {
        break missingId;
      }

      id = R.id.not_now_button;
      AppCompatButton notNowButton = rootView.findViewById(id);
      if (notNowButton == null) {
        break missingId;
      }

      return new ConsolidationPaidAppPackagingCompleteFragmentLayoutBinding((ConstraintLayout) rootView,
          almostDoneText, appCompatImageView, downloadFreeAppText, downloadNow, notNowButton);
    }
    // The message carries the full resource name, for example one ending in id/download_now,
    // rather than the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
