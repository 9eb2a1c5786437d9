/*
 * Photo item that extends GeoIcon with a file path and a description, both mirrored into the JSON
 * extras under "photoPath" and "descr". loadJson restores fields from JSON or, failing that, from
 * a pipe-separated string. getExtendedInfos normalizes the creation date and writes the photo
 * fields back before serializing the extras. The date getters all parse the creation time through
 * FormattingUtils.toCalendar.
 */
package it.brinotor.photoManagement;

import androidx.annotation.Keep;

import it.brinotor.common.FormattingUtils;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.GeoItems;

import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONObject;

import unnamed.CoroutineGuard;
import unnamed.ErrorLogger;

public class GeoPhoto extends GeoIcon {
	public String photoPath;
	public String description;

	public GeoPhoto(int id, int pos, int status, int type, String label) {
		// Delegates with altitude 0 and an empty creation time, path and description.
		this(id, pos, 0, status, type, label, "", "", "");
	}

	public GeoPhoto(int id, int pos, double altitude, int status, int type, String label, String creationTime, String photoPath, String descr) {
		super(id, pos, status);
		this.iconId = type;
		this.name = label;
		this.creationDate = creationTime;
		this.altitude = altitude;
		this.photoPath = photoPath;
		description = descr;
		putExtra("descr", descr);
	}

	@Override
	public void loadJson(String dataJson) {
		try {
			extras = new JSONObject(dataJson);
		} catch (Exception e) {
			// Fallback for non-JSON input expects at least three "|"-separated tokens: creation
			// date, path and description. Fewer tokens make nextToken throw
			// NoSuchElementException, which is not caught here.
			extras = new JSONObject();
			StringTokenizer st = new StringTokenizer(dataJson, "|");
			creationDate = st.nextToken();
			photoPath = st.nextToken();
			description = st.nextToken();
			putExtra("creationDate", creationDate);
			putExtra("photoPath", photoPath);
			putExtra("descr", description);
		}
		// Fields are re-read from extras on both paths, so the values in extras, not any earlier
		// field values, decide creationDate, photoPath and description.
		String tmp = getExtraString("altitude");
		try {
			// A missing or non-numeric altitude throws into the empty catch and keeps the current
			// altitude.
			altitude = Double.valueOf(tmp);
		} catch (Exception ignored) {
		}
		creationDate = getExtraString("creationDate");
		photoPath = getExtraString("photoPath");
		description = getExtraString("descr");
	}

	@Keep
	public int getDay() {
		return FormattingUtils.toCalendar(getCreationTime()).get(Calendar.DAY_OF_MONTH);
	}

	@Keep
	public int getHour() {
		return FormattingUtils.toCalendar(getCreationTime()).get(Calendar.HOUR_OF_DAY);
	}

	@Keep
	public int getMilliSecond() {
		return FormattingUtils.toCalendar(getCreationTime()).get(Calendar.MILLISECOND);
	}

	@Keep
	public int getMinute() {
		return FormattingUtils.toCalendar(getCreationTime()).get(Calendar.MINUTE);
	}

	@Keep
	public int getMonth() {
		// Calendar.MONTH is zero-based, so adding 1 yields 1 to 12.
		return FormattingUtils.toCalendar(getCreationTime()).get(Calendar.MONTH) + 1;
	}

	public void setDescr(String descr) {
		description = descr;
		putExtra("descr", descr);
	}

	@Keep
	public String getPhotoPath() {
		return photoPath;
	}

	@Keep
	public int getSecond() {
		return FormattingUtils.toCalendar(getCreationTime()).get(Calendar.SECOND);
	}

	@Keep
	public int getYear() {
		return FormattingUtils.toCalendar(getCreationTime()).get(Calendar.YEAR);
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public String getExtendedInfos() {
		// fall back to the modification date when the creation date is missing or not positive
		long parsedDate = 0;
		try {
			parsedDate = Long.parseLong(creationDate);
		} catch (Exception ignored) {
		}
		// Example: a creationDate of "0" or an unparsable one, with modDate 1234567890, becomes
		// "1234567890".
		if (parsedDate <= 0 && modDate > 0) {
			creationDate = String.valueOf(modDate);
		}
		// Scales the value to a 10-digit seconds string: "1234567" becomes "1234567000" and
		// "1234567890123" becomes "1234567890". A null date throws here and is only logged.
		try {
			if (creationDate.length() <= 7) {
				creationDate = String.valueOf(Long.valueOf(creationDate) * 1000);
			}
			if (creationDate.length() > 10) {
				creationDate = String.valueOf(Long.valueOf(creationDate) / 1000);
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e, new StringBuilder("Exception while processing creation date: "), "GeoItems", e);
		}
		// The parent call runs first and its return value is ignored; the photo fields are then
		// put into extras, whose JSON text is returned.
		super.getExtendedInfos();
		putExtra("altitude", altitude);
		putExtra("photoPath", photoPath);
		putExtra("descr", description);
		return getExtras().toString();
	}

	@Override
	public void copyFrom(GeoItems object) {
		// Only another GeoPhoto is copied; any other GeoItems subtype is logged and leaves this
		// object unchanged.
		if (object instanceof GeoPhoto) {
			GeoPhoto photo = (GeoPhoto) object;
			super.copyFrom(photo);
			photoPath = photo.photoPath;
			description = photo.description;
		} else {
			CoroutineGuard.log("You can update only with object of same class");
		}
	}
}
