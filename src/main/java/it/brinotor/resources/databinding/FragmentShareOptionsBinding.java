/*
 * Binds the share-options layout. bind takes an already inflated root, finds each named child and,
 * if all are present, wraps them in one object: the three radio buttons, their group, the
 * other-options container and three text views as typed fields, with getRoot returning the
 * LinearLayout root. A missing view is never handed back as null; bind stops at the first one and
 * throws an exception that names it.
 */
package it.brinotor.resources.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.brinotor.resources.R;

/**
 * Binding for fragment_share_options: who an item is shared with, and the other ways to share it.
 */
public final class FragmentShareOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton allMyConnections;

  @NonNull
  public final RadioButton onlyMe;

  @NonNull
  public final LinearLayout otherSharingOptions;

  @NonNull
  public final RadioGroup radiogroup;

  @NonNull
  public final TextView shareGpx;

  @NonNull
  public final TextView shareLinkCell;

  @NonNull
  public final RadioButton specificConnections;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to get an instance, and every view it passes in has already
   * been found.
   */
  private FragmentShareOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton allMyConnections, @NonNull RadioButton onlyMe,
      @NonNull LinearLayout otherSharingOptions, @NonNull RadioGroup radiogroup,
      @NonNull TextView shareGpx, @NonNull TextView shareLinkCell,
      @NonNull RadioButton specificConnections, @NonNull TextView title) {
    this.rootView = rootView;
    this.allMyConnections = allMyConnections;
    this.onlyMe = onlyMe;
    this.otherSharingOptions = otherSharingOptions;
    this.radiogroup = radiogroup;
    this.shareGpx = shareGpx;
    this.shareLinkCell = shareLinkCell;
    this.specificConnections = specificConnections;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareOptionsBinding bind(@NonNull View rootView) {
    // id always holds the ID of the last lookup, so when the labeled block is left early it names
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.all_my_connections;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches.
      RadioButton allMyConnections = ViewBindings.findChildViewById(rootView, id);
      if (allMyConnections == null) {
        break missingId;
      }

      id = R.id.only_me;
      RadioButton onlyMe = ViewBindings.findChildViewById(rootView, id);
      if (onlyMe == null) {
        break missingId;
      }

      id = R.id.other_sharing_options;
      LinearLayout otherSharingOptions = ViewBindings.findChildViewById(rootView, id);
      if (otherSharingOptions == null) {
        break missingId;
      }

      id = R.id.radiogroup;
      RadioGroup radiogroup = ViewBindings.findChildViewById(rootView, id);
      if (radiogroup == null) {
        break missingId;
      }

      id = R.id.share_gpx;
      TextView shareGpx = ViewBindings.findChildViewById(rootView, id);
      if (shareGpx == null) {
        break missingId;
      }

      id = R.id.share_link_cell;
      TextView shareLinkCell = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkCell == null) {
        break missingId;
      }

      id = R.id.specific_connections;
      RadioButton specificConnections = ViewBindings.findChildViewById(rootView, id);
      if (specificConnections == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentShareOptionsBinding((LinearLayout) rootView, allMyConnections, onlyMe,
          otherSharingOptions, radiogroup, shareGpx, shareLinkCell, specificConnections, title);
    }
    // Views are checked in the order above, so with several missing only the first is reported;
    // getResourceName gives the full name, a package prefix followed by "id/only_me" when only_me
    // is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
