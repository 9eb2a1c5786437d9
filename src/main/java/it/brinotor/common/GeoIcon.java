/*
 * A user map marker that adds an icon id and a creation-date string to the position and name held
 * by GeoItems. It reports type 0 and serialises to GPX through GpxParser. Its two extra fields are
 * mirrored into the GeoItems JSON extras, both when saving and when loading. persist runs the base
 * save first. Outside the eosDb path, it then writes a GPX file and uploads it on a background
 * thread.
 */
package it.brinotor.common;

import android.content.Context;
import android.graphics.Point;

import it.brinotor.appcommons.Paths;
import it.brinotor.uds.GpxParser;
import it.brinotor.utils.FileUtils;
import it.brinotor.utils.GRMNLog;

import org.json.JSONObject;

import unnamed.CoroutineGuard;

import uv.middleware.UVMiddleware;

public class GeoIcon extends GeoItems {

	public String creationDate;
	public int iconId;

	public GeoIcon(int id, int latitude, int longitude, int iconId, String name, String creationDate) {
		super(id, latitude, longitude);
		this.iconId = iconId;
		this.name = name;
		this.creationDate = creationDate;
	}

	public GeoIcon(Point pos, int iconId, String name, String creationDate) {
		super(pos, -1);
		this.iconId = iconId;
		this.name = name;
		this.creationDate = creationDate;
	}

	public GeoIcon(int id, int latitude, int longitude) {
		super(id, latitude, longitude);
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int getIconResId() {
		return iconId;
	}
	
	@Override
	public String toGpx(GpxSerializeable.GpxFormat mode) {
		return GpxParser.toGpxString(this, mode);
	}
	
	/**
	 * creationDate is expected to hold a decimal number. A null or non-numeric value makes
	 * parseLong throw NumberFormatException, and -1 is returned.
	 */
	public long getCreationTime() {
		try {
			return Long.parseLong(creationDate);
		} catch (NumberFormatException nfe) {
			return -1;
		}
	}

	@Override
	public void copyFrom(GeoItems o) {
		// Only another GeoIcon is copied: base fields first, then the two icon fields. Any other
		// class goes to CoroutineGuard.fail instead.
		if (o instanceof GeoIcon) {
			GeoIcon t=(GeoIcon)o;
			super.copyFrom(t);
			this.creationDate=t.creationDate;
			this.iconId=t.iconId;
		} else {
			CoroutineGuard.fail("You can update only with object of same class");
		}
	}
	



	@Override
	public boolean persist(Context c, boolean eosDb, boolean anonymous, boolean cloud, boolean forceSave) {
		boolean res;
		res =super.persist(c, eosDb, anonymous, cloud, forceSave);
		if (!eosDb) {
			String gpx = GpxParser.toGpxString(this, GpxSerializeable.GpxFormat.BRINOTOR_UDS_EXTENSIONS);
			String uuid = getUuid();

			if (gpx.isEmpty()) {
				GRMNLog.Companion.warn("GeoItems","Empty Gpx received");
				return false;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					String fn = Paths.userItemsPath + "/" + uuid + ".gpx";
					FileUtils.writeTextFile(Paths.userItemsPath, uuid + ".gpx", gpx);
					UVMiddleware.uploadMarker(fn, uuid);
				}
			}).start();
		}
		return res;
	}
	//__ json serialize ________________________________________________________________________________
	@Override
	public String getExtendedInfos(){
		// The fields are written into the extras first, so the returned JSON always carries the
		// current creationDate and iconId.
		super.putExtra("creationDate", this.creationDate);
		super.putExtra("iconId", this.iconId);
		return getExtras().toString();
	}
	/**
	 * Keys missing from valid JSON keep the current field values. Text that is not valid JSON is
	 * taken whole as the creation date, and the extras are rebuilt from scratch.
	 */
	public void loadJson(String jsonStr){
		try {
		  super.extras = new JSONObject(jsonStr);
		  this.creationDate = super.extras.optString("creationDate", this.creationDate);
		  this.iconId = super.extras.optInt("iconId", this.iconId);
		} catch (Exception ex) {
          this.creationDate=jsonStr;
		  super.extras=new JSONObject();
		  super.putExtra("creationDate", this.creationDate);
          super.putExtra("iconId", this.iconId);
		}
		// The extras are kept in step with the current creationDate and iconId fields.
		super.putExtra("creationDate", this.creationDate);
        super.putExtra("iconId", this.iconId);
        this.creationDate=super.getExtraString("creationDate");

	}
	//end json serialize           ______________________________________________________________________
}
