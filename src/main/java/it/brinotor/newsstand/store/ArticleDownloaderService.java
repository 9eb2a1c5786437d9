/*
 * Runs article downloads in the background. Commands arrive as intent data URIs and are matched to
 * download, cancel or list requests, and downloads run one at a time on a single worker thread.
 * Each download fetches a zip over HTTP using the device token and unpacks it into a folder for
 * that article. Progress, completion or the kind of failure is reported as a broadcast carrying
 * the article id. A list of (id, future) pairs, guarded by synchronizing on the list itself,
 * records queued and running downloads, and each worker removes its own entry when it finishes.
 */
package it.brinotor.newsstand.store;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.talbenor.utils.CountingBytesInputStream;
import com.talbenor.utils.Pair;

import it.brinotor.appcommons.Paths;
import it.brinotor.BrinotorConfig;
import it.brinotor.applicationtoken.DeviceToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;

/**
 * A started service with no binder; every request is a start intent handled by handleCommand.
 */
public class ArticleDownloaderService extends Service {	
	
	public static final String AUTHORITY = "newsstand.downloader";

	public static final String DIRECTORY_EXTRA = "directory";
	public static final String PROGRESS_EXTRA = "progress";
	
	public static final String HTTP_ERROR_ACTION = "it.brinotor.newsstand.store.HTTP_ERROR";
	public static final String IO_ERROR_ACTION = "it.brinotor.newsstand.store.IO_ERROR";
	public static final String CLIENT_PROTOCOL_ERROR_ACTION = "it.brinotor.newsstand.store.CLIENT_PROTOCOL_ERROR";
	public static final String CANT_MAKE_DIRECTORY_ACTION = "it.brinotor.newsstand.store.CANT_MAKE_DIRECTORY";
	public static final String BADTOKEN_ERROR_ACTION = "it.brinotor.newsstand.store.BADTOKEN_ERROR";
	
	public static final String DOWNLOAD_COMPLETE_ACTION = "it.brinotor.newsstand.store.DOWNLOAD_COMPLETE";
	public static final String DOWNLOAD_PROGRESS_ACTION = "it.brinotor.newsstand.store.DOWNLOAD_PROGRESS";
	
	// Extras
	public static final String STATUS_CODE_EXTRA = "statusCode";
	public static final String ID_EXTRA = "ID";
	
	public static final String DOWNLOADS_EXTRA = "downloads";
	public static final String GET_DOWNLOADS_REPLY_ACTION = "it.brinotor.newsstand.store.DOWNLOADS_LIST";
	/**
	 * Milliseconds allowed to open a connection; SOCKET_TIMEOUT is the milliseconds allowed
	 * between reads, and either expiring ends the download with an IO error broadcast.
	 */
	private final int CONNECTION_TIMEOUT = 4000;
	private final int SOCKET_TIMEOUT = 6000;

	
	/**
	 * Codes returned by the URI matcher for the three command paths registered in the static
	 * block.
	 */
	private final static int DOWNLOAD_CODE = 1;
	private final static int CANCEL_DOWNLOAD = 2;
	private final static int GET_CURRENT_DOWNLOADS = 3;
	
	/**
	 * Set by the connection callback and read by workers, which block on mServiceConnection until
	 * it is non-null.
	 */
	private StoreService mStoreService;
	
	private class CantMakeDirectoryException extends Exception {
		private static final long serialVersionUID = 7256881159709991375L;

		public CantMakeDirectoryException(String message) {
			super(message);
		}
	}
	
	/**
	 * Downloads and unpacks one article; one is created per queued id and run on the executor's
	 * only thread.
	 */
	private class ArticleDownloaderRunnable implements Runnable {
		
		private long mId;
		private File mArticlePath;
		private float mPrevProgress;
		
		public ArticleDownloaderRunnable(long id, File articlePath) {
			mId = id;
			// The target folder is the articles path plus the id, so article 42 unpacks into
			// .../42.
			mArticlePath = new File(articlePath, Long.toString(id));
			mPrevProgress = 0.0f;
		}
		
		private void sendIOErrorBrodcast(Exception e) {
			Intent b = new Intent();		
			b.setAction(IO_ERROR_ACTION);
			b.putExtra(ID_EXTRA,  mId);
			ArticleDownloaderService.this.sendBroadcast(b);		
		}
		
		private void sendCantMakeDirectoryBroadcast(CantMakeDirectoryException e) {
			Intent b = new Intent();		
			b.setAction(CANT_MAKE_DIRECTORY_ACTION);
			b.putExtra(ID_EXTRA,  mId);
			b.putExtra(DIRECTORY_EXTRA, e.getMessage());
			ArticleDownloaderService.this.sendBroadcast(b);					
		}
		
