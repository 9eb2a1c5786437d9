/*
 * Wraps a host so its menu can be closed, and forwards page requests from any screen to the
 * activity, cast as an AppMenuHandlerActivity.
 */
package it.brinotor.appmenu.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opens menu pages from outside the menu. The activity must be an AppMenuHandlerActivity.
 */
public class AppMenu {

	private final AppMenuHost host;

	public AppMenu(AppMenuHost host) {
		this.host = host;
	}

	/**
	 * Closes the host's menu, if one is open.
	 */
	public void close() {
		AppMenuController controller = host.getAppMenuController();
		if (controller != null) {
			controller.closeMenu();
		}
	}

	/**
	 * The cast throws ClassCastException when the activity doesn't implement
	 * AppMenuHandlerActivity.
	 */
	public static void show(Activity activity, Class menuClass, Bundle args) {
		((AppMenuHandlerActivity) activity).openMenuPage(args, menuClass);
	}

	/**
	 * Only delegates to show, so both open pages the same way.
	 */
	public static void showFragment(Activity activity, Class menuClass, Bundle args) {
		show(activity, menuClass, args);
	}

	public static void openFragment(Activity activity, Class menuClass, int type, Bundle args) {
		((AppMenuHandlerActivity) activity).openMenu(menuClass, type, args);
	}
}
