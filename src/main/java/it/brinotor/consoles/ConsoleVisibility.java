/*
 * The console set uses this contract for each console: isVisible drives the layout, setVisible is
 * the user's request, and refresh reads availability again.
 */
package it.brinotor.consoles;

/**
 * Whether one console of the main map (route navigation or track) is to be shown.
 */
public interface ConsoleVisibility {
    boolean isVisible();

    void setVisible(boolean visible);

    /** Reads the state again and tells the listeners when it changed. */
    void refresh();

    void addListener(ConsoleVisibilityListener listener);
}
