package it.brinotor.settings

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The engine's log-upload result codes reach the logging page as upload states; unknown codes read as idle. */
@RunWith(RobolectricTestRunner::class)
class LoggingMenuCallbackTest {

    @Test
    fun engineCodesBecomeUploadStates() {
        val seen = ArrayList<UploadStatus>()
        val callback = LoggingMenuCallback { seen.add(it) }
        callback.onLogUploadComplete(1)
        callback.onLogUploadComplete(3)
        callback.onLogUploadComplete(5)
        callback.onLogUploadComplete(42)
        assertEquals(listOf(UploadStatus.eBUSY, UploadStatus.eOFFLINE, UploadStatus.eSUCCESS, UploadStatus.eIDLE), seen)
    }
}
