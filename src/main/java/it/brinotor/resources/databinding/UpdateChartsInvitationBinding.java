/*
 * Binds the update-charts invitation layout, exposing its root and seven view fields as typed
 * references. inflate builds the tree from the layout resource and delegates to bind. bind
 * resolves six ids in sequence under the root and takes the root itself as the seventh field. The
 * first id that cannot be found ends binding with a NullPointerException carrying its resource
 * name.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UpdateChartsInvitationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout arrowContainer;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final AppCompatImageButton closeInvitationImageButton;

  @NonNull
  public final TextView invitationHeaderTextView;

  /**
   * This field holds the root view itself, cast to LinearLayout, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout invitationMainRelativeLayout;

  @NonNull
  public final AppCompatImageView brinotorPlusBanner;

  @NonNull
  public final AppCompatImageView newDetailArrowInvitation;

  /**
   * The constructor is only reachable from bind, which passes no null argument.
   */
  private UpdateChartsInvitationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout arrowContainer, @NonNull View bottomBorder,
      @NonNull AppCompatImageButton closeInvitationImageButton,
      @NonNull TextView invitationHeaderTextView,
      @NonNull LinearLayout invitationMainRelativeLayout,
      @NonNull AppCompatImageView brinotorPlusBanner,
      @NonNull AppCompatImageView newDetailArrowInvitation) {
    this.rootView = rootView;
    this.arrowContainer = arrowContainer;
    this.bottomBorder = bottomBorder;
    this.closeInvitationImageButton = closeInvitationImageButton;
    this.invitationHeaderTextView = invitationHeaderTextView;
    this.invitationMainRelativeLayout = invitationMainRelativeLayout;
    this.brinotorPlusBanner = brinotorPlusBanner;
    this.newDetailArrowInvitation = newDetailArrowInvitation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateChartsInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root gets no parent layout params. The caller
    // decides where getRoot() is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateChartsInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, because with attach enabled it would return
    // parent instead of the layout's root. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.update_charts_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateChartsInvitationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrowContainer;
      // The generic findViewById casts to LinearLayout, so a view of another type under this id
      // throws a ClassCastException before the null check runs.
      LinearLayout arrowContainer = rootView.findViewById(id);
      if (arrowContainer == null) {
        break missingId;
      }

      id = R.id.bottom_border;
      View bottomBorder = rootView.findViewById(id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.closeInvitationImageButton;
      AppCompatImageButton closeInvitationImageButton = rootView.findViewById(id);
      if (closeInvitationImageButton == null) {
        break missingId;
      }

      id = R.id.invitationHeaderTextView;
      TextView invitationHeaderTextView = rootView.findViewById(id);
      if (invitationHeaderTextView == null) {
        break missingId;
      }

      // The root is reused here without a lookup, so id is unchanged. A root that is not a
      // LinearLayout throws a ClassCastException, not the missing-view error.
      LinearLayout invitationMainRelativeLayout = (LinearLayout) rootView;

      id = R.id.brinotorPlusBanner;
      AppCompatImageView brinotorPlusBanner = rootView.findViewById(id);
      if (brinotorPlusBanner == null) {
        break missingId;
      }

      id = R.id.newDetailArrowInvitation;
      AppCompatImageView newDetailArrowInvitation = rootView.findViewById(id);
      if (newDetailArrowInvitation == null) {
        break missingId;
      }

      return new UpdateChartsInvitationBinding((LinearLayout) rootView, arrowContainer,
          bottomBorder, closeInvitationImageButton, invitationHeaderTextView,
          invitationMainRelativeLayout, brinotorPlusBanner, newDetailArrowInvitation);
    }
    // id names the lookup that returned null. For example, if only brinotorPlusBanner is absent,
    // the four earlier lookups pass and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
