/*
 * Binds the views of the permission_activity layout to typed final fields, so a screen can reach
 * its button, view flipper and storage panel without repeated lookups. Both inflate methods end in
 * bind, or a caller can pass an already inflated root to bind directly. bind looks up six required
 * views by ID in a fixed order and builds the binding only when all are found. The first missing
 * view raises a NullPointerException naming its resource.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class PermissionActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton permissionButton;

  @NonNull
  public final ViewFlipper permissionFlipper;

  @NonNull
  public final ConstraintLayout permissionStorage;

  @NonNull
  public final TextView permissionStorageDescription;

  @NonNull
  public final AppCompatImageView permissionStorageImage;

  @NonNull
  public final TextView permissionStorageTitle;

  private PermissionActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton permissionButton, @NonNull ViewFlipper permissionFlipper,
      @NonNull ConstraintLayout permissionStorage,
      @NonNull TextView permissionStorageDescription,
      @NonNull AppCompatImageView permissionStorageImage,
      @NonNull TextView permissionStorageTitle) {
    this.rootView = rootView;
    this.permissionButton = permissionButton;
    this.permissionFlipper = permissionFlipper;
    this.permissionStorage = permissionStorage;
    this.permissionStorageDescription = permissionStorageDescription;
    this.permissionStorageImage = permissionStorageImage;
    this.permissionStorageTitle = permissionStorageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so LayoutInflater cannot build the layout's root layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated root itself rather than the parent,
    // which bind needs; attaching is then done by hand.
    View root = inflater.inflate(R.layout.permission_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionActivityBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so that, after a break, it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.permission_button;
      AppCompatButton permissionButton = rootView.findViewById(id);
      if (permissionButton == null) {
        break missingId;
      }

      id = R.id.permission_flipper;
      ViewFlipper permissionFlipper = rootView.findViewById(id);
      if (permissionFlipper == null) {
        break missingId;
      }

      id = R.id.permission_storage;
      ConstraintLayout permissionStorage = rootView.findViewById(id);
      if (permissionStorage == null) {
        break missingId;
      }

      id = R.id.permission_storage_description;
      TextView permissionStorageDescription = rootView.findViewById(id);
      if (permissionStorageDescription == null) {
        break missingId;
      }

      id = R.id.permission_storage_image;
      AppCompatImageView permissionStorageImage = rootView.findViewById(id);
      if (permissionStorageImage == null) {
        break missingId;
      }

      id = R.id.permission_storage_title;
      TextView permissionStorageTitle = rootView.findViewById(id);
      if (permissionStorageTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new PermissionActivityBinding((ConstraintLayout) rootView, permissionButton,
          permissionFlipper, permissionStorage, permissionStorageDescription,
          permissionStorageImage, permissionStorageTitle);
    }
    // getResourceName gives the full "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
