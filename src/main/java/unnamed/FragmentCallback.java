/*
 * A Java implementation of a Kotlin no-argument function, so it must return Unit.INSTANCE. Any
 * owner other than the plotter sync page, and any other index, does nothing.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.ui.newplottersync.PlotterSyncMenuFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Callbacks of a screen chosen by number. For the plotter sync page: 0 the subscription page
 * closed itself (it is removed and the plotter subscriptions are checked again), 1 the title
 * bar's back button.
 */
public final class FragmentCallback implements Function0<Unit> {
    public final Object owner;
    public final int index;

    public FragmentCallback(Object owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public Unit invoke() {
        if (owner instanceof PlotterSyncMenuFragment) {
            PlotterSyncMenuFragment fragment = (PlotterSyncMenuFragment) owner;
            switch (index) {
                case 0:
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        // Removes the named entry and everything above it from the back stack;
                        // without an activity the pop is skipped.
                        activity.getSupportFragmentManager().popBackStack("PlotterPaymentsFragment",
                                androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    // The subscription check runs even when the pop was skipped.
                    BrinotorApplication.getPlotterSync().checkSubscriptions();
                    break;
                case 1:
                    fragment.closeScreen();
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
