/*
 * Map marker for a location shared through a link, built from map coordinates and a title with a
 * temporary icon resource. Each new instance gets a freshly generated uuid.
 */
package it.brinotor.sharelocation;

import it.brinotor.common.GeoIcon;
import it.brinotor.common.GeoItems;

import uv.middleware.UVResource;

public class ShareLocation extends GeoIcon {
	
	public ShareLocation(int mapX, int mapY, String title) {
		super(mapX, mapY, -1, UVResource.Tmp.getId(), title, "");
		this.uuid = GeoItems.generateUuid();
	}

	@Override
	public final int getType() {
		// Fixed type code reported to code that switches on getType().
		return 8;
	}
}
