package it.brinotor.common.activity

/**
 * Exception raised in case of unsupported fragment.
 */
class FragmentNotSupportedException : Exception()
