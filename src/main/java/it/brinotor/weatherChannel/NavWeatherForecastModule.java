/*
 * Static helpers only: every call reads the whole list from preferences through load, and every
 * change writes the whole list back, so there is no cached copy to keep in step. Sameness is
 * decided by find through isSamePlace, which compares positions only.
 */
package it.brinotor.weatherChannel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

/**
 * The weather channel's favourite locations, kept as a JSON list in the app preferences. At most
 * MAX_FAVORITES places are kept, each place once.
 */
public final class NavWeatherForecastModule {
	public static final int MAX_FAVORITES = 20;
	private static final String KEY = "WEATHER_FAVORITE_LOCATIONS";
	private static final Gson gson = new Gson();

	private NavWeatherForecastModule() {
	}

	private static List<FavoriteLocation> load() {
		List<FavoriteLocation> list = gson.fromJson(NavSharedPreferencesHelper.getString(KEY, "[]"),
				new TypeToken<List<FavoriteLocation>>() {}.getType());
		// A stored JSON null gives a null list, so an empty list is returned instead and callers
		// can always iterate.
		return list == null ? new ArrayList<>() : list;
	}

	/** Fills out with the stored favourites, in their order. */
	public static void getFavoriteLocations(Vector<FavoriteLocation> out) {
		out.clear();
		out.addAll(load());
	}

	/** Replaces the favourites (places given twice are kept once); false when they are too many. */
	public static boolean setFavoriteLocations(List<FavoriteLocation> locations) {
		List<FavoriteLocation> unique = new ArrayList<>();
		for (FavoriteLocation location : locations) {
			// The first entry for a place wins; for example, [A(1,2), B(1,2), C(3,4)] keeps A and
			// C.
			if (find(unique, location) == null) unique.add(location);
		}
		// Counted after duplicates are removed, so 21 entries with one repeat still fit; nothing
		// is written when this fails.
		if (unique.size() > MAX_FAVORITES) return false;
		NavSharedPreferencesHelper.putString(KEY, gson.toJson(unique));
		return true;
	}

	/** Adds a place at the end; false when it is already there or the list is full. */
	public static boolean addFavoriteLocation(FavoriteLocation location) {
		List<FavoriteLocation> list = load();
		// A place already stored is refused even when there is room; with 20 stored, every add
		// returns false.
		if (find(list, location) != null || list.size() >= MAX_FAVORITES) return false;
		list.add(location);
		NavSharedPreferencesHelper.putString(KEY, gson.toJson(list));
		return true;
	}

	/** Whether the place is a favourite; if so, found (when given) gets the stored entry. */
	public static boolean isFavoriteLocation(FavoriteLocation location, FavoriteLocation found) {
		FavoriteLocation stored = find(load(), location);
		if (stored != null && found != null) {
			// found is filled in place because the return value is the boolean; it takes the
			// stored entry's name, not the one asked with.
			found.setFavoriteLocation(stored.getX(), stored.getY(), stored.getName());
		}
		return stored != null;
	}

	public static boolean isAddFavoriteAllowed() {
		// Reads the list again; a later add can still fail if the place is already stored.
		return load().size() < MAX_FAVORITES;
	}

	private static FavoriteLocation find(List<FavoriteLocation> list, FavoriteLocation location) {
		for (FavoriteLocation stored : list) {
			if (stored.isSamePlace(location)) return stored;
		}
		return null;
	}
}
