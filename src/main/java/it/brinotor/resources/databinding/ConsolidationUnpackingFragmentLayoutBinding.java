/*
 * Binds consolidation_unpacking_fragment_layout, keeping its items text, GifImageView and progress
 * bar alongside the ConstraintLayout root. Every instance comes from bind, which the inflate
 * overloads call once the layout is inflated. bind checks the three views in order and throws,
 * naming the first one it cannot find.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.consolidation.view.GifImageView;
import it.brinotor.resources.R;

public final class ConsolidationUnpackingFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView unpackagingItemsText;

  @NonNull
  public final GifImageView unpackingAnimatedImage;

  @NonNull
  public final ProgressBar unpackingProgressBar;

  private ConsolidationUnpackingFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView unpackagingItemsText, @NonNull GifImageView unpackingAnimatedImage,
      @NonNull ProgressBar unpackingProgressBar) {
    this.rootView = rootView;
    this.unpackagingItemsText = unpackagingItemsText;
    this.unpackingAnimatedImage = unpackingAnimatedImage;
    this.unpackingProgressBar = unpackingProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsolidationUnpackingFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsolidationUnpackingFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams; attaching is done separately below so
    // that inflate returns the layout root for bind. A true attachToParent with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.consolidation_unpacking_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsolidationUnpackingFragmentLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id left on that view, so a layout lacking both the text and
    // the image reports unpackaging_items_text, the first check.
    missingId: {
      id = R.id.unpackaging_items_text;
      TextView unpackagingItemsText = rootView.findViewById(id);
      if (unpackagingItemsText == null) {
        break missingId;
      }

      id = R.id.unpacking_animated_image;
      GifImageView unpackingAnimatedImage = rootView.findViewById(id);
      if (unpackingAnimatedImage == null) {
        break missingId;
      }

      id = R.id.unpacking_progress_bar;
      ProgressBar unpackingProgressBar = rootView.findViewById(id);
      if (unpackingProgressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ConsolidationUnpackingFragmentLayoutBinding((ConstraintLayout) rootView,
          unpackagingItemsText, unpackingAnimatedImage, unpackingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
