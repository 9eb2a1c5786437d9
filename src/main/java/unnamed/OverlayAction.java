package unnamed;

import it.brinotor.MainMapFragment;
import it.brinotor.mapoptions.MapOptionMainPageFragment;

import kotlin.jvm.functions.Function0;

/**
 * Actions the main map hands to its overlays and dialogs: 0 a shared destination is on the map
 * (the side menu closes), 1 whether a shared destination may be shown now, 2 the migration
 * notice's update action (map options open), 3 its closing action.
 */
public final class OverlayAction implements Function0<Boolean> {
    private final MainMapFragment fragment;
    private final int id;

    public OverlayAction(MainMapFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public Boolean invoke() {
        switch (id) {
            case 0:
                if (fragment.activity != null) fragment.activity.closeSideMenu();
                return true;
            case 1:
                return fragment.isAdded() && fragment.mainView != null;
            case 2:
                if (fragment.activity != null) fragment.activity.openMenu(MapOptionMainPageFragment.class, 0, null);
                return true;
            default:
                if (fragment.migrationDialog != null && fragment.migrationDialog.isAdded()) {
                    fragment.migrationDialog.dismissAllowingStateLoss();
                }
                return true;
        }
    }
}
