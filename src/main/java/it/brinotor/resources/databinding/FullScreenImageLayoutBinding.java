/*
 * Binds the full-screen image layout to typed fields. `inflate` loads the layout resource,
 * optionally attaches it to a parent, then hands the root to `bind`. `bind` looks up the one
 * required `EditableImageView` by id and pairs it with the `RelativeLayout` root, throwing
 * `NullPointerException` if it is absent.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.ui.photoediting.EditableImageView;

public final class FullScreenImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditableImageView fullScreenImageView;

  private FullScreenImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditableImageView fullScreenImageView) {
    this.rootView = rootView;
    this.fullScreenImageView = fullScreenImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and the caller must add it to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullScreenImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes `inflate` return the layout's own root rather than the
    // parent, which `bind` needs.
    View root = inflater.inflate(R.layout.full_screen_image_layout, parent, false);
    if (attachToParent) {
      // When `attachToParent` is true, `parent` must be non-null or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullScreenImageLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fullScreenImageView;
      EditableImageView fullScreenImageView = rootView.findViewById(id);
      if (fullScreenImageView == null) {
        break missingId;
      }

      // The cast requires the given root to be a `RelativeLayout`; any other view type throws
      // `ClassCastException`.
      return new FullScreenImageLayoutBinding((RelativeLayout) rootView, fullScreenImageView);
    }
    // Converts the numeric id into its full resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
