/*
 * Reads a ski-weather XML stream into NaviItemAppSkiResort objects, one per resort element, and
 * appends them to a list returned by getResult(). For each resort, parse copies position and name,
 * the snow report's stations, open status and lift and slope counts, then every weather forecast
 * into the item's weatherList in document order. All node lookups and number and date conversions
 * go through ParserUtils.
 */
package it.brinotor.myinfo.skiweather;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Node;

public class WeatherDomParser {
    /**
     * Never cleared, so repeated parse calls on one instance accumulate resorts.
     */
    private final List<NaviItemAppSkiResort> result = new ArrayList<NaviItemAppSkiResort>();
    private static final String TAG = WeatherDomParser.class.getSimpleName();

    /**
     * Fetches a fixed query URL, parses the response and prints how many forecasts each resort
     * carries.
     */
    public static void main(String[] args) throws Exception {
		URL url = new URL("http://weather.example/ski_weather?lat=42.52334238793214&long=13.492155625036709");
		InputStream in = url.openConnection().getInputStream();
		WeatherDomParser parser = new WeatherDomParser();
		parser.parse(in);
		List<NaviItemAppSkiResort> result = parser.getResult();
		for (NaviItemAppSkiResort item : result) {
			System.out.println(item.weatherList.size());
		}
    }
    
    public List<NaviItemAppSkiResort> getResult() {
		return result;
    }

    public void parse(InputStream weatherXML) {
		try {
			List<Node> resorts = ParserUtils.childrenOf(ParserUtils.getDocument(weatherXML), "resort");
			for (Node resort : resorts) {
				NaviItemAppSkiResort item = new NaviItemAppSkiResort(ParserUtils.attr(resort, "id"));
				Node destinationData = ParserUtils.childOf(resort, "destination_data");
				item.currentLatitude = ParserUtils.parseDouble(ParserUtils.childOf(destinationData, "latitude").getTextContent(), 0);
				item.currentLongitude = ParserUtils.parseDouble(ParserUtils.childOf(destinationData, "longitude").getTextContent(), 0);
				item.itemName = ParserUtils.attr(resort, "name");
		
				Node reportNode = ParserUtils.childOf(resort, "snowreport");
				List<Node> stations = ParserUtils.childrenOf(ParserUtils.childOf(reportNode, "stations"), "station");
				for (Node station : stations) {
					SkiStationObject stationItem = new SkiStationObject(ParserUtils.attr(station, "id"));
					stationItem.altitude = ParserUtils.parseDouble(ParserUtils.childOf(station, "altitude").getTextContent(), 0);
					stationItem.totalSnowOnStation = ParserUtils.parseDouble(ParserUtils.childOf(station, "total_snow_cm").getTextContent(), 0);
					item.stationList.add(stationItem);
				}
		
				Node reportStatus = ParserUtils.childOf(reportNode, "report");
				// Only the exact text "YES" counts as open; any other value, lowercase included,
				// leaves it false.
				item.resort_isopen = "YES".equals(ParserUtils.childOf(reportStatus, "is_open").getTextContent());
				
				
				Node alpine = ParserUtils.childOf(reportNode, "alpine");
				item.lifts_total = ParserUtils.parseInt(ParserUtils.childOf(alpine, "total_lifts").getTextContent(), 0);
				item.lifts_open = ParserUtils.parseInt(ParserUtils.childOf(alpine, "open_lifts").getTextContent(), 0);
				// Slope lengths in km are read as integers into the trails fields.
				item.trails_total = ParserUtils.parseInt(ParserUtils.childOf(alpine, "total_slopes_km").getTextContent(), 0);
				item.trails_open = ParserUtils.parseInt(ParserUtils.childOf(alpine, "open_slopes_km").getTextContent(), 0);
				
				Node weatherForecasts = ParserUtils.childOf(resort, "weather_forecasts");
				List<Node> weather_forecasts = ParserUtils.childrenOf(weatherForecasts, "weather");
				for (Node weatherForecast : weather_forecasts) {
					SkiWeatherObject weatherItem = new SkiWeatherObject();
					// Each forecast keeps its station id as plain text, and entries stay in
					// document order, which WeatherDetails reads in consecutive pairs.
					weatherItem.id_station = ParserUtils.childOf(weatherForecast, "station").getTextContent();
					weatherItem.timeFrom = ParserUtils.parseDate(ParserUtils.childOf(weatherForecast, "timefrom").getTextContent());
					// Unlike timeFrom, timeTo is parsed with a second argument, the current time.
					weatherItem.timeTo = ParserUtils.parseDate(ParserUtils.childOf(weatherForecast, "timeto").getTextContent(), new Date());
					weatherItem.weatherSymbol = ParserUtils.childOf(weatherForecast, "weather_symbol").getTextContent();
					weatherItem.windDirection = ParserUtils.childOf(weatherForecast, "winddirection_name").getTextContent();
					weatherItem.temperature = ParserUtils.parseDouble(ParserUtils.childOf(weatherForecast, "temperature_c").getTextContent(), 0);
					weatherItem.windSpeed = ParserUtils.parseDouble(ParserUtils.childOf(weatherForecast, "windspeed_mps").getTextContent(), 0);
					item.weatherList.add(weatherItem);
				}
				result.add(item);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exc parsing weather DOM: " + e.toString());
		}
    }

}
