/*
 * Holds a single public boolean, false until something first sets it; there is no other state or
 * logic.
 */
package it.brinotor.foregroundDialog;

/**
 * Knows whether the main screen is in the foreground, for dialogs that may only show over it.
 * The application sets it as MainActivity starts and is destroyed.
 */
public class ForegroundDialogManager {
    public boolean mainActivityActive;
}
