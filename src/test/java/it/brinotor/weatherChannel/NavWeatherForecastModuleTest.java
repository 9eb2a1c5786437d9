/*
 * Writes a serialized Vector of three MyInfoDescriptor objects to the SerializedInfos file, starts
 * the main activity and reads back the favourite locations. Two descriptors share the point
 * 100,200. The start-up import is therefore expected to keep two places: the first name given for
 * that point, and Bay.
 */
package it.brinotor.weatherChannel;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.brinotor.appcommons.Paths;
import it.brinotor.myinfo.MyInfoDescriptor;
import it.brinotor.start.AppStartTest;

/** The places kept by the old my-info screens become weather favourites at the app's start, each place once. */
@RunWith(RobolectricTestRunner.class)
public class NavWeatherForecastModuleTest {

	@Test
	public void oldMyInfoPlacesBecomeWeatherFavouritesAtTheStart() throws Exception {
		Vector<MyInfoDescriptor> old = new Vector<>();
		old.add(new MyInfoDescriptor(100, 200, "Harbour", null));
		old.add(new MyInfoDescriptor(100, 200, "Harbour again", null));
		old.add(new MyInfoDescriptor(300, 400, "Bay", null));
		File saved = new File(Paths.boatingHdPath, "SerializedInfos");
		// mkdirs creates the folder on a fresh test file system, where it may not exist yet.
		saved.getParentFile().mkdirs();
		// Standard Java serialization of the Vector itself, so the start-up must deserialize a
		// Vector of MyInfoDescriptor.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(saved))) {
			out.writeObject(old);
		}

		AppStartTest.startMainActivity();

		Vector<FavoriteLocation> stored = new Vector<>();
		NavWeatherForecastModule.getFavoriteLocations(stored);
		assertEquals(2, stored.size());
		// The first name for a repeated point is kept, and "Harbour again" is dropped.
		assertEquals("Harbour", stored.get(0).getName());
		assertEquals(300, stored.get(1).getX());
		assertEquals("Bay", stored.get(1).getName());
	}
}
