/*
 * Binds the see-all cell layout: a ConstraintLayout root holding two TextViews and an
 * AppCompatImageView, each kept in a public final field. Inflation and binding follow one path:
 * inflate builds the view tree from R.layout.cellseealllayout, and bind resolves the children by
 * ID before the constructor stores them.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class CellseealllayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView productDetailSeeAllTextView;

  @NonNull
  public final AppCompatImageView productImageSeeAllImageView;

  @NonNull
  public final TextView productNameSeeAllTextView;

  private CellseealllayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView productDetailSeeAllTextView,
      @NonNull AppCompatImageView productImageSeeAllImageView,
      @NonNull TextView productNameSeeAllTextView) {
    this.rootView = rootView;
    this.productDetailSeeAllTextView = productDetailSeeAllTextView;
    this.productImageSeeAllImageView = productImageSeeAllImageView;
    this.productNameSeeAllTextView = productNameSeeAllTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellseealllayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller must attach the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellseealllayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root pick up layout params made for
    // that parent. addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.cellseealllayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellseealllayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its ID.
    int id;
    // For example, if productDetailSeeAllTextView is found but productImageSeeAllImageView is not,
    // id takes R.id.productImageSeeAllImageView, the third lookup never runs, and control jumps to
    // the exception code after the block.
    missingId: {
      TextView productDetailSeeAllTextView = rootView.findViewById(R.id.productDetailSeeAllTextView);
      if (productDetailSeeAllTextView == null) {
        id = R.id.productDetailSeeAllTextView;
        break missingId;
      }
      AppCompatImageView productImageSeeAllImageView = rootView.findViewById(R.id.productImageSeeAllImageView);
      if (productImageSeeAllImageView == null) {
        id = R.id.productImageSeeAllImageView;
        break missingId;
      }
      TextView productNameSeeAllTextView = rootView.findViewById(R.id.productNameSeeAllTextView);
      if (productNameSeeAllTextView == null) {
        id = R.id.productNameSeeAllTextView;
        break missingId;
      }
      return new CellseealllayoutBinding((ConstraintLayout) rootView, productDetailSeeAllTextView,
          productImageSeeAllImageView, productNameSeeAllTextView);
    }
    // getResourceName turns the integer ID into its full resource name, so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
