/*
 * Starts DestinationResolveServer on port 0 with one short link mapped to a full link, and points
 * the controller at it through the acceptdestination.url system property. The test then runs
 * resolveDestination on free text: a full link with q= coordinates, a known short link, an unknown
 * short link, an empty token, and text with no link. The server is stopped and the property
 * cleared after each test, so no later test is directed to a stopped server.
 */
package com.garmin.marine.acceptdestinationlib.domain

import com.garmin.marine.acceptdestinationlib.data.ADCoordinatesType
import com.garmin.marine.acceptdestinationlib.data.ErrorType
import com.garmin.marine.acceptdestinationlib.data.ServerType
import destinationresolve.DestinationResolveServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** Accept destination: a shared maps link in the clipboard text becomes a point, directly or through the resolve service. */
class AcceptDestinationControllerTest {
    private lateinit var server: DestinationResolveServer

    @Before
    fun startServer() {
        server = DestinationResolveServer(0, mapOf("https://maps.app.example/Xy12" to "https://maps.example/place/@45.4371,12.3326,15z"))
        System.setProperty("acceptdestination.url", server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("acceptdestination.url")
    }

    @Test
    fun resolvesFullAndShortLinks() = runBlocking {
        val controller = AcceptDestinationController(ServerType.Test, "token", "client")
        // The link is found inside the surrounding words, and its q= pair is read as latitude then
        // longitude. The tolerance is 0.0, so the parsed doubles must match exactly.
        val full = controller.resolveDestination("Meet here https://maps.example/?q=-33.85,151.21 tomorrow")
        assertEquals(-33.85, full.latitude, 0.0)
        assertEquals(151.21, full.longitude, 0.0)
        assertEquals(ADCoordinatesType.DecimalDegree, full.coordinatesType)
        // This short link holds no coordinates; 45.4371 and 12.3326 come from the @lat,lng part of
        // the full link that the server maps it to.
        val short = controller.resolveDestination("Look https://maps.app.example/Xy12")
        assertEquals(45.4371, short.latitude, 0.0)
        assertEquals(12.3326, short.longitude, 0.0)
        assertEquals(null, short.errorType)
        // A short link the server does not know gives InvalidMapsUrl. An empty token gives
        // Unauthorized even for a known link, and text with no link gives UnKnown.
        assertEquals(ErrorType.InvalidMapsUrl, controller.resolveDestination("https://maps.app.example/unknown").errorType)
        assertEquals(ErrorType.Unauthorized,
            AcceptDestinationController(ServerType.Test, "", "client").resolveDestination("https://maps.app.example/Xy12").errorType)
        assertEquals(ErrorType.UnKnown, controller.resolveDestination("no link here").errorType)
    }
}
