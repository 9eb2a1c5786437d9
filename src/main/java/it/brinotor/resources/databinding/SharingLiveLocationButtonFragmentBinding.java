/*
 * Inflates and binds a layout with a FrameLayout container, a SecondaryButton and a label under a
 * ConstraintLayout root. The one-argument inflate delegates to the three-argument form with no
 * parent. That form inflates without attaching, adds the view to the parent itself when asked, and
 * then calls bind. bind looks up the three children in order and throws NullPointerException
 * naming the first missing id.
 */
package it.brinotor.resources.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.posidonia.buttons.ui.SecondaryButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import it.brinotor.resources.R;

public final class SharingLiveLocationButtonFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final SecondaryButton button;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView label;

  /**
   * The parameter order is root, container, button, label, while the fields are declared button,
   * container, label; bind follows the parameter order.
   */
  public SharingLiveLocationButtonFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull SecondaryButton button, @NonNull TextView label) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharingLiveLocationButtonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the view is inflated without parent layout params and is never
    // added to any group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharingLiveLocationButtonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the returned root
    // the inflated layout itself. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.sharing_live_location_button_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static SharingLiveLocationButtonFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that child. For example, if only
    // sharing_with_label is missing, two lookups succeed and the exception names that id.
    missingId: {
      id = R.id.share_live_location_button_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.sharing_with_button;
      SecondaryButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.sharing_with_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new SharingLiveLocationButtonFragmentBinding((ConstraintLayout) rootView, container, button, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
