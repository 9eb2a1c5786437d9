package it.brinotor.profile

/**
 * address is nullable, so a profile may carry no email at all.
 */
data class Email(val address:String?)