		private void sendCompletedBroadcast() {
			Intent b = new Intent();		
			b.setAction(DOWNLOAD_COMPLETE_ACTION);
			b.putExtra(ID_EXTRA,  mId);
			
			// The article is flagged as downloaded in the store service before listeners hear of
			// completion; a JSON failure is only logged and the completion broadcast still goes
			// out.
			try {
				mStoreService.setArticleDownloaded(mId, true);
			} catch (JSONException e) {
				Log.e(TAG, e.getLocalizedMessage());
			}
			
			ArticleDownloaderService.this.sendBroadcast(b);
		}
		
		private void sendHttpErrorBroadcast(HttpResponseException e) {
			Intent b = new Intent();
			b.setAction(HTTP_ERROR_ACTION);
			b.putExtra(ID_EXTRA,  mId);
			b.putExtra(STATUS_CODE_EXTRA, e.getStatusCode());
			ArticleDownloaderService.this.sendBroadcast(b);		
		}
		
		private void sendClienProtocolErrorBroadcast(ClientProtocolException e) {
			Intent b = new Intent();		
			b.setAction(CLIENT_PROTOCOL_ERROR_ACTION);
			b.putExtra(ID_EXTRA,  mId);
			ArticleDownloaderService.this.sendBroadcast(b);		
		}
		
		private void sendBadTokenBroadcast() {
			Intent b = new Intent();		
			b.setAction(BADTOKEN_ERROR_ACTION);
			b.putExtra(ID_EXTRA,  mId);
			ArticleDownloaderService.this.sendBroadcast(b);					
		}
		
		/**
		 * Broadcasts only when the percentage has risen by more than one point since the last
		 * report. For example, with size 200000 and 3000 bytes read, the percentage is 1.5, which
		 * is above 0+1, so 1 is sent and the next threshold becomes 2.5. The sent value is
		 * truncated to an int.
		 */
		private void sendProgressBroadcastIfNeeded(long size, long progress)
		{
			float curProgress = ((float) progress / (float) size) * 100.0f;
			
			if (curProgress > mPrevProgress + 1.0f)
			{
				mPrevProgress = curProgress;
				
				Intent b = new Intent();
				b.setAction(DOWNLOAD_PROGRESS_ACTION);
				b.putExtra(ID_EXTRA, mId);
				b.putExtra(PROGRESS_EXTRA, (int) curProgress);
				ArticleDownloaderService.this.sendBroadcast(b);
			}
		}
		
