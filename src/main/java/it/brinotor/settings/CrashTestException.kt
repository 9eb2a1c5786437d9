/*
 * A runtime exception that carries an optional message and adds no behaviour.
 */
package it.brinotor.settings

class CrashTestException(message: String?) : RuntimeException(message)
