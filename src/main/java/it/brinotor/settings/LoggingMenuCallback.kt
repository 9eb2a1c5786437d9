/*
 * Turns integer upload status codes into UploadStatus values, logs each one and passes it on to a
 * callback that can be replaced.
 */
package it.brinotor.settings

import androidx.annotation.Keep
import it.brinotor.utils.GRMNLog

@Keep
class LoggingMenuCallback(var callback: (UploadStatus) -> Unit) {
    @Keep
    fun onLogUploadComplete(status: Int) {
        GRMNLog.log("LoggingMenuFragment", "onLogUploadComplete: ${uploadStatusToEnum(status)}")
        callback(uploadStatusToEnum(status))
    }

    /**
     * Codes are matched against enum ordinals, so reordering UploadStatus changes the mapping; an
     * unknown code such as 99 falls back to eIDLE.
     */
    fun uploadStatusToEnum(status: Int): UploadStatus {
        return when (status) {
            UploadStatus.eIDLE.ordinal -> UploadStatus.eIDLE
            UploadStatus.eBUSY.ordinal -> UploadStatus.eBUSY
            UploadStatus.eNOTHING_TO_UPLOAD.ordinal -> UploadStatus.eNOTHING_TO_UPLOAD
            UploadStatus.eOFFLINE.ordinal -> UploadStatus.eOFFLINE
            UploadStatus.eFAILURE.ordinal -> UploadStatus.eFAILURE
            UploadStatus.eSUCCESS.ordinal -> UploadStatus.eSUCCESS
            else -> UploadStatus.eIDLE
        }
    }
}