		@Override
		public void run() {
			
			// Wait until service is bound
			if (mStoreService == null) {
				try {
					// The monitor is the same object that onServiceConnected locks and notifies,
					// so the loop wakes once the service reference is set; the while loop guards
					// against spurious wakeups.
					synchronized (mServiceConnection) {
						while (mStoreService == null) {
							mServiceConnection.wait();
						}
					}
				} catch (InterruptedException e) {
					Log.e(TAG, "Interrupted exception in ArticleDownloaderRunnable");
				}
			}
			
			InputStream ins = null;
			OutputStream out = null;
			ZipInputStream zip = null;									
			
			// An invalid token fails at once; the entry is removed here because the finally block
			// below only covers the download branch.
			if (!DeviceToken.getInstance().isTokenValid()) {
				// Bad token!
				removeDownloadTask();
				sendBadTokenBroadcast();
			} else {				
				// Execute download request
				String token = DeviceToken.getInstance().getToken();
					
				String url = BrinotorConfig.getBaseUrl() + "/articles/fetch_ndf/" + Long.toString(mId) + "?token=" + token;
				HttpGet request = new HttpGet(url);
				try {
					HttpResponse response = mHttpClient.execute(request);
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						// Status code OK: get articleStream and unzip it
						HttpEntity entity = response.getEntity();
						// HttpEntity reports a negative length when none is known; the ratio then
						// stays negative and no progress broadcast is sent for that download.
						long downloadSize = entity.getContentLength();
						ins = entity.getContent();
						// Wrapping the raw stream measures progress in compressed bytes taken from
						// the network, which matches the content length, rather than in unpacked
						// bytes.
						CountingBytesInputStream cins = new CountingBytesInputStream(ins);
						zip = new ZipInputStream(cins);
						
						
						// Iterate zip file entries
						ZipEntry e;
						int size = 1024;
						byte[] buffer = new byte[size];
					
						int bytesLeft;
						// The trailing separator makes the prefix test exact: for folder .../42,
						// an entry resolving to .../421/x does not start with ".../42/" and is
						// skipped, as is any entry that escapes with "../".
						String articleRoot = mArticlePath.getCanonicalPath() + File.separator;
						while ((e = zip.getNextEntry()) != null) {
							File entry = new File(mArticlePath, e.getName());
							// Skip entries whose names resolve outside the article directory
							if (!entry.getCanonicalPath().startsWith(articleRoot)) {
								continue;
							}
							// A directory entry resolves to the directory itself, so only its
							// parent is created here, and the isDirectory test then writes nothing
							// for it.
							File folder = entry.getParentFile();
							// If destination directory doesn't exist, create it
							if (!folder.exists()) {
								if (!folder.mkdirs()) {
									// Unable to create directory: throw exception
									zip.close();
									ins.close();
									// Caught below and reported with this folder path as the
									// directory extra.
									throw new CantMakeDirectoryException(folder.getAbsolutePath());
								}
							}
						
							// Extract file
							if (!e.isDirectory()) {
								// Set output stream
								out = new FileOutputStream(entry);
								// Read data into buffer
								while ((bytesLeft = zip.read(buffer)) > 0)
								{
									// Data is read in chunks of up to 1024 unpacked bytes; the
									// interrupt check after each write is what lets
									// Future.cancel(true) stop a running download.
									sendProgressBroadcastIfNeeded(downloadSize, cins.readBytes());
									out.write(buffer, 0, bytesLeft);
									Thread.yield();
									if (Thread.interrupted()) throw new InterruptedException("hello");
									
								}
								
								out.close();
								// An interrupt noticed between entries ends the task with no
								// broadcast; the return still runs the finally block, so the task
								// entry is removed.
								if (Thread.interrupted()) {
									zip.close();
									ins.close();
									return;
								}
								
								sendProgressBroadcastIfNeeded(downloadSize, cins.readBytes());
							}
						}
					
						// Close zip file and update index
						zip.close();
						cins.close();
						ins.close();
						
						// Sent only after every entry is written and all streams are closed.
						sendCompletedBroadcast();					
					} else {
						// Bad status code: throw exception						
						throw new HttpResponseException(statusCode, "Bad response");			
					}
				
				} catch (ConnectTimeoutException e) {
					// Connect and socket timeouts are IOExceptions and get the same IO error
					// broadcast as other IO failures.
					sendIOErrorBrodcast(e);
				} catch (SocketTimeoutException e) {
					sendIOErrorBrodcast(e);
				} catch (CantMakeDirectoryException e) {
					sendCantMakeDirectoryBroadcast(e);
				} catch (HttpResponseException e) {
					// Non-200 responses arrive here from the throw above. HttpResponseException is
					// a subclass of ClientProtocolException, so this catch must come first for the
					// status code to be reported.
					sendHttpErrorBroadcast(e);
				} catch (ClientProtocolException e) {
					sendClienProtocolErrorBroadcast(e);
				} catch (IOException e) {
					sendIOErrorBrodcast(e);
				} catch (InterruptedException e) {

					// Cancellation sends no broadcast; the streams are closed quietly and the log
					// line is the only trace.
					try {
						if (ins != null) ins.close();
						if (out != null) out.close();
						if (zip != null) zip.close();
					}
					catch (IOException e1) {
						
					}
					
					Log.e(TAG, "Download " + Long.toString(mId) + " cancelled");
				} catch (Exception e) {
					sendIOErrorBrodcast(e);
				} finally {					
					// Runs after every outcome of the download branch, including cancellation, so
					// the id can be queued again; after a cancel the entry is already gone and
					// nothing is found.
					removeDownloadTask();
				}
			}
		}

