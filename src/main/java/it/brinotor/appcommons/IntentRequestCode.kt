/*
 * Distinct integer request codes, so whoever receives one can tell which of the four requests it
 * answers.
 */
package it.brinotor.appcommons

class IntentRequestCode {
        companion object {
            const val REQUEST_CODE_WIDGET_CAPTURE: Int = 0
            const val REQUEST_CODE_MULTI_PICK_IMAGE: Int = 1

            const val REQUEST_CODE_COPY_COMMON_FILES = 101
            const val REQUEST_CODE_RELOCATE_DIRECTORY_STORAGE_RESOLUTION = 102
        }
}
