package it.brinotor.route;

import android.os.Bundle;

public class RoutingSettings {
	/**
	 * Starts disabled. extras stays null until something assigns it.
	 */
	public boolean enabled = false;
	public Bundle extras;
}
