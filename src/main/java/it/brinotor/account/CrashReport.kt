package it.brinotor.account

/**
 * Carries one flag and no behaviour: the privacy toggles set it, nothing reads it.
 */
class CrashReport {
    /** Set when crash reports are to be sent only when the user asks. */
    var uploadCrashReportManuallyOnly = false
}
