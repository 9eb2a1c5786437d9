/*
 * Holds typed references to the views of the display mode selector layout: a root FrameLayout, a
 * segment controller, a click holder frame and three segment buttons. The inflate overloads
 * inflate the layout resource and pass its root to bind. Bind looks up each child by ID and builds
 * the binding only when all five are found, otherwise it throws. Callers then reach the views
 * through the public fields and getRoot.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.SegmentController;
import it.brinotor.widgets.SegmentControllerButton;

public final class DisplayModeSelectorLayoutBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to FrameLayout, and returned unchanged by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SegmentControllerButton displayBright;

  @NonNull
  public final SegmentController displayController;

  @NonNull
  public final FrameLayout displayControllerClickHolder;

  @NonNull
  public final SegmentControllerButton displayDay;

  @NonNull
  public final SegmentControllerButton displayNight;

  private DisplayModeSelectorLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull SegmentControllerButton displayBright,
      @NonNull SegmentController displayController,
      @NonNull FrameLayout displayControllerClickHolder,
      @NonNull SegmentControllerButton displayDay, @NonNull SegmentControllerButton displayNight) {
    this.rootView = rootView;
    this.displayBright = displayBright;
    this.displayController = displayController;
    this.displayControllerClickHolder = displayControllerClickHolder;
    this.displayDay = displayDay;
    this.displayNight = displayNight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayModeSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayModeSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can derive layout parameters from it, while
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.display_mode_selector_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayModeSelectorLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.displayBright;
      SegmentControllerButton displayBright = (SegmentControllerButton) rootView.findViewById(id);
      if (displayBright == null) {
        break missingId;
      }

      id = R.id.displayController;
      SegmentController displayController = (SegmentController) rootView.findViewById(id);
      if (displayController == null) {
        break missingId;
      }

      id = R.id.displayControllerClickHolder;
      FrameLayout displayControllerClickHolder = (FrameLayout) rootView.findViewById(id);
      if (displayControllerClickHolder == null) {
        break missingId;
      }

      id = R.id.displayDay;
      SegmentControllerButton displayDay = (SegmentControllerButton) rootView.findViewById(id);
      if (displayDay == null) {
        break missingId;
      }

      id = R.id.displayNight;
      SegmentControllerButton displayNight = (SegmentControllerButton) rootView.findViewById(id);
      if (displayNight == null) {
        break missingId;
      }

      // Reached only once all five lookups succeed; the root must itself be a FrameLayout, or this
      // cast throws ClassCastException.
      return new DisplayModeSelectorLayoutBinding((FrameLayout) rootView, displayBright,
          displayController, displayControllerClickHolder, displayDay, displayNight);
    }
    // Turns the numeric ID of the first missing child into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
