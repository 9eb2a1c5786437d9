/*
 * Runs work the main map posts for later, so the fragment's view may be gone by the time it runs.
 * The id picks one fragment refresh call, and 2 or any unknown id goes to refreshLayout.
 */
package unnamed;

import it.brinotor.MainMapFragment;

/**
 * Work the main map posts to itself: 0 the route button after the route-editing listener is
 * registered, 1 the water-level (attention) button, 2 the map layout around it.
 */
public final class FragmentRunnable implements Runnable {
    private final MainMapFragment fragment;
    private final int id;

    public FragmentRunnable(MainMapFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void run() {
        // The view can be destroyed between posting and running; without it, nothing is refreshed.
        if (fragment.mainView == null) return;
        switch (id) {
            case 0:
                fragment.onEditModeChanged();
                break;
            case 1:
                fragment.updateAttentionButton();
                break;
            default:
                fragment.refreshLayout();
                break;
        }
    }
}
