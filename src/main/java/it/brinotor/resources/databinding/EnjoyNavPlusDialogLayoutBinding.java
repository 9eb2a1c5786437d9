/*
 * Gives typed access to the enjoy_nav_plus_dialog_layout views: a LinearLayout root plus twelve
 * child views, among them three AppCompatButtons and an AutoResizeTextView title. The inflate
 * overloads create the view tree and pass it to bind, which looks up each child by id under the
 * root and builds the object only when all are present. If any lookup comes back empty, bind
 * throws a NullPointerException naming the first missing id, so a caller never holds a partly
 * filled binding.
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
import it.brinotor.ui.AutoResizeTextView;

public final class EnjoyNavPlusDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and points into the same tree that getRoot returns; none is
   * reassigned after construction.
   */
  @NonNull
  public final AppCompatButton blueButton;

  @NonNull
  public final TextView freeFeatureSubtitle;

  @NonNull
  public final AppCompatButton greenButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout navPlusButtonsContainerDialogLinear;

  @NonNull
  public final LinearLayout navPlusContainerDialoLinear;

  @NonNull
  public final AppCompatImageView navPlusDialogCloseButton;

  @NonNull
  public final AppCompatImageView navPlusLogoDialog;

  @NonNull
  public final TextView navPlusProductNameDialog;

  @NonNull
  public final AppCompatImageView navPlusSeparateLineDialog;

  @NonNull
  public final AutoResizeTextView navPlusTitleDialogText;

  @NonNull
  public final AppCompatButton okButton;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the arguments
   * follow the field order.
   */
  private EnjoyNavPlusDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton blueButton, @NonNull TextView freeFeatureSubtitle,
      @NonNull AppCompatButton greenButton, @NonNull LinearLayout header,
      @NonNull LinearLayout navPlusButtonsContainerDialogLinear,
      @NonNull LinearLayout navPlusContainerDialoLinear,
      @NonNull AppCompatImageView navPlusDialogCloseButton,
      @NonNull AppCompatImageView navPlusLogoDialog, @NonNull TextView navPlusProductNameDialog,
      @NonNull AppCompatImageView navPlusSeparateLineDialog,
      @NonNull AutoResizeTextView navPlusTitleDialogText, @NonNull AppCompatButton okButton) {
    this.rootView = rootView;
    this.blueButton = blueButton;
    this.freeFeatureSubtitle = freeFeatureSubtitle;
    this.greenButton = greenButton;
    this.header = header;
    this.navPlusButtonsContainerDialogLinear = navPlusButtonsContainerDialogLinear;
    this.navPlusContainerDialoLinear = navPlusContainerDialoLinear;
    this.navPlusDialogCloseButton = navPlusDialogCloseButton;
    this.navPlusLogoDialog = navPlusLogoDialog;
    this.navPlusProductNameDialog = navPlusProductNameDialog;
    this.navPlusSeparateLineDialog = navPlusSeparateLineDialog;
    this.navPlusTitleDialogText = navPlusTitleDialogText;
    this.okButton = okButton;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyNavPlusDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyNavPlusDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false generates layout params for the root from the parent without
    // attaching it; the manual addView then attaches it, and with attachToParent true a null
    // parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.enjoy_nav_plus_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoyNavPlusDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    // The labeled block ends either at the return, when all views are found, or at a break, which
    // leaves id holding the lookup that failed; code after the block therefore runs only on a
    // miss. A null rootView fails earlier, at the first findViewById, with a plain
    // NullPointerException.
    missingId: {
      id = R.id.blue_button;
      // findViewById searches the root and its descendants, and the result is cast to the declared
      // type, so a view with the right id but another class throws ClassCastException here instead
      // of being reported as missing.
      AppCompatButton blueButton = rootView.findViewById(id);
      if (blueButton == null) {
        break missingId;
      }

      id = R.id.freeFeatureSubtitle;
      TextView freeFeatureSubtitle = rootView.findViewById(id);
      if (freeFeatureSubtitle == null) {
        break missingId;
      }

      id = R.id.green_button;
      AppCompatButton greenButton = rootView.findViewById(id);
      if (greenButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.navPlusButtonsContainerDialogLinear;
      LinearLayout navPlusButtonsContainerDialogLinear = rootView.findViewById(id);
      if (navPlusButtonsContainerDialogLinear == null) {
        break missingId;
      }

      id = R.id.navPlusContainerDialoLinear;
      LinearLayout navPlusContainerDialoLinear = rootView.findViewById(id);
      if (navPlusContainerDialoLinear == null) {
        break missingId;
      }

      id = R.id.navPlusDialogCloseButton;
      AppCompatImageView navPlusDialogCloseButton = rootView.findViewById(id);
      if (navPlusDialogCloseButton == null) {
        break missingId;
      }

      id = R.id.navPlusLogoDialog;
      AppCompatImageView navPlusLogoDialog = rootView.findViewById(id);
      if (navPlusLogoDialog == null) {
        break missingId;
      }

      id = R.id.navPlusProductNameDialog;
      TextView navPlusProductNameDialog = rootView.findViewById(id);
      if (navPlusProductNameDialog == null) {
        break missingId;
      }

      id = R.id.navPlusSeparateLineDialog;
      AppCompatImageView navPlusSeparateLineDialog = rootView.findViewById(id);
      if (navPlusSeparateLineDialog == null) {
        break missingId;
      }

      id = R.id.navPlusTitleDialogText;
      AutoResizeTextView navPlusTitleDialogText = rootView.findViewById(id);
      if (navPlusTitleDialogText == null) {
        break missingId;
      }

      id = R.id.ok_button;
      AppCompatButton okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root itself must be a LinearLayout or
      // this cast throws ClassCastException.
      return new EnjoyNavPlusDialogLayoutBinding((LinearLayout) rootView, blueButton,
          freeFeatureSubtitle, greenButton, header, navPlusButtonsContainerDialogLinear,
          navPlusContainerDialoLinear, navPlusDialogCloseButton, navPlusLogoDialog,
          navPlusProductNameDialog, navPlusSeparateLineDialog, navPlusTitleDialogText, okButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message; checks
    // stop at the first miss, so if both header and ok_button are absent only header is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
