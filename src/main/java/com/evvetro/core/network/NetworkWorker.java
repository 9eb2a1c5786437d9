/*
 * Owns one listener's requests. performRequest points the request at this worker, marks it active,
 * records it and submits a NetworkTask to a fixed pool of four threads. The task later calls
 * isReadyForResponses, cleanUpRequest and getNetworkListener from the shared handler's thread, and
 * it waits while readiness is false. server() hands out a proxy that turns interface calls into
 * requests.
 */
package com.evvetro.core.network;

import android.os.Handler;

import com.evvetro.core.internal.CoreApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Runs requests on a shared thread pool and delivers the responses to its
 * listener
 */

public class NetworkWorker {

	/**
	 * Created when the class loads and bound to that thread's Looper; every task posts its
	 * delivery through it.
	 */
	protected static Handler handler = new Handler();

	// List of network requests we're waiting on
	protected List<NetworkRequest> mActiveRequests = null;

	protected boolean readyForResponses = false;

	private CoreApplication app;

	private static final int MAX_THREADS = 4;

	private static ExecutorService sExecutorService;

	private NetworkTask.NetworkListener networkListener = null;

	private RequestInterface proxy;

	/**
	 * Created on first call. Threads are named Network Thread #1, #2 and so on, and use the
	 * default uncaught exception handler.
	 */
	public static ExecutorService getExecutorService() {
		if (sExecutorService == null) {
			sExecutorService = Executors.newFixedThreadPool(MAX_THREADS,
					new ThreadFactory() {
						private static final String THREAD_FACTORY_TAG = "Network Thread #";
						private final AtomicInteger mCount = new AtomicInteger(
								1);

						@Override
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r, THREAD_FACTORY_TAG
									+ mCount.getAndIncrement());
							t.setUncaughtExceptionHandler(Thread
									.getDefaultUncaughtExceptionHandler());
							return t;
						}
					});
		}
		return sExecutorService;
	}

	protected NetworkWorker(CoreApplication app) {
		super();

		this.app = app;

		mActiveRequests = new ArrayList<NetworkRequest>();

		proxy = RequestProxy.newInstance(app, app.getNetworkManager()
				.getRequestInterfaceClass());
		readyForResponses = true;
	}

	public NetworkWorker(CoreApplication app,
			NetworkTask.NetworkListener listener) {
		this(app);
		this.networkListener = listener;
	}

	public synchronized boolean isReadyForResponses() {
		return readyForResponses;
	}

	public synchronized void setReadyForResponses(boolean isReady) {
		readyForResponses = isReady;
	}

	protected synchronized void cleanUpRequest(NetworkRequest oldReq) {
		mActiveRequests.remove(oldReq);
	}

	// Public interface
	public void performRequest(NetworkRequest req) {
		// The listener is set before submission so the task finds this worker when its response is
		// ready.
		req.updateResponseListener(this);
		req.setActive(true);

		synchronized (this) {
			mActiveRequests.add(req);
		}

		NetworkTask nt = new NetworkTask(app, req, handler);

		getExecutorService().execute(nt);
	}

	/**
	 * Scans under the worker's lock, so it sees requests added by performRequest and not yet
	 * removed by cleanUpRequest.
	 */
	public synchronized boolean hasPendingRequestOfType(RequestType type) {
		for (int i = 0; i < mActiveRequests.size(); i++) {
			NetworkRequest req = mActiveRequests.get(i);
			if (req.getRequestType() == type)
				return true;
		}

		return false;
	}

	public NetworkTask.NetworkListener getNetworkListener() {
		return networkListener;
	}

	public RequestInterface server() {
		return proxy;
	}

}
