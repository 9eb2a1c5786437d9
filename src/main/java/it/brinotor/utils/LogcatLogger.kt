/*
 * Implements the Logger interface and adds no behavior of its own.
 */
package it.brinotor.utils

class LogcatLogger : Logger
