/*
 * AppMenu and AppMenuFragment read the controller through this.
 */
package it.brinotor.appmenu.api;

/**
 * An activity that shows menu pages and owns the controller that runs them.
 */
public interface AppMenuHost {
	AppMenuController getAppMenuController();
}
