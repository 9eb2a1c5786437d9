/*
 * Builds graph samples of a track's speed or altitude in native code: the constructor picks the
 * type, fillGraphSamples loads a track, and samples, extremes, origin and ranges are then read
 * back.
 */
package galberio.navtrack;

import galberio.NativeObject;

public class TrackGraph extends NativeObject {
	private final String TAG = TrackGraph.class.getSimpleName();
	
	public enum TrackGraphType {
		TRACK_GRAPH_TYPE_NONE(0),
		TRACK_GRAPH_TYPE_SPEED(1),
		TRACK_GRAPH_TYPE_ALTITUDE(2);
		
		private int value;
		private TrackGraphType(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
	
	/**
	 * The boolean returned by create is discarded, so a failed setup does not throw here.
	 */
	public TrackGraph(TrackGraphType type) {
		this.create(type.getValue());
	}

	private native boolean create(int type);
	
	protected native void free();
	
	public native boolean fillGraphSamples(Track track);
	public native int getSamplesCount();
	public native TrackGraphSample getSampleAtIndex(int index);
	public native boolean setMaxGraphVisibleSamples(long maxGraphSamples);
	public native boolean setSamplesCountAVG(long samplesCount);
	public native TrackGraphSample getMaxYSample();
	public native TrackGraphSample getMinYSample();
	public native TrackGraphSample getOrigin();
	public native double getYRange();
	public native double getXRange();
	public native boolean downSample();
	public native void resetGraph();
}
