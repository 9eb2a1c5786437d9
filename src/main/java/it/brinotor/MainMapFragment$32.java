package it.brinotor;

import android.view.View;

import uv.middleware.UVMiddleware;

class MainMapFragment$32 implements View.OnClickListener {
    public final MainMapFragment fragment;

    public MainMapFragment$32(MainMapFragment mainMapFragment) {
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
        this.fragment.mainView.clearSelection();
    }
}
