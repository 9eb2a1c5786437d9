/*
 * SAX handler that turns each Article element of a UTF-8 XML stream into an ArticleInfo. parse
 * runs a fresh handler over the stream and returns its queue, filled in document order. The lat
 * and lng attributes of each element are converted through NavManager into map coordinates, then
 * stored with the element's title and id.
 */
package it.brinotor.map;

import android.graphics.Point;
import android.location.Location;
import android.util.Xml;

import it.brinotor.nativelib.NavManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Queue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ArticlesInfoXmlHandler extends DefaultHandler {
	
	MapInfos extents;
	ArticleInfo info;
	Queue<ArticleInfo> mInfo = new LinkedList<ArticleInfo>();
	
	public static Queue<ArticleInfo> parse(InputStream is ) throws UnsupportedEncodingException, IOException, SAXException {
		ArticlesInfoXmlHandler aih = new ArticlesInfoXmlHandler();
		Xml.parse( is, Xml.findEncodingByName("Utf-8"), aih);
		return aih.mInfo;
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// Only Article elements are read. A missing or non-numeric lat, lng or id makes the number
		// parsing throw, which ends the parse.
		if (localName.equals("Article")) {
			String title = attributes.getValue("", "title");
			final String lat = attributes.getValue("", "lat");
			final String lon = attributes.getValue("", "lng");
			final String id = attributes.getValue("", "id");
			final Location loc = new Location("");
			loc.setLatitude(Double.parseDouble(lat));
			loc.setLongitude(Double.parseDouble(lon));
			
			final Point gp = NavManager.latLongToMm(loc);
			
			// The point's y is passed as the latitude value and its x as the longitude value.
			mInfo.add(new ArticleInfo(gp.y, gp.x, title, Long.parseLong(id)));
			
		}
		
	}
	
	
}
