/*
 * Starts the app, adds two favourites through NavWeatherForecastModule, and opens the weather
 * channel. It does this by handing the map the result the main menu gives, then tapping the
 * favourites button. On the favourites page it checks that the add star opens the purchase
 * invitation for an unpaid user. It then drags the first row onto the second with synthetic
 * touches and waits for the stored order to change. Last it checks the controller's chosen
 * favourite, the adapter's order and the name on the channel's main page.
 */
package it.brinotor.weatherChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import it.brinotor.MainActivity;
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.start.AppStartTest;
import it.brinotor.widgets.DynamicListView;

import java.time.Duration;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather channel's favourite places, opened from the channel's main page: listed in their stored order, reordered by dragging, the dropped one shown; adding one is premium. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFavouriteFragmentTest {

	private static FavoriteLocation place(int x, int y, String name) {
		FavoriteLocation location = new FavoriteLocation();
		location.setFavoriteLocation(x, y, name);
		return location;
	}

	/**
	 * Builds a MotionEvent at x 20 and the given y with equal down and event times, sends it to
	 * the view, then recycles it, since obtained events come from a shared pool.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 20, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void menuWeatherOpensTheChannelWhoseFavouritesAreReorderedByDragging() throws Exception {
		MainActivity main = AppStartTest.startMainActivity().get();
		// Added after the app's start in this order, so Harbour is row 0 and Bay row 1.
		NavWeatherForecastModule.addFavoriteLocation(place(100, 200, "Harbour"));
		NavWeatherForecastModule.addFavoriteLocation(place(300, 400, "Bay"));
		// The main menu's weather row hands 12827 back to the map (MainMenuTest), which opens the channel's main page.
		main.findViewById(R.id.settingsButton).performClick();
		// The settings button starts the menu for a result; its Intent is needed to pair the
		// result with that request.
		Intent menu = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(menu, 12827, new Intent().putExtra("WEATHER_OPEN_LAST_SELECTED_PAGE", true));
		// Runs what the result posted, so the channel's page exists before the favourites button
		// is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		MainWeatherController weather = main.weatherController;
		main.findViewById(R.id.favlistButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The cast holds only if the favlist click made the favourites page the current fragment.
		WeatherFavouriteFragment fragment = (WeatherFavouriteFragment) weather.worker.findCurrentFragment();
		WeatherChannelFragmentController controller = fragment.controller;

		// The star is clicked before the drag; the list is still read below while the invitation
		// is shown.
		fragment.getView().findViewById(R.id.favouriteListHint_star).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("an unpaid user is invited to buy instead",
				main.getSupportFragmentManager().findFragmentByTag(InvitationToPurchaseDialogFragment.class.getName()));

		DynamicListView list = fragment.favouriteListView;
		// getChildCount counts laid-out row views, so it is 2 only if both favourites are on
		// screen.
		assertEquals(2, list.getChildCount());
		assertEquals("Harbour", ((TextView) list.getChildAt(0).findViewById(R.id.locationName)).getText().toString());
		View first = list.getChildAt(0), second = list.getChildAt(1);
		// Down at the middle of the first row, then 2 seconds of looper time so that any
		// long-press timer has fired before the move.
		touch(list, MotionEvent.ACTION_DOWN, first.getTop() + first.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Move and up at the middle of the second row, using positions read before the drag, drop
		// Harbour onto Bay's place.
		touch(list, MotionEvent.ACTION_MOVE, second.getTop() + second.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_UP, second.getTop() + second.getHeight() / 2f);

		Vector<FavoriteLocation> stored = new Vector<>();
		// Rereads the stored order every 50 ms, up to about 5 seconds, until Bay is first; after a
		// timeout the assertion below fails.
		for (int i = 0; i < 100; i++) {
			NavWeatherForecastModule.getFavoriteLocations(stored);
			if ("Bay".equals(stored.get(0).getName())) break;
			Thread.sleep(50);
		}
		assertEquals("Bay", stored.get(0).getName());
		// The dropped place becomes the chosen favourite even though it now sits second.
		assertEquals("Harbour", controller.chosenFavorite.getName());
		// Idled first so the adapter's items reflect the new order.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Harbour", ((FavouriteListItem) fragment.adapter.getItem(1)).location.getName());

		assertEquals("the dropped place is shown on the main page", "Harbour",
				((TextView) weather.worker.findCurrentFragment().getView().findViewById(R.id.weatherlocationName)).getText().toString());
	}
}
