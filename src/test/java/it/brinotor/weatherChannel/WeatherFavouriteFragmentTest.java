package it.brinotor.weatherChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.MainActivity;
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.widgets.DynamicListView;

import java.time.Duration;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather channel's favourite places: listed in their stored order, reordered by dragging, the dropped one chosen; adding one is premium. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFavouriteFragmentTest {

	private static FavoriteLocation place(int x, int y, String name) {
		FavoriteLocation location = new FavoriteLocation();
		location.setFavoriteLocation(x, y, name);
		return location;
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 20, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void draggingTheFirstPlaceBelowTheSecondStoresTheNewOrderAndChoosesIt() throws Exception {
		NavSharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
		BrinotorApplication.getEventLogger(); // made by the app's start
		NavWeatherForecastModule.addFavoriteLocation(place(100, 200, "Harbour"));
		NavWeatherForecastModule.addFavoriteLocation(place(300, 400, "Bay"));
		WeatherChannelFragmentController controller = new WeatherChannelFragmentController(
				new MainWeatherController(Robolectric.buildActivity(MainActivity.class).get()), null);
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		WeatherFavouriteFragment fragment = new WeatherFavouriteFragment();
		fragment.controller = controller;
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();

		DynamicListView list = fragment.favouriteListView;
		assertEquals(2, list.getChildCount());
		assertEquals("Harbour", ((TextView) list.getChildAt(0).findViewById(R.id.locationName)).getText().toString());
		View first = list.getChildAt(0), second = list.getChildAt(1);
		touch(list, MotionEvent.ACTION_DOWN, first.getTop() + first.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		touch(list, MotionEvent.ACTION_MOVE, second.getTop() + second.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_UP, second.getTop() + second.getHeight() / 2f);

		Vector<FavoriteLocation> stored = new Vector<>();
		for (int i = 0; i < 100; i++) {
			NavWeatherForecastModule.getFavoriteLocations(stored);
			if ("Bay".equals(stored.get(0).getName())) break;
			Thread.sleep(50);
		}
		assertEquals("Bay", stored.get(0).getName());
		assertEquals("Harbour", controller.chosenFavorite.getName());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Harbour", ((FavouriteListItem) fragment.adapter.getItem(1)).location.getName());

		fragment.getView().findViewById(R.id.favouriteListHint_star).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("an unpaid user is invited to buy instead",
				activity.getSupportFragmentManager().findFragmentByTag(InvitationToPurchaseDialogFragment.class.getName()));
		NavWeatherForecastModule.getFavoriteLocations(stored);
		assertEquals(2, stored.size());
	}
}
