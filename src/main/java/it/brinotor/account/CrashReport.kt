package it.brinotor.account

/**
 * Has no members and carries no state or behaviour.
 */
class CrashReport
