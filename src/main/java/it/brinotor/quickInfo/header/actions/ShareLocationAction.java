/*
 * Sets its tag, label and icon in the constructor. At tap time it picks between a plain-text share
 * intent and an asynchronous task for the map point.
 */
package it.brinotor.quickInfo.header.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;

import java.lang.ref.WeakReference;

import it.brinotor.quickInfo.header.views.ActionView;
import it.brinotor.sharelocation.ShareLocationAsyncTask;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * Share button of the info headers. With a url (a community POI page) the link is shared as it is;
 * otherwise the sharing service makes a link for the map point (ShareLocationAsyncTask).
 */
public class ShareLocationAction extends Action {
	public final Activity activity;
	public final String name;
	/**
	 * Unlike the other fields, this one is not final, so the point can be replaced after
	 * construction.
	 */
	public Point location;
	public final String url;

	public ShareLocationAction(Activity activity, String name, Point location, String url) {
		tag = "ShareLocationAction";
		label = activity.getString(R.string.share_text);
		iconResId = R.drawable.ic_share_white_24dp;
		this.activity = activity;
		this.name = name;
		this.location = location;
		this.url = url;
	}

	@Override
	public void performAction(ActionView currentView) {
		if (url != null && !url.isEmpty()) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, name);
			// The shared text is the share_body string, a newline, then the url.
			send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_body) + "\n" + url);
			activity.startActivity(Intent.createChooser(send, ""));
			return;
		}
		ShareLocationAsyncTask task = new ShareLocationAsyncTask(name, location.x, location.y);
		// The task holds the activity only through a weak reference, so it does not keep the
		// activity alive.
		task.activityRef = new WeakReference<>(activity);
		task.execute();
	}
}
