/*
 * Builds a list of ski resorts from XML as a SAX handler. startElement opens a resort, station or
 * weather object, characters gathers the current element's text, and endElement stores that text
 * into whichever object is open, picking the field by tag name. Closed stations and weathers are
 * copied into per-resort lists, which are copied onto the resort when its closing tag arrives, and
 * the resort is then appended to the vector returned by getResults. Dates go through parseDate and
 * numbers through parsers that fall back to a default; the result vector is never cleared, so
 * reusing an instance accumulates resorts.
 */
package it.brinotor.myinfo.skiweather;

import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import it.brinotor.nativelib.NavManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherSaxParser extends DefaultHandler {
	private static final String TAG = WeatherSaxParser.class.getSimpleName();
	/**
	 * Set by both startElement and endElement; endElement's tag-name comparisons read it.
	 */
	private String currentTagName;
	/**
	 * Reset to "" at each element start and null before the first one, so endElement's empty check
	 * tests both.
	 */
	private String currentCharacters;
	
	private final Vector<NaviItemAppSkiResort> resortsParsedArray = new Vector<NaviItemAppSkiResort>();
	/**
	 * A non-null value means the parser is inside that element; endElement chooses its branch by
	 * which of these three are null.
	 */
	private NaviItemAppSkiResort 			   currentResort;
	private SkiStationObject			 	   currentStation;
	private SkiWeatherObject			 	   currentWeather;
	
	/**
	 * Replaced with new vectors at each resort start and copied onto the resort when it closes.
	 */
	private Vector<SkiStationObject>	 	   currentStationList;
	private Vector<SkiWeatherObject>	 	   currentWeatherList;
	/**
	 * Held on the parser rather than the resort, copied onto the resort at its close and then
	 * reset to 0.
	 */
	private double currentLatitude;
	private double currentLongitude;
	
	/**
	 * Keys are upper-case three-letter abbreviations and the lookup is case-sensitive.
	 */
	private final static Map<String, String> months = new HashMap<String, String>();
	static { months.put("JAN", "01"); months.put("FEB", "02"); months.put("MAR", "03");
			 months.put("APR", "04"); months.put("MAY", "05"); months.put("JUN", "06");
			 months.put("JUL", "07"); months.put("AUG", "08"); months.put("SEP", "09");
			 months.put("OCT", "10"); months.put("NOV", "11"); months.put("DEC", "12"); }
	
    /**
     * Reads space-separated tokens by position: a dash-separated date, a dot-separated time, AM or
     * PM, and a "+HH:MM" zone. For "05-JAN-14 03.30.00 PM +01:00" it builds "2014/1/5 15:30 +0100"
     * and parses that; any parse failure returns null.
     */
    private static Date parseDate(String date) {
    	int i_month = 0, i_year = 0, i_day = 0;
    	int i_hour = 0, i_minute = 0, i_gmt_offset_seconds = 0;
    	String str_gmtt_offset = "";
    	String str_gmt_offset_min = "";
    	String str_gmt_operator = "";
    	String str_month;
    	String str_year;
    	String str_day;
    	String str_hour;
    	String str_minute;
    	Date skiDate = null;

    	final StringTokenizer strtok = new StringTokenizer(date, " ");

		int count = 0;
		while (strtok.hasMoreElements()) {
			final String currentToken = strtok.nextToken();
			if (count == 0) {
				final StringTokenizer strtokDate = new StringTokenizer(currentToken, "-");
				// With fewer than three parts, day, month and year stay 0.
				if (strtokDate.countTokens() >= 3) {
					str_day = ((String) strtokDate.nextElement()).trim();
					str_day = str_day.replaceAll("[\n\r]", "");
					str_month = ((String) strtokDate.nextElement()).trim();
					str_month = str_month.replaceAll("[\n\r]", "");
					str_year = ((String) strtokDate.nextElement()).trim();
					str_year = str_year.replaceAll("[\n\r]", "");
					i_day = parseInt(str_day, 1);
					// An unknown month abbreviation falls back to January.
					String monthNum = months.get(str_month);
					if (monthNum == null) {
						monthNum = "01";
					}
					i_month = parseInt(monthNum, 1);
					// A two-digit year such as "14" becomes 2014; other lengths are used as given.
					if (str_year.length() == 2)
						i_year = parseInt(str_year, 0) + 2000;
					else
						i_year = parseInt(str_year, 0);
				}
			} else if (count == 1) {
				final StringTokenizer strtokTime = new StringTokenizer(currentToken, ".");
				// Needs three dot-separated parts; only the first two give the hour and minute.
				if (strtokTime.countTokens() >= 3) {
					str_hour = ((String) strtokTime.nextElement()).trim();
					str_hour = str_hour.replaceAll("[\n\r]", "");
					str_minute = ((String) strtokTime.nextElement()).trim();
					str_minute = str_minute.replaceAll("[\n\r]", "");
					String str_second = ((String) strtokTime.nextElement())
							.trim();
					str_second = str_second.replaceAll("[\n\r]", "");
					i_hour = parseInt(str_hour, 0);
					i_minute = parseInt(str_minute, 0);
					i_gmt_offset_seconds = parseInt(str_second, 0);
				}
			} else if (count == 2) {
				// check AM-PM
				if (currentToken.equalsIgnoreCase("PM")) {
					// 3 PM becomes 15, while 12 PM stays 12.
					if (i_hour < 12)
						i_hour += 12;
				} else if (currentToken.equalsIgnoreCase("AM") && i_hour == 12) {
					// 12 AM is midnight in 24-hour form.
					i_hour = 0;
				}
			}else if(count == 3 ) {
				final StringTokenizer strtokTimeZone = new StringTokenizer(currentToken, ":");
				if(strtokTimeZone.countTokens() >= 2) {
					String gmt_operator = ((String) strtokTimeZone.nextElement()).trim();
					gmt_operator = gmt_operator.replaceAll("[\n\r]", "");
					str_gmt_offset_min = ((String) strtokTimeZone.nextElement()).trim();
					str_gmt_offset_min = str_gmt_offset_min.replaceAll("[\n\r]", "");
					// "+01" splits into operator "+" and hours "01"; a first part shorter than
					// three characters throws StringIndexOutOfBoundsException, which is not caught
					// here.
					str_gmtt_offset = gmt_operator.substring(1, 3);
					str_gmt_operator = gmt_operator.substring(0, 1);
					
					if( str_gmt_operator.equals( "+" ) ) {
					    	i_gmt_offset_seconds = parseInt(str_gmtt_offset, 0) * 3600 + parseInt(str_gmt_offset_min, 0) * 60;
					} else 
						if( str_gmt_operator.equals( "-" ) ) {
					    		i_gmt_offset_seconds = - (parseInt(str_gmtt_offset, 0) * 3600 + parseInt(str_gmt_offset_min, 0) * 60);
					}
				}
			}

			count++;
		}
		
		
		
		// Pads minutes to two digits, e.g. 5 becomes "05"; month and day stay unpadded, which the
		// numeric MM and dd fields still parse.
		if ( i_minute < 10 ) {
			str_minute = "0" + i_minute;
		} else {
			str_minute = i_minute + "";
		}	
			
		
		
		String skiDateString;
		SimpleDateFormat dateformat;
		// A count of 1 means the input held only the date token.
		if( count == 1 ) {
			// WE have only day month and year
			skiDateString = i_year + "/" + i_month + "/" + i_day;
			dateformat = new SimpleDateFormat(
					"yyyy/MM/dd");
			
		} else {
			// WE have all informations
			skiDateString = i_year + "/" + i_month + "/" + i_day + " "
			    + i_hour + ":" + str_minute+ " " + str_gmt_operator + str_gmtt_offset + str_gmt_offset_min;
	
			dateformat = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm Z");
		}

		try {
			skiDate = dateformat.parse(skiDateString);
			Log.d(TAG, "skiDateString: " + skiDate.toString());
		} catch (ParseException e) {
			Log.e(TAG, "Exc parsing sax weather date: " + e.toString());
		}
		return skiDate;
    }
    
    /**
     * Any exception, including one from a null string, leaves the default in place.
     */
    private static double parseDouble(String number, double defaultVal) {
		try {
			defaultVal = Double.parseDouble(number);
		} catch (Exception ignore) {}
		return defaultVal;
	}

	private static int parseInt(String number, int defaultVal) {
		try {
			defaultVal = Integer.parseInt(number);
		} catch (Exception ignore) {}
		return defaultVal;
	}

	@Override
	public void characters(final char[] buffer, final int start, final int len)
			throws SAXException {
		// Text outside an open resort is dropped.
		if (currentResort != null) {
			final String str = new String(buffer, start, len);
			// SAX may deliver one element's text in several chunks, so they are appended; trimming
			// after each append also drops whitespace at chunk boundaries.
			currentCharacters += str;
			currentCharacters = currentCharacters.trim();
			currentCharacters = currentCharacters.replaceAll("[\n\r]", "");
		}
	}

	@Override
	public void endElement(String uri, String localName, final String qName)
			throws SAXException {
		Log.d(TAG, "Elemento Finale: " + qName);
		currentTagName = qName;
		// Closing station and weather tags pass this check only because currentCharacters still
		// holds their last child's text, as it is reset only in startElement.
		if ((currentCharacters == null || currentCharacters.equals("")) && !qName.equalsIgnoreCase("resort")) {
			// closing a tag that has no value in the xml
			return;
		}
		// Latitude and longitude are checked before the resort guard and are kept on the parser
		// until the resort closes.
		if (currentTagName.equalsIgnoreCase("latitude")) {
			currentLatitude = parseDouble(currentCharacters, 0);
			Log.d(TAG, "Name : " + currentResort.itemName + " Latitude: " + currentLatitude);
		} else if (currentTagName.equalsIgnoreCase("longitude")) {
			currentLongitude = parseDouble(currentCharacters, 0);
			Log.d(TAG, "Name : " + currentResort.itemName + " Longitude: " + currentLongitude);
		} else if (currentResort != null && currentStation == null && currentWeather == null) {
			if (currentTagName.equalsIgnoreCase("is_open")) {
				// Any casing of "yes" counts as open; every other value means closed.
				if (currentCharacters.toUpperCase().equals("YES"))
					currentResort.resort_isopen = true;
				else
					currentResort.resort_isopen = false;
				Log.d(TAG, "Name : " + currentResort.itemName + " IsOpen: " + currentResort.resort_isopen);
			} else if (currentTagName.equalsIgnoreCase("total_lifts")) {
				// Parsed as a double and truncated, so "12.0" gives 12.
				currentResort.lifts_total = (int) parseDouble(
						currentCharacters, 0);
			} else if (currentTagName.equalsIgnoreCase("open_lifts")) {
				currentResort.lifts_open = (int) parseDouble(
						currentCharacters, 0);
			} else if (currentTagName.equalsIgnoreCase("total_slopes")) {
				currentResort.trails_total = (int) parseDouble(
						currentCharacters, 0);
			} else if (currentTagName.equalsIgnoreCase("open_slopes")) {
				currentResort.trails_open = (int) parseDouble(currentCharacters,
						0);
			} else if (currentTagName.equalsIgnoreCase("snowfall_cm")) {
				// -1 is kept on unparsable text, matching the value startElement sets.
				currentResort.snowfall_height = parseDouble(currentCharacters,
						-1);
			} else if (currentTagName.equalsIgnoreCase("snowfall_date")) {
				currentResort.last_snowfall_date = parseDate(currentCharacters);
				Log.d(TAG, "DATE: " + currentResort.last_snowfall_date + " PARSED "
						+ (currentResort.last_snowfall_date != null ? currentResort.last_snowfall_date.toGMTString() : null));
			} else if (currentTagName.equalsIgnoreCase("timestamp")) {
				currentResort.timestamp = parseDate(currentCharacters);
				Log.d("DATE", currentResort.timestamp + " PARSED " + (currentResort.timestamp != null ? currentResort.timestamp.toGMTString() : null));
			} else if (qName.equalsIgnoreCase("resort")) {
				// Copies, so the resort keeps its own vectors after the next resort start replaces
				// these fields.
				currentResort.stationList = new Vector<SkiStationObject>(
						currentStationList);
				currentResort.weatherList = new Vector<SkiWeatherObject>(
						currentWeatherList);
				Log.d(TAG, "Closing resort : " + currentResort.itemName + ", latitude: " + this.currentLatitude + " longitude: " + this.currentLongitude );
				currentResort.currentLatitude = this.currentLatitude;
				currentResort.currentLongitude = this.currentLongitude;

				// a resort already in the list gets a position shifted by 2000 mm on x
				if( this.resortsParsedArray.contains(currentResort) ) {
					final Location location = new Location("");
					location.setLatitude(this.currentLatitude);
					location.setLongitude(this.currentLongitude);
					// Converts to NavManager's planar point, moves it along x only, and converts
					// back; y is untouched.
					final Point mm = NavManager.latLongToMm(location);
					mm.x += 2000;
					final Location scrambledLocation = NavManager.mMtoLatLong(mm);
					currentResort.currentLatitude = scrambledLocation.getLatitude();
					currentResort.currentLongitude = scrambledLocation.getLongitude();
				}
				
				final int lastArraySize = resortsParsedArray.size(); 
				resortsParsedArray.addElement(currentResort);
				if (lastArraySize == resortsParsedArray.size()) {
					Log.w(TAG, "resortsParsedArray is not grown");
				}
				// Reset so a following resort without coordinates gets 0 rather than this resort's
				// values.
				currentLatitude = 0.;
				currentLongitude = 0.;
				// With no open resort, characters ignores text until the next valid resort opens.
				currentResort = null;
			}
		} else if (currentStation != null) {
			if (currentTagName.equalsIgnoreCase("altitude")) {
				currentStation.altitude = parseDouble(currentCharacters, 0);
				Log.d(TAG, "Station Altitude: " + currentStation.altitude);
			} else if (currentTagName.equalsIgnoreCase("total_snow_cm")) {
				currentStation.totalSnowOnStation = parseDouble(
						currentCharacters, 0);
				Log.d(TAG, "Station TotalSnowStation: " + currentStation.totalSnowOnStation);
			} else if (qName.equalsIgnoreCase("station")) {
				// Copies the station before the field is cleared, so the list entry is independent
				// of later edits.
				final SkiStationObject newStation = new SkiStationObject(
						currentStation);
				currentStationList.addElement(newStation);
				currentStation = null;
			} 
		} else if (currentWeather != null) {
			// Reached only when no station is open, i.e. the inner station tag had no id
			// attribute; with an id, startElement would have opened a station and the branch above
			// would take it.
			if (currentTagName.equalsIgnoreCase("station")) {
				currentWeather.id_station = currentCharacters;
				Log.d(TAG, "Weather IdStation: " + currentWeather.id_station);
			} else if (currentTagName.equalsIgnoreCase("timefrom")) {
				currentWeather.timeFrom = parseDate(currentCharacters);
				Log.d(TAG, "DATE " + currentWeather.timeFrom + " PARSED " + (currentWeather.timeFrom != null ? currentWeather.timeFrom.toGMTString() : null));
			} else if (currentTagName.equalsIgnoreCase("timeto")) {
				currentWeather.timeTo = parseDate(currentCharacters);
				Log.d(TAG, "DATE " + currentWeather.timeTo + " PARSED " + (currentWeather.timeTo != null ? currentWeather.timeTo.toGMTString() : null));
			} else if (currentTagName.equalsIgnoreCase("weather_symbol")) {
				currentWeather.weatherSymbol = currentCharacters;
				Log.d(TAG, "Weather Symbol: " + currentWeather.weatherSymbol );
			} else if (currentTagName.equalsIgnoreCase("temperature_c")) {
				currentWeather.temperature = parseDouble(currentCharacters, 0);
				Log.d(TAG, "Weather Temperature: " + currentWeather.temperature);
			} else if (currentTagName.equalsIgnoreCase("winddirection_name")) {
				currentWeather.windDirection = currentCharacters;
			} else if (currentTagName.equalsIgnoreCase("windspeed_mps")) {
				currentWeather.windSpeed = parseDouble(currentCharacters, 0);
			} else if (qName.equalsIgnoreCase("weather")) {
				final SkiWeatherObject newWeather = new SkiWeatherObject(
						currentWeather);
				currentWeatherList.addElement(newWeather);
				currentWeather = null;
			}
		}
	}

	/**
	 * Returns the live vector, not a copy.
	 */
	public Vector<NaviItemAppSkiResort> getResults() {
		return resortsParsedArray;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		// Clearing here makes each element's text start empty.
		currentCharacters = "";
		currentTagName = qName;
			Log.d(TAG, "LocalName: " + localName);
		if (currentTagName.equalsIgnoreCase("resort")) {
			// Lists are replaced before the attribute check, so even a rejected resort resets
			// them.
			currentStationList = new Vector<SkiStationObject>();
			currentWeatherList = new Vector<SkiWeatherObject>();
			String name = attr.getValue("name");
			// Hyphens in the name become spaces, e.g. "Val-Gardena" gives "Val Gardena".
			if (name != null) name = name.replaceAll("-", " ");
			final String id_resort = attr.getValue("id");
			// Without both name and id no resort opens, so its text and stations are ignored.
			if (name == null || id_resort == null) {
				return;
			}
			currentResort = new NaviItemAppSkiResort(id_resort);
			// -1 stands until a snowfall_cm value is read.
			currentResort.snowfall_height = -1;
			currentResort.itemName = name;
			Log.d(TAG, "Opening resort : %@" + currentResort.itemName);
		} else if (currentTagName.equalsIgnoreCase("station")) {
			final String id_station = attr.getValue("id");
			// Stations outside an open resort, or without an id, are not created.
			if (id_station == null || currentResort == null) {
				return;
			}
			currentStation = new SkiStationObject(id_station);
			Log.d(TAG, "Opening Station of resort: " + currentResort.itemName);
		} else if (currentTagName.equalsIgnoreCase("weather") && currentResort != null) {
			currentWeather = new SkiWeatherObject();
			Log.d(TAG, "Opening Weather of resort: " + currentResort.itemName);
		}
	}

}
