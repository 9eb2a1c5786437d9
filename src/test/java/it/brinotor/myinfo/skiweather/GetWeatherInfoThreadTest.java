/*
 * Tests the ski-resort weather path in two ways. The first loads two resorts into a local server
 * whose address goes into the "store.url" system property. It queues a WeatherRequests for a point
 * on a GetWeatherInfoThread and waits on a latch that any listener outcome releases; the results
 * must come nearest first. The second feeds a document straight into WeatherSaxParser through the
 * standard SAX parser.
 */
package it.brinotor.myinfo.skiweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import destinationresolve.DestinationResolveServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ski-resort weather job: a request for a point fetches the ski-weather server's resorts, nearest first, read into resort items. */
@RunWith(RobolectricTestRunner.class)
public class GetWeatherInfoThreadTest {

    @Test
    public void requestForAPointListsTheResortsNearestFirst() throws Exception {
        DestinationResolveServer server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        System.setProperty("store.url", server.url(""));
        GetWeatherInfoThread thread = new GetWeatherInfoThread();
        // The finally block stops the thread, clears the property and stops the server even when
        // an assertion fails, so later tests never reach this server.
        try {
            // From the request point 42.4, 13.5, Campo-Alto at 42.47, 13.56 is about 0.09 degrees
            // away, while Far-Peak at 46.5, 11.9 is more than four. So "near" must come first even
            // though it is listed second.
            server.skiWeather.setResorts(
                    "<resort id=\"far\" name=\"Far-Peak\"><latitude>46.5</latitude><longitude>11.9</longitude>"
                            + "<is_open>NO</is_open><total_slopes_km>12</total_slopes_km></resort>",
                    "<resort id=\"near\" name=\"Campo-Alto\"><latitude>42.47</latitude><longitude>13.56</longitude>"
                            + "<is_open>YES</is_open><total_lifts>10</total_lifts><open_lifts>7</open_lifts><total_slopes_km>40</total_slopes_km></resort>");
            final Vector<NaviItemAppSkiResort> answer = new Vector<>();
            // Error and exception callbacks also count down, so a failure ends the wait at once
            // and shows as a wrong list size rather than a timeout.
            final CountDownLatch done = new CountDownLatch(1);
            WeatherRequests request = new WeatherRequests();
            request.setCoord(42.4, 13.5, new WeatherListener() {
                public void onResultsRetrieved(Vector<NaviItemAppSkiResort> resorts) {
                    answer.addAll(resorts);
                    done.countDown();
                }
                public void onResultRetrieved(NaviItemAppSkiResort resort) {
                }
                public void onError(String message) {
                    done.countDown();
                }
                public void onException(String message) {
                    done.countDown();
                }
            });
            thread.addRequest(request);
            // await returns false if no callback arrives within 20 seconds, failing the test.
            assertTrue(done.await(20, TimeUnit.SECONDS));

            assertEquals(2, answer.size());
            NaviItemAppSkiResort nearest = answer.get(0);
            assertEquals("near", nearest.resort_id);
            // The name was sent as "Campo-Alto" and comes back with a space, so the hyphen is
            // replaced on the way in.
            assertEquals("Campo Alto", nearest.itemName);
            assertTrue(nearest.resort_isopen);
            assertEquals(7, nearest.lifts_open);
            assertEquals("far", answer.get(1).resort_id);
        } finally {
            thread.stopThread();
            System.clearProperty("store.url");
            server.stop();
        }
    }

    @Test
    public void aResortClosingOnAKnownFieldKeepsItsPointAndForecasts() throws Exception {
        WeatherSaxParser parser = new WeatherSaxParser();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream((
                "<resorts><resort id=\"r1\" name=\"Campo\"><latitude>42.47</latitude><longitude>13.56</longitude>"
                        + "<weather><station>s1</station><timefrom>05-JAN-12 12.30.00 PM +01:00</timefrom><temperature_c>-3.5</temperature_c></weather>"
                        + "<open_lifts>7</open_lifts></resort></resorts>").getBytes(StandardCharsets.UTF_8)), parser);

        assertEquals(1, parser.getResults().size());
        NaviItemAppSkiResort resort = parser.getResults().get(0);
        assertEquals(42.47, resort.currentLatitude, 1e-9);
        assertEquals(7, resort.lifts_open);
        assertEquals(-3.5, resort.weatherList.get(0).temperature, 1e-9);
        // 1325763000000 ms falls at 11:30 UTC, which is 12:30 at +01:00, so the PM hour 12 is read
        // as noon.
        assertEquals("half past noon at +01:00", 1325763000000L, resort.weatherList.get(0).timeFrom.getTime());
    }
}
