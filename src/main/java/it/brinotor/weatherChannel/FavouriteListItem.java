/*
 * Wraps a favourite location with a mutable selection flag for list rows.
 */
package it.brinotor.weatherChannel;

public class FavouriteListItem {
    public final FavoriteLocation location;
    public boolean selected;

    public FavouriteListItem(FavoriteLocation location) {
        this.location = location;
    }
}
