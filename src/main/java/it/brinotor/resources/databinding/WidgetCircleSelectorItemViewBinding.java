/*
 * Holds the image and text views of the circle selector item layout, whose root is a TableLayout.
 * Both inflate overloads create the layout unattached, add it to the parent only on request, and
 * pass the new root to bind. bind resolves the two children by id and is also usable on a view
 * that was already inflated.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class WidgetCircleSelectorItemViewBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final AppCompatImageView WidgetCircleItemImage;

  @NonNull
  public final TextView WidgetCircleItemText;

  private WidgetCircleSelectorItemViewBinding(@NonNull TableLayout rootView,
      @NonNull AppCompatImageView WidgetCircleItemImage, @NonNull TextView WidgetCircleItemText) {
    this.rootView = rootView;
    this.WidgetCircleItemImage = WidgetCircleItemImage;
    this.WidgetCircleItemText = WidgetCircleItemText;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCircleSelectorItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the layout's root element have no container to resolve
    // against, so they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCircleSelectorItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it; attaching is done by hand
    // below, so the new root, not parent, is what gets bound.
    View root = inflater.inflate(R.layout.widget_circle_selector_item_view, parent, false);
    // attachToParent may be true only with a non-null parent; with a null parent, addView is
    // called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCircleSelectorItemViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the one that is missing.
    int id;
    missingId: {
      // The image is looked up before the text, so if both are missing the error names the image.
      id = R.id.Widget_CircleItem_Image;
      AppCompatImageView WidgetCircleItemImage = rootView.findViewById(id);
      if (WidgetCircleItemImage == null) {
        break missingId;
      }

      id = R.id.Widget_CircleItem_Text;
      TextView WidgetCircleItemText = rootView.findViewById(id);
      if (WidgetCircleItemText == null) {
        break missingId;
      }

      // The cast assumes rootView is a TableLayout; any other root type throws ClassCastException
      // here, even after both children were found.
      return new WidgetCircleSelectorItemViewBinding((TableLayout) rootView, WidgetCircleItemImage,
          WidgetCircleItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
