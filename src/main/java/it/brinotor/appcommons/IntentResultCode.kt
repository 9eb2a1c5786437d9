/*
 * Integer codes plus the string key RESULT_PAYLOAD. INTENT_MANOPACK_POSITION_RESULT and
 * RESULT_UPDATE_CAMERA share the value 2, so only context tells them apart.
 */
package it.brinotor.appcommons

class IntentResultCode {
    companion object{
        const val REQUEST_CAPTURE: Int = 1

        const val INTENT_MANOPACK_POSITION_RESULT: Int = 2
        const val INTENT_ZOOM_RESULT: Int = 3
        const val INTENT_CHECK_BOARDMAP_AVAILABLE: Int = 4

        const val RESULT_UPDATE_CAMERA: Int = 2


        const val RESULT_PAYLOAD: String = "result_payload"
    }
}
