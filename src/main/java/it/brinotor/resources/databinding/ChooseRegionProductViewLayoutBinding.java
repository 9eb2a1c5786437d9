/*
 * Binds the choose_region_product_view_layout layout, a LinearLayout root holding one image and
 * one text view. The inflate overloads inflate detached, optionally attach to the parent, and pass
 * the root to bind, which requires both children before building the instance.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ChooseRegionProductViewLayoutBinding implements ViewBinding {
  /**
   * The searched view itself, cast to LinearLayout at construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView chooseRegionImageProduct;

  @NonNull
  public final TextView chooseRegionNameProduct;

  /**
   * Private; reached only from bind once both children are found.
   */
  private ChooseRegionProductViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView chooseRegionImageProduct,
      @NonNull TextView chooseRegionNameProduct) {
    this.rootView = rootView;
    this.chooseRegionImageProduct = chooseRegionImageProduct;
    this.chooseRegionNameProduct = chooseRegionNameProduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseRegionProductViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseRegionProductViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root, not the parent, is passed to bind; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.choose_region_product_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseRegionProductViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only two ids are checked: a layout missing chooseRegionImageProduct reports that one even if
    // the name view is also gone.
    missingId: {
      id = R.id.chooseRegionImageProduct;
      AppCompatImageView chooseRegionImageProduct = rootView.findViewById(id);
      if (chooseRegionImageProduct == null) {
        break missingId;
      }

      id = R.id.chooseRegionNameProduct;
      TextView chooseRegionNameProduct = rootView.findViewById(id);
      if (chooseRegionNameProduct == null) {
        break missingId;
      }

      // The root cast happens after both lookups, so a non-LinearLayout root throws
      // ClassCastException only once the children are found.
      return new ChooseRegionProductViewLayoutBinding((LinearLayout) rootView,
          chooseRegionImageProduct, chooseRegionNameProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
