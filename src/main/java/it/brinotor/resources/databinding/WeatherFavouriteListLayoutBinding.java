/*
 * Holds direct references to the views of the favourite-list layout so callers can reach them
 * without repeated lookups. The inflate overloads build the view tree from the layout resource and
 * pass its root to bind. bind looks up six required child views by ID, in a fixed order, and hands
 * them with the root to the private constructor. The first lookup that finds nothing stops the
 * process and raises a NullPointerException naming that view's resource, so a binding exists only
 * when every view was found.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.DynamicListView;

/**
 * Instances are immutable: each public field is fixed at construction and is non-null once bind
 * returns.
 */
public final class WeatherFavouriteListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Favourite hint layout
   */
  @NonNull
  public final LinearLayout favouriteListHint;

  /**
   * Favourite hint star image
   */
  @NonNull
  public final AppCompatImageView favouriteListHintStar;

  /**
   * Favourite dynamic list view control
   */
  @NonNull
  public final DynamicListView favouriteListView;

  /**
   * Main product list Relative layout id
   */
  @NonNull
  public final RelativeLayout mainProductListRelativeLayout;

  /**
   * Title bar holder ID
   */
  @NonNull
  public final LinearLayout titleBarHolderFavorite;

  /**
   * View divider
   */
  @NonNull
  public final View weatherFavouriteListLayoutViewDivider;

  private WeatherFavouriteListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout favouriteListHint, @NonNull AppCompatImageView favouriteListHintStar,
      @NonNull DynamicListView favouriteListView,
      @NonNull RelativeLayout mainProductListRelativeLayout,
      @NonNull LinearLayout titleBarHolderFavorite,
      @NonNull View weatherFavouriteListLayoutViewDivider) {
    this.rootView = rootView;
    this.favouriteListHint = favouriteListHint;
    this.favouriteListHintStar = favouriteListHintStar;
    this.favouriteListView = favouriteListView;
    this.mainProductListRelativeLayout = mainProductListRelativeLayout;
    this.titleBarHolderFavorite = titleBarHolderFavorite;
    this.weatherFavouriteListLayoutViewDivider = weatherFavouriteListLayoutViewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree, the same as calling the three-argument overload with no parent and
   * attachToParent false.
   */
  @NonNull
  public static WeatherFavouriteListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherFavouriteListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself, while a non-null parent
    // still supplies layout parameters for the root. When attachment is asked for, addView on the
    // next lines does it.
    View root = inflater.inflate(R.layout.weather_favourite_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherFavouriteListLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here before searching, so after a break this holds the ID of the
    // view that was not found. The lookups run in field order, so only the first missing view is
    // reported.
    int id;
    missingId: {
      id = R.id.favouriteListHint;
      LinearLayout favouriteListHint = rootView.findViewById(id);
      if (favouriteListHint == null) {
        break missingId;
      }

      id = R.id.favouriteListHint_star;
      AppCompatImageView favouriteListHintStar = rootView.findViewById(id);
      if (favouriteListHintStar == null) {
        break missingId;
      }

      id = R.id.favouriteListView;
      DynamicListView favouriteListView = rootView.findViewById(id);
      if (favouriteListView == null) {
        break missingId;
      }

      id = R.id.mainProductListRelativeLayout;
      RelativeLayout mainProductListRelativeLayout = rootView.findViewById(id);
      if (mainProductListRelativeLayout == null) {
        break missingId;
      }

      id = R.id.titleBarHolderFavorite;
      LinearLayout titleBarHolderFavorite = rootView.findViewById(id);
      if (titleBarHolderFavorite == null) {
        break missingId;
      }

      id = R.id.weather_favourite_list_layout_view_divider;
      View weatherFavouriteListLayoutViewDivider = rootView.findViewById(id);
      if (weatherFavouriteListLayoutViewDivider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type fails here
      // with a ClassCastException rather than the missing-view message.
      return new WeatherFavouriteListLayoutBinding((LinearLayout) rootView, favouriteListHint,
          favouriteListHintStar, favouriteListView, mainProductListRelativeLayout,
          titleBarHolderFavorite, weatherFavouriteListLayoutViewDivider);
    }
    // Converts the numeric ID into its full resource name in package:type/entry form, so a missing
    // divider is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
