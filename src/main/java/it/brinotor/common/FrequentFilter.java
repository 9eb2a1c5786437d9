package it.brinotor.common;

public class FrequentFilter {

	// The last time the runnable was run (creation time until the first run)
	public long lastRunTime = 0;
	// The interval to use
	public long minInterval = 0;
	
	/**
	 * The first run is allowed only after minInterval has passed since construction.
	 */
	public FrequentFilter(long minInterval) {
		this.lastRunTime = System.currentTimeMillis();
		this.minInterval = minInterval;
	}
	
	public void runThrottled(Runnable r) {
		if (System.currentTimeMillis() - this.lastRunTime > this.minInterval) {
			r.run();
			// The time is taken after the run, so the interval counts from the end of the last
			// run.
			this.lastRunTime = System.currentTimeMillis();
		}
	}
}
