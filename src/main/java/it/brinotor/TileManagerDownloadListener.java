/*
 * Shows or hides an indicator view in response to tile manager status callbacks; the other
 * callbacks do nothing. Status 4 makes the view visible unless the static suppression flag is set,
 * and statuses 5 and 6 hide it. Every visibility change is posted to the view, so callbacks from
 * any thread can drive it.
 */
package it.brinotor;

import android.app.Activity;
import android.view.View;

import galberio.navnetwork.NavTileManagerListener;

public class TileManagerDownloadListener implements NavTileManagerListener {

	/**
	 * Static, so one switch affects every instance; it is checked only before showing, so hides
	 * still happen while it is set.
	 */
	public static boolean isSupressed = false; 
	private View indicator;

	public TileManagerDownloadListener(View indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onProgressUpdate(int reqid, long downloaded, long filesize) {
	}

	@Override
	public void onInstallTilesUpdate(long num_tiles, int PercProgress) {
	}

	@Override
	public void onErrorUpdate(int reqid, int[] reserved) {
	}

	@Override
	public void onStatusUpdate(int reqid, int status) {
		switch (status) {
		case 4:
			if (!isSupressed)
				postVisibility(View.VISIBLE);
			break;
		case 5:
		case 6:
			postVisibility(View.GONE);
			break;
		}
	}

	/**
	 * View.post queues setVisibility on the thread that owns the view.
	 */
	private void postVisibility(final int visibility) {
		indicator.post(new Runnable() {
			@Override
			public void run() {
				indicator.setVisibility(visibility);
			}
		});
	}

	public void hideIndicator() {
		postVisibility(View.GONE);
	}

	@Override
	public void onUpdatesInfoReceived(long nbtiles, long download_size) {
	}

	/**
	 * Returns null when the activity has no view with that id, so callers must check the result.
	 */
	public static TileManagerDownloadListener buildForActivity(Activity mActivity, int resourceId) {
		View indicator = mActivity.findViewById(resourceId);
		if (indicator != null) {
			return new TileManagerDownloadListener(indicator);
		} else {
			return null;
		}
	}

}
