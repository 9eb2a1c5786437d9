/*
 * Holds typed references to the views of the new_single_app_chart_invitation layout, so callers
 * reach each child without repeated lookups. The inflate overloads inflate that layout, optionally
 * add it to a parent, and pass the root to bind. bind looks up every required child by ID and
 * builds the holder through the private constructor. The root must be a LinearLayout, because it
 * serves both as getRoot() and as invitationMainRelativeLayout. A missing child stops binding with
 * an exception naming that view's resource.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class NewSingleAppChartInvitationBinding implements ViewBinding {
  /**
   * The inflated layout root; bind stores this same object in invitationMainRelativeLayout too.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout arrowContainer;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final AppCompatImageButton closeInvitationImageButton;

  @NonNull
  public final RelativeLayout containerBuy;

  @NonNull
  public final RelativeLayout containerTrial;

  @NonNull
  public final LinearLayout invitationMainRelativeLayout;

  @NonNull
  public final AppCompatImageView brinotorPlusBanner;

  @NonNull
  public final AppCompatImageView brinotorPlusBannerMedium;

  @NonNull
  public final AppCompatImageView newDetailArrowInvitation;

  @NonNull
  public final TextView priceTV;

  @NonNull
  public final TextView productNameForTrial;

  @NonNull
  public final TextView productNameInvitationTextView;

  private NewSingleAppChartInvitationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout arrowContainer, @NonNull View bottomBorder,
      @NonNull AppCompatImageButton closeInvitationImageButton, @NonNull RelativeLayout containerBuy,
      @NonNull RelativeLayout containerTrial, @NonNull LinearLayout invitationMainRelativeLayout,
      @NonNull AppCompatImageView brinotorPlusBanner,
      @NonNull AppCompatImageView brinotorPlusBannerMedium,
      @NonNull AppCompatImageView newDetailArrowInvitation, @NonNull TextView priceTV,
      @NonNull TextView productNameForTrial, @NonNull TextView productNameInvitationTextView) {
    this.rootView = rootView;
    this.arrowContainer = arrowContainer;
    this.bottomBorder = bottomBorder;
    this.closeInvitationImageButton = closeInvitationImageButton;
    this.containerBuy = containerBuy;
    this.containerTrial = containerTrial;
    this.invitationMainRelativeLayout = invitationMainRelativeLayout;
    this.brinotorPlusBanner = brinotorPlusBanner;
    this.brinotorPlusBannerMedium = brinotorPlusBannerMedium;
    this.newDetailArrowInvitation = newDetailArrowInvitation;
    this.priceTV = priceTV;
    this.productNameForTrial = productNameForTrial;
    this.productNameInvitationTextView = productNameInvitationTextView;
  }

  /**
   * Returns the exact view that was passed to bind, so adding it to a hierarchy shows the whole
   * invitation.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewSingleAppChartInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewSingleAppChartInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the call returns the layout root rather than parent, and bind
    // always receives the invitation's own root.
    View root = inflater.inflate(R.layout.new_single_app_chart_invitation, parent, false);
    // Precondition: passing attachToParent true with a null parent fails here with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewSingleAppChartInvitationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so a break leaves id holding the ID
    // of the view that was absent. For example, if containerBuy is missing, id equals
    // R.id.containerBuy and the message names that view.
    missingId: {
      id = R.id.arrowContainer;
      // The cast assumes the view's class. A view with this ID but another class throws
      // ClassCastException instead of the missing-view error.
      LinearLayout arrowContainer = (LinearLayout) rootView.findViewById(id);
      if (arrowContainer == null) {
        break missingId;
      }

      id = R.id.bottom_border;
      View bottomBorder = rootView.findViewById(id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.closeInvitationImageButton;
      AppCompatImageButton closeInvitationImageButton = (AppCompatImageButton) rootView.findViewById(id);
      if (closeInvitationImageButton == null) {
        break missingId;
      }

      id = R.id.containerBuy;
      RelativeLayout containerBuy = (RelativeLayout) rootView.findViewById(id);
      if (containerBuy == null) {
        break missingId;
      }

      id = R.id.containerTrial;
      RelativeLayout containerTrial = (RelativeLayout) rootView.findViewById(id);
      if (containerTrial == null) {
        break missingId;
      }

      // This field needs no lookup because it is the root itself. A root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout invitationMainRelativeLayout = (LinearLayout) rootView;

      id = R.id.brinotorPlusBanner;
      AppCompatImageView brinotorPlusBanner = (AppCompatImageView) rootView.findViewById(id);
      if (brinotorPlusBanner == null) {
        break missingId;
      }

      id = R.id.brinotorPlusBannerMedium;
      AppCompatImageView brinotorPlusBannerMedium = (AppCompatImageView) rootView.findViewById(id);
      if (brinotorPlusBannerMedium == null) {
        break missingId;
      }

      id = R.id.newDetailArrowInvitation;
      AppCompatImageView newDetailArrowInvitation = (AppCompatImageView) rootView.findViewById(id);
      if (newDetailArrowInvitation == null) {
        break missingId;
      }

      id = R.id.priceTV;
      TextView priceTV = (TextView) rootView.findViewById(id);
      if (priceTV == null) {
        break missingId;
      }

      id = R.id.productNameForTrial;
      TextView productNameForTrial = (TextView) rootView.findViewById(id);
      if (productNameForTrial == null) {
        break missingId;
      }

      id = R.id.productNameInvitationTextView;
      TextView productNameInvitationTextView = (TextView) rootView.findViewById(id);
      if (productNameInvitationTextView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view, so every field of the holder is
      // non-null.
      return new NewSingleAppChartInvitationBinding((LinearLayout) rootView, arrowContainer,
          bottomBorder, closeInvitationImageButton, containerBuy, containerTrial,
          invitationMainRelativeLayout, brinotorPlusBanner, brinotorPlusBannerMedium,
          newDetailArrowInvitation, priceTV, productNameForTrial, productNameInvitationTextView);
    }
    // getResourceName gives the package:type/entry form, so for a missing priceTV the message ends
    // in id/priceTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
