/*
 * One observer class serves four main-map streams, and the id given at construction picks the
 * branch that onChanged runs. A tapped-notification intent is consumed and turned into an action.
 * A shared-destination intent starts the view model's coordinate lookup. A resolved destination
 * goes to DisplayLocationImpl together with OverlayAction 0, and any other id only redraws
 * mainView. Every branch checks the value's type, and the fragment's view or context, before
 * acting, so a null or unexpected value is ignored.
 */
package unnamed;

import android.content.Intent;

import androidx.lifecycle.Observer;

import it.brinotor.MainMapFragment;
import it.brinotor.acceptdestination.data.repository.AnalyticsEventLoggerImpl;
import it.brinotor.acceptdestination.domain.api.LocationViewerImpl;
import it.brinotor.acceptdestination.presentation.api.DisplayLocationImpl;
import it.brinotor.acceptdestination.data.AcceptDestinationResult;
import it.brinotor.localnotification.data.LocalNotificationAction;
import it.brinotor.localnotification.data.LocalNotificationActionFactory;
import it.brinotor.localnotification.data.LocalNotificationIntentHolder;

/**
 * What the main map observes: 0 the intent of a tapped local notification, 1 a destination shared
 * to the app, 2 the resolved destination, 3 changed tide stations.
 */
public final class FragmentObserver implements Observer<Object> {
    private final MainMapFragment fragment;
    /**
     * Selects the branch in onChanged; 3 and every id above 2 fall to the default redraw.
     */
    private final int id;

    public FragmentObserver(MainMapFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onChanged(Object value) {
        switch (id) {
            case 0:
                // A tapped local notification: its tap action runs once (the holder is cleared), and the map is redrawn.
                if (value instanceof Intent) {
                    Intent tap = (Intent) value;
                    // The holder is cleared before the action runs. A null that reaches this
                    // observer afterwards fails the Intent check, so one tap is handled only once.
                    LocalNotificationIntentHolder.INSTANCE.getIntentFlow().setValue(null);
                    // A missing sender becomes the text "null" through String.valueOf, a missing
                    // id becomes Integer.MIN_VALUE and a missing payload becomes an empty string.
                    // The factory may return null, and then no action runs.
                    LocalNotificationAction action = LocalNotificationActionFactory.Companion.create(
                            String.valueOf(tap.getStringExtra("sender")), tap.getIntExtra("notification_id", Integer.MIN_VALUE),
                            tap.getStringExtra("payload") == null ? "" : tap.getStringExtra("payload"));
                    if (action != null) action.execute();
                    if (fragment.mainView != null) fragment.mainView.invalidate();
                }
                break;
            case 1:
                if (value instanceof Intent && fragment.acceptDestinationViewModel != null) {
                    // Only the view model call is made here; the intent's extras are not read.
                    fragment.acceptDestinationViewModel.getLatLon();
                }
                break;
            case 2:
                if (value instanceof AcceptDestinationResult && fragment.getContext() != null) {
                    // OverlayAction 0 is the callback that closes the side menu once the
                    // destination is shown on the map.
                    new DisplayLocationImpl(fragment.getContext(), new OverlayAction(fragment, 0), (AcceptDestinationResult) value,
                            new AnalyticsEventLoggerImpl(), new LocationViewerImpl()).showResult();
                }
                break;
            default:
                if (fragment.mainView != null) fragment.mainView.invalidate();
                break;
        }
    }
}
