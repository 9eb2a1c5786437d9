package it.brinotor;

/**
 * Posted work that calls updateViews on the fragment.
 */
class MainMapFragment$3 implements Runnable {
    public final MainMapFragment fragment;

    public MainMapFragment$3(MainMapFragment mainMapFragment) {
        this.fragment = mainMapFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainMapFragment.SelectedEditMode editMode = MainMapFragment.editMode;
        this.fragment.refreshLayout();
    }
}
