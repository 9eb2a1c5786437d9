/*
 * Wraps the view tree of the time_line_photo_cell layout so callers reach its fifteen child views
 * through typed final fields instead of repeated findViewById calls. Either inflate overload
 * builds the tree and hands its root to bind. bind looks every child up by resource id, stops at
 * the first id that finds nothing and throws, or else passes all the views to the private
 * constructor. The fields are final, so one binding stays tied to one inflated root for its whole
 * life.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TimeLinePhotoCellBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(); it is the same object bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so bind accepts any view class under this id; the other fields need
   * a matching widget class, and a mismatch fails with ClassCastException at the assignment in
   * bind.
   */
  @NonNull
  public final View timeLineDarkOverlay;

  @NonNull
  public final RelativeLayout timeLineFirstContainer;

  @NonNull
  public final AppCompatImageView timeLineFirstPhoto;

  @NonNull
  public final Space timeLineHorizontalSpace;

  @NonNull
  public final LinearLayout timeLineMainPhotoContainer;

  @NonNull
  public final TextView timeLineMorePhotoText;

  @NonNull
  public final AppCompatImageButton timeLineOpenGalleryButton;

  @NonNull
  public final LinearLayout timeLinePhotoContainer;

  @NonNull
  public final TextView timeLinePhotoTimeText;

  @NonNull
  public final LinearLayout timeLinePhotoTimeTitle;

  @NonNull
  public final AppCompatImageView timeLinePhotoWatchImage;

  @NonNull
  public final LinearLayout timeLineSecondAndThirdPhotoContainer;

  @NonNull
  public final AppCompatImageView timeLineSecondPhoto;

  @NonNull
  public final RelativeLayout timeLineThirdContainer;

  @NonNull
  public final AppCompatImageView timeLineThirdPhoto;

  /**
   * Private, so instances come only from bind, which has already checked that none of the
   * arguments is null.
   */
  private TimeLinePhotoCellBinding(@NonNull RelativeLayout rootView, @NonNull View timeLineDarkOverlay,
      @NonNull RelativeLayout timeLineFirstContainer, @NonNull AppCompatImageView timeLineFirstPhoto,
      @NonNull Space timeLineHorizontalSpace, @NonNull LinearLayout timeLineMainPhotoContainer,
      @NonNull TextView timeLineMorePhotoText, @NonNull AppCompatImageButton timeLineOpenGalleryButton,
      @NonNull LinearLayout timeLinePhotoContainer, @NonNull TextView timeLinePhotoTimeText,
      @NonNull LinearLayout timeLinePhotoTimeTitle, @NonNull AppCompatImageView timeLinePhotoWatchImage,
      @NonNull LinearLayout timeLineSecondAndThirdPhotoContainer,
      @NonNull AppCompatImageView timeLineSecondPhoto, @NonNull RelativeLayout timeLineThirdContainer,
      @NonNull AppCompatImageView timeLineThirdPhoto) {
    this.rootView = rootView;
    this.timeLineDarkOverlay = timeLineDarkOverlay;
    this.timeLineFirstContainer = timeLineFirstContainer;
    this.timeLineFirstPhoto = timeLineFirstPhoto;
    this.timeLineHorizontalSpace = timeLineHorizontalSpace;
    this.timeLineMainPhotoContainer = timeLineMainPhotoContainer;
    this.timeLineMorePhotoText = timeLineMorePhotoText;
    this.timeLineOpenGalleryButton = timeLineOpenGalleryButton;
    this.timeLinePhotoContainer = timeLinePhotoContainer;
    this.timeLinePhotoTimeText = timeLinePhotoTimeText;
    this.timeLinePhotoTimeTitle = timeLinePhotoTimeTitle;
    this.timeLinePhotoWatchImage = timeLinePhotoWatchImage;
    this.timeLineSecondAndThirdPhotoContainer = timeLineSecondAndThirdPhotoContainer;
    this.timeLineSecondPhoto = timeLineSecondPhoto;
    this.timeLineThirdContainer = timeLineThirdContainer;
    this.timeLineThirdPhoto = timeLineThirdPhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the returned root has no LayoutParams derived from a
   * container until it is added somewhere.
   */
  @NonNull
  public static TimeLinePhotoCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeLinePhotoCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the inflater can build LayoutParams of
    // parent's type from the root's layout attributes. Passing true here would make inflate return
    // parent instead of the cell root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.time_line_photo_cell, parent, false);
    // Precondition: attachToParent true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view, provided it is a RelativeLayout with all fifteen ids
   * somewhere in its subtree.
   */
  @NonNull
  public static TimeLinePhotoCellBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it still names the one that returned
    // null.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the error path; the block itself can only end by returning.
    missingId: {
      id = R.id.timeLineDarkOverlay;
      View timeLineDarkOverlay = rootView.findViewById(id);
      if (timeLineDarkOverlay == null) {
        break missingId;
      }

      id = R.id.timeLineFirstContainer;
      RelativeLayout timeLineFirstContainer = rootView.findViewById(id);
      if (timeLineFirstContainer == null) {
        break missingId;
      }

      id = R.id.timeLineFirstPhoto;
      AppCompatImageView timeLineFirstPhoto = rootView.findViewById(id);
      if (timeLineFirstPhoto == null) {
        break missingId;
      }

      id = R.id.timeLineHorizontalSpace;
      Space timeLineHorizontalSpace = rootView.findViewById(id);
      if (timeLineHorizontalSpace == null) {
        break missingId;
      }

      id = R.id.timeLineMainPhotoContainer;
      LinearLayout timeLineMainPhotoContainer = rootView.findViewById(id);
      if (timeLineMainPhotoContainer == null) {
        break missingId;
      }

      id = R.id.timeLineMorePhotoText;
      TextView timeLineMorePhotoText = rootView.findViewById(id);
      if (timeLineMorePhotoText == null) {
        break missingId;
      }

      id = R.id.timeLineOpenGalleryButton;
      AppCompatImageButton timeLineOpenGalleryButton = rootView.findViewById(id);
      if (timeLineOpenGalleryButton == null) {
        break missingId;
      }

      id = R.id.timeLinePhotoContainer;
      LinearLayout timeLinePhotoContainer = rootView.findViewById(id);
      if (timeLinePhotoContainer == null) {
        break missingId;
      }

      id = R.id.timeLinePhotoTimeText;
      TextView timeLinePhotoTimeText = rootView.findViewById(id);
      if (timeLinePhotoTimeText == null) {
        break missingId;
      }

      id = R.id.timeLinePhotoTimeTitle;
      LinearLayout timeLinePhotoTimeTitle = rootView.findViewById(id);
      if (timeLinePhotoTimeTitle == null) {
        break missingId;
      }

      id = R.id.timeLinePhotoWatchImage;
      AppCompatImageView timeLinePhotoWatchImage = rootView.findViewById(id);
      if (timeLinePhotoWatchImage == null) {
        break missingId;
      }

      id = R.id.timeLineSecondAndThirdPhotoContainer;
      LinearLayout timeLineSecondAndThirdPhotoContainer = rootView.findViewById(id);
      if (timeLineSecondAndThirdPhotoContainer == null) {
        break missingId;
      }

      id = R.id.timeLineSecondPhoto;
      AppCompatImageView timeLineSecondPhoto = rootView.findViewById(id);
      if (timeLineSecondPhoto == null) {
        break missingId;
      }

      id = R.id.timeLineThirdContainer;
      RelativeLayout timeLineThirdContainer = rootView.findViewById(id);
      if (timeLineThirdContainer == null) {
        break missingId;
      }

      id = R.id.timeLineThirdPhoto;
      AppCompatImageView timeLineThirdPhoto = rootView.findViewById(id);
      if (timeLineThirdPhoto == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the root cast throws
      // ClassCastException if the layout's top element is not a RelativeLayout.
      return new TimeLinePhotoCellBinding((RelativeLayout) rootView, timeLineDarkOverlay,
          timeLineFirstContainer, timeLineFirstPhoto, timeLineHorizontalSpace,
          timeLineMainPhotoContainer, timeLineMorePhotoText, timeLineOpenGalleryButton,
          timeLinePhotoContainer, timeLinePhotoTimeText, timeLinePhotoTimeTitle,
          timeLinePhotoWatchImage, timeLineSecondAndThirdPhotoContainer, timeLineSecondPhoto,
          timeLineThirdContainer, timeLineThirdPhoto);
    }
    // Turns the numeric id into its full resource name, e.g. a missing timeLineThirdPhoto gives a
    // message ending in id/timeLineThirdPhoto rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
