/*
 * fromResponseCode finds the entry whose value equals the code and returns its ordinal: 7 gives 7,
 * an unknown 12 gives ERROR's 6, and -100 gives EMPTY_STORELIST's 9.
 */
package it.brinotor.billing.model

/**
 * Billing outcome shared with the native store. The ordinal is what crosses to native code; the
 * first entries keep the ordinal equal to the Play Billing response code they stand for.
 */
enum class BillingResult(val value: Int) {
    ERROR_NONE(0),
    USER_CANCELED(1),
    SERVICE_UNAVAILABLE(2),
    BILLING_UNAVAILABLE(3),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ERROR(6),
    ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8),
    EMPTY_STORELIST(-100);

    companion object {
        /** The ordinal for a Play Billing response code; codes with no entry map to ERROR. */
        fun fromResponseCode(code: Int): Int = (values().firstOrNull { it.value == code } ?: ERROR).ordinal
    }
}
