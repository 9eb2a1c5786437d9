/*
 * Closes the search overlay from its close button: the activity hides the menus and the fragment's
 * main view closes the crosshair.
 */
package it.brinotor;

import android.view.View;

import uv.middleware.UVMiddleware;

class MainMapSearchCloseClickListener implements View.OnClickListener {
    public final MainMapFragment fragment;

    public MainMapSearchCloseClickListener(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Highlight views are reset only on large screens. Menus are hidden and the map selection
        // cleared on every screen size.
        if (BrinotorApplication.isLargeScreen()) {
            UVMiddleware.resetHighlightViews();
        }
        this.fragment.activity.hideMenus();
        // mainView is used here without a null check, unlike in the enjoy-prompt runnable, so the
        // view must exist when close is tapped.
        this.fragment.mainView.closeCrossHair();
    }
}
