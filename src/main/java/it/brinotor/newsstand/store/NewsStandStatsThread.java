/*
 * Sends one statistics GET request on its own thread and reports the outcome to an optional
 * listener. Builder collects the token, action, optional article id and listener. build creates
 * the thread and resolves the URL for the action, and the caller must still start the thread. run
 * performs the request only when a URL was resolved.
 */
package it.brinotor.newsstand.store;

import android.util.Log;

import it.brinotor.common.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class NewsStandStatsThread extends Thread {
	private static final String TAG = "NewsStandStatsThread";
	private String mApiToken;
	private final NewsStandStatsActions mAction;
	private NewsStandStatsListener mListener;
	private String mUrl;
	private Long mArticleId;
	
	private NewsStandStatsThread(Builder builder) {
		mApiToken = builder.mApiToken;
		
		mAction = builder.mAction;
		mListener = builder.mListener;
		mArticleId = builder.mArticleId;
	}

	/**
	 * GO_TO_MAGAZINE needs an article id, and without one build throws IllegalStateException; any
	 * other action leaves mUrl null, so run does nothing.
	 */
	private void setActionUrl(){
		switch (mAction) {
		case GO_TO_MAGAZINE:
			if(mArticleId != null)
				mUrl = StoreConstants.getGoToMagazineStatsUrl(mApiToken, mArticleId);
			else
				throw new IllegalStateException();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void run(){
		int statusCode = -1;
		InputStream content = null;
		StringBuilder response = new StringBuilder(); 
		Exception exception = null;
		
		// With no URL, no request is made and the listener is never called.
		if(mUrl != null){
			try {	
				HttpGet method = new HttpGet(mUrl);
				HttpResponse result = StoreUtils.getThreadSafeClient().execute(method);
				statusCode = result.getStatusLine().getStatusCode();
				switch (statusCode) {
				case HttpStatus.SC_OK:
					HttpEntity entity = result.getEntity();
					if (entity != null)
						content = entity.getContent();
					if (content != null) {
						byte[] buffer = new byte[1024];
						int bytesRead = -1;
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						// Reads in 1024-byte chunks until read returns -1 or 0; toString decodes
						// the bytes with the platform default charset.
						while ((bytesRead = content.read(buffer)) > 0) {
							bytes.write(buffer, 0, bytesRead);
						}
						response.append(bytes.toString());
						Log.i(TAG, "Entity content: " + response.toString());
					}
					break;
				}
				
			} catch (Exception e) {
				exception = e;
				Log.e(TAG, "Exc on running newsstand stats get request: " + e.toString());
			}finally {
				Utils.closeSafe(content);
				String body = response.toString();
				if (mListener != null) {
					if (exception != null){
						mListener.onException(exception);
					}else{
						switch(statusCode){
						case HttpStatus.SC_OK:
							if (body.equals("")) mListener.onCompleted();
							else mListener.onCompleted(body);
							break;
						default:
							mListener.onHttpError(statusCode, body);
						}						
					}
				}
			}
		}
	}

	public static class Builder {
		private Long mArticleId;
		private String mApiToken;
		private final NewsStandStatsActions mAction;
		private NewsStandStatsThread.NewsStandStatsListener mListener;

		public Builder(String apiToken, NewsStandStatsActions action) {
			mApiToken = apiToken;
			mAction = action;		
		}
		
		public NewsStandStatsThread build(){
			NewsStandStatsThread stats = new NewsStandStatsThread(this);
			stats.setActionUrl();
			return stats;
		}
				
		/**
		 * Takes a primitive, so the id is never null once set; an unset id is what build rejects
		 * for GO_TO_MAGAZINE.
		 */
		public Builder setArticleId(long articleId){
			this.mArticleId = articleId;
			return this;
		}
		
		public Builder setListener(NewsStandStatsListener listener) {
			mListener = listener;
			return this;
		}
	}
	
	public static interface NewsStandStatsListener extends StoreUtils.RequestListener {
		public void onCompleted();
		public void onCompleted(String body);
		public void onException(Exception exception);
	}
	
	public enum NewsStandStatsActions{
		GO_TO_MAGAZINE
	}
}
