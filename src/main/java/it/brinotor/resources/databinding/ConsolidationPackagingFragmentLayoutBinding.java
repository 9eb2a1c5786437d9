/*
 * Wraps consolidation_packaging_fragment_layout, exposing its GifImageView, items text and
 * progress bar together with the ConstraintLayout root. Instances come only from bind, which
 * callers reach directly or through the inflate overloads once the layout is inflated. bind checks
 * the three views in field order and throws, naming the first one it cannot find.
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

public final class ConsolidationPackagingFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GifImageView animatedImage;

  @NonNull
  public final TextView packagingItemsText;

  @NonNull
  public final ProgressBar packagingProgressBar;

  private ConsolidationPackagingFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifImageView animatedImage, @NonNull TextView packagingItemsText,
      @NonNull ProgressBar packagingProgressBar) {
    this.rootView = rootView;
    this.animatedImage = animatedImage;
    this.packagingItemsText = packagingItemsText;
    this.packagingProgressBar = packagingProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsolidationPackagingFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsolidationPackagingFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root pick up LayoutParams from it
    // while bind still receives the root view; attaching, if asked for, happens just after.
    View root = inflater.inflate(R.layout.consolidation_packaging_fragment_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsolidationPackagingFragmentLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // id is assigned before each lookup so that a break leaves it holding the missing view's id; a
    // layout lacking only the progress bar, for instance, reports packaging_progress_bar.
    missingId: {
      id = R.id.animated_image;
      GifImageView animatedImage = rootView.findViewById(id);
      if (animatedImage == null) {
        break missingId;
      }

      id = R.id.packaging_items_text;
      TextView packagingItemsText = rootView.findViewById(id);
      if (packagingItemsText == null) {
        break missingId;
      }

      id = R.id.packaging_progress_bar;
      ProgressBar packagingProgressBar = rootView.findViewById(id);
      if (packagingProgressBar == null) {
        break missingId;
      }

      return new ConsolidationPackagingFragmentLayoutBinding((ConstraintLayout) rootView,
          animatedImage, packagingItemsText, packagingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
