/*
 * Binds the circle_image_single_line_double_text_content layout, whose LinearLayout root also
 * serves as the cell container. One child is an included layout: bind finds its view and wraps it
 * in a CircleImageTitleBinding, and the field holds that nested binding, not the raw view. The
 * remaining children are plain views resolved by id in field order. The first missing id aborts
 * binding with its resource name, so a returned instance has every field set.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import it.brinotor.resources.R;

public final class CircleImageSingleLineDoubleTextContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, not a child: bind casts rootView into this, so it and getRoot() are the same
   * object.
   */
  @NonNull
  public final LinearLayout cellContainer;

  /**
   * A nested binding built by CircleImageTitleBinding.bind from the view under circle_image_name,
   * so callers reach that layout's children through this object.
   */
  @NonNull
  public final CircleImageTitleBinding circleImageName;

  @NonNull
  public final ImageView showOnMapConnectionsList;

  @NonNull
  public final MaterialTextView status;

  @NonNull
  public final ProgressBar statusLoading;

  /**
   * The line under the name (connection counts).
   */
  @NonNull
  public final TextView secondaryText;

  private CircleImageSingleLineDoubleTextContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellContainer, @NonNull CircleImageTitleBinding circleImageName,
      @NonNull ImageView showOnMapConnectionsList, @NonNull MaterialTextView status,
      @NonNull ProgressBar statusLoading, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.circleImageName = circleImageName;
    this.showOnMapConnectionsList = showOnMapConnectionsList;
    this.status = status;
    this.statusLoading = statusLoading;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleImageSingleLineDoubleTextContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleImageSingleLineDoubleTextContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.circle_image_single_line_double_text_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleImageSingleLineDoubleTextContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Runs before any id is stored, so a non-LinearLayout root fails here with
      // ClassCastException, before any lookup.
      LinearLayout cellContainer = (LinearLayout) rootView;

      id = R.id.circle_image_name;
      // Looked up as plain View because only its presence is checked here; the typed access comes
      // from the nested binding built next.
      View circleImageName = rootView.findViewById(id);
      if (circleImageName == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always receives a real view; any
      // exception it throws propagates unchanged out of this method.
      CircleImageTitleBinding binding_circleImageName = CircleImageTitleBinding.bind(circleImageName);

      id = R.id.show_on_map_connections_list;
      ImageView showOnMapConnectionsList = rootView.findViewById(id);
      if (showOnMapConnectionsList == null) {
        break missingId;
      }

      id = R.id.status;
      MaterialTextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_loading;
      ProgressBar statusLoading = rootView.findViewById(id);
      if (statusLoading == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      // rootView is cast again for the root field; both this and cellContainer end up referring to
      // the same object.
      return new CircleImageSingleLineDoubleTextContentBinding((LinearLayout) rootView, cellContainer,
          binding_circleImageName, showOnMapConnectionsList, status, statusLoading, secondaryText);
    }
    // For a missing circle_image_name, the reported name is that include's id, not an id inside
    // the included layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
