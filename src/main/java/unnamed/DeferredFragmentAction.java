/*
 * Reads the bottom sheet's laid-out size and passes it to the map fragment's footer margins.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import it.brinotor.MainMapFragment;

/**
 * Lifts the map's footer above the route-edit bottom sheet once the sheet is laid out.
 */
public final class DeferredFragmentAction implements Runnable {
    private final MainMapFragment fragment;
    private final int id;
    private final Fragment sheet;

    public DeferredFragmentAction(MainMapFragment fragment, int id, Fragment sheet) {
        this.fragment = fragment;
        this.id = id;
        this.sheet = sheet;
    }

    @Override
    public void run() {
        View view = sheet.getView();
        // Skips the update when the sheet has no view yet, or when the map fragment's view is
        // gone.
        if (view == null || fragment.getView() == null) return;
        fragment.updateFooterMargins(view.getWidth(), view.getHeight(), false);
    }
}
