/*
 * SAX handler that fills a GeoIcon from a single-marker document in the UDS format. Character data
 * accumulates in the shared StringBuilder, which startElement clears, so at endElement it holds
 * the text of the element just closed. Values are taken by local name wherever they appear. Most
 * are kept as string extras that parseMarker checks afterwards.
 */
package it.brinotor.uds;

import android.graphics.Point;

import it.brinotor.common.GeoIcon;
import it.brinotor.resources.R;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ISO8601DateParser;

import java.text.ParseException;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

import uv.middleware.UVResource;

class IconHandler extends DefaultHandler2 {
	
	private final GeoIcon icon;
	private final StringBuilder sb;
	
	public IconHandler(GeoIcon icon, StringBuilder sb) {
		super();
		this.icon = icon;
		this.sb = sb;
	}
    
	@Override
	public void characters (char ch[], int start, int length){
		String s = String.copyValueOf(ch, start, length);
		sb.append(s);
	}

	/**
	 * Maps an extended icon id through GpxIconType to a resource file name and then to a
	 * UVResource id. A non-integer id, or any exception on the way, is logged and leaves iconId
	 * unchanged.
	 */
	private void setIconId(String idString) {
		try {
			icon.iconId = UVResource.forIdName(GpxIconType.forId(Integer.parseInt(idString)).fileName).getId();
		} catch (Exception e) {
            GRMNLog.Companion.error("GpxParser", e, "Error setting iconId");
            e.fillInStackTrace();
		}
	}
	
	@Override
	public void endElement (String namespaceUri, String localName, String qName){
		if (localName != null) {
			String buffer = sb.toString();
			if (localName.equals("ele")) {
				icon.putExtra("ele", buffer);
			} else if (localName.equals("time")) {
				icon.putExtra("time", buffer);
                try {
                    // creationDate is kept as milliseconds in a string, and an unparseable time
                    // stores -1.
                    icon.creationDate = Long.toString(ISO8601DateParser.parse(buffer).getTime());
                } catch (ParseException e) {
                    icon.creationDate = Long.toString(-1);
                }
			} else if (localName.equals("name")) {
				icon.name = buffer;
			} else if (localName.equals("desc")) {
				icon.putExtra("desc", buffer);
			} else if (localName.equals("uuid")) {
				icon.uuid = buffer;
			} else if (localName.equals("itemType")) {
				icon.putExtra("itemType", buffer);
			} else if (localName.equals("iconType")) {
				// only while the default icon set by parseMarker is still in place
				if (icon.iconId == R.drawable.geo_icon_default) {
					setIconId(buffer);
				}
			} else if (localName.equals("iconTypeExtended")) {
				// The extended id always prevails regardless of order: if it arrives first, iconId
				// has left the default and iconType is skipped; if it arrives second, it
				// overwrites.
				setIconId(buffer);
			} else if (localName.equals("markerType")) {
				icon.putExtra("markerType", buffer);
			} else if (localName.equals("guid")) {
				icon.putExtra("guid", buffer);
			} else if (localName.equals("restored")) {
				icon.putExtra("restored", Boolean.parseBoolean(buffer));
			}
		}
	}

	@Override
	public void startElement (String uri, String localName, String qName, Attributes attributes){
		if (localName.equals("wpt")){
			int lat = 0;
			int lon = 0;
			try{
				// These are the internal integers that waypointXml writes. A decimal degree such
				// as 45.5, or a missing attribute, is logged, and whatever was not parsed stays 0.
				lat = Integer.valueOf(attributes.getValue("lat"));
				lon = Integer.valueOf(attributes.getValue("lon"));
			}catch (NumberFormatException e) {
                GRMNLog.Companion.info("GpxParser", "Error parsing coords");
			}
			Point position = icon.position;
			position.x = lat;
			position.y = lon;
		}
		// Clearing at every start means text that belongs to a parent before its first child is
		// discarded.
		sb.delete(0, sb.length());
	}
}
