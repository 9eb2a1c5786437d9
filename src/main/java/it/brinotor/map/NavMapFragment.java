/*
 * Base fragment for map screens that share one NMainView. onViewCreated attaches the view,
 * creating the overlay once if needed and routing the zoom buttons to the main view. onDestroyView
 * cleans up the overlay, cancels the queued handler runnables and gives the view model fresh
 * callbacks. disableSCLEditing cancels an LSC edit in the middleware and in the overlay.
 */
package it.brinotor.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import it.brinotor.MainActivity;
import it.brinotor.MainActivityViewModel;
import it.brinotor.NavFragment;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.LeakSafeHandler;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import uv.middleware.UVMiddleware;

public abstract class NavMapFragment extends NavFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		view.setClickable(true);
		NMainView mainView = this.mainView;
		if (mainView != null) {
			NOverlayView overlayView;

			overlayView = mainView.getOverlayView();
			if (overlayView == null) {
				Context context = mainView.getContext();
				// The main view's context must be a MainActivity; any other context throws
				// ClassCastException here.
				MainActivity mainActivity = (MainActivity) context;
				overlayView = new NOverlayView(mainActivity);
				mainView.setOverlayView(overlayView);
				mainView.addView(overlayView);
			}
			mainView.setRootView(view);

			view.findViewById(R.id.zoomup).setOnClickListener(mainView);
			view.findViewById(R.id.zoomdown).setOnClickListener(mainView);

			this.overlayView = mainView.getOverlayView();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		NMainView mainView = this.mainView;
		if (mainView != null) {
			NOverlayView overlayView = mainView.getOverlayView();
			if (overlayView != null) {
				overlayView.cleanup();
			}

			// Cancel every runnable still queued on the view's handler
			LeakSafeHandler leakSafeHandler = mainView.handler;
			ArrayList list;
			// The runnables are copied while holding the lock, so removing them below neither
			// holds the lock nor iterates a list that may change.
			synchronized (leakSafeHandler.lock) {
				list = new ArrayList<>(leakSafeHandler.runnables);
			}

			for (Object o : list) {
				leakSafeHandler.handler.removeCallbacks((Runnable) o);
			}

			MainActivityViewModel viewModel = mainView.mainActivityViewModel;
			// The old callbacks are cleared before a new set bound to the same main view is
			// installed.
			viewModel.setMapViewCallbacks(null);
			viewModel.setMapViewCallbacks(new NMainViewViewModelCallbacks(mainView));
		}
	}

	public final void disableSCLEditing() {
		try {
			if (this.overlayView != null) {
				int id = NOverlayView.lscEditMode;
				CopyOnWriteArrayList localList = LSCEditingUtilitiesKt.getListeners();
				// The middleware is cancelled before the overlay is told; any exception is logged
				// instead of being thrown.
				UVMiddleware.SonarControllerCancelLSCEdit();
				this.overlayView.onLscEditCancelled();
			}
		} catch (Exception e) {
			GRMNLog.Companion.logException(className, e, "Exception while disableSCLEditing " + e.getLocalizedMessage());
		}
	}
}
