/*
 * Defines session error kinds with integer codes, tells which kinds cannot be recovered from, and
 * maps an integer code back to its kind.
 */
package it.brinotor.sharelivelocation

enum class SessionErrorCode(val value: Int) {
    NO_OP(0),
    GENERIC(1),
    SHARE_LIVE_LOCATION_CONSENT(2),
    NOT_CONTACT(3),
    ALREADY_SHARING(4),
    CONNECTION(5),
    SUBSCRIPTION(6),
    GPS(7);

    /**
     * Only GENERIC, CONNECTION, ALREADY_SHARING and NOT_CONTACT are not recoverable; NO_OP and all
     * others return false.
     */
    fun isNotRecoverable(): Boolean {
        return this == GENERIC || this == CONNECTION || this == ALREADY_SHARING || this == NOT_CONTACT
    }

    companion object {
        fun getErrorFromCode(value: Int): SessionErrorCode? {
            // Scans entries in order, so 5 returns CONNECTION; an unmatched code such as 9 returns
            // null.
            entries.forEach {
                if (it.value == value) {
                    return it
                }
            }
            return null
        }
    }
}
