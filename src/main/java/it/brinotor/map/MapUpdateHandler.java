/*
 * Runs a chart update check for one map and region. startUpdateCheck shows the update dialog,
 * stores the indices, registers a Watcher listener and queues the check on a single background
 * thread. The listener waits for TILES data and unregisters itself once a valid result arrives.
 */
package it.brinotor.map;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import it.brinotor.ui.dialogs.MultiDialog;
import it.brinotor.updatemaps.model.MapUpdate;
import it.brinotor.updatemaps.model.UpdateCheckResult;
import it.brinotor.updatemaps.model.UpdateExtKt;
import it.brinotor.watcher.Watcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.DataClassHashHelpers;

import uv.middleware.UVMiddleware;

public class MapUpdateHandler {

	/**
	 * One worker thread runs queued checks one at a time, in the order they were submitted, away
	 * from the UI thread.
	 */
	public static final ExecutorService executor = Executors.newFixedThreadPool(1, new ThreadFactory() {
		@Override
		public final Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setName("MapUpdateHandler");
			return thread;
		}
	});

	public final Activity activity;
	public int mapIndex = -1;
	public int regionIndex = -1;

	public MapUpdateHandler(final FragmentActivity activity) {
		this.activity = activity;
	}

	public final Watcher.WatcherInterface watcherListener = new Watcher.WatcherInterface() {
		@Override
		public final void onDataChanged(Watcher.Modules module, String json) {
			if (module == Watcher.Modules.TILES) {
				MapUpdate mapUpdate = DataClassHashHelpers.fromJson(MapUpdate.class, json);
				if (mapUpdate != null) {
					UpdateCheckResult updateResult = UpdateExtKt.toUpdateCheckResult(mapUpdate);
					// A null parse or an Invalid result leaves the listener registered for a later
					// message; nothing else is done with a valid result here.
					if (!(updateResult instanceof UpdateCheckResult.Invalid)) {
						Watcher.getInstance().removeListener(watcherListener);
					}
				}
			}
		}

		@Override
		public final void onStatusChanged(Watcher.Modules module, String json) { }
	};

	public final void startUpdateCheck(int mapIndex, int regionIndex) {
		MultiDialog.showDialog(activity, new Intent(), MultiDialog.DialogType.UPDATE_CHARTS, new CharSequence[0]);
		this.mapIndex = mapIndex;
		this.regionIndex = regionIndex;
		// With an index of -1, the dialog still shows, but no check runs and no listener waits for
		// one.
		if (mapIndex != -1 && regionIndex != -1) {
			// The listener is added before the task is queued, so a reply can't arrive before
			// anyone is listening. The task reads mapIndex and regionIndex only when it runs, so a
			// second call made before then changes which indices are checked.
			Watcher.getInstance().addListener(watcherListener);
			executor.execute(new UpdateCheckTask(this));
		}
	}

	static class UpdateCheckTask implements Runnable {
		public final MapUpdateHandler handler;

		@Override
		public final void run() {
			UVMiddleware.checkUpdate(this.handler.mapIndex, this.handler.regionIndex, 0);
		}

		public UpdateCheckTask(MapUpdateHandler handler) {
			this.handler = handler;
		}
	}
}
