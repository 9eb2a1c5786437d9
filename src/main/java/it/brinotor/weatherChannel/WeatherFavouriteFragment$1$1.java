package it.brinotor.weatherChannel;

import java.util.Iterator;
import java.util.Vector;

class WeatherFavouriteFragment$1$1 implements Runnable {
    public final Vector locations;
    public final WeatherFavouriteFragment$1 this$1;

    public WeatherFavouriteFragment$1$1(WeatherFavouriteFragment$1 weatherFavouriteFragment1, Vector vector) {
        this.this$1 = weatherFavouriteFragment1;
        this.locations = vector;
    }

    @Override
    public final void run() {
        WeatherFavouriteFragment weatherFavouriteFragment = this.this$1.this$0;
        Vector vector = this.locations;
        if (NavWeatherForecastModule.setFavoriteLocations(vector)) {
            weatherFavouriteFragment.favoritesModified = true;
            weatherFavouriteFragment.favouriteItems.clear();
            Iterator<FavoriteLocation> iterator = vector.iterator();
            while (iterator.hasNext()) {
                weatherFavouriteFragment.favouriteItems.add(new FavouriteListItem(iterator.next()));
            }
            weatherFavouriteFragment.handler.post(new WeatherFavouriteFragment$1$1$1(this));
        }
    }
}
