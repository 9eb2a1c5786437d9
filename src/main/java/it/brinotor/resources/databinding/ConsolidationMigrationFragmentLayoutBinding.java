/*
 * Collects seven child views of the consolidation_migration_fragment_layout layout into one object
 * with the ConstraintLayout root; they include a plain View for action_bar and an image view for
 * back_button. The inflate overloads build the tree and forward it to bind. bind looks up each
 * child by id in field order and builds the binding only if all seven exist. A missing child makes
 * bind throw with that child's resource name, so callers never get a binding with a null field.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ConsolidationMigrationFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View actionBar;

  @NonNull
  public final AppCompatTextView anotherAppInstalledText;

  @NonNull
  public final AppCompatTextView autoTransferredText;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView inviteText;

  @NonNull
  public final AppCompatTextView migrateYourAppText;

  @NonNull
  public final AppCompatImageView oldNewAppIcon;

  private ConsolidationMigrationFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBar, @NonNull AppCompatTextView anotherAppInstalledText,
      @NonNull AppCompatTextView autoTransferredText, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatTextView inviteText, @NonNull AppCompatTextView migrateYourAppText,
      @NonNull AppCompatImageView oldNewAppIcon) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.anotherAppInstalledText = anotherAppInstalledText;
    this.autoTransferredText = autoTransferredText;
    this.backButton = backButton;
    this.inviteText = inviteText;
    this.migrateYourAppText = migrateYourAppText;
    this.oldNewAppIcon = oldNewAppIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsolidationMigrationFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsolidationMigrationFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the returned view is the layout root. Attaching afterwards, when asked,
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.consolidation_migration_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsolidationMigrationFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup, so a break leaves it on the missing view. Because the
      // seven lookups run in this order, starting from action_bar, the first absent one is the one
      // reported.
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.another_app_installed_text;
      AppCompatTextView anotherAppInstalledText = rootView.findViewById(id);
      if (anotherAppInstalledText == null) {
        break missingId;
      }

      id = R.id.auto_transferred_text;
      AppCompatTextView autoTransferredText = rootView.findViewById(id);
      if (autoTransferredText == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.invite_text;
      AppCompatTextView inviteText = rootView.findViewById(id);
      if (inviteText == null) {
        break missingId;
      }

      id = R.id.migrate_your_app_text;
      AppCompatTextView migrateYourAppText = rootView.findViewById(id);
      if (migrateYourAppText == null) {
        break missingId;
      }

      id = R.id.old_new_app_icon;
      AppCompatImageView oldNewAppIcon = rootView.findViewById(id);
      if (oldNewAppIcon == null) {
        break missingId;
      }

      return new ConsolidationMigrationFragmentLayoutBinding((ConstraintLayout) rootView, actionBar,
          anotherAppInstalledText, autoTransferredText, backButton, inviteText, migrateYourAppText,
          oldNewAppIcon);
    }
    // Only a break reaches this line. The resource name, rather than the number in id, goes into
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
