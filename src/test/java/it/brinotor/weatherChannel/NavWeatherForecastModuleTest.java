package it.brinotor.weatherChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

/** Weather favourites: kept across reads, each place once, found by position. */
@RunWith(RobolectricTestRunner.class)
public class NavWeatherForecastModuleTest {

	private static FavoriteLocation place(int x, int y, String name) {
		FavoriteLocation location = new FavoriteLocation();
		location.setFavoriteLocation(x, y, name);
		return location;
	}

	@Test
	public void favouritesAreStoredOncePerPlace() {
		NavSharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
		assertTrue(NavWeatherForecastModule.addFavoriteLocation(place(100, 200, "Harbour")));
		assertFalse(NavWeatherForecastModule.addFavoriteLocation(place(100, 200, "Same place")));
		assertTrue(NavWeatherForecastModule.addFavoriteLocation(place(300, 400, "Bay")));

		FavoriteLocation found = new FavoriteLocation();
		assertTrue(NavWeatherForecastModule.isFavoriteLocation(place(100, 200, ""), found));
		assertEquals("Harbour", found.getName());
		assertFalse(NavWeatherForecastModule.isFavoriteLocation(place(1, 2, ""), new FavoriteLocation()));

		Vector<FavoriteLocation> stored = new Vector<>();
		NavWeatherForecastModule.getFavoriteLocations(stored);
		assertEquals(2, stored.size());
		assertEquals("Bay", stored.get(1).getName());
	}
}
