package it.brinotor.firebase

/**
 * Marker type with no members, implemented by AutoRenewableLogger.
 */
interface AutoRenewableLoggerInterface
