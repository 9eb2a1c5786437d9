/*
 * Wraps the seealllistlayout view tree, a RelativeLayout root holding a GridView, a FrameLayout
 * and an included title bar, as typed fields. Both inflate overloads create the tree and pass it
 * to bind. bind looks up each child once, throws on the first absent ID and otherwise builds the
 * instance, wrapping the title bar in its own nested binding.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class SeealllistlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView allProductsGridView;

  @NonNull
  public final FrameLayout restorePurchaseLayout;

  @NonNull
  public final RelativeLayout seeAllListLayout;

  @NonNull
  public final DefaultBlueTitlebarBinding titleBar;

  private SeealllistlayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView allProductsGridView, @NonNull FrameLayout restorePurchaseLayout,
      @NonNull RelativeLayout seeAllListLayout, @NonNull DefaultBlueTitlebarBinding titleBar) {
    // rootView and seeAllListLayout end up as the same object, because bind passes the root for
    // both.
    this.rootView = rootView;
    this.allProductsGridView = allProductsGridView;
    this.restorePurchaseLayout = restorePurchaseLayout;
    this.seeAllListLayout = seeAllListLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeealllistlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeealllistlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching the root, and the
    // attachment is done by hand below. So attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.seealllistlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeealllistlayoutBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its ID for the error below.
    int id;
    missingId: {
      GridView allProductsGridView = rootView.findViewById(R.id.allProductsGridView);
      if (allProductsGridView == null) {
        id = R.id.allProductsGridView;
        break missingId;
      }
      FrameLayout restorePurchaseLayout = rootView.findViewById(R.id.restore_purchase_layout);
      if (restorePurchaseLayout == null) {
        id = R.id.restore_purchase_layout;
        break missingId;
      }
      // The root itself is seeAllListLayout, and this cast throws ClassCastException if the root
      // is not a RelativeLayout.
      RelativeLayout seeAllListLayout = (RelativeLayout) rootView;

      View titleBar = rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        id = R.id.titleBar;
        break missingId;
      }
      // The title bar is bound through its own class, so a view missing inside it fails there
      // rather than here.
      DefaultBlueTitlebarBinding binding_titleBar = DefaultBlueTitlebarBinding.bind(titleBar);

      return new SeealllistlayoutBinding((RelativeLayout) rootView, allProductsGridView,
          restorePurchaseLayout, seeAllListLayout, binding_titleBar);
    }
    // Lookups run in field order, so if both the grid and the title bar are missing, the message
    // names allProductsGridView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
