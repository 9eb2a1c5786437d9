/*
 * Represents a route waypoint whose waypointId is also passed to the base class as its database
 * id. The sequence number feeds buildName's generated fallback name. getExtendedInfos writes the
 * id, type, coordinates, symbol and GUID into the extras and returns them as JSON.
 */
package it.brinotor.common;

import org.apache.commons.text.StringEscapeUtils;

public class WayPoint extends GeoItems {
    public final int waypointId;
	public int sequence;

	public WayPoint(int x, int y, int waypointId, int sequence) {
		super(x, y, waypointId);
		this.waypointId = waypointId;
		this.sequence = sequence;
	}
	
	
	/**
	 * A null, empty or over-15-character name is replaced by a generated one: routeDbId=7 and sequence=42
	 * give "WP0007-042". That name is stored in the extras and in selvirexName.
	 */
	public final String buildName(int routeDbId){

		String ret = getSelvirexName();

		if(ret == null || ret.length()==0 || ret.length()>15) {
			String name = "WP";
			final String formatstr = "%04d-";
			final int fill = 3;
			name += String.format(formatstr, routeDbId);
			// With fill 3 this builds "%03d"; the zero-padding flag is only prefixed for widths
			// below 10.
			String formatter = "%" + (fill<10?"0":"") + fill + "d";
			name +=  String.format(formatter, sequence);

			ret = name;
			String validSelvirexName = StringEscapeUtils.escapeXml10(ret);
			putExtra("validSelvirexName", validSelvirexName);
			selvirexName = validSelvirexName;
		}

		return ret;
	}

	@Override
	public final int getType() {
		return 6;
	}	
	
  @Override
  public final String getExtendedInfos() {
	  putExtra("waypoint_id", waypointId);
	  putExtra("type", 6);
	  
	  putExtra("x", getX());
	  putExtra("y", getY());

	  putExtra("sym", getSymbol());
	  // An empty key is taken from the stored "selvirex:GUID" extra and then written back, so the
	  // field and the extra match.
	  if (key == null || key.length() == 0) {
		  key = getExtraString("selvirex:GUID");
	  }
	  putExtra("selvirex:GUID", key);
	  return getExtras().toString();
 }

 
}
