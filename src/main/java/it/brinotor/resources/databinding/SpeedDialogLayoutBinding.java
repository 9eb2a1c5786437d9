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

/**
 * The type Speed dialog layout binding.
 */
public final class SpeedDialogLayoutBinding implements ViewBinding {
  /**
   * Every view field is assigned once, from bind, and bind only reaches the constructor after
   * every lookup returned a view. So none of them is ever null.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonDetails;

  @NonNull
  public final AppCompatImageView buttonSettings;

  @NonNull
  public final AppCompatImageView buttonShare;

  @NonNull
  public final TextView dialogAvgMotion;

  @NonNull
  public final TextView dialogAvgTotal;

  @NonNull
  public final TextView dialogLast;

  @NonNull
  public final TextView dialogMaxBig;

  @NonNull
  public final TextView dialogNow;

  @NonNull
  public final LinearLayout dismissarea;

  @NonNull
  public final TextView speedDialogTitle;

  private SpeedDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonDetails, @NonNull AppCompatImageView buttonSettings,
      @NonNull AppCompatImageView buttonShare, @NonNull TextView dialogAvgMotion,
      @NonNull TextView dialogAvgTotal, @NonNull TextView dialogLast,
      @NonNull TextView dialogMaxBig, @NonNull TextView dialogNow,
      @NonNull LinearLayout dismissarea, @NonNull TextView speedDialogTitle) {
    this.rootView = rootView;
    this.buttonDetails = buttonDetails;
    this.buttonSettings = buttonSettings;
    this.buttonShare = buttonShare;
    this.dialogAvgMotion = dialogAvgMotion;
    this.dialogAvgTotal = dialogAvgTotal;
    this.dialogLast = dialogLast;
    this.dialogMaxBig = dialogMaxBig;
    this.dialogNow = dialogNow;
    this.dismissarea = dismissarea;
    this.speedDialogTitle = speedDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the speed_dialog_layout.xml layout for the viewbinding.
   * @param inflater {@link LayoutInflater} for using the XML parser
   * @return {@link SpeedDialogLayoutBinding} to use for operations
   */
  @NonNull
  public static SpeedDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build layout params from. The
    // container it is later added to decides its size.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the speed_dialog_layout.xml layout for the viewbinding.
   * @param inflater {@link LayoutInflater} for using the XML parser
   * @param parent {@link ViewGroup} to use for the XML parser
   * @param attachToParent if the speed_dialog_layout is to be attached to parent
   * @return {@link SpeedDialogLayoutBinding} for viewbinding operations
   */
  @NonNull
  public static SpeedDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout params on the root without
    // adding it. The addView below then attaches it only on request, and a null parent with true
    // throws there.
    View root = inflater.inflate(R.layout.speed_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the speed_dialog_layout.xml layout for the viewbinding.
   * @param rootView {@link View} to bind
   * @return {@link SpeedDialogLayoutBinding} for viewbinding operations
   */
  @NonNull
  public static SpeedDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Lookups run in the order written. The first id that yields null is the one named in the
    // exception, so a second missing view only shows once the first is present.
    missingId: {
      id = R.id.buttonDetails;
      // A null rootView throws NullPointerException on this first lookup, before any id check.
      AppCompatButton buttonDetails = rootView.findViewById(id);
      if (buttonDetails == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      AppCompatImageView buttonSettings = rootView.findViewById(id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      AppCompatImageView buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.dialogAvgMotion;
      TextView dialogAvgMotion = rootView.findViewById(id);
      if (dialogAvgMotion == null) {
        break missingId;
      }

      id = R.id.dialogAvgTotal;
      TextView dialogAvgTotal = rootView.findViewById(id);
      if (dialogAvgTotal == null) {
        break missingId;
      }

      id = R.id.dialogLast;
      TextView dialogLast = rootView.findViewById(id);
      if (dialogLast == null) {
        break missingId;
      }

      id = R.id.dialogMaxBig;
      TextView dialogMaxBig = rootView.findViewById(id);
      if (dialogMaxBig == null) {
        break missingId;
      }

      id = R.id.dialogNow;
      TextView dialogNow = rootView.findViewById(id);
      if (dialogNow == null) {
        break missingId;
      }

      // dismissarea is the root itself, not a child, so it needs no lookup and is the same object
      // getRoot returns. A root that is not a LinearLayout fails here with ClassCastException,
      // before speedDialogTitle is checked.
      LinearLayout dismissarea = (LinearLayout) rootView;

      id = R.id.speedDialogTitle;
      TextView speedDialogTitle = rootView.findViewById(id);
      if (speedDialogTitle == null) {
        break missingId;
      }

      return new SpeedDialogLayoutBinding((LinearLayout) rootView, buttonDetails, buttonSettings,
          buttonShare, dialogAvgMotion, dialogAvgTotal, dialogLast, dialogMaxBig, dialogNow,
          dismissarea, speedDialogTitle);
    }
    // At this point id still holds the id whose lookup returned null. getResourceName turns it
    // into its qualified resource name, so the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
