/*
 * Gives typed, non-null references to the views of the tide current overlay panel layout, checking
 * that every required one is present. Inflation runs through inflate, which hands the new view
 * tree to bind. bind looks up each view by id and passes them all to the private constructor, or
 * throws as soon as one is absent. The resulting object holds only final references fixed at bind
 * time, so later changes to the tree, such as removing a child, are not reflected and no lookup is
 * repeated.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TideCurrentOverlayPanelLayoutBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind fills it with the same object it stores in
   * tideCurrentOverlayPanelLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton back;

  @NonNull
  public final FrameLayout coverContent;

  @NonNull
  public final RelativeLayout coverHeader;

  @NonNull
  public final TextView coverHeaderText;

  @NonNull
  public final AppCompatButton details;

  @NonNull
  public final AppCompatImageView favouriteStar;

  @NonNull
  public final FrameLayout favouriteStarContainer;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RelativeLayout tideCurrentDateArea;

  @NonNull
  public final RelativeLayout tideCurrentDisplayArea;

  @NonNull
  public final RelativeLayout tideCurrentGraphArea;

  @NonNull
  public final LinearLayout tideCurrentLayout;

  @NonNull
  public final LinearLayout tideCurrentLayoutCover;

  @NonNull
  public final TextView tideCurrentName;

  /**
   * Not found through findViewById: bind casts the root view itself into this field, so it and
   * rootView refer to one object.
   */
  @NonNull
  public final RelativeLayout tideCurrentOverlayPanelLayout;

  @NonNull
  public final RelativeLayout tideCurrentTimeArea;

  @NonNull
  public final TextView timezone;

  @NonNull
  public final LinearLayout timezoneContainer;

  /**
   * Private, so instances exist only once bind has found every view; it just stores the references
   * it is given.
   */
  private TideCurrentOverlayPanelLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton back, @NonNull FrameLayout coverContent,
      @NonNull RelativeLayout coverHeader, @NonNull TextView coverHeaderText,
      @NonNull AppCompatButton details, @NonNull AppCompatImageView favouriteStar,
      @NonNull FrameLayout favouriteStarContainer, @NonNull LinearLayout header,
      @NonNull RelativeLayout tideCurrentDateArea, @NonNull RelativeLayout tideCurrentDisplayArea,
      @NonNull RelativeLayout tideCurrentGraphArea, @NonNull LinearLayout tideCurrentLayout,
      @NonNull LinearLayout tideCurrentLayoutCover, @NonNull TextView tideCurrentName,
      @NonNull RelativeLayout tideCurrentOverlayPanelLayout,
      @NonNull RelativeLayout tideCurrentTimeArea, @NonNull TextView timezone,
      @NonNull LinearLayout timezoneContainer) {
    this.rootView = rootView;
    this.back = back;
    this.coverContent = coverContent;
    this.coverHeader = coverHeader;
    this.coverHeaderText = coverHeaderText;
    this.details = details;
    this.favouriteStar = favouriteStar;
    this.favouriteStarContainer = favouriteStarContainer;
    this.header = header;
    this.tideCurrentDateArea = tideCurrentDateArea;
    this.tideCurrentDisplayArea = tideCurrentDisplayArea;
    this.tideCurrentGraphArea = tideCurrentGraphArea;
    this.tideCurrentLayout = tideCurrentLayout;
    this.tideCurrentLayoutCover = tideCurrentLayoutCover;
    this.tideCurrentName = tideCurrentName;
    this.tideCurrentOverlayPanelLayout = tideCurrentOverlayPanelLayout;
    this.tideCurrentTimeArea = tideCurrentTimeArea;
    this.timezone = timezone;
    this.timezoneContainer = timezoneContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * until a caller adds it somewhere.
   */
  @NonNull
  public static TideCurrentOverlayPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TideCurrentOverlayPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout root itself and
    // not the parent; passing the parent still lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.tide_current_overlay_panel_layout, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly
    // and a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of this layout, typically from inflate or an already inflated tree;
   * findViewById also matches the root view itself as well as its descendants.
   */
  @NonNull
  public static TideCurrentOverlayPanelLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id always holds the last id tried, so the break leaves it naming the missing view; for
    // example, if back resolves but cover_content does not, id equals R.id.cover_content when the
    // block is left and the lookups below are skipped.
    missingId: {
      id = R.id.back;
      AppCompatButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cover_content;
      FrameLayout coverContent = rootView.findViewById(id);
      if (coverContent == null) {
        break missingId;
      }

      id = R.id.cover_header;
      RelativeLayout coverHeader = rootView.findViewById(id);
      if (coverHeader == null) {
        break missingId;
      }

      id = R.id.cover_header_text;
      TextView coverHeaderText = rootView.findViewById(id);
      if (coverHeaderText == null) {
        break missingId;
      }

      id = R.id.details;
      AppCompatButton details = rootView.findViewById(id);
      if (details == null) {
        break missingId;
      }

      id = R.id.favourite_star;
      AppCompatImageView favouriteStar = rootView.findViewById(id);
      if (favouriteStar == null) {
        break missingId;
      }

      id = R.id.favourite_star_container;
      FrameLayout favouriteStarContainer = rootView.findViewById(id);
      if (favouriteStarContainer == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tide_current_date_area;
      RelativeLayout tideCurrentDateArea = rootView.findViewById(id);
      if (tideCurrentDateArea == null) {
        break missingId;
      }

      id = R.id.tide_current_display_area;
      RelativeLayout tideCurrentDisplayArea = rootView.findViewById(id);
      if (tideCurrentDisplayArea == null) {
        break missingId;
      }

      id = R.id.tide_current_graph_area;
      RelativeLayout tideCurrentGraphArea = rootView.findViewById(id);
      if (tideCurrentGraphArea == null) {
        break missingId;
      }

      id = R.id.tide_current_layout;
      LinearLayout tideCurrentLayout = rootView.findViewById(id);
      if (tideCurrentLayout == null) {
        break missingId;
      }

      id = R.id.tide_current_layout_cover;
      LinearLayout tideCurrentLayoutCover = rootView.findViewById(id);
      if (tideCurrentLayoutCover == null) {
        break missingId;
      }

      id = R.id.tide_current_name;
      TextView tideCurrentName = rootView.findViewById(id);
      if (tideCurrentName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with a ClassCastException rather than the
      // missing-view error, and only after the earlier lookups have succeeded.
      RelativeLayout tideCurrentOverlayPanelLayout = (RelativeLayout) rootView;

      id = R.id.tide_current_time_area;
      RelativeLayout tideCurrentTimeArea = rootView.findViewById(id);
      if (tideCurrentTimeArea == null) {
        break missingId;
      }

      id = R.id.timezone;
      TextView timezone = rootView.findViewById(id);
      if (timezone == null) {
        break missingId;
      }

      id = R.id.timezone_container;
      LinearLayout timezoneContainer = rootView.findViewById(id);
      if (timezoneContainer == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a non-null view.
      return new TideCurrentOverlayPanelLayoutBinding((RelativeLayout) rootView, back, coverContent,
          coverHeader, coverHeaderText, details, favouriteStar, favouriteStarContainer, header,
          tideCurrentDateArea, tideCurrentDisplayArea, tideCurrentGraphArea, tideCurrentLayout,
          tideCurrentLayoutCover, tideCurrentName, tideCurrentOverlayPanelLayout,
          tideCurrentTimeArea, timezone, timezoneContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message identifies the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
