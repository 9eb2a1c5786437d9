/*
 * Signals that a NavItem could not be built from a navigation url.
 */
package it.brinotor.common;

public class InvalidUrlException extends Exception {

	public InvalidUrlException() {
	}
}
