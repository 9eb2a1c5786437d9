/*
 * AppMenu.openFragment reaches openMenu, and AppMenu.show and showFragment reach openMenuPage,
 * each through a cast of the activity.
 */
package it.brinotor.appmenu.api;

import android.os.Bundle;

/**
 * An activity that opens menu pages on request of other screens (see AppMenu).
 */
public interface AppMenuHandlerActivity {
	/**
	 * Opens the menu on the given page; type is the menu kind the host knows (side panel kinds).
	 */
	void openMenu(Class menuClass, int type, Bundle args);

	void openBoatSettings(Bundle args);

	void openMenuPage(Bundle args, Class menuClass);
}
