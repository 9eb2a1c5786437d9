package it.brinotor.common.header

/** What a share refresh reports back to the header that asked for it. */
sealed class ShareAction {
    /** The refresh went on (or there was nothing to refresh). */
    object CONTINUE : ShareAction()

    /** The route is not stored, so there is nothing to share. */
    object ROUTE_NOT_STORED : ShareAction()
}
