/*
 * Wraps the choose_region_dialog_layout layout in an object whose eighteen public final fields
 * hold its child views, with the ConstraintLayout root reachable only through getRoot. Both
 * inflate overloads inflate the layout detached, optionally add it to a parent, and then defer to
 * bind. bind resolves every child by id in field order, stopping at the first one absent from the
 * tree and reporting it by resource name. The private constructor is reached only after all
 * eighteen lookups succeed, so every field of a returned binding refers to a real view inside the
 * root.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ChooseRegionDialogLayoutBinding implements ViewBinding {
  /**
   * Unlike ChartsproductpageBinding, the root is not repeated under a public field; getRoot is the
   * only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowChooseRegion;

  /**
   * Filled from R.id.blue_button; the underscore id and camelCase field name differ, so a rename
   * must change both the layout and bind.
   */
  @NonNull
  public final AppCompatButton blueButton;

  @NonNull
  public final AppCompatImageView chooseDialogProductImage;

  @NonNull
  public final AppCompatImageView chooseRegionDialogCloseButton;

  @NonNull
  public final AppCompatImageView chooseRegionLogoDialog;

  @NonNull
  public final RelativeLayout chooseRegionProductContainer;

  @NonNull
  public final TextView chooseRegionProductNameDialog;

  @NonNull
  public final HorizontalScrollView chooseRegionScrollContainer;

  /**
   * Typed as plain View, so any widget class under this id is accepted; callers need a cast to use
   * anything beyond View methods.
   */
  @NonNull
  public final View chooseRegionSeparateLineDialog;

  @NonNull
  public final TextView chooseRegionTitleDialogText;

  /**
   * Filled from R.id.green_button, with the same id-to-field naming split as blueButton.
   */
  @NonNull
  public final AppCompatButton greenButton;

  @NonNull
  public final RelativeLayout lineContainer;

  @NonNull
  public final TextView moreDetailsLink;

  @NonNull
  public final TextView noProductAvailable;

  @NonNull
  public final LinearLayout productCardContainer;

  @NonNull
  public final TextView productExpirationDetails;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView seeAllChooseRegion;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private ChooseRegionDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowChooseRegion, @NonNull AppCompatButton blueButton,
      @NonNull AppCompatImageView chooseDialogProductImage,
      @NonNull AppCompatImageView chooseRegionDialogCloseButton,
      @NonNull AppCompatImageView chooseRegionLogoDialog,
      @NonNull RelativeLayout chooseRegionProductContainer,
      @NonNull TextView chooseRegionProductNameDialog,
      @NonNull HorizontalScrollView chooseRegionScrollContainer,
      @NonNull View chooseRegionSeparateLineDialog, @NonNull TextView chooseRegionTitleDialogText,
      @NonNull AppCompatButton greenButton, @NonNull RelativeLayout lineContainer,
      @NonNull TextView moreDetailsLink, @NonNull TextView noProductAvailable,
      @NonNull LinearLayout productCardContainer, @NonNull TextView productExpirationDetails,
      @NonNull TextView productName, @NonNull TextView seeAllChooseRegion) {
    this.rootView = rootView;
    this.arrowChooseRegion = arrowChooseRegion;
    this.blueButton = blueButton;
    this.chooseDialogProductImage = chooseDialogProductImage;
    this.chooseRegionDialogCloseButton = chooseRegionDialogCloseButton;
    this.chooseRegionLogoDialog = chooseRegionLogoDialog;
    this.chooseRegionProductContainer = chooseRegionProductContainer;
    this.chooseRegionProductNameDialog = chooseRegionProductNameDialog;
    this.chooseRegionScrollContainer = chooseRegionScrollContainer;
    this.chooseRegionSeparateLineDialog = chooseRegionSeparateLineDialog;
    this.chooseRegionTitleDialogText = chooseRegionTitleDialogText;
    this.greenButton = greenButton;
    this.lineContainer = lineContainer;
    this.moreDetailsLink = moreDetailsLink;
    this.noProductAvailable = noProductAvailable;
    this.productCardContainer = productCardContainer;
    this.productExpirationDetails = productExpirationDetails;
    this.productName = productName;
    this.seeAllChooseRegion = seeAllChooseRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseRegionDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params applied; the caller must attach
    // getRoot() itself, for example by setting it as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseRegionDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the inflated root is returned and can be handed to bind;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.choose_region_dialog_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseRegionDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order, so when several ids are absent the error names the earliest in
    // that order; e.g. with both lineContainer and productName gone, lineContainer is reported.
    missingId: {
      id = R.id.arrowChooseRegion;
      // findViewById is generic, so if the id exists but holds a view of another class, this
      // assignment throws ClassCastException rather than taking the missing-view path.
      AppCompatImageView arrowChooseRegion = rootView.findViewById(id);
      if (arrowChooseRegion == null) {
        break missingId;
      }

      id = R.id.blue_button;
      AppCompatButton blueButton = rootView.findViewById(id);
      if (blueButton == null) {
        break missingId;
      }

      id = R.id.chooseDialogProductImage;
      AppCompatImageView chooseDialogProductImage = rootView.findViewById(id);
      if (chooseDialogProductImage == null) {
        break missingId;
      }

      id = R.id.chooseRegionDialogCloseButton;
      AppCompatImageView chooseRegionDialogCloseButton = rootView.findViewById(id);
      if (chooseRegionDialogCloseButton == null) {
        break missingId;
      }

      id = R.id.chooseRegionLogoDialog;
      AppCompatImageView chooseRegionLogoDialog = rootView.findViewById(id);
      if (chooseRegionLogoDialog == null) {
        break missingId;
      }

      id = R.id.chooseRegionProductContainer;
      RelativeLayout chooseRegionProductContainer = rootView.findViewById(id);
      if (chooseRegionProductContainer == null) {
        break missingId;
      }

      id = R.id.chooseRegionProductNameDialog;
      TextView chooseRegionProductNameDialog = rootView.findViewById(id);
      if (chooseRegionProductNameDialog == null) {
        break missingId;
      }

      id = R.id.chooseRegionScrollContainer;
      HorizontalScrollView chooseRegionScrollContainer = rootView.findViewById(id);
      if (chooseRegionScrollContainer == null) {
        break missingId;
      }

      id = R.id.chooseRegionSeparateLineDialog;
      // Because the target type is View, only absence can fail this step, never a wrong widget
      // class.
      View chooseRegionSeparateLineDialog = rootView.findViewById(id);
      if (chooseRegionSeparateLineDialog == null) {
        break missingId;
      }

      id = R.id.chooseRegionTitleDialogText;
      TextView chooseRegionTitleDialogText = rootView.findViewById(id);
      if (chooseRegionTitleDialogText == null) {
        break missingId;
      }

      id = R.id.green_button;
      AppCompatButton greenButton = rootView.findViewById(id);
      if (greenButton == null) {
        break missingId;
      }

      id = R.id.lineContainer;
      RelativeLayout lineContainer = rootView.findViewById(id);
      if (lineContainer == null) {
        break missingId;
      }

      id = R.id.moreDetailsLink;
      TextView moreDetailsLink = rootView.findViewById(id);
      if (moreDetailsLink == null) {
        break missingId;
      }

      id = R.id.noProductAvailable;
      TextView noProductAvailable = rootView.findViewById(id);
      if (noProductAvailable == null) {
        break missingId;
      }

      id = R.id.productCardContainer;
      LinearLayout productCardContainer = rootView.findViewById(id);
      if (productCardContainer == null) {
        break missingId;
      }

      id = R.id.productExpirationDetails;
      TextView productExpirationDetails = rootView.findViewById(id);
      if (productExpirationDetails == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.seeAllChooseRegion;
      TextView seeAllChooseRegion = rootView.findViewById(id);
      if (seeAllChooseRegion == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all lookups, so a root of another
      // class still finds every child first and then fails with ClassCastException.
      return new ChooseRegionDialogLayoutBinding((ConstraintLayout) rootView, arrowChooseRegion,
          blueButton, chooseDialogProductImage, chooseRegionDialogCloseButton, chooseRegionLogoDialog,
          chooseRegionProductContainer, chooseRegionProductNameDialog, chooseRegionScrollContainer,
          chooseRegionSeparateLineDialog, chooseRegionTitleDialogText, greenButton, lineContainer,
          moreDetailsLink, noProductAvailable, productCardContainer, productExpirationDetails,
          productName, seeAllChooseRegion);
    }
    // Resolves the last id stored before the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Turns a missing required view into an immediate exception instead of a null field used
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
