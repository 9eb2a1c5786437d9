/*
 * Gives the update-charts dialog layout typed access to its root and its twelve public view
 * fields. The inflate overloads turn the layout resource into a view tree and pass its root to
 * bind. bind looks up each required id under that root in a fixed order and builds the instance
 * through the private constructor. If an id is missing, binding stops with a NullPointerException
 * that names it, so any instance that exists has every field non-null.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UpdateChartsDialogLayoutBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree and is what getRoot returns. bind casts the view it
   * receives to LinearLayout, so a layout whose root is another class cannot be bound.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar checkingUpdatesProgressBar;

  @NonNull
  public final LinearLayout dialogFooter;

  @NonNull
  public final LinearLayout dialogHeader;

  @NonNull
  public final TextView headerTextview;

  @NonNull
  public final AppCompatButton laterButton;

  @NonNull
  public final TextView notWorkingTextview;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final RelativeLayout updateChartsLayout;

  /**
   * This field is the same object as rootView. bind fills it by casting the root, not by an id
   * lookup, so it can never be reported as missing.
   */
  @NonNull
  public final LinearLayout updateChartsLayoutContainer;

  @NonNull
  public final AppCompatImageView updateCloseButton;

  @NonNull
  public final RelativeLayout updatesContent;

  @NonNull
  public final LinearLayout updatesReadyLayout;

  /**
   * The constructor is private, so instances come only from bind, after each looked-up view has
   * been checked for null.
   */
  private UpdateChartsDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar checkingUpdatesProgressBar, @NonNull LinearLayout dialogFooter,
      @NonNull LinearLayout dialogHeader, @NonNull TextView headerTextview,
      @NonNull AppCompatButton laterButton, @NonNull TextView notWorkingTextview,
      @NonNull AppCompatButton positiveButton, @NonNull RelativeLayout updateChartsLayout,
      @NonNull LinearLayout updateChartsLayoutContainer,
      @NonNull AppCompatImageView updateCloseButton, @NonNull RelativeLayout updatesContent,
      @NonNull LinearLayout updatesReadyLayout) {
    this.rootView = rootView;
    this.checkingUpdatesProgressBar = checkingUpdatesProgressBar;
    this.dialogFooter = dialogFooter;
    this.dialogHeader = dialogHeader;
    this.headerTextview = headerTextview;
    this.laterButton = laterButton;
    this.notWorkingTextview = notWorkingTextview;
    this.positiveButton = positiveButton;
    this.updateChartsLayout = updateChartsLayout;
    this.updateChartsLayoutContainer = updateChartsLayoutContainer;
    this.updateCloseButton = updateCloseButton;
    this.updatesContent = updatesContent;
    this.updatesReadyLayout = updatesReadyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateChartsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated without parent layout params and is not
    // attached anywhere. The caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateChartsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params and inflate
    // returns the layout's own root for bind. Attaching happens in the next step. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.update_charts_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateChartsDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checking_updates_progress_bar;
      // findViewById searches rootView and its descendants, and its result is cast to the declared
      // type. A view with this id but of another class therefore fails with a ClassCastException,
      // not the missing-view error.
      ProgressBar checkingUpdatesProgressBar = rootView.findViewById(id);
      if (checkingUpdatesProgressBar == null) {
        break missingId;
      }

      id = R.id.dialog_footer;
      LinearLayout dialogFooter = rootView.findViewById(id);
      if (dialogFooter == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      LinearLayout dialogHeader = rootView.findViewById(id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.header_textview;
      TextView headerTextview = rootView.findViewById(id);
      if (headerTextview == null) {
        break missingId;
      }

      id = R.id.later_button;
      AppCompatButton laterButton = rootView.findViewById(id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.not_working_textview;
      TextView notWorkingTextview = rootView.findViewById(id);
      if (notWorkingTextview == null) {
        break missingId;
      }

      id = R.id.positive_button;
      AppCompatButton positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.update_charts_layout;
      RelativeLayout updateChartsLayout = rootView.findViewById(id);
      if (updateChartsLayout == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps the value from the previous step. The cast fails with
      // a ClassCastException if the root is not a LinearLayout.
      LinearLayout updateChartsLayoutContainer = (LinearLayout) rootView;

      id = R.id.update_close_button;
      AppCompatImageView updateCloseButton = rootView.findViewById(id);
      if (updateCloseButton == null) {
        break missingId;
      }

      id = R.id.updates_content;
      RelativeLayout updatesContent = rootView.findViewById(id);
      if (updatesContent == null) {
        break missingId;
      }

      id = R.id.updates_ready_layout;
      LinearLayout updatesReadyLayout = rootView.findViewById(id);
      if (updatesReadyLayout == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups found a view. The root is cast again for
      // rootView, so rootView and updateChartsLayoutContainer are the same object.
      return new UpdateChartsDialogLayoutBinding((LinearLayout) rootView,
          checkingUpdatesProgressBar, dialogFooter, dialogHeader, headerTextview, laterButton,
          notWorkingTextview, positiveButton, updateChartsLayout, updateChartsLayoutContainer,
          updateCloseButton, updatesContent, updatesReadyLayout);
    }
    // Control reaches here only through a break, so id holds the first id that was not found. For
    // example, if update_close_button is absent, every earlier lookup succeeded and the message
    // names that id. getResourceName gives it in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
