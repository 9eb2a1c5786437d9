/*
 * Represents a recorded track stored as a file under Paths.boatingHdPath, named by the item's
 * uuid. resolveTrackFile locates the file by trying several fallbacks in turn. loadExtras reads
 * the temp flag and photo ids from the extras JSON and re-resolves the path. getExtendedInfos
 * writes the temp flag, the resolved path under the "trackData" key and the photo ids back into
 * the extras. A successful save puts the item into BrinotorApplication.trackCacheManager. A
 * successful delete removes it from that cache, unloads its playback track and deletes the file.
 */
package it.brinotor.common;

import android.content.Context;
import android.graphics.Point;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Paths;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.track.NUserTrack;
import it.brinotor.utils.GRMNLog;

import java.io.File;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoroutineGuard;

import uv.middleware.UVMiddleware;

public class TrackItem extends GeoItems {

	public String customName;
	public String trackData = "";
	public boolean temporary = false;
	public int format = -1;
	public String filePath;
	/**
	 * Holds Integer database ids of linked photo items; addPhotoDbId and loadExtras skip ids
	 * already present.
	 */
	public Vector photoIds;
	/** Set when the item changed in memory and has to be written before it is played. */
	public boolean needsSave = false;

	/**
	 * Sets neither uuid nor filePath here, so filePath stays null until loadExtras or copyFrom
	 * assigns it.
	 */
	public TrackItem(int dbId) {
		super(0, 0, dbId);
		photoIds = new Vector<>();
	}

	/**
	 * Keeps the given uuid, points filePath at the canonical ntf path for it and marks the track
	 * temporary.
	 */
	public TrackItem(String uuid) {
		super(0, 0, -1);
		this.uuid = uuid;
		filePath = Paths.boatingHdPath + "/" + this.uuid + ".ntf";
		photoIds = new Vector<>();
		temporary = true;
	}

	/**
	 * Same as the uuid constructor, but with a freshly generated uuid.
	 */
	public TrackItem() {
		super(0, 0, -1);
		uuid = GeoItems.generateUuid();
		filePath = Paths.boatingHdPath + "/" + uuid + ".ntf";
		photoIds = new Vector<>();
		temporary = true;
	}

	public static boolean fileExists(String filePath)
	{
		// A null or empty path returns false before the filesystem is checked.
		return filePath != null && !filePath.isEmpty() && new File(filePath).exists();
	}

	// Canonical ntf location of this track on disk.
	public final String defaultFilePath()
	{
		return Paths.boatingHdPath + "/" + uuid + ".ntf";
	}

	public final String getFilePath() {
		return filePath;
	}

	// Tries the stored file path, then the canonical ntf path, then a sibling
	// .dat, then the path stored in trackData; returns "" when none exists.
	public final String resolveTrackFile()
	{
		if (fileExists(filePath)) {
			return filePath;
		}
		String canonicalNtf = defaultFilePath();
		if (fileExists(canonicalNtf)) {
			return canonicalNtf;
		}
		String legacyDat = Paths.boatingHdPath + "/" + uuid + ".dat";
		if (fileExists(legacyDat)) {
			return Paths.boatingHdPath + "/" + uuid + ".dat";
		}
		// Takes the second comma-separated field of trackData and the text after its first colon,
		// then strips quotes and backslashes. For example, {"id":1,"path":"/d/t.dat","x":2} gives
		// "/d/t.dat", and then "/d/t.ntf" is tried. Fewer than three comma fields, or no colon,
		// falls through to "".
		if(!trackData.isEmpty()) {
			String[] parts = trackData.split(",");
			if (parts.length >= 3) {
				String pathParts[]=parts[1].split(":");
				if(pathParts.length >=2){
					String trackDataValue = pathParts[1].replace("\"", "").replace("\\","");
					if (fileExists(trackDataValue)) {
						return trackDataValue;
					}
					String trackDataNtf = trackDataValue.replace(".dat", ".ntf");
					if (fileExists(trackDataNtf)) {
						return trackDataNtf;
					}
				}
			}
			// With non-empty trackData nothing is logged; only an empty trackData reaches the
			// error log below, and both cases return "".
			return "";
		}else {
			GRMNLog.Companion.error("TrackItem","Fatal error in trying to get file for track:"+this.uuid+" filename:"+filePath);
		}
		return "";
	}


	/** Links a photo marker to this track (once). */
	public final void addPhotoDbId(int photoItemDbId) {
		// Negative ids are ignored. contains compares the boxed Integer by value, so each id is
		// stored once.
		if (photoItemDbId >= 0 && !photoIds.contains(photoItemDbId))
			photoIds.add(photoItemDbId);
	}

	public final void removePhotoId(int photoItemDbId) {
		if (photoItemDbId < 0 || photoIds == null || photoIds.size() <= 0)
			return;

		int pos=-1;
		// The index is looked up first and remove(int) is then called by position; passing the int
		// id directly would also be taken as an index. Only the first match is removed.
		for(int i=0; i<photoIds.size(); i++) {
			int value = ((Integer) photoIds.get(i)).intValue();
			if(value == photoItemDbId) {
				pos = i;
				break;
			}
		}

		if(pos>=0)
			photoIds.remove(pos);
	}

