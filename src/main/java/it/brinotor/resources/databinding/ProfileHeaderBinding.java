/*
 * Wraps a layout whose eight child views are fetched by id and stored as public final fields, next
 * to a private root. bind tries each id in turn, keeping the current one in id, and leaves the
 * labeled block early on the first null. After the block the failing id becomes a resource name,
 * is passed to ErrorReporter.report, and null is returned, so callers see either a full binding or
 * null. The root stays private and is read only through getRoot.
 */
package it.brinotor.resources.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import it.brinotor.singleAppMarineLakesHD.R;

import unnamed.ErrorReporter;

/**
 * Header of the profile screens: the root and its eight child views.
 */
public final class ProfileHeaderBinding implements ViewBinding {
  /**
   * Private, unlike the children; getRoot is the only way to read it, and it is typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView boatImageBackground;

  @NonNull
  public final TextView editTextView;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final CardView profileImageContainer;

  @NonNull
  public final ImageView profileImageView;

  /**
   * Declared as TextInputEditText, so bind requires that exact class or a subclass under
   * user_name_edit_text.
   */
  @NonNull
  public final TextInputEditText userNameEditText;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final TextView subtitle;

  /**
   * The argument order must match the call in bind, which passes the eight children in the same
   * order it looks them up.
   */
  public ProfileHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView boatImageBackground,
      @NonNull TextView editTextView,
      @NonNull FrameLayout mainContainer, @NonNull CardView profileImageContainer,
      @NonNull ImageView profileImageView, @NonNull TextInputEditText userNameEditText,
      @NonNull TextView userNameTextView, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.boatImageBackground = boatImageBackground;
    this.editTextView = editTextView;
    this.mainContainer = mainContainer;
    this.profileImageContainer = profileImageContainer;
    this.profileImageView = profileImageView;
    this.userNameEditText = userNameEditText;
    this.userNameTextView = userNameTextView;
    this.subtitle = subtitle;
  }

  /**
   * Checks eight children in the order written. The first absent one is reported, and then null is
   * returned.
   */
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The generic lookup is cast to the declared type at each assignment, so a view of the wrong
      // class under an id throws ClassCastException rather than being reported as missing.
      id = R.id.boat_image_background;
      ImageView boatImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (boatImageBackground == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      TextView editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.profile_image_container;
      CardView profileImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileImageContainer == null) {
        break missingId;
      }

      id = R.id.profile_image_view;
      ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.user_name_edit_text;
      TextInputEditText userNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (userNameEditText == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root view is required to be a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      return new ProfileHeaderBinding(root, boatImageBackground, editTextView,
          mainContainer, profileImageContainer, profileImageView, userNameEditText, userNameTextView,
          subtitle);
    }
    // id holds the lookup that failed. For example, if only subtitle is absent, seven lookups
    // succeed and the report names the subtitle id.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter.report("Missing required view with ID: ".concat(missingId));
    // bind is not marked @NonNull, and this is the path on which callers receive null.
    return null;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
