/*
 * Binds nvp_expire_invitation, a LinearLayout row with a close image button, main and region
 * texts, a detail arrow inside an arrow container, and a bottom border. inflate builds the tree
 * and delegates to bind, which looks up six children by id and stops at the first one missing.
 * Unlike the other bindings, one field is not looked up: invitationMainRelativeLayout is the root
 * itself, so it and getRoot return the same object.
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

public final class NvpExpireInvitationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout arrowContainer;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final AppCompatImageButton closeInvitationImageButton;

  /**
   * Refers to the same view as rootView, so changes made through either reference affect the same
   * layout.
   */
  @NonNull
  public final LinearLayout invitationMainRelativeLayout;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final AppCompatImageView newDetailArrowInvitation;

  @NonNull
  public final TextView regionText;

  private NvpExpireInvitationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout arrowContainer, @NonNull View bottomBorder,
      @NonNull AppCompatImageButton closeInvitationImageButton,
      @NonNull LinearLayout invitationMainRelativeLayout, @NonNull TextView mainText,
      @NonNull AppCompatImageView newDetailArrowInvitation, @NonNull TextView regionText) {
    this.rootView = rootView;
    this.arrowContainer = arrowContainer;
    this.bottomBorder = bottomBorder;
    this.closeInvitationImageButton = closeInvitationImageButton;
    this.invitationMainRelativeLayout = invitationMainRelativeLayout;
    this.mainText = mainText;
    this.newDetailArrowInvitation = newDetailArrowInvitation;
    this.regionText = regionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NvpExpireInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NvpExpireInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params; attaching, when requested, happens on the
    // next lines.
    View root = inflater.inflate(R.layout.nvp_expire_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NvpExpireInvitationBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is arrowContainer, bottom_border, closeInvitationImageButton, mainText,
    // newDetailArrowInvitation, regionText; the first one missing is the one reported.
    missingId: {
      id = R.id.arrowContainer;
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

      // The root view itself is the main invitation layout
      LinearLayout invitationMainRelativeLayout = (LinearLayout) rootView;

      id = R.id.mainText;
      TextView mainText = rootView.findViewById(id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.newDetailArrowInvitation;
      AppCompatImageView newDetailArrowInvitation = rootView.findViewById(id);
      if (newDetailArrowInvitation == null) {
        break missingId;
      }

      id = R.id.regionText;
      TextView regionText = rootView.findViewById(id);
      if (regionText == null) {
        break missingId;
      }

      // The cast of rootView cannot fail here, since the same cast already succeeded above.
      return new NvpExpireInvitationBinding((LinearLayout) rootView, arrowContainer, bottomBorder,
          closeInvitationImageButton, invitationMainRelativeLayout, mainText,
          newDetailArrowInvitation, regionText);
    }
    // Reached only through break; id then holds the missing id, which getResourceName turns into a
    // readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
