/*
 * Gives typed references to the views of the time dialog settings layout: a close image, four text
 * views and four check boxes. inflate creates the tree and passes it to bind. bind looks each view
 * up by id in a fixed order and throws a NullPointerException naming the first one missing. It
 * fills dismissarea from the root view itself. A successful bind hands every reference to the
 * private constructor, and the resulting object only exposes them.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TimeDialogSettingsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView dialogAscenet;

  @NonNull
  public final TextView dialogDescenet;

  @NonNull
  public final TextView dialogFlat;

  @NonNull
  public final TextView dialogTotal;

  /**
   * Refers to the root layout itself, the same object as rootView, since bind casts the root into
   * it instead of searching by id.
   */
  @NonNull
  public final LinearLayout dismissarea;

  @NonNull
  public final CheckBox flatCheckBox;

  @NonNull
  public final CheckBox liftCheckBox;

  @NonNull
  public final CheckBox runCheckBox;

  @NonNull
  public final CheckBox totalCheckBox;

  /**
   * Private, so instances come only from bind after all lookups have succeeded; it just stores the
   * references.
   */
  private TimeDialogSettingsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull TextView dialogAscenet,
      @NonNull TextView dialogDescenet, @NonNull TextView dialogFlat,
      @NonNull TextView dialogTotal, @NonNull LinearLayout dismissarea,
      @NonNull CheckBox flatCheckBox, @NonNull CheckBox liftCheckBox, @NonNull CheckBox runCheckBox,
      @NonNull CheckBox totalCheckBox) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dialogAscenet = dialogAscenet;
    this.dialogDescenet = dialogDescenet;
    this.dialogFlat = dialogFlat;
    this.dialogTotal = dialogTotal;
    this.dismissarea = dismissarea;
    this.flatCheckBox = flatCheckBox;
    this.liftCheckBox = liftCheckBox;
    this.runCheckBox = runCheckBox;
    this.totalCheckBox = totalCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeDialogSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeDialogSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout root is returned; when attachToParent is true,
    // parent must be non-null for addView to work.
    View root = inflater.inflate(R.layout.time_dialog_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeDialogSettingsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id tracks the last id tried; for example, if closeButton through dialogFlat resolve but
    // dialogTotal does not, the break leaves id equal to R.id.dialogTotal and no check box lookup
    // runs.
    missingId: {
      id = R.id.closeButton;
      AppCompatImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialogAscenet;
      TextView dialogAscenet = rootView.findViewById(id);
      if (dialogAscenet == null) {
        break missingId;
      }

      id = R.id.dialogDescenet;
      TextView dialogDescenet = rootView.findViewById(id);
      if (dialogDescenet == null) {
        break missingId;
      }

      id = R.id.dialogFlat;
      TextView dialogFlat = rootView.findViewById(id);
      if (dialogFlat == null) {
        break missingId;
      }

      id = R.id.dialogTotal;
      TextView dialogTotal = rootView.findViewById(id);
      if (dialogTotal == null) {
        break missingId;
      }

      // Placed in sequence with the lookups; a root that is not a LinearLayout throws
      // ClassCastException here, after the five earlier lookups succeeded.
      LinearLayout dismissarea = (LinearLayout) rootView;

      id = R.id.flatCheckBox;
      CheckBox flatCheckBox = rootView.findViewById(id);
      if (flatCheckBox == null) {
        break missingId;
      }

      id = R.id.liftCheckBox;
      CheckBox liftCheckBox = rootView.findViewById(id);
      if (liftCheckBox == null) {
        break missingId;
      }

      id = R.id.runCheckBox;
      CheckBox runCheckBox = rootView.findViewById(id);
      if (runCheckBox == null) {
        break missingId;
      }

      id = R.id.totalCheckBox;
      CheckBox totalCheckBox = rootView.findViewById(id);
      if (totalCheckBox == null) {
        break missingId;
      }

      // Reached only when every lookup returned a non-null view; the root cast here gives the same
      // object already held in dismissarea.
      return new TimeDialogSettingsLayoutBinding((LinearLayout) rootView, closeButton,
          dialogAscenet, dialogDescenet, dialogFlat, dialogTotal, dismissarea, flatCheckBox,
          liftCheckBox, runCheckBox, totalCheckBox);
    }
    // getResourceName gives the full resource name of the id that caused the break, so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
