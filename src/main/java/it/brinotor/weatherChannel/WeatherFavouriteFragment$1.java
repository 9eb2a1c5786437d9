package it.brinotor.weatherChannel;

import it.brinotor.widgets.DynamicListView;

import java.util.Vector;

class WeatherFavouriteFragment$1 implements DynamicListView.OnItemDragAndDropListener {
    public final WeatherFavouriteFragment this$0;

    public WeatherFavouriteFragment$1(WeatherFavouriteFragment weatherFavouriteFragment) {
        this.this$0 = weatherFavouriteFragment;
    }

    @Override
    public final void onItemDropped(FavoriteLocation favoriteLocation) {
        WeatherFavouriteFragment weatherFavouriteFragment = this.this$0;
        if (weatherFavouriteFragment.favoritesModified) {
            weatherFavouriteFragment.favoritesModified = false;
        }
        WeatherChannelFragmentController controller = weatherFavouriteFragment.controller;
        if (favoriteLocation != null) {
            controller.chosenFavorite = favoriteLocation;
        }
        controller.host.showSelectedLocation();
    }

    @Override
    public final void onItemsReordered(Vector favoriteLocations) {
        new Thread(new WeatherFavouriteFragment$1$1(this, favoriteLocations)).start();
    }
}
