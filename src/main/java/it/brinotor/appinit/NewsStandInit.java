/*
 * Starts the preinstalled article download in the background as soon as an instance is created,
 * and retries it later. The constructor registers for connection changes and calls checkAndStart,
 * which starts a new thread unless the preference flag is set; every onOnline event repeats that
 * check. On error, while any network is connected, another attempt is scheduled after 60 seconds.
 * Completion unregisters the connection listener, and every event is forwarded to the optional
 * listener.
 */
package it.brinotor.appinit;

import android.content.Context;
import android.util.Log;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.ConnectionBroadcastReceiver;
import it.brinotor.net.IConnectionManager;
import it.brinotor.newsstand.store.NewsStandInitializer;

import java.util.Timer;
import java.util.TimerTask;

public class NewsStandInit {
	
	private static final String TAG = NewsStandInit.class.getSimpleName();
	
	/**
	 * This is read at field initialization, before the constructor body runs.
	 */
	private IConnectionManager connectionManager = BrinotorApplication.getConnectionManager();
	
	private NewsStandInitializer.OnInitDoneListener listener = null;
	
	private Context context;
	
	private final ConnectionBroadcastReceiver.ConnectionChangeListener connectionChangeListener = new ConnectionBroadcastReceiver.ConnectionChangeListener() {
		
		@Override
		public void onDisconnected() {
		}
		
		@Override
		public void onOnline() {
			checkAndStart();
		}
		
		@Override
		public void onOffline() {
		}
	};
	
	private final Runnable initializer = new Runnable() {
		@Override
		public void run() {
			// context here is the application context set in the constructor.
			new NewsStandInitializer(context, initializerListener);
		}
	};
	
	public static interface Listener extends NewsStandInitializer.OnInitDoneListener {
		void onInitStart();
	}
	
	private final NewsStandInitializer.OnInitDoneListener initializerListener = new NewsStandInitializer.OnInitDoneListener() {
		
		@Override
		public void onInitDone() {
			connectionManager.removeConnectionChangeListener(connectionChangeListener);
			if (listener != null) {
				listener.onInitDone();
			}
		}
		
		@Override
		public void onArticleDownloaded(int number, int size) {
			Log.i(TAG, "Article " + number + " downloaded");
			if (listener != null) {
				listener.onArticleDownloaded(number, size);
			}
		}
		
		@Override
		public void onError() {
			if (connectionManager.isAnyNetworkConnected()) {
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						initializer.run();
					}
				};
				
				// 60000 ms is 60 seconds. The retry runs the initializer on the Timer's thread,
				// not on a new named thread.
				new Timer("NewsStand initialization timer").schedule(task, 60000);
			}
			
			if (listener != null) {
				listener.onError();
			}
		}
	};

	public NewsStandInit(Context context) {
		this(context, null);
	}
	
	public NewsStandInit(Context context, NewsStandInitializer.OnInitDoneListener listener) {
		// The listener is registered before the first check, so an onOnline event that arrives
		// later also triggers checkAndStart.
		connectionManager.addConnectionChangeListener(connectionChangeListener);
		// The application context is stored instead of the context passed in, so this object does
		// not hold on to the caller.
		this.context = context.getApplicationContext();
		this.listener = listener;
		checkAndStart();
	}
	
	private void checkAndStart() {
		boolean alreadyInit = context.getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE).getBoolean("preinstalled_article", false);
		
		if (!alreadyInit) {
			// The flag is read on each call, and until it is set every call starts a new thread.
			new Thread(initializer, "NewsStandInitializer thread").start();
		}
	}
}
