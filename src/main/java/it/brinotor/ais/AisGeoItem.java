/*
 * Map icon for one AIS vessel that carries its MMSI, heading, call sign, type and active state;
 * the icon index doubles as the item type, and the MMSI stands in for a missing name.
 */
package it.brinotor.ais;

import it.brinotor.common.GeoIcon;

public class AisGeoItem extends GeoIcon {
    public final int mmsi;
    public final int iconIndex;
    public final int heading;
    public final String callSign;
    public final String vesselType;
    public final boolean isActive;

    public AisGeoItem(int x, int y, String name, int mmsi, int iconIndex, int imageId, int heading,
                      String callSign, String vesselType, boolean isActive) {
        super(x, y, -1, imageId, name, "");
        this.mmsi = mmsi;
        this.iconIndex = iconIndex;
        this.heading = heading;
        this.callSign = callSign;
        this.vesselType = vesselType;
        this.isActive = isActive;
    }

    @Override
    public int getType() {
        return iconIndex;
    }

    @Override
    public String getName() {
        // An empty vessel name shows the MMSI instead, so 247123456 with no name is labelled
        // "247123456".
        return name.isEmpty() ? Integer.toString(mmsi) : name;
    }
}
