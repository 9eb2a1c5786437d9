/*
 * Both ids write the same preference, so the id only tells the call sites apart; writing false
 * records that the notice has been shown.
 */
package unnamed;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Closing actions of the overlay migration notice: 16 "not now", 17 the notice was dismissed.
 * Either way the notice counts as shown.
 */
public final class OverlayDismissAction implements Function0<Unit> {
    private final int id;

    public OverlayDismissAction(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke() {
        NavSharedPreferencesHelper.putBoolean("spsl_rls_banner_never_shown_key", false);
        return Unit.INSTANCE;
    }
}
