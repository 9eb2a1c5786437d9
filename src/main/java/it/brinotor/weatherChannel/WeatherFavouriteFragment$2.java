package it.brinotor.weatherChannel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<FavoriteLocation> as a runtime type, so Gson keeps the element type when
 * deserializing.
 */
class WeatherFavouriteFragment$2 extends TypeToken<List<FavoriteLocation>> {
    WeatherFavouriteFragment$2() {
    }
}
