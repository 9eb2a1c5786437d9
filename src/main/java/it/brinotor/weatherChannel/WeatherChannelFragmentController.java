/*
 * Built for each opening with the touched point and filled by init; the pages then read it through
 * their controller field. init must run before items or selectedLocation are read. goBack uses the
 * page the host's worker is showing to choose between returning to the main page and closing.
 */
package it.brinotor.weatherChannel;

import android.graphics.PointF;

import it.brinotor.BrinotorApplication;
import it.brinotor.location.NavLocationManager;
import it.brinotor.utils.MercatorPoint;

import java.util.ArrayList;
import java.util.Vector;

import uv.middleware.UVMiddleware;

/**
 * The places of one opening of the weather channel: the touched point (or, with none, the boat's position or the
 * map centre) first, then the favourites. selectedLocation is the place shown; chosenFavorite the one picked in the
 * favourites list.
 */
public class WeatherChannelFragmentController {
    public final MainWeatherController host;
    public final PointF touchCoordinate;
    public final ArrayList<FavoriteLocation> items = new ArrayList<>();
    public FavoriteLocation currentLocation;
    public FavoriteLocation selectedLocation;
    public FavoriteLocation chosenFavorite;

    public WeatherChannelFragmentController(MainWeatherController host, PointF touchCoordinate) {
        this.host = host;
        this.touchCoordinate = touchCoordinate;
    }

    public void init() {
        MercatorPoint point;
        NavLocationManager locationManager = BrinotorApplication.getNavLocationManager();
        // Order of choice: the touched pixel converted to map units, else the last fix if the
        // location manager has one, else the map centre.
        if (touchCoordinate != null) {
            // Pixel coordinates are cut to int before conversion; for example, 120.7 becomes 120.
            point = UVMiddleware.fromPXToMM((int) touchCoordinate.x, (int) touchCoordinate.y);
        } else if (locationManager != null && locationManager.hasLastLocation()) {
            point = locationManager.getLastMercatorPoint();
        } else {
            point = UVMiddleware.getMapCenter();
        }
        items.clear();
        // With no point, only favourites are listed and currentLocation keeps its earlier value.
        if (point != null) {
            currentLocation = new FavoriteLocation();
            // The current place has an empty name, so the title shows nothing for it.
            currentLocation.setFavoriteLocation(point.x, point.y, "");
            items.add(currentLocation);
        }
        Vector<FavoriteLocation> favorites = new Vector<>();
        NavWeatherForecastModule.getFavoriteLocations(favorites);
        // A favourite at the same position as the current place is listed twice.
        items.addAll(favorites);
        // Index 0 is the current place when a point was found, else the first favourite; with
        // neither, the result is null.
        selectedLocation = items.isEmpty() ? null : items.get(0);
    }

    /** From the favourites, back returns to the main page (restoring its place); elsewhere it closes the channel. */
    public void goBack() {
        // The manager is checked first, so goBack before setupViews falls through to close.
        if (host.worker.fragmentManager != null && host.worker.findCurrentFragment() instanceof WeatherFavouriteFragment) {
            host.showSelectedLocation();
            return;
        }
        host.close();
    }
}
