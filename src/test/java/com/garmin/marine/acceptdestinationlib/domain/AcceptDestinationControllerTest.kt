package com.garmin.marine.acceptdestinationlib.domain

import com.garmin.marine.acceptdestinationlib.data.ADCoordinatesType
import com.garmin.marine.acceptdestinationlib.data.ErrorType
import com.garmin.marine.acceptdestinationlib.data.ServerType
import android.content.Intent
import destinationresolve.DestinationResolveServer
import it.brinotor.SplashActivity
import it.brinotor.acceptdestination.AcceptDestinationActivity
import it.brinotor.nativelib.NavManager
import it.brinotor.sharelocation.ShareLocation
import it.brinotor.sharelocation.ShareLocationController
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.start.AppStartTest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Accept destination: a shared maps link in the clipboard text becomes a point, directly or through the resolve service;
 * a link shared to the app opens it on that point. */
@RunWith(RobolectricTestRunner::class)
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
        val full = controller.resolveDestination("Meet here https://maps.example/?q=-33.85,151.21 tomorrow")
        assertEquals(-33.85, full.latitude, 0.0)
        assertEquals(151.21, full.longitude, 0.0)
        assertEquals(ADCoordinatesType.DecimalDegree, full.coordinatesType)
        val short = controller.resolveDestination("Look https://maps.app.example/Xy12")
        assertEquals(45.4371, short.latitude, 0.0)
        assertEquals(12.3326, short.longitude, 0.0)
        assertEquals(null, short.errorType)
        assertEquals(ErrorType.InvalidMapsUrl, controller.resolveDestination("https://maps.app.example/unknown").errorType)
        assertEquals(ErrorType.Unauthorized,
            AcceptDestinationController(ServerType.Test, "", "client").resolveDestination("https://maps.app.example/Xy12").errorType)
        assertEquals(ErrorType.UnKnown, controller.resolveDestination("no link here").errorType)
    }

    @Test
    fun aLinkSharedToTheAppOpensItOnThePoint() {
        val app = RuntimeEnvironment.getApplication()
        val share = Intent(Intent.ACTION_SEND).setClass(app, AcceptDestinationActivity::class.java)
            .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Meet here https://maps.example/?q=45.4371,12.3326")
        val entry = Robolectric.buildActivity(AcceptDestinationActivity::class.java, share).setup().get()
        assertEquals(SplashActivity::class.java.name, shadowOf(entry).nextStartedActivity.component?.className)

        AppStartTest.startMainActivity()
        val shown = ShareLocationController.getInstance().sharedLocations
        for (i in 0 until 100) {
            if (shown.isNotEmpty()) break
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        val point = shown.last() as ShareLocation
        val expected = NavManager.latLongToMm(45.4371, 12.3326)
        assertEquals(app.getString(R.string.imported_location), point.name)
        assertTrue("${point.x},${point.y}", Math.abs(point.x - expected[0]) <= 2 && Math.abs(point.y - expected[1]) <= 2)
    }
}
