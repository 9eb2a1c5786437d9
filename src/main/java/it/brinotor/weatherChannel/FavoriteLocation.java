/*
 * A mutable place record, filled through one setter and compared only by position, so two entries
 * at the same point with different names count as one favourite.
 */
package it.brinotor.weatherChannel;

/**
 * A place the user follows in the weather channel: its map position (engine units) and its name.
 * Two favourites are the same place when their positions are equal.
 */
public class FavoriteLocation {
	private int x;
	private int y;
	private String name = "";

	public FavoriteLocation() {
	}

	public void setFavoriteLocation(int x, int y, String name) {
		this.x = x;
		this.y = y;
		// A null name is stored as empty, so rows and title bars filled from this setter get text.
		this.name = name == null ? "" : name;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public String getName() {
		return name;
	}

	public boolean isSamePlace(FavoriteLocation other) {
		return other != null && other.x == x && other.y == y;
	}
}
