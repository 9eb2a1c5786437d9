/*
 * Gives typed access to the views of the action_buttons_fragment layout. Callers either inflate
 * the layout, optionally adding it to a parent, or pass an already inflated view to bind. bind
 * looks up seven required children in a fixed order and stops at the first one that is missing.
 * Once all are found, the private constructor stores them with the root in final fields, and
 * getRoot hands back the top FrameLayout.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.posidonia.buttons.ui.PrimaryButton;
import it.brinotor.posidonia.buttons.ui.SecondaryButton;
import it.brinotor.resources.R;

public final class ActionButtonsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PrimaryButton acceptButton;

  @NonNull
  public final SecondaryButton cancelRequestButton;

  @NonNull
  public final PrimaryButton connectButton;

  @NonNull
  public final SecondaryButton declineButton;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout pendingReceivedReqContainer;

  @NonNull
  public final FrameLayout shareLocationButtonContainer;

  private ActionButtonsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull PrimaryButton acceptButton, @NonNull SecondaryButton cancelRequestButton,
      @NonNull PrimaryButton connectButton, @NonNull SecondaryButton declineButton,
      @NonNull ProgressBar loading, @NonNull LinearLayout pendingReceivedReqContainer,
      @NonNull FrameLayout shareLocationButtonContainer) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.cancelRequestButton = cancelRequestButton;
    this.connectButton = connectButton;
    this.declineButton = declineButton;
    this.loading = loading;
    this.pendingReceivedReqContainer = pendingReceivedReqContainer;
    this.shareLocationButtonContainer = shareLocationButtonContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the view is built detached, with no layout parameters taken
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionButtonsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching is done by hand below; with
    // attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.action_buttons_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the children are resolved from the inflated root itself.
    return bind(root);
  }

  @NonNull
  public static ActionButtonsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return, leaving id holding
    // the ID of the first missing view.
    missingId: {
      id = R.id.acceptButton;
      PrimaryButton acceptButton = rootView.findViewById(id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.cancelRequestButton;
      SecondaryButton cancelRequestButton = rootView.findViewById(id);
      if (cancelRequestButton == null) {
        break missingId;
      }

      id = R.id.connectButton;
      PrimaryButton connectButton = rootView.findViewById(id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.declineButton;
      SecondaryButton declineButton = rootView.findViewById(id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pendingReceivedReqContainer;
      LinearLayout pendingReceivedReqContainer = rootView.findViewById(id);
      if (pendingReceivedReqContainer == null) {
        break missingId;
      }

      id = R.id.shareLocationButtonContainer;
      FrameLayout shareLocationButtonContainer = rootView.findViewById(id);
      if (shareLocationButtonContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActionButtonsFragmentBinding((FrameLayout) rootView, acceptButton,
          cancelRequestButton, connectButton, declineButton, loading, pendingReceivedReqContainer,
          shareLocationButtonContainer);
    }
    // Reached only after a break; getResourceName turns the numeric ID into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
