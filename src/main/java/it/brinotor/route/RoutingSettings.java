package it.brinotor.route;

import android.os.Bundle;

public class RoutingSettings {
	/**
	 * Starts disabled. extras stays null until something assigns it.
	 */
	public boolean enabled = false;
	public Bundle extras;
	/** Set once the user has given the boat draft (BoatSettingsValueActivity). */
	public boolean boatDraft;

	public void setBoatDraft(boolean boatDraft) {
		this.boatDraft = boatDraft;
	}
}
