/*
 * Shows the user's favourite weather locations as a drag-and-drop list and keeps that list in step
 * with the stored favourites in NavWeatherForecastModule. When the view is created, refreshList
 * reads the favourites into favoriteLocations, wraps each one in a FavouriteListItem for
 * favouriteItems, and puts a new adapter on the list. When the user drags items into a new order,
 * the order is saved on a new thread by SaveOrderTask. ShowSavedOrder is then posted to the
 * main-looper handler, where it copies the rebuilt favouriteItems into the adapter and rebuilds
 * its position map. Tapping the star on the empty-list hint adds a location for subscribers, or
 * otherwise opens the purchase invitation.
 */
package it.brinotor.weatherChannel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.reflect.TypeToken;

import it.brinotor.BrinotorApplication;
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment;
import it.brinotor.common.Utils;
import it.brinotor.firebase.analytics.Event;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.widgets.DynamicListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class WeatherFavouriteFragment extends WeatherChannelFragment implements View.OnClickListener {

	public Button leftButton;
	public AppCompatImageView rightButton;
	public TextView locationName;
	public DynamicListView favouriteListView;
	public View hintView;
	public FavouriteListAdapter adapter;
	public Handler handler;
	public boolean favoritesModified = false;

	public ArrayList favouriteItems;
	public Vector favoriteLocations;
	/**
	 * Goes back through the controller, then clears the selected flag on every list item. This way
	 * the list shows nothing selected when it is displayed again; the adapter is only invalidated
	 * when items have been loaded.
	 */
	public final View.OnClickListener backClickListener = view -> {
        if(view.getId() == R.id.weatherleftButton) {
            controller.goBack();

            if (favouriteItems != null) {
                for (int i = 0; i < favouriteItems.size(); i++) {
                    ((FavouriteListItem) favouriteItems.get(i)).selected = false;
                }

                adapter.notifyDataSetInvalidated();
            }
        }
    };

	/**
	 * Rebuilds the items and the adapter from scratch on each call, so it is safe to call again
	 * after favourites change. The hint is shown only when there are no favourites.
	 */
	public final void refreshList(){
		favouriteItems = new ArrayList<>();
		// The module is given a fresh vector, which is also stored in favoriteLocations, and the
		// loop below reads the locations from it.
		NavWeatherForecastModule.getFavoriteLocations((favoriteLocations = new Vector<>()));
		for (Object o : Collections.list(favoriteLocations.elements())) {
            FavoriteLocation location = (FavoriteLocation) o;
			favouriteItems.add(new FavouriteListItem(location));
		}
		adapter = new FavouriteListAdapter(this, getActivity(), favouriteItems);

		if (favouriteItems.isEmpty()) {
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}

		favouriteListView.setAdapter(adapter);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("current")) {
			savedInstanceState.getInt("current");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.weather_favourite_list_layout, container, false);
	}

	@Override 
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Bound to the main looper so that work posted from the background save thread updates the
		// views on the UI thread.
		handler = new Handler(Looper.getMainLooper());

		View vDiv = view.findViewById(R.id.weather_favourite_list_layout_view_divider);
		if (BrinotorApplication.isLargeScreen()) {
			// The divider width is in pixels: 2 on large screens, and 0 elsewhere so the divider
			// takes no space.
			vDiv.getLayoutParams().width = 2;
		} else {
			vDiv.getLayoutParams().width = 0;
		}

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The title bar is inflated with no parent and then added to the holder, which gives it
		// its layout parameters.
		View titleBar = inflater.inflate(R.layout.weather_titlebar, null);
		leftButton = titleBar.findViewById(R.id.weatherleftButton);
		rightButton = titleBar.findViewById(R.id.weatherrightButton);
		locationName = titleBar.findViewById(R.id.weatherlocationName);
		((LinearLayout) view.findViewById(R.id.titleBarHolderFavorite)).addView(titleBar);

		// The title bar's right button is not used on this screen; it is kept INVISIBLE rather
		// than GONE, so it still takes its space in the layout.
		Utils.setupButton(leftButton, R.string.back, R.drawable.ic_arrow_back_24, backClickListener);
		rightButton.setVisibility(View.INVISIBLE);

		locationName.setText(R.string.favorites);

		favouriteListView = view.findViewById(R.id.favouriteListView);
		favouriteListView.setOnItemDragAndDropListener(new FavouriteDragAndDropListener(this));

		hintView = view.findViewById(R.id.favouriteListHint);
		view.findViewById(R.id.favouriteListHint_star).setOnClickListener(this);

		refreshList();
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.favouriteListHint_star) {
			if (BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed()) {
				// Prefers the location the user selected and falls back to the current location.
				// If neither is set, the tap does nothing.
				FavoriteLocation toAdd = controller.selectedLocation != null ? controller.selectedLocation : controller.currentLocation;
				if (toAdd != null) {
					NavWeatherForecastModule.addFavoriteLocation(toAdd);
					refreshList();
				}
			} else {
				InvitationToPurchaseDialogFragment.Companion.show(requireActivity().getSupportFragmentManager(), Event.PremiumFeature.WEATHER);
			}
		}
	}

	/**
	 * Receives drag-and-drop events from the list and forwards them to the fragment it holds.
	 */
	static class FavouriteDragAndDropListener implements DynamicListView.OnItemDragAndDropListener {
		public final WeatherFavouriteFragment fragment;

		public FavouriteDragAndDropListener(WeatherFavouriteFragment weatherFavouriteFragment) {
			this.fragment = weatherFavouriteFragment;
		}

		@Override
		public final void onItemDropped(FavoriteLocation favoriteLocation) {
			WeatherFavouriteFragment weatherFavouriteFragment = this.fragment;
			if (weatherFavouriteFragment.favoritesModified) {
				weatherFavouriteFragment.favoritesModified = false;
			}
			WeatherChannelFragmentController controller = weatherFavouriteFragment.controller;
			if (favoriteLocation != null) {
				controller.chosenFavorite = favoriteLocation;
			}
			controller.host.showSelectedLocation();
		}

		@Override
		public final void onItemsReordered(Vector favoriteLocations) {
			// Saving is done on a new thread so that it stays off the UI thread.
			new Thread(new SaveOrderTask(this, favoriteLocations)).start();
		}
	}

	/**
	 * Saves the new order. Only when setFavoriteLocations returns true does it set
	 * favoritesModified, rebuild favouriteItems in the saved order and post ShowSavedOrder; on
	 * false the list is left unchanged.
	 */
	static class SaveOrderTask implements Runnable {
		public final Vector locations;
		public final FavouriteDragAndDropListener listener;

		public SaveOrderTask(FavouriteDragAndDropListener listener, Vector locations) {
			this.listener = listener;
			this.locations = locations;
		}

		@Override
		public final void run() {
			WeatherFavouriteFragment weatherFavouriteFragment = this.listener.fragment;
			if (NavWeatherForecastModule.setFavoriteLocations(this.locations)) {
				weatherFavouriteFragment.favoritesModified = true;
				weatherFavouriteFragment.favouriteItems.clear();
				Iterator<FavoriteLocation> iterator = this.locations.iterator();
				while (iterator.hasNext()) {
					weatherFavouriteFragment.favouriteItems.add(new FavouriteListItem(iterator.next()));
				}
				weatherFavouriteFragment.handler.post(new ShowSavedOrder(this));
			}
		}
	}

	/**
	 * Runs on the main looper and copies the fragment's current favouriteItems into the existing
	 * adapter, so no new adapter has to be set.
	 */
	static class ShowSavedOrder implements Runnable {
		public final SaveOrderTask saveTask;

		public ShowSavedOrder(SaveOrderTask saveTask) {
			this.saveTask = saveTask;
		}

		@Override
		public final void run() {
			WeatherFavouriteFragment weatherFavouriteFragment = this.saveTask.listener.fragment;
			final FavouriteListAdapter adapter = weatherFavouriteFragment.adapter;
			final ArrayList favouriteItems = weatherFavouriteFragment.favouriteItems;
			adapter.itemList.clear();
			adapter.itemList.addAll(favouriteItems);
			HashMap positionMap = adapter.positionMap;
			positionMap.clear();
			for (int i = 0; i < favouriteItems.size(); i++) {
				// Each key is the string form of the location's X with its Y appended directly,
				// with no separator, and it maps to the item's new index.
				positionMap.put(String.valueOf(((FavouriteListItem) favouriteItems.get(i)).location.getX()) + ((FavouriteListItem) favouriteItems.get(i)).location.getY(), Integer.valueOf(i));
			}
			weatherFavouriteFragment.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A Gson TypeToken subclass that captures the generic type List<FavoriteLocation> at runtime.
	 */
	static class FavoriteLocationListType extends TypeToken<List<FavoriteLocation>> {
		FavoriteLocationListType() {
		}
	}
}
