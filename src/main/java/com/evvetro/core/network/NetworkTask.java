/*
 * Runs one NetworkRequest on a pool thread and hands the result to the request's current
 * NetworkWorker on the handler's thread. The request is either a local task run in place or an
 * HTTP call through one shared HttpClient, and the outcome becomes a NetworkResponse. Delivery
 * waits for a ready listener, posts a Runnable, then waits for that Runnable to set mUpdatedFlag.
 * If it does not do so in time, a second pass posts again, and attempt numbers kept under the
 * task's lock let only the latest post deliver.
 */
package com.evvetro.core.network;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.evvetro.core.internal.CoreActivity;
import com.evvetro.core.internal.CoreApplication;
import com.evvetro.core.utilities.Dbg;

import java.lang.reflect.Method;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetworkTask implements Runnable {

	/**
	 * Callbacks run on the handler's thread. onInvalidSession is chosen when the response is
	 * unauthorized and the request type carries NeedsAuth; otherwise onServerResponse is called.
	 */
	public interface NetworkListener {

		public void onServerResponse(NetworkRequest request,
				NetworkResponse response);

		public void onInvalidSession(NetworkRequest request,
				NetworkResponse response);
	}

	/**
	 * Milliseconds to wait for a posted delivery before trying again. A stale delivery raises it
	 * to its observed delay plus 1000, capped at CONFIG_CHANGE_TIMEOUT, so a post that ran 2500 ms
	 * late sets it to 3500.
	 */
	public static long ACTIVITY_RESPONSE_TIMEOUT = 1000;
	public static final long CONFIG_CHANGE_TIMEOUT = 15 * 1000;

	private NetworkRequest mRequest;
	private Handler mHandler;
	private CoreApplication app;
	/**
	 * Shared between the pool thread and the posted Runnable, and touched only under this task's
	 * lock after construction.
	 */
	private boolean mUpdatedFlag;
	private int mAttemptNumber;

	public NetworkTask(CoreApplication network, NetworkRequest _request,
			Handler _handler) {
		app = network;
		mRequest = _request;
		mHandler = _handler;
		mUpdatedFlag = false;
		mAttemptNumber = 0;
	}

	@Override
	public void run() {
		NetworkResponse response;
		
		// When the hook returns false nothing is sent, and the listener gets a response built from
		// a null HttpResponse.
		if(app.getNetworkManager().doCustomOffThreadRequestModification(mRequest)) {

			if (mRequest.getMethod() == NetworkRequest.Method.LOCAL_TASK) {
				mRequest.getTask().run();
				response = null;
			} else {

				HttpResponse httpResponse = null;
				try {
					mRequest.log(app);
					httpResponse = openHttpConnection(app, mRequest);
					response = new NetworkResponse(mRequest, httpResponse);
					if (response.getResponseText() != null) {
						response.log(app);
					} else {
						// Null text with a real HttpResponse is flagged as a local failure; a null
						// HttpResponse from a failed call is left unflagged.
						if (httpResponse != null) {
							response.setFailedLocal(true);
						}
					}

				} catch (Exception e) {
					Dbg.logE(this, "Failed to open http connection", e);
					response = new NetworkResponse(mRequest, null);
				} finally {
					if (httpResponse != null) {
						// Consuming the entity in finally releases the connection even when
						// building the response throws.
						consumeEntityQuietly(httpResponse);
					}
				}
			}
		} else {
			response = new NetworkResponse(mRequest, null);
		}

		// Taken once, so the 15 s limit covers the listener waits of both passes together.
		long startTime = System.nanoTime();
		for (int pass = 0; pass < 2; pass++) {
			NetworkWorker listener = mRequest.getResponseListener();

			while (true) {
				// Polls every 10 ms because another worker can swap or pause the listener. 15000
				// times 1000 times 1000 gives the limit in nanoseconds, and running out cancels
				// the request without any delivery.
				while (listener == null || !listener.isReadyForResponses()) {
					if (System.nanoTime() - startTime >= CONFIG_CHANGE_TIMEOUT * 1000 * 1000) {
						mRequest.cancel();
						return;
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
					listener = mRequest.getResponseListener();
				}
				break;
			}
			if (mRequest.isCanceled())
				return;

			// mark the request as no longer active
			mRequest.setActive(false);

			// final copies for the posted Runnable
			final NetworkWorker responseListener = listener;
			final NetworkResponse responseToSend = response;
			final int attempt;
			// The new attempt number is fixed under the lock before posting, so the Runnable can
			// tell whether it is still the latest.
			synchronized (this) {
				mUpdatedFlag = false;
				mAttemptNumber++;
				attempt = mAttemptNumber;
			}
			final long postTime = System.nanoTime();

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Locking the worker uses the same monitor as its synchronized methods, so
					// readiness and the active list cannot change through them mid-delivery.
					synchronized (responseListener) {
						if (responseListener.isReadyForResponses()) {
							// only the latest attempt may deliver the response
							synchronized (NetworkTask.this) {
								// A mismatch means the pool thread timed out and moved on, so this
								// post only tunes ACTIVITY_RESPONSE_TIMEOUT and delivers nothing.
								if (attempt != mAttemptNumber) {
									ACTIVITY_RESPONSE_TIMEOUT = Math
											.min((System.nanoTime() - postTime)
													/ 1000000 + 1000,
													CONFIG_CHANGE_TIMEOUT);
									return;
								} else {
									mUpdatedFlag = true;
								}
							}
							if (!mRequest.isCanceled()) {

								// The request leaves the worker's active list before either
								// callback, so hasPendingRequestOfType no longer sees it.
								responseListener.cleanUpRequest(mRequest);

								// A null response, as from a local task, always takes the
								// onServerResponse branch.
								if (responseToSend != null
										&& responseToSend.isUnauthorized()
										&& RequestType.RequestHelper
												.needsAuth(mRequest
														.getRequestType())) {
									responseListener.getNetworkListener()
											.onInvalidSession(mRequest,
													responseToSend);
								} else {
									if(mRequest.getMethod() == NetworkRequest.Method.LOCAL_TASK && responseListener.getNetworkListener() instanceof CoreActivity) {
										mRequest.getTask().doAfter((CoreActivity) responseListener.getNetworkListener());
									}
									responseListener.getNetworkListener()
											.onServerResponse(mRequest,
													responseToSend);
								}
							}
						}
					}
				}
			});

			while (true) {
				// break out if the other thread set mUpdatedFlag
				long timeout;
				synchronized (this) {
					if (mUpdatedFlag)
						return;
					timeout = ACTIVITY_RESPONSE_TIMEOUT;
					// On the second pass the count is left alone, so a late run of that post still
					// matches and delivers after this method has returned.
					if (System.nanoTime() - postTime >= timeout * 1000 * 1000) {
						// a second pass follows: the pending post is now stale and will not deliver
						if (pass == 0)
							mAttemptNumber++;
						break;
					}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Any failure, including a request that yields no HttpRequestBase, is logged and returns null
	 * instead of throwing.
	 */
	public static HttpResponse openHttpConnection(CoreApplication app,
			NetworkRequest request) {
		HttpClient httpClient = getHttpClient(app);
		HttpResponse httpResponse;

		try {
			HttpRequestBase res = request.generateHttpReq(app);
			if (res == null) {
				throw new IllegalArgumentException("invalid HTTP method");
			}
			httpResponse = httpClient.execute(res);
		} catch (Exception e) {
			Dbg.logE("NetworkTask", "Error executing http request", e);
			return null;
		}

		return httpResponse;
	}

	private static final int CONNECTION_TIMEOUT = 20 * 1000;
	private static final int SO_TIMEOUT = 20 * 1000;

	private static HttpClient sharedHttpClient;

	/**
	 * Tries the configured client first. If building it throws, this falls back to a default
	 * client with a thread-safe connection manager, and then to a plain DefaultHttpClient.
	 */
	public static HttpClient getHttpClient(Application context) {
		if(sharedHttpClient != null)
			return sharedHttpClient;
		
		try {
			sharedHttpClient = new DefaultHttpClient() {
	
				@Override
				protected ClientConnectionManager createClientConnectionManager() {
	
					SchemeRegistry registry = new SchemeRegistry();
					registry.register(new Scheme("http", PlainSocketFactory
							.getSocketFactory(), 80));
	
					registry.register(new Scheme("https",
							getHttpsSocketFactory(), 443));
	
					HttpParams params = getParams();
					HttpConnectionParams.setConnectionTimeout(params,
							CONNECTION_TIMEOUT);
					HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
	
					HttpProtocolParams
							.setUserAgent(
									params,
									getUserAgent(context,
											HttpProtocolParams
													.getUserAgent(params)));
	
					ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
							params, registry);
					return connectionManager;
				}
	
				// The session-caching factory is reached by reflection through SSLSessionCache and
				// SSLCertificateSocketFactory.getHttpSocketFactory, with SO_TIMEOUT as its
				// timeout. If any step throws, the default SSLSocketFactory is used.
				protected SocketFactory getHttpsSocketFactory() {
					try {
						@SuppressWarnings("rawtypes")
						Class c = Class.forName("android.net.SSLSessionCache");
						Object o = c.getConstructor(Context.class).newInstance(
								context);
						Method set = Class.forName(
								"android.net.SSLCertificateSocketFactory")
								.getMethod("getHttpSocketFactory", Integer.TYPE,
										c);
						return (SocketFactory) set.invoke(null, SO_TIMEOUT, o);
					} catch (Exception ignored) {
						Dbg.logE(
								"HttpClientProvider",
								"Unable to use android.net.SSLCertificateSocketFactory to get a SSL session caching socket factory, falling back to a non-caching socket factory",
								ignored);
						return SSLSocketFactory.getSocketFactory();
					}
				}
			};
		} catch (Exception ex) {
			Dbg.logE("NetworkTask", "Error creating primary HttpClient", ex);
			try {
				DefaultHttpClient client = new DefaultHttpClient();
				ClientConnectionManager connMgr = client
						.getConnectionManager();
				HttpParams params = client.getParams();
				// Reuses the default client's scheme registry and params but swaps in a
				// thread-safe connection manager.
				sharedHttpClient = new DefaultHttpClient(
						new ThreadSafeClientConnManager(params,
								connMgr.getSchemeRegistry()), params);
			} catch (Exception ex2) {
				Dbg.logE("NetworkTask", "Error creating secondary HttpClient",
						ex2);
				sharedHttpClient = new DefaultHttpClient();
			}
		}
		
		return sharedHttpClient;
	}

	public static void resetHttpClient() {
		sharedHttpClient = null;
	}

	/**
	 * Builds a value such as pkg/1.0 (Linux; U; Android 9; en_US; product), followed by the
	 * default agent when one exists.
	 */
	private static String getUserAgent(Application application, String httpUserAgent) {
		String userAgent = null;
		String versionName = null;
		try {
			String packageName = application.getPackageName();
			versionName = application
					.getPackageManager()
					.getPackageInfo(packageName,
							0).versionName;

			StringBuilder ua = new StringBuilder();
			ua.append(packageName + "/" + versionName);
			ua.append(" (");
			ua.append("Linux; U; Android " + Build.VERSION.RELEASE + "; "
					+ Locale.getDefault());

			String id = Build.PRODUCT;
			ua.append("; ");
			ua.append(id);
			ua.append(")");

			if (httpUserAgent != null)
				ua.append(" " + httpUserAgent);

			userAgent = ua.toString();
			
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		
		return userAgent;
	}

	public static void consumeEntityQuietly(HttpResponse httpResponse) {
		try {
			if (httpResponse != null && httpResponse.getEntity() != null) {
				consumeQuietly(httpResponse.getEntity());
			}
		} catch (Exception e) {
			// No biggie
		}
	}

	public static void consumeQuietly(HttpEntity entity) {
		try {
			entity.consumeContent();
		} catch (Exception e) {
			// No biggie
		}
	}
}
