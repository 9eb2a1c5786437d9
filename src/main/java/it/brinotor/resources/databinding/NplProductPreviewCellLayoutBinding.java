/*
 * Binds npl_product_preview_cell_layout, a LinearLayout product cell holding name, detail and note
 * texts, a coverage-not-available text, buy and view-coverages buttons, and top and bottom border
 * views. inflate creates the tree and always finishes in bind. bind resolves nine ids in a fixed
 * order, and either every field is filled or a NullPointerException names the first id it could
 * not find.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class NplProductPreviewCellLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final AppCompatButton buyProductButton;

  @NonNull
  public final TextView coverageNotAvailable;

  @NonNull
  public final LinearLayout nplProductPreviewCellRootId;

  @NonNull
  public final TextView productDetail;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productNote;

  @NonNull
  public final View topBorder;

  @NonNull
  public final AppCompatButton viewCoveragesButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private NplProductPreviewCellLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomBorder, @NonNull AppCompatButton buyProductButton,
      @NonNull TextView coverageNotAvailable, @NonNull LinearLayout nplProductPreviewCellRootId,
      @NonNull TextView productDetail, @NonNull TextView productName,
      @NonNull TextView productNote, @NonNull View topBorder,
      @NonNull AppCompatButton viewCoveragesButton) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.buyProductButton = buyProductButton;
    this.coverageNotAvailable = coverageNotAvailable;
    this.nplProductPreviewCellRootId = nplProductPreviewCellRootId;
    this.productDetail = productDetail;
    this.productName = productName;
    this.productNote = productNote;
    this.topBorder = topBorder;
    this.viewCoveragesButton = viewCoveragesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NplProductPreviewCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NplProductPreviewCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root, not parent; when
    // attachToParent is true the root is added to parent in a separate step.
    View root = inflater.inflate(R.layout.npl_product_preview_cell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NplProductPreviewCellLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error report: if both productNote and top_border were missing,
    // productNote is checked first, so it is the name in the message.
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

      id = R.id.coverage_not_available;
      TextView coverageNotAvailable = rootView.findViewById(id);
      if (coverageNotAvailable == null) {
        break missingId;
      }

      id = R.id.npl_product_preview_cell_root_id;
      LinearLayout nplProductPreviewCellRootId = rootView.findViewById(id);
      if (nplProductPreviewCellRootId == null) {
        break missingId;
      }

      id = R.id.productDetail;
      TextView productDetail = rootView.findViewById(id);
      if (productDetail == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productNote;
      TextView productNote = rootView.findViewById(id);
      if (productNote == null) {
        break missingId;
      }

      id = R.id.top_border;
      View topBorder = rootView.findViewById(id);
      if (topBorder == null) {
        break missingId;
      }

      // Reaching the end of the block means all nine lookups found a view.
      id = R.id.view_coverages_button;
      AppCompatButton viewCoveragesButton = rootView.findViewById(id);
      if (viewCoveragesButton == null) {
        break missingId;
      }

      // Casting assumes a LinearLayout root; any other root type throws ClassCastException.
      return new NplProductPreviewCellLayoutBinding((LinearLayout) rootView, bottomBorder,
          buyProductButton, coverageNotAvailable, nplProductPreviewCellRootId, productDetail,
          productName, productNote, topBorder, viewCoveragesButton);
    }
    // The message carries the resource name of the id left in id, not its number, so the missing
    // view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
