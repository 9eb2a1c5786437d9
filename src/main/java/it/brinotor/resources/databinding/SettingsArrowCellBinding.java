/*
 * Binds the settings_arrow_cell layout, a LinearLayout root with two TextViews, to typed fields.
 * inflate builds the tree and hands it to bind, which resolves both labels and either returns the
 * instance or throws naming the first missing ID.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class SettingsArrowCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout settingsArrowCell;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final TextView textSubLabel;

  private SettingsArrowCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingsArrowCell, @NonNull TextView textLabel,
      @NonNull TextView textSubLabel) {
    this.rootView = rootView;
    // This holds the same LinearLayout as rootView, because bind passes the root for both.
    this.settingsArrowCell = settingsArrowCell;
    this.textLabel = textLabel;
    this.textSubLabel = textSubLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsArrowCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsArrowCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and the addView below does the attaching.
    // So attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.settings_arrow_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsArrowCellBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its ID for the error below.
    int id;
    missingId: {
      // The root doubles as settingsArrowCell, so a root that is not a LinearLayout fails with
      // ClassCastException before any lookup runs.
      LinearLayout settingsArrowCell = (LinearLayout) rootView;

      TextView textLabel = rootView.findViewById(R.id.textLabel);
      if (textLabel == null) {
        id = R.id.textLabel;
        break missingId;
      }
      TextView textSubLabel = rootView.findViewById(R.id.textSubLabel);
      if (textSubLabel == null) {
        id = R.id.textSubLabel;
        break missingId;
      }
      return new SettingsArrowCellBinding((LinearLayout) rootView, settingsArrowCell, textLabel,
          textSubLabel);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
