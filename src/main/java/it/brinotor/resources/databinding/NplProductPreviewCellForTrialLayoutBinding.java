/*
 * Holds typed references into npl_product_preview_cell_for_trial_layout, a LinearLayout cell with
 * top and bottom border views, a product name, an image view, a buy button and a container for
 * information texts. Callers either inflate the layout, optionally adding it to a parent, or pass
 * an existing tree to bind. Both paths end in bind, which checks seven ids in turn and returns a
 * binding only when all of them are found.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class NplProductPreviewCellForTrialLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final AppCompatButton buyProductButton;

  @NonNull
  public final LinearLayout informationTextsContainer;

  @NonNull
  public final AppCompatImageView invitationImageView;

  /**
   * Found by id like the other children rather than taken from rootView; findViewById also checks
   * the view it is called on, so this is rootView itself if the root carries that id.
   */
  @NonNull
  public final LinearLayout nplProductPreviewCellForTrialRootId;

  @NonNull
  public final TextView productName;

  @NonNull
  public final View topBorder;

  private NplProductPreviewCellForTrialLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomBorder, @NonNull AppCompatButton buyProductButton,
      @NonNull LinearLayout informationTextsContainer,
      @NonNull AppCompatImageView invitationImageView,
      @NonNull LinearLayout nplProductPreviewCellForTrialRootId, @NonNull TextView productName,
      @NonNull View topBorder) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.buyProductButton = buyProductButton;
    this.informationTextsContainer = informationTextsContainer;
    this.invitationImageView = invitationImageView;
    this.nplProductPreviewCellForTrialRootId = nplProductPreviewCellForTrialRootId;
    this.productName = productName;
    this.topBorder = topBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NplProductPreviewCellForTrialLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NplProductPreviewCellForTrialLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToRoot false the returned view is the
    // cell root itself, even when a parent is given.
    View root = inflater.inflate(R.layout.npl_product_preview_cell_for_trial_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NplProductPreviewCellForTrialLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves the block with id set to the id that was missing. The ids mix
    // snake_case and camelCase and are used exactly as declared in R.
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

      id = R.id.information_texts_container;
      LinearLayout informationTextsContainer = rootView.findViewById(id);
      if (informationTextsContainer == null) {
        break missingId;
      }

      id = R.id.invitationImageView;
      AppCompatImageView invitationImageView = rootView.findViewById(id);
      if (invitationImageView == null) {
        break missingId;
      }

      id = R.id.npl_product_preview_cell_for_trial_root_id;
      LinearLayout nplProductPreviewCellForTrialRootId = rootView.findViewById(id);
      if (nplProductPreviewCellForTrialRootId == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.top_border;
      View topBorder = rootView.findViewById(id);
      if (topBorder == null) {
        break missingId;
      }

      // The root of this layout must be a LinearLayout, or this cast throws ClassCastException.
      return new NplProductPreviewCellForTrialLayoutBinding((LinearLayout) rootView, bottomBorder,
          buyProductButton, informationTextsContainer, invitationImageView,
          nplProductPreviewCellForTrialRootId, productName, topBorder);
    }
    // Throwing here instead of returning a partial binding is what lets every public field be
    // declared non-null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
