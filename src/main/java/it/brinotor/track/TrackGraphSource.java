/*
 * Computes speed and altitude graph data for one track off the main thread and hands it to a
 * listener on the main thread. Each calculate method starts a worker that locks its TrackGraph,
 * refills it from the track, downsamples it, copies the samples into Number arrays and posts them
 * wrapped in a TrackGraphSourceData to a main-looper Handler. The handler picks the listener
 * callback by graph type and calls it under the same graph lock. The constructor must run first,
 * since it builds both graphs and the handler the workers use.
 */
package it.brinotor.track;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;

import galberio.navtrack.Track;
import galberio.navtrack.TrackGraph;
import galberio.navtrack.TrackGraph.TrackGraphType;
import galberio.navtrack.TrackGraphSample;

public class TrackGraphSource {
	
	private static final String TAG = "TrackGraphSource";
	/**
	 * Each graph also serves as the lock that keeps a worker's refill apart from the listener's
	 * read of that same graph.
	 */
	private TrackGraph speedGraphDataSource = null;
	private TrackGraph altitudeGraphDatasource = null;
	private Track activeTrack = null;
	private TrackGraphSourceDataListener listener = null;
	/**
	 * Bound to the main looper in the constructor, so listener callbacks run on the main thread
	 * whichever worker posted the data.
	 */
	Handler handler = null;
	
	/**
	 * Starts a new thread on every call; back-to-back calls wait in turn on the speed graph's lock
	 * and each posts its own message, so the listener can receive the data more than once.
	 */
	public void calculateSpeedSample() {
	    
	    Thread calculateSpeedSampleThread = new Thread(new Runnable() {
	        
	        @Override
	        public void run() {
	            synchronized (speedGraphDataSource) {
	            speedGraphDataSource.fillGraphSamples(activeTrack);
	            speedGraphDataSource.downSample();
	            // The visible-sample cap is the graph's x range truncated to a whole number, e.g.
	            // 37.9 gives 37.
	            speedGraphDataSource.setMaxGraphVisibleSamples((long) speedGraphDataSource.getXRange());
	            int count = speedGraphDataSource.getSamplesCount();
	            Number[] xValues = new Number[count];
	            Number[] yValues = new Number[count];
	            for (int index = 0; index < count; index++) {
	                TrackGraphSample sample = speedGraphDataSource.getSampleAtIndex(index);
	                // Each x is scaled by 1000, e.g. 2.5 becomes 2500.0, while y is copied
	                // unchanged.
	                xValues[index] = sample.getX() * 1000.0;
	                yValues[index] = sample.getY();
	            }
	            TrackGraphSourceData graphData = new TrackGraphSourceData(xValues, yValues, TrackGraphType.TRACK_GRAPH_TYPE_SPEED);
	            // The message's what field stays at its default, so the handler tells speed from
	            // altitude only by the data's graph type.
	            Message msg = Message.obtain();
	            msg.obj = graphData;
	            handler.sendMessage(msg);
	            }
	        }
	    });
	    
	    calculateSpeedSampleThread.start();
	}

	/**
	 * Same steps as calculateSpeedSample, run on the altitude graph and posting data typed as
	 * altitude.
	 */
	public void calculateAltitudeSample() {
        
        Thread calculateSpeedSampleThread = new Thread(new Runnable() {
            
            @Override
            public void run() {
                synchronized (altitudeGraphDatasource) {
                altitudeGraphDatasource.fillGraphSamples(activeTrack);
                altitudeGraphDatasource.downSample();
                altitudeGraphDatasource.setMaxGraphVisibleSamples((long) altitudeGraphDatasource.getXRange());
                int count = altitudeGraphDatasource.getSamplesCount();
                Number[] xValues = new Number[count];
                Number[] yValues = new Number[count];
                for (int index = 0; index < count; index++) {
                    TrackGraphSample sample = altitudeGraphDatasource.getSampleAtIndex(index);
                    xValues[index] = sample.getX() * 1000.0;
                    yValues[index] = sample.getY();
                }
                TrackGraphSourceData graphData = new TrackGraphSourceData(xValues, yValues, TrackGraphType.TRACK_GRAPH_TYPE_ALTITUDE);
                Message msg = Message.obtain();
                msg.obj = graphData;
                handler.sendMessage(msg);
                }
            }
        });
        
        calculateSpeedSampleThread.start();
    }
	
	/**
	 * One finished snapshot: the copied x and y arrays and the type of the graph they came from.
	 */
	public class TrackGraphSourceData implements Serializable {
	    private static final long serialVersionUID = -4388186183392729884L;
        private Number[] abscissaValues;
	    private Number[] ordinateValues;
	    private TrackGraphType graphType;
	    
	    public TrackGraphSourceData(Number[] x, Number[] y, TrackGraphType type) {
	        abscissaValues = x;
	        ordinateValues = y;
	        graphType = type;
	    }
	    
	    public Number[] getAbscissaValues() {
	        return abscissaValues;
	    }
	    
	    public Number[] getOrdinateValues() {
	        return ordinateValues;
	    }
	    
	    public TrackGraphType getGraphDataType() {
	        return graphType;
	    }
	    
	}
	
	public interface TrackGraphSourceDataListener {
	    public void speedData(Number[] xValues, Number[] yValues, TrackGraph trackGraph);

        public void altitudeData(Number[] xValues, Number[] yValues, TrackGraph trackGraph);
	}
	
	/**
	 * Both graphs and the handler are created here, before any calculate call can lock a graph or
	 * post a message.
	 */
	public TrackGraphSource(Track track, TrackGraphSourceDataListener refListener) {
	    activeTrack = track;
	    listener = refListener;
	    
	    speedGraphDataSource = new TrackGraph(TrackGraphType.TRACK_GRAPH_TYPE_SPEED);
	    altitudeGraphDatasource = new TrackGraph(TrackGraphType.TRACK_GRAPH_TYPE_ALTITUDE);
	    
	    handler = new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                
                TrackGraphSourceData graphData = (TrackGraphSourceData) msg.obj;
                
                // A message with no data, or a source with no listener, is dropped; otherwise the
                // type selects the callback, which gets the arrays plus the live graph while the
                // worker's lock is held.
                if (graphData != null && listener != null) {
                    if (graphData.getGraphDataType() == TrackGraphType.TRACK_GRAPH_TYPE_SPEED) {
                        synchronized (speedGraphDataSource) {
                            listener.speedData(graphData.getAbscissaValues(), graphData.getOrdinateValues(), speedGraphDataSource);
                        }
                    }
                    if (graphData.getGraphDataType() == TrackGraphType.TRACK_GRAPH_TYPE_ALTITUDE) {
                        synchronized (altitudeGraphDatasource) {
                            listener.altitudeData(graphData.getAbscissaValues(), graphData.getOrdinateValues(), altitudeGraphDatasource);
                        }
                    }
                }
            }
	        
	    };
	}
	
}