		// Remove this download's entry from the task list
		private void removeDownloadTask() {
			synchronized (mDownloadTasks) {
				Iterator<Pair<Long, Future<Void>>> iter = mDownloadTasks.iterator();
				while (iter.hasNext()) {
					// a is a Long and mId is a long, so the comparison unboxes and compares values
					// rather than references.
					if (iter.next().a == mId) {
						iter.remove();
						break;
					}
				}
			}
		}
	}
	
	private boolean isServiceBound = false;
	/**
	 * Lives as long as the service and also serves as the monitor that workers wait on; inside the
	 * callbacks, this refers to that same object.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			synchronized (this) {
				mStoreService = ((StoreService.StoreServiceBinder) service).getService();
				notifyAll();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}		
	};
	
	
	private static final String TAG = ArticleDownloaderService.class.getSimpleName();
	private static final UriMatcher mMatcher;
	private HttpClient mHttpClient;
	private ExecutorService mExecutor;
	private LinkedList<Pair<Long, Future<Void>>> mDownloadTasks;
		
	static {
		mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		// Matches paths such as article/42 and cancel/42, where # accepts only a numeric segment,
		// plus the bare getDownloads path, all under AUTHORITY.
		mMatcher.addURI(AUTHORITY, "article/#", DOWNLOAD_CODE);
		mMatcher.addURI(AUTHORITY, "cancel/#", CANCEL_DOWNLOAD);
		mMatcher.addURI(AUTHORITY, "getDownloads", GET_CURRENT_DOWNLOADS);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {		
		super.onCreate();		
		
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
		mHttpClient = new DefaultHttpClient(httpParams);
		
		// A single thread, so queued downloads run strictly in submission order and never in
		// parallel.
		mExecutor = Executors.newSingleThreadExecutor();
		mDownloadTasks = new LinkedList<Pair<Long,Future<Void>>>();
		
		// Bound through the application context; onDestroy unbinds only if this binding succeeded.
		isServiceBound = getApplicationContext().bindService(new Intent(this, StoreService.class), mServiceConnection, BIND_AUTO_CREATE);
		if (!isServiceBound) Log.w(TAG, "Failed to bind StoreService");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isServiceBound) {
			getApplicationContext().unbindService(mServiceConnection);
			isServiceBound = false;
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		handleCommand(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleCommand(intent);
		// A sticky restart may redeliver a null intent, which handleCommand ignores.
		return START_STICKY;
	}
	
	
	/**
	 * Removes every entry for the id; cancel(true) interrupts a running worker or keeps a queued
	 * one from starting.
	 */
	private void cancelArticleDownload(long id) {
		synchronized (mDownloadTasks) {
			Iterator<Pair<Long, Future<Void>>> iter = mDownloadTasks.iterator();
			
			while (iter.hasNext()) {
				Pair<Long,Future<Void>> p = iter.next();
				if (p.a == id) {
					Future<Void> task = p.b;
					task.cancel(true);
					iter.remove();
				}
			}
		}
	}
	
	/**
	 * An id that is already queued or running is ignored, so repeated requests do not download the
	 * same article twice.
	 */
	private void queueArticleDownload(long id) {
		synchronized (mDownloadTasks) {
			for (Pair<Long, Future<Void>> p : mDownloadTasks) {
				if (p.a == id) {
					return;
				}
			}
			Runnable downloadTask = new ArticleDownloaderRunnable(id, new File(Paths.articlesPath));
			Future<?> future = mExecutor.submit(downloadTask);			
			// The entry is added while the lock is still held, so a worker that finishes
			// immediately blocks in removeDownloadTask until the entry exists and can then remove
			// it.
			mDownloadTasks.add(new Pair<Long, Future<Void>>(id, (Future<Void>) future));
		}
	}
	
	/**
	 * Replies with the ids of queued and running downloads in queue order, as a long array that
	 * may be empty; the array is filled under the lock so it reflects one consistent state.
	 */
	private void replyToGetDownloads() {
		
		Intent intent = new Intent();
		
		long[] list;
		synchronized (mDownloadTasks) {
			list = new long[mDownloadTasks.size()];
		
			int i =0;
			for (Pair<Long,Future<Void>> p : mDownloadTasks) {
				list[i] = p.a.longValue();
				i++;
			}
		}
		
		
		intent.putExtra(DOWNLOADS_EXTRA, list);
		intent.setAction(GET_DOWNLOADS_REPLY_ACTION);
		
		sendBroadcast(intent);
	}
	
	public void handleCommand(Intent intent) {
		if (intent != null) {				
			Uri u = intent.getData();
			
			if (u != null) {
				// Unmatched URIs, including those under other authorities, fall to the default
				// case and are only logged.
				switch (mMatcher.match(u)) {
				
				case DOWNLOAD_CODE: {
					// Queue article for downloading
					long id = Long.parseLong(u.getLastPathSegment());					
					
					queueArticleDownload(id);					
					break;
				}				
				case CANCEL_DOWNLOAD: {
					long id = Long.parseLong(u.getLastPathSegment());
					cancelArticleDownload(id);
					break;
				}
				
				case GET_CURRENT_DOWNLOADS: {
					replyToGetDownloads();
					break;
				}				
				default:
					Log.e(TAG, "Invalid command: " + u.getEncodedPath());
					break;
				}				
			}			
		}				
	}
}
