package it.brinotor.account

/**
 * Has no members and carries no state or behaviour.
 */
class CrashReport {
    /** Set when crash reports are to be sent only when the user asks. */
    var uploadCrashReportManuallyOnly = false
}
