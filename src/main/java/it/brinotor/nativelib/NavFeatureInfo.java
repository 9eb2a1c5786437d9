/*
 * Java handle for a native map feature. The constructor looks up a native peer from a GUID string
 * and stores it in the inherited mPeer. The native getters then read the feature's icon, name,
 * category, distance, position and status through that peer.
 */
package it.brinotor.nativelib;

import android.graphics.Bitmap;

import galberio.NativeObject;

public class NavFeatureInfo extends NativeObject {	
		

	public NavFeatureInfo(final String guid) {
		mPeer = getPeerFromUrl(guid);
	}
	
	private native long getPeerFromUrl(String guid);
	
	public native Bitmap getIcon();
	public native String getUrl();
	public native String getCategory();
	public native String getName();
	public native float  getDistance();
	public native boolean hasMoreDetails();
	public native boolean isGotoAllowed();
	public native int getPositionX();
	public native int getPositionY();
	public native int getCategoryID();
	public native int getUgcStatus();
	
	/**
	 * Static, so a peer value can be released without a NavFeatureInfo instance.
	 */
	public static native void deleteNavFeatureInfoPeer(final long peer);
	
	@Override
	public native void free();
}
