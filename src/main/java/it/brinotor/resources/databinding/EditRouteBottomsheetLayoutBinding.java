/*
 * Holds the views of the route-editing bottom sheet as typed fields, so callers reach them without
 * repeated lookups. There is no bind or inflate here: the code that builds this object must find
 * every view first and hand them all to the public constructor, which stores them unchanged.
 * getRoot returns the ConstraintLayout passed first, the view that a ViewBinding user places on
 * screen.
 */
package it.brinotor.resources.databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

import it.brinotor.posidonia.buttons.ui.PlainButton;

/**
 * Views of edit_route_bottomsheet_layout; the fragment looks them up and passes them in.
 */
public final class EditRouteBottomsheetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Hosts Compose content inside this View-based layout; whoever holds the binding sets that
   * content.
   */
  @NonNull
  public final ComposeView editRouteButtonsComposeView;

  @NonNull
  public final FlexboxLayout editRouteFlexContainer;

  @NonNull
  public final PlainButton editRouteStopButton;

  @NonNull
  public final TextView editRouteTapAndHoldText;

  @NonNull
  public final ConstraintLayout editRouteWaiterContainer;

  @NonNull
  public final ProgressBar editRouteWaiterProgressBar;

  @NonNull
  public final TextView editRouteWaiterTitle;

  @NonNull
  public final TextView editRouteWarningMessage;

  public EditRouteBottomsheetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView editRouteButtonsComposeView,
      @NonNull FlexboxLayout editRouteFlexContainer, @NonNull PlainButton editRouteStopButton,
      @NonNull TextView editRouteTapAndHoldText, @NonNull ConstraintLayout editRouteWaiterContainer,
      @NonNull ProgressBar editRouteWaiterProgressBar, @NonNull TextView editRouteWaiterTitle,
      @NonNull TextView editRouteWarningMessage) {
    this.rootView = rootView;
    this.editRouteButtonsComposeView = editRouteButtonsComposeView;
    this.editRouteFlexContainer = editRouteFlexContainer;
    this.editRouteStopButton = editRouteStopButton;
    this.editRouteTapAndHoldText = editRouteTapAndHoldText;
    this.editRouteWaiterContainer = editRouteWaiterContainer;
    this.editRouteWaiterProgressBar = editRouteWaiterProgressBar;
    this.editRouteWaiterTitle = editRouteWaiterTitle;
    this.editRouteWarningMessage = editRouteWarningMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
