package it.brinotor.consoles;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import it.brinotor.enm.RouteNavigationConsoleView;
import it.brinotor.map.MODE;
import it.brinotor.navconsole.TrackConsoleManager;
import it.brinotor.route.RouteManager;
import it.brinotor.track.TrackManager;

/**
 * The consoles of the main map: the route navigation console and the track console. Tablets stack
 * them in one container (create), handsets page through them (HandsetConsoleSet). A console shows
 * while its visibility says so and the set is neither hidden nor locked.
 */
public class ConsoleSet {

    public enum ConsoleType {
        Unknown, ConsoleRoute, ConsoleTrack;

        /** The type stored under its ordinal; Unknown for any other number. */
        public static ConsoleType valueOf(int ordinal) {
            ConsoleType[] types = values();
            return ordinal >= 0 && ordinal < types.length ? types[ordinal] : Unknown;
        }
    }

    public interface OnVisibleConsoleListener {
        void onVisibleConsoleChanged(ConsoleType consoleType);
    }

    public final View container;
    public final List<ConsoleType> types = new ArrayList<>();
    public final List<View> views = new ArrayList<>();
    public final List<ConsoleVisibility> visibilities = new ArrayList<>();
    public boolean hidden;
    public boolean landscape;
    public boolean locked;
    public MODE mode;
    /** Whether at least one console is on screen. */
    public boolean consoleVisible;
    public ConsoleType visibleConsole = ConsoleType.Unknown;
    public OnVisibleConsoleListener visibleConsoleListener;

    public ConsoleSet(View container) {
        this.container = container;
    }

    public static ConsoleSet create(View container) {
        return new ConsoleSet(container);
    }

    public final void setOnVisibilityChangeListener(OnVisibleConsoleListener listener) {
        visibleConsoleListener = listener;
    }

    public final ConsoleVisibility getRouteConsoleVisibility(RouteNavigationConsoleView view) {
        return add(ConsoleType.ConsoleRoute, view, new AbstractConsoleVisibility(this) {
            @Override
            protected boolean isAvailable() {
                return RouteManager.routeStatus.isNavigating();
            }
        });
    }

    public final ConsoleVisibility getTrackConsoleVisibility(TrackConsoleManager manager) {
        return add(ConsoleType.ConsoleTrack, manager.consoleView, new AbstractConsoleVisibility(this) {
            @Override
            protected boolean isAvailable() {
                return TrackManager.isTrackActive();
            }
        });
    }

    private ConsoleVisibility add(ConsoleType type, View view, AbstractConsoleVisibility visibility) {
        int index = types.indexOf(type);
        if (index >= 0) {
            types.remove(index);
            views.remove(index);
            visibilities.remove(index);
        }
        types.add(type);
        views.add(view);
        visibilities.add(visibility);
        visibility.visible = visibility.isAvailable();
        update();
        return visibility;
    }

    /** Brings the console of that type forward; a stacked set shows all of them at once. */
    public void showConsole(ConsoleType type) {
    }

    /** Reads every console's state again, then lays the set out. */
    public final void refresh() {
        for (ConsoleVisibility visibility : new ArrayList<>(visibilities)) {
            visibility.refresh();
        }
        update();
    }

    public void onOrientationChanged(int orientation) {
        landscape = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        update();
    }

    /** The consoles to show now, in the order they were added. */
    protected final List<View> shownViews(List<ConsoleType> shownTypes) {
        List<View> shown = new ArrayList<>();
        if (hidden || locked) return shown;
        for (int i = 0; i < types.size(); i++) {
            if (visibilities.get(i).isVisible() && views.get(i) != null) {
                shown.add(views.get(i));
                shownTypes.add(types.get(i));
            }
        }
        return shown;
    }

    /** Shows the visible consoles and hides the others. */
    public void update() {
        List<ConsoleType> shownTypes = new ArrayList<>();
        List<View> shown = shownViews(shownTypes);
        for (View view : views) {
            if (view != null) view.setVisibility(shown.contains(view) ? View.VISIBLE : View.GONE);
        }
        if (container != null) container.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
        setVisibleConsole(shown.isEmpty(), shownTypes.isEmpty() ? ConsoleType.Unknown : shownTypes.get(0));
    }

    protected final void setVisibleConsole(boolean none, ConsoleType type) {
        consoleVisible = !none;
        if (type != visibleConsole) {
            visibleConsole = type;
            if (visibleConsoleListener != null) visibleConsoleListener.onVisibleConsoleChanged(type);
        }
    }
}
