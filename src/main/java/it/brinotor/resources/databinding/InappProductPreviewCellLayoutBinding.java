/*
 * Wraps the views of the in-app product preview cell layout so callers reach each child through a
 * typed final field instead of repeated lookups. The inflate overloads build the view tree from
 * the layout resource and pass it to bind. bind looks up all fourteen child IDs in a fixed order
 * and constructs the binding only when every one is found. The first lookup that returns null
 * stops the search, and its resource name is reported in a NullPointerException, so a binding
 * never holds a missing view. The root must be a LinearLayout because bind casts it to that type.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class InappProductPreviewCellLayoutBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot; it is the same view object passed to bind,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final AppCompatButton buyProductButton;

  @NonNull
  public final FrameLayout elementFrameLayout;

  @NonNull
  public final LinearLayout inappProductPreviewCellRootId;

  @NonNull
  public final AppCompatImageView navplusStatusImage;

  @NonNull
  public final TextView productDetail;

  @NonNull
  public final TextView productExpired;

  @NonNull
  public final AppCompatImageView productIcon;

  @NonNull
  public final TextView productName;

  @NonNull
  public final FrameLayout purchaseFrameLayout;

  @NonNull
  public final AppCompatButton purchasedProductButton;

  @NonNull
  public final AppCompatImageView statusImage;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final View topBorder;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private InappProductPreviewCellLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomBorder, @NonNull AppCompatButton buyProductButton,
      @NonNull FrameLayout elementFrameLayout, @NonNull LinearLayout inappProductPreviewCellRootId,
      @NonNull AppCompatImageView navplusStatusImage, @NonNull TextView productDetail,
      @NonNull TextView productExpired, @NonNull AppCompatImageView productIcon,
      @NonNull TextView productName, @NonNull FrameLayout purchaseFrameLayout,
      @NonNull AppCompatButton purchasedProductButton, @NonNull AppCompatImageView statusImage,
      @NonNull RelativeLayout topBar, @NonNull View topBorder) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.buyProductButton = buyProductButton;
    this.elementFrameLayout = elementFrameLayout;
    this.inappProductPreviewCellRootId = inappProductPreviewCellRootId;
    this.navplusStatusImage = navplusStatusImage;
    this.productDetail = productDetail;
    this.productExpired = productExpired;
    this.productIcon = productIcon;
    this.productName = productName;
    this.purchaseFrameLayout = purchaseFrameLayout;
    this.purchasedProductButton = purchasedProductButton;
    this.statusImage = statusImage;
    this.topBar = topBar;
    this.topBorder = topBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InappProductPreviewCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the layout root is not measured against
    // any container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InappProductPreviewCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflate would return the parent instead of the
    // layout root when attaching. Attaching is done separately below so bind always receives the
    // inflated root.
    View root = inflater.inflate(R.layout.inapp_product_preview_cell_layout, parent, false);
    // Passing true with a null parent fails on the addView call, so attachToParent requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InappProductPreviewCellLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. Reaching the
    // return inside means all fourteen lookups succeeded.
    missingId: {
      id = R.id.bottom_border;
      View bottomBorder = rootView.findViewById(id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.buyProductButton;
      AppCompatButton buyProductButton = rootView.findViewById(id);
      if (buyProductButton == null) {
        break missingId;
      }

      id = R.id.elementFrameLayout;
      FrameLayout elementFrameLayout = rootView.findViewById(id);
      if (elementFrameLayout == null) {
        break missingId;
      }

      id = R.id.inapp_product_preview_cell_root_id;
      LinearLayout inappProductPreviewCellRootId = rootView.findViewById(id);
      if (inappProductPreviewCellRootId == null) {
        break missingId;
      }

      id = R.id.navplusStatusImage;
      AppCompatImageView navplusStatusImage = rootView.findViewById(id);
      if (navplusStatusImage == null) {
        break missingId;
      }

      id = R.id.productDetail;
      TextView productDetail = rootView.findViewById(id);
      if (productDetail == null) {
        break missingId;
      }

      id = R.id.productExpired;
      TextView productExpired = rootView.findViewById(id);
      if (productExpired == null) {
        break missingId;
      }

      id = R.id.productIcon;
      AppCompatImageView productIcon = rootView.findViewById(id);
      if (productIcon == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.purchaseFrameLayout;
      FrameLayout purchaseFrameLayout = rootView.findViewById(id);
      if (purchaseFrameLayout == null) {
        break missingId;
      }

      id = R.id.purchasedProductButton;
      AppCompatButton purchasedProductButton = rootView.findViewById(id);
      if (purchasedProductButton == null) {
        break missingId;
      }

      id = R.id.statusImage;
      AppCompatImageView statusImage = rootView.findViewById(id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_border;
      View topBorder = rootView.findViewById(id);
      if (topBorder == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new InappProductPreviewCellLayoutBinding((LinearLayout) rootView, bottomBorder,
          buyProductButton, elementFrameLayout, inappProductPreviewCellRootId, navplusStatusImage,
          productDetail, productExpired, productIcon, productName, purchaseFrameLayout,
          purchasedProductButton, statusImage, topBar, topBorder);
    }
    // For example, if productIcon is the first view missing, id still equals R.id.productIcon. The
    // message then ends with that resource's full name, in the form package:id/productIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
