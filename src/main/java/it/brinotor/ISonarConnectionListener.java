package it.brinotor;

/**
 * Declares no methods in this file.
 */
public interface ISonarConnectionListener {
}