	public final void loadExtras(String extrasJsonStr) {
		try {
			// extras must be replaced before getExtraString("temp") reads it. filePath is
			// overwritten with the resolved path, which may be "". A malformed JSON string is
			// logged and leaves the earlier state untouched.
			extras = new JSONObject(extrasJsonStr);
			filePath = resolveTrackFile();
			temporary = Boolean.parseBoolean(getExtraString("temp"));

			try {
				JSONArray value = getExtras().getJSONArray("photoIds");
				for (int i=0; i<value.length(); i++) {
					// Ids may be stored as strings or numbers, since getString renders both as
					// text. A non-numeric id throws NumberFormatException, which is not a
					// JSONException, so the outer catch logs it and any remaining ids are skipped.
					int photoId = Integer.parseInt(value.getString(i));
					if (!this.photoIds.contains(photoId)) {
						this.photoIds.add(photoId);
					}
				}
			} catch (JSONException e) {
				GRMNLog.Companion.error("TrackItem", "JSONExc on parsing track item extras: " + e.toString());
			}

		} catch (Exception e) {
			GRMNLog.Companion.error("TrackItem", "Exception on parsing track item extras: " + e.toString());
		}
	}

	@Override
	public final boolean isSyncable() {
		boolean retValue = true;

		try {
			// Only an explicit true "temp" value makes the track unsyncable. A missing or
			// unreadable flag, or null extras, is caught and leaves the result true.
			if (extras.has("temp") && extras.getBoolean("temp")) {
				retValue = false;
			}
		} catch (Exception e) {
		}

		return retValue;
	}

	@Override
	public final boolean saveItemWithFlags(Context ctx, boolean redrawIfNeeded, boolean replaceEntry) {
		// The cache entry keyed by dbId is refreshed only when persist reports success.
		boolean result = persist(ctx, redrawIfNeeded, true, false, replaceEntry);
		if (result) {
			BrinotorApplication.trackCacheManager.putTrack(this.dbId, this);
		}

		return result;
	}

	public enum TrackFormat{
		NAVI_TRACK_FORMAT_TRK(1),
		NAVI_TRACK_FORMAT_NTF(2);
		private int value;

		TrackFormat(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum TrackRecoverStatus{
		OK(0),
		ERROR_OPEN_FILE_NTF(1),
		ERROR_INVALID_EVENT(2),
		ERROR_FILE_CURRUPTED(3),
		ERROR_RECOVERY(4),
		ERROR_OPEN_FILE_TRK(5),
		ERROR_OPEN_FILE_TRK_SEG(6),
		ERROR_TRACK_CONVERSION(7),
		ERROR_GENERIC(8),
		ERROR_UNKNOWN_JNI(9);
		private int value;

		TrackRecoverStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	@Override
	public final int getType() {
		return 3;
	}

	@Override
	public final String getExtendedInfos() {
		if (temporary) {
			GRMNLog.Companion.debug("TrackItem", "temp is true");
		} else {
			GRMNLog.Companion.debug("TrackItem", "temp is flase");
		}
		// Both extras writes call resolveTrackFile, and each call checks the filesystem again. The
		// stored "trackData" value is a plain path, not the field's own text.
		putExtra("temp", temporary);

		GRMNLog.Companion.debug("TrackItem", "trackFileName: " + resolveTrackFile());

		putExtra("trackData", resolveTrackFile());

		JSONArray jArray = new JSONArray();
		for (int i=0; i< photoIds.size(); i++) {
			jArray.put(photoIds.elementAt(i));
		}
		putExtra("photoIds", jArray);

		return getExtras().toString();
	}

	@Override
	public final void setName(String name) {
		customName = name;
	}

	@Override
	public final String getName() {
		String ret = null;
		if (customName != null) {
			ret = customName;
		} else {
			// With no custom name, dbId 12 gives "Track 12".
			ret = "Track " + dbId;
		}
		return ret;

	}

	@Override
	public final int getIconResId() {
		return R.drawable.track;
	}

	@Override
	public final Point getPosition() {
		return new Point(getX(), getY());
	}

	@Override
	public final void copyFrom(GeoItems rhs) {

		// Copies the base fields plus name, path and trackData only; photoIds and temporary keep
		// their current values. An argument of another class is reported and nothing is copied.
		if(rhs instanceof TrackItem) {
			super.copyFrom(rhs);
			TrackItem original = (TrackItem)rhs;
			customName = original.customName;
			filePath = original.filePath;
			trackData = original.trackData;
		}
		else
			CoroutineGuard.reportError("You can update only with object of same class");
	}

	@Override
	public final boolean deleteFromDatabase(Context ctx, int sync, boolean removeLink ) {
		boolean result = super.deleteFromDatabase(ctx, sync, removeLink);

		if (result) {

			TrackCacheManager mgr = BrinotorApplication.trackCacheManager;
			int postID = dbId;
			// Locks the cache manager object while removing the entry from its tracks map.
			synchronized (mgr) {
				mgr.tracks.remove(postID);
			}

			// Playback is unloaded before the file is removed. The unload call uses a freshly
			// resolved path, while the delete uses the stored filePath.
			UVMiddleware.unloadPlaybackTrack(new NUserTrack(this.getUuid(), resolveTrackFile()));
			Utils.deleteFile(filePath);
			return result;
		}

		return result;
	}


	/** Reads the item back from its stored row; nothing changes when the row is gone. */
	public final void reload() {
		GeoItems stored = DBUtils.getGeoItem(BrinotorApplication.getAppContext(), dbId);
		if (stored != null) {
			copyFrom(stored);
		}
	}
}
