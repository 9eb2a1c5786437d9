/*
 * Builds one resort document with the nesting the DOM parser walks: coordinates under
 * destination_data, stations and alpine counts under snowreport, and forecasts under
 * weather_forecasts. The first test checks that one item comes out with each part filled. The
 * second checks how ParserUtils.parseDate reads the hour 12.
 */
package it.brinotor.myinfo.skiweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ski-resort weather job: one resort of the service's XML becomes one item with stations and forecasts. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDomParserTest {

    /**
     * open_slopes_km holds "x", a value that cannot be read as a number.
     */
    private static final String XML = "<weather>"
            + "<resort id=\"r1\" name=\"Campo\">"
            + "<destination_data><latitude>42.5</latitude><longitude>13.5</longitude></destination_data>"
            + "<snowreport><stations><station id=\"s1\"><altitude>1800</altitude><total_snow_cm>120</total_snow_cm></station></stations>"
            + "<report><is_open>YES</is_open></report>"
            + "<alpine><total_lifts>10</total_lifts><open_lifts>7</open_lifts><total_slopes_km>40</total_slopes_km><open_slopes_km>x</open_slopes_km></alpine>"
            + "</snowreport>"
            + "<weather_forecasts><weather><station>s1</station><timefrom>05-JAN-12 10.30.00 PM +01:00</timefrom>"
            + "<timeto>06-JAN-12 10.30.00 AM +01:00</timeto><weather_symbol>sun</weather_symbol><winddirection_name>N</winddirection_name>"
            + "<temperature_c>-3.5</temperature_c><windspeed_mps>4</windspeed_mps></weather></weather_forecasts>"
            + "</resort></weather>";

    @Test
    public void parsesResortStationsAndForecasts() {
        WeatherDomParser parser = new WeatherDomParser();
        // parse fills the parser's state and getResult reads it afterwards, so the two calls must
        // come in this order.
        parser.parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
        List<NaviItemAppSkiResort> result = parser.getResult();

        assertEquals(1, result.size());
        NaviItemAppSkiResort resort = result.get(0);
        assertEquals("Campo", resort.itemName);
        assertEquals(42.5, resort.currentLatitude, 1e-9);
        assertTrue(resort.resort_isopen);
        assertEquals(7, resort.lifts_open);
        assertEquals("an unreadable count falls back to 0", 0, resort.trails_open);
        assertEquals(1800, resort.stationList.get(0).altitude, 1e-9);
        SkiWeatherObject forecast = resort.weatherList.get(0);
        assertEquals(-3.5, forecast.temperature, 1e-9);
        assertEquals("sun", forecast.weatherSymbol);
    }

    @Test
    public void aNoonTimeKeepsItsHour() {
        // The strings differ only in PM and AM, and the results differ by 43,200,000 ms, twelve
        // hours. So 12 PM is read as noon and 12 AM as half past midnight.
        assertEquals(1325763000000L, ParserUtils.parseDate("05-JAN-12 12.30.00 PM +01:00").getTime());
        assertEquals("half past midnight", 1325719800000L, ParserUtils.parseDate("05-JAN-12 12.30.00 AM +01:00").getTime());
    }
}
