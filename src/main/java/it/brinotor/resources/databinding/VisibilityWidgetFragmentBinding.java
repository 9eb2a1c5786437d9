/*
 * Creates and binds the visibility widget. inflate builds the layout from resources and hands the
 * new root to bind, which finds the progress bar and the status image below it. The resulting
 * object exposes both views and the LinearLayout root. Callers that already hold the view call
 * bind directly; either way, a missing view ends in an exception that names its ID.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.brinotor.resources.R;

/**
 * Binding for visibility_widget_fragment: the visibility status icon, with a progress bar shown
 * while the status loads. The root is public because Java callers read it as a field.
 */
public final class VisibilityWidgetFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ProgressBar visibilityWidgetProgressBar;

  @NonNull
  public final ImageView visibilityWidgetStatusImage;

  private VisibilityWidgetFragmentBinding(@NonNull LinearLayout root,
      @NonNull ProgressBar visibilityWidgetProgressBar,
      @NonNull ImageView visibilityWidgetStatusImage) {
    this.root = root;
    this.visibilityWidgetProgressBar = visibilityWidgetProgressBar;
    this.visibilityWidgetStatusImage = visibilityWidgetStatusImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VisibilityWidgetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false gives the root the parent's layout params
    // while returning the new view itself, which bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.visibility_widget_fragment, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; the view is appended as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisibilityWidgetFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.visibility_widget_progress_bar;
      ProgressBar visibilityWidgetProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (visibilityWidgetProgressBar == null) {
        break missingId;
      }

      id = R.id.visibility_widget_status_image;
      ImageView visibilityWidgetStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (visibilityWidgetStatusImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout, the type of the root field.
      return new VisibilityWidgetFragmentBinding((LinearLayout) rootView,
          visibilityWidgetProgressBar, visibilityWidgetStatusImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
