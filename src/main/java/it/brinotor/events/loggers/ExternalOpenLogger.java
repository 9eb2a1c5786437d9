/*
 * Empty class with no members or behaviour.
 */
package it.brinotor.events.loggers;

public class ExternalOpenLogger {
}
