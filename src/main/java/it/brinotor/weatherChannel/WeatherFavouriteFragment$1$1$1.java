package it.brinotor.weatherChannel;

import java.util.ArrayList;
import java.util.HashMap;

class WeatherFavouriteFragment$1$1$1 implements Runnable {
    public final WeatherFavouriteFragment$1$1 this$2;

    public WeatherFavouriteFragment$1$1$1(WeatherFavouriteFragment$1$1 weatherFavouriteFragment$1$1) {
        this.this$2 = weatherFavouriteFragment$1$1;
    }

    @Override
    public final void run() {
        WeatherFavouriteFragment weatherFavouriteFragment = this.this$2.this$1.this$0;
        final FavouriteListAdapter adapter = weatherFavouriteFragment.adapter;
        final ArrayList favouriteItems = weatherFavouriteFragment.favouriteItems;
        adapter.itemList.clear();
        adapter.itemList.addAll(favouriteItems);
        HashMap positionMap = adapter.positionMap;
        positionMap.clear();
        for (int i = 0; i < favouriteItems.size(); i++) {
            // The key is the string form of X followed directly by Y, with no separator.
            positionMap.put(String.valueOf(((FavouriteListItem) favouriteItems.get(i)).location.getX()) + ((FavouriteListItem) favouriteItems.get(i)).location.getY(), Integer.valueOf(i));
        }
        // Notified only after both the list and the position map are rebuilt, so the adapter never
        // sees them out of step.
        weatherFavouriteFragment.adapter.notifyDataSetChanged();
    }
}
