package it.brinotor.consoles;

import java.util.List;

import it.brinotor.utils.ListenerListOwner;

/**
 * A console is visible when the user wants it (setVisible) and its content exists (isAvailable).
 * Listeners hear each change, and the set lays its consoles out again.
 */
public abstract class AbstractConsoleVisibility implements ConsoleVisibility {
    public final List<ConsoleVisibilityListener> listeners = ListenerListOwner.createListenerList(ConsoleVisibilityListener.class);
    public final ConsoleSet consoleSet;
    public boolean requested = true;
    public boolean visible;

    protected AbstractConsoleVisibility(ConsoleSet consoleSet) {
        this.consoleSet = consoleSet;
    }

    /** Whether the console has something to show, e.g. a route being navigated. */
    protected abstract boolean isAvailable();

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        requested = visible;
        refresh();
    }

    @Override
    public void refresh() {
        boolean now = requested && isAvailable();
        if (now != visible) {
            visible = now;
            for (ConsoleVisibilityListener listener : listeners) {
                listener.onVisibilityChanged(now);
            }
            consoleSet.update();
        }
    }

    @Override
    public void addListener(ConsoleVisibilityListener listener) {
        ListenerListOwner.addListener("ConsoleVisibility", listeners, listener, "VISIBILITY");
    }
}
