/*
 * Exports tracks through a native converter configured with an output and a temporary path. A
 * failed configuration throws TrackConverterException, so an instance exists only once configure
 * has returned true. exportTrack passes the track, an identifier, the format code and the photos,
 * and returns the native result string.
 */
package galberio.navtrack;

import android.util.Log;

import it.brinotor.photoManagement.GeoPhoto;

import galberio.NativeObject;

public class TrackConverter extends NativeObject {
	private final String TAG = TrackConverter.class.getSimpleName();
	protected native void free();

	public TrackConverter(String outputPath, String tempPath) throws TrackConverterException {
		if(!this.configure(outputPath, tempPath)) {
    		Log.e(TAG, "Error configuring TrackConverter ");
    		throw new TrackConverterException("Unable to configure the native object");
		}

	}

	public String exportTrack(Track track, String bid, TrackXMLType type, GeoPhoto[] photos) {
		return this.exportingTrack(track, bid, type.getValue(), photos);
	}

	private native boolean configure(String outputPath, String tempPath);
	private native String exportingTrack(Track track, String bid, int type, GeoPhoto[] photos);
	
	public static class TrackConverterException extends Exception {

		private static final long serialVersionUID = 2178794448817307730L;

		public TrackConverterException(String msg) {
			super(msg);
		}
	}
	
	/**
	 * Codes sent to the native exporter: GPX is 0 and KMZ is 1.
	 */
	public enum TrackXMLType {
		GPX_FORMAT(0),
		KMZ_FORMAT(1);
		
		private int value;
		private TrackXMLType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
