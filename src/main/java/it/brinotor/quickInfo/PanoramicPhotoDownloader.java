/*
 * Background thread that turns a panoramic photo URL into a bitmap. It resolves the URL to a
 * NavItem and asks NavManager for the item's detailed info. It then either draws the stored photo
 * right away, or requests a download and waits for the DOWNLOADER status through a Watcher
 * listener before installing and drawing it. Results reach the listener with a code: 200 on
 * success, -150 for an unparseable URL, -200 on failure.
 */
package it.brinotor.quickInfo;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.gson.Gson;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Paths;
import it.brinotor.common.InvalidUrlException;
import it.brinotor.common.NavItem;
import it.brinotor.nativelib.NavManager;
import it.brinotor.watcher.Watcher;

import java.util.StringTokenizer;

import uv.middleware.UVMiddleware;
import uv.models.Configure;

public class PanoramicPhotoDownloader extends Thread {
	
	public final Gson gson = new Gson();
	public final String url;
	/**
	 * Stays null until a draw succeeds; failure reports pass it on as it stands.
	 */
	public Bitmap bitmap;
	public final OnPPDownloadListener listener;
	
	public PanoramicPhotoDownloader(String url, OnPPDownloadListener listener) {
		this.url = url;
		this.listener = listener;
		this.bitmap = null;
	}
	
	@Override
	public final void run() {
		final OnPPDownloadListener listener = this.listener;
		NavItem item = null;
		try {
			item = new NavItem(url);
		} catch (InvalidUrlException e) {
			// A bad URL is reported with code -150 and no bitmap, and the thread ends.
			if ( listener!=null)
				listener.onPhotoDownloaded( bitmap, -150);
			return;
		}
		NavManager navManager = BrinotorApplication.appConfig.getNavManager();
		Point position = item.position;
		// Blocking lookup on this thread for the item's first URL at its position; the reply is a
		// '|'-separated record.
		String items_info = navManager.syncGetDetailedInfoForUrl((String) item.urls.elementAt(0), item.itemName, position.x, position.y, false, false);
		StringTokenizer st = new StringTokenizer(items_info,"|");
		try {
			
			st.nextToken();
			String filename = st.nextToken();
			boolean needToUpdate = st.nextToken().equals("YES");
			// A download starts only when the flag is not YES; YES means the photo is already
			// on the device, so it is drawn and reported at once.
			if (!needToUpdate) {
				final String fileName = filename;
				Watcher watcher = Watcher.getInstance();
				// The download result comes asynchronously; the listener removes itself on success
				// or failure, and any other status leaves it registered and waiting.
				watcher.addListener(new Watcher.WatcherInterface() {

					@Override
					public void onDataChanged(Watcher.Modules module, String jsonString) {

					}

					@Override
					public void onStatusChanged(Watcher.Modules module, String jsonString) {
						OnPPDownloadListener listener = PanoramicPhotoDownloader.this.listener;
						if ( module == Watcher.Modules.DOWNLOADER ){
							Configure conf = gson.fromJson(jsonString, Configure.class);
							if ( conf.getPPDownloadStatus().equalsIgnoreCase("success")) {
								Watcher.getInstance().removeListener(this);
								// Example: filename "p7" installs Paths.imagePath + "p7.G1" before
								// drawing from the URL.
								String filePath = Paths.imagePath.concat(fileName).concat(".G");
								NavManager.installPanPho(filePath +"1");
								bitmap =  NavManager.DrawPanPho(url);
								listener.onPhotoDownloaded(bitmap, 200);
							} else if ( conf.getPPDownloadStatus().equalsIgnoreCase("failed") ) {
								Watcher.getInstance().removeListener(this);
								listener.onPhotoDownloaded( bitmap, -200);
							}
						}
					}});
				// Registration comes before the request so that a quick status update is not
				// missed; this thread then ends without reporting.
				UVMiddleware.DownloadPP(filename);

				return;
			}
			bitmap = NavManager.DrawPanPho(url);
			if ( listener!=null)
				listener.onPhotoDownloaded( bitmap, 200);
		} catch (Exception e) {
			// Any failure while parsing or drawing, such as a reply with fewer than three tokens,
			// reports -200.
			if ( listener!=null)
				listener.onPhotoDownloaded( PanoramicPhotoDownloader.this.bitmap, -200);
		};
	}

	public interface OnPPDownloadListener {
		public void onPhotoDownloaded(Bitmap bitmap, int responseCode);
	}
}
