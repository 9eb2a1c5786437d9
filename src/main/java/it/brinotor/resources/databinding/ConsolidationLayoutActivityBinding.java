/*
 * Holds the three FrameLayout containers of the consolidation_layout_activity layout beneath its
 * ConstraintLayout root. Inflation goes through the three-argument inflate, which hands the tree
 * to bind. bind resolves each container by id and throws if one is absent, so a returned binding
 * always has every field filled.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ConsolidationLayoutActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomsheetContainer;

  @NonNull
  public final FrameLayout consolidationFragmentContainer;

  @NonNull
  public final FrameLayout loginMessageContainer;

  private ConsolidationLayoutActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomsheetContainer,
      @NonNull FrameLayout consolidationFragmentContainer,
      @NonNull FrameLayout loginMessageContainer) {
    this.rootView = rootView;
    this.bottomsheetContainer = bottomsheetContainer;
    this.consolidationFragmentContainer = consolidationFragmentContainer;
    this.loginMessageContainer = loginMessageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsolidationLayoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsolidationLayoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind expects. attachToParent
    // then decides on its own whether the root is added to parent.
    View root = inflater.inflate(R.layout.consolidation_layout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsolidationLayoutActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in field order and each one first records its id. A missing
      // bottomsheet_container is therefore reported even when the other two are also missing.
      id = R.id.bottomsheet_container;
      FrameLayout bottomsheetContainer = rootView.findViewById(id);
      if (bottomsheetContainer == null) {
        break missingId;
      }

      id = R.id.consolidation_fragment_container;
      FrameLayout consolidationFragmentContainer = rootView.findViewById(id);
      if (consolidationFragmentContainer == null) {
        break missingId;
      }

      id = R.id.login_message_container;
      FrameLayout loginMessageContainer = rootView.findViewById(id);
      if (loginMessageContainer == null) {
        break missingId;
      }

      return new ConsolidationLayoutActivityBinding((ConstraintLayout) rootView,
          bottomsheetContainer, consolidationFragmentContainer, loginMessageContainer);
    }
    // Only a break reaches this line. id still holds the last id tried, which is the missing one,
    // and getResourceName turns it into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
