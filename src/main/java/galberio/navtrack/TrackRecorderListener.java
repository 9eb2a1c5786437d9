/*
 * Callback for objects told that the track recorder has an update.
 */
package galberio.navtrack;

public  interface TrackRecorderListener {
	void trackUpdated();
}
