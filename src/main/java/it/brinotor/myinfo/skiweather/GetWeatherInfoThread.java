/*
 * Fetches ski weather for queued requests using five worker threads that all block on one shared
 * queue. addRequest puts a request on the queue, and a worker takes it and sends an HTTP GET with
 * the request's coordinates. The worker parses the XML reply with WeatherSaxParser and reports the
 * full resort list, the one resort matching the request's id, or an error through the request's
 * listener. The outer thread does no work itself: it waits on syncs until stopThread clears its
 * flag. stopThread also stops and interrupts the workers and empties the queue.
 */
package it.brinotor.myinfo.skiweather;

import android.util.Log;

import it.brinotor.BrinotorConfig;
import it.brinotor.common.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetWeatherInfoThread extends Thread {

	private final static int WORKERS_NUM=5; 

	private static final String TAG = GetWeatherInfoThread.class.getSimpleName();

	/**
	 * Lock guarding condition and the queue in addRequest, clearRequest and stopThread; notifyAll
	 * on it wakes the waiting run loop.
	 */
	private Object syncs=new Object();
	private boolean condition=true;

	private LinkedBlockingQueue<WeatherRequests> requests=new LinkedBlockingQueue<WeatherRequests>();

	Vector<WorkerThread> workers;

	/**
	 * Workers start here in the constructor, so queued requests are served even before this
	 * thread's own start is called.
	 */
	public GetWeatherInfoThread() {

		this.setName("GetWeatherInfoThread");

		workers=new Vector<WorkerThread>(WORKERS_NUM*2);

		for (int i=0;i<WORKERS_NUM;i++) {
			WorkerThread worker=new WorkerThread(i);
			worker.start();
			workers.add(worker);
		}

	}

	private class WorkerThread extends Thread {

		private boolean condition=true;

		public WorkerThread(int i) {
			setName("WorkerThread_"+i);
		}

		/**
		 * Returns null on any parser failure, which run turns into onError; the stream is closed
		 * in every case.
		 */
		private Vector<NaviItemAppSkiResort> parseResults(InputStream is) {

			WeatherSaxParser	saxParser = new WeatherSaxParser();

			try {

				SAXParserFactory spf = SAXParserFactory.newInstance();
				// the response comes from the network: no external entities
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser sp;

				sp = spf.newSAXParser();
				sp.parse(is, saxParser);

			} catch (Exception e) {
				Log.e(TAG, "Exc on parsing resort response: "+e.toString());
				return null;
			} finally {
				Utils.closeSafe(is);
			}

			return saxParser.getResults();

		}

		@Override
		public void run() { 

			while (condition) {

				WeatherRequests wr=null;

				try {

					// Blocks until a request is queued; an interrupt from stopThread lands here
					// and ends the loop.
					wr=requests.take();

					if (wr==null) {
						continue;
					}

				} catch (InterruptedException e) {
					condition=false;
					continue;
				}

				try {

					String url = String.format("%s/ski_weather?lat=%s&long=%s", BrinotorConfig.getBaseUrl(),String.valueOf(wr.lat),String.valueOf(wr.lon));

					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse resortResponse = httpClient.execute(new HttpGet(url));
					HttpEntity entityResp = resortResponse.getEntity();
					InputStream is = entityResp.getContent();

					Vector<NaviItemAppSkiResort> resorts=null;

					if ((resorts=parseResults(is))==null) {
						wr.listener.onError("resorts null");
						continue;
					}

					// A null or empty resort id asks for the whole list. Otherwise only the first
					// resort with that id is reported, and no listener method is called when none
					// matches.
					if (wr.resortId==null || wr.resortId.equals("")) {

						wr.listener.onResultsRetrieved(resorts);

					} else {

						for (int i=0,s=resorts.size();i<s;i++) {
							NaviItemAppSkiResort r=resorts.elementAt(i);
							if (wr.resortId.equals(r.resort_id)) {
								wr.listener.onResultRetrieved(r);
								break;
							}
						}

					}

				} catch (ClientProtocolException e) {

					Log.e(TAG, "ClientProtocol exc on getting ski weather: "+e.toString());
					wr.listener.onException("ClientProtocolException");

				} catch (IOException e) {

					Log.e(TAG, "IOExc on getting ski weather: "+e.toString());
					wr.listener.onException("IOException");

				}

			}

		}

		public void stopThread() {
			condition=false;
			// The interrupt wakes a worker blocked in take; a worker busy with a request leaves
			// the loop when it next checks condition.
			this.interrupt();
		}

	}

	public void addRequest(WeatherRequests wr) {

		synchronized (syncs) {

			// After stopThread has run, new requests are dropped without any callback.
			if (condition) {

				requests.offer(wr);

				syncs.notifyAll();
			}

		}

	}

	public void clearRequest() {
		synchronized (syncs) {
			requests.clear();
		}
	}

	@Override
	public void run() {

		while (condition) {

			synchronized (syncs) {

				try {
					// Each addRequest also wakes this wait; the loop simply waits again while
					// condition holds.
					syncs.wait();

				} catch (InterruptedException e) {
				}
			}

		}

	}

	public void stopThread() {

		// Walks the WORKERS_NUM workers created by the constructor.
		for (int i=0;i<WORKERS_NUM;i++) {
			workers.elementAt(i).stopThread();
		}

		workers.clear();

		synchronized (syncs) {
			condition=false;
			requests.clear();
			syncs.notifyAll();
		}

	}

}
