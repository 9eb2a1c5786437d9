/*
 * Binds one row of a favourites list: a RelativeLayout root with a delete button, an image view, a
 * location TextView and an inner LinearLayout. Each inflate call creates a fresh row and its
 * binding. bind can also wrap a row view inflated elsewhere. Lookups run in field order, and the
 * first absent id is named in the exception before any binding is built.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class WeatherFavouriteListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton itemDeleteButton;

  @NonNull
  public final AppCompatImageView itemDragLines;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final LinearLayout weatherFavoriteCell;

  private WeatherFavouriteListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton itemDeleteButton, @NonNull AppCompatImageView itemDragLines,
      @NonNull TextView locationName, @NonNull LinearLayout weatherFavoriteCell) {
    this.rootView = rootView;
    this.itemDeleteButton = itemDeleteButton;
    this.itemDragLines = itemDragLines;
    this.locationName = locationName;
    this.weatherFavoriteCell = weatherFavoriteCell;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherFavouriteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherFavouriteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachment is deferred. When attachToParent
    // is true, the row is added immediately and the parent must be non-null.
    View root = inflater.inflate(R.layout.weather_favourite_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherFavouriteListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported in the exception.
    int id;
    missingId: {
      id = R.id.itemDeleteButton;
      AppCompatButton itemDeleteButton = rootView.findViewById(id);
      if (itemDeleteButton == null) {
        break missingId;
      }

      id = R.id.itemDragLines;
      AppCompatImageView itemDragLines = rootView.findViewById(id);
      if (itemDragLines == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = rootView.findViewById(id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.weatherFavoriteCell;
      // weatherFavoriteCell is found by id, not aliased to the root as in the settings bindings.
      // It must be a LinearLayout somewhere inside this row.
      LinearLayout weatherFavoriteCell = rootView.findViewById(id);
      if (weatherFavoriteCell == null) {
        break missingId;
      }

      // All four lookups succeeded. The root cast throws ClassCastException if the row's top
      // element is not a RelativeLayout.
      return new WeatherFavouriteListItemBinding((RelativeLayout) rootView, itemDeleteButton,
          itemDragLines, locationName, weatherFavoriteCell);
    }
    // Example: if itemDeleteButton and itemDragLines are present but locationName is absent, id
    // holds R.id.locationName here. weatherFavoriteCell is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
