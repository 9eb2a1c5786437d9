/*
 * Models a map item that is stored as one row through GeoItemsContentProvider and mirrored to UDS
 * sync and, for types 0 and 1, to UV middleware markers. persist chooses insert or update from
 * dbId and type and fills the row from overridable getters. It calls UdsManager and UVMiddleware
 * only after the database write succeeds, and deleteFromDatabase follows the same order for
 * removal. Free-form data lives in the extras JSON object, which getSymbol and getSelvirexName
 * read lazily into cached fields and which subclasses serialize through getExtendedInfos.
 */
package it.brinotor.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Point;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import it.brinotor.nativelib.NavManager;
import it.brinotor.providers.GeoItemsContentProvider;
import it.brinotor.uds.GpxParser;
import it.brinotor.uds.UdsManager;
import it.brinotor.utils.GRMNLog;

import java.util.UUID;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoroutineGuard;
import unnamed.DataClassHashHelpers;

import uv.middleware.UVMiddleware;
import uv.middleware.UVResource;
import uv.models.Marker;
import uv.models.Markers;

public class GeoItems implements GpxSerializeable {
    private static final String TAG = "GeoItems";
    
    public String name;
    public String uuid;
    /**
     * Seconds since the epoch. persist restamps it unless fromSync is set, and on sync updates it
     * is compared with the stored MOD_DATE.
     */
    public long   modDate;
    /**
     * getPosition hands out a copy, while getX, getY and distanceTo read this field directly.
     */
    public Point  position;
    /**
     * Null until the first putExtra; getExtraString and getExtras treat null as empty.
     */
    public JSONObject extras;
    /**
     * Provider row id. persist inserts when it is 0 or less, or when the type is 6, and writes the
     * new id back here.
     */
    public int    dbId;
    public double altitude;
    public String iconName;
    
    // Cached from the "sym" extra
    public String symbol = "";

    public String label = "";

    public String key = "";

    // Cached from the "validSelvirexName" extra, or the truncated item name
    public String selvirexName = "";



    public String getCategory() { return null; }
    /**
     * Fills the cache on first use, from the validSelvirexName extra or else from the name cut
     * down by truncateName. An empty result leaves the cache empty, so the lookup repeats on the
     * next call.
     */
    public String getSelvirexName() {
        if ((selvirexName == null)||(selvirexName.length() == 0)) {
            selvirexName = getExtraString("validSelvirexName");
            if (selvirexName == null || selvirexName.length() == 0)
                selvirexName = truncateName(getName());
        }

        return selvirexName;
    }

    // Override to keep the item out of UDS sync
    public boolean isSyncable() {
        return true;
    }

    // Drops trailing characters until the escaped name fits in 15 characters
    public static String truncateName( String name ) {
        // Null counts as empty and returns "" at once. Escaping can lengthen the text, so the
        // check is on the escaped form: "Harbour & Marina" escapes to 20 characters and is cut to
        // "Harbour & M", whose escaped form "Harbour &amp; M" is exactly 15.
        if (name == null) name = "";
        String escaped = StringEscapeUtils.escapeXml10(name);
        while( escaped.length() > 15 ) {
            name = name.substring(0, name.length() - 1 );
            escaped = StringEscapeUtils.escapeXml10(name);
        }
        return escaped;
    }

    public static String generateUuid() {
		// persist assigns one of these to any item whose uuid is empty.
		String newUuid = UUID.randomUUID().toString().toUpperCase();
		return newUuid;
	} 
	
	public GeoItems() {
	}
	
	public GeoItems(int x, int y, int dbId) {
		this(new Point(x, y), dbId);
	}
	
	/**
	 * Copies the point so later changes to the caller's Point don't move this item, and starts the
	 * item as not restored.
	 */
	public GeoItems(Point pos, int dbId) {
		position = new Point(pos);
		this.dbId = dbId;
		uuid = "";
		modDate = 0;
		altitude = 0;
		iconName = "";
		putExtra("restored", false);
	}
	
	public boolean saveItem(Context context, boolean saveCreationDateToModDate) {
		return saveItemWithFlags(context, false, saveCreationDateToModDate);
	}

	public boolean saveItemWithFlags(Context context, boolean fromSync, boolean saveCreationDateToModDate) {
		return persist(context, fromSync, true, false, saveCreationDateToModDate);
	}

	/**
	 * Returns true only when a row was actually inserted or updated; sync and marker calls happen
	 * only after that.
	 */
	public boolean persist(Context context, boolean fromSync, boolean shouldPersistOnUv, boolean fromRealTime, boolean saveCreationDateToModDate) {
		boolean res = false;
		// Set before getExtendedInfos runs, so subclasses that serialize extras store the current
		// flag in EXTENDED_INFOS.
		putExtra("restored", fromRealTime);
		
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("NAME", getName());
		values.put("X", getPosition().x);
		values.put("Y", getPosition().y);
		values.put( "ICON_NAME", iconName );
		String extendedInfo = getExtendedInfos();
		values.put( "EXTENDED_INFOS", extendedInfo );
        final int type = getType();
        values.put("TYPE", type);
        values.put("SUB_TYPE", getSubType());
        // A missing uuid is generated before it is written, so the row and the later sync and
        // marker calls share the same value.
        if (getUuid().equals("")) uuid = GeoItems.generateUuid();
        values.put("UUID", getUuid());

        // A sync write keeps the modDate it arrived with; any other save stamps a new one.
        if (!fromSync) {
            // For a GeoIcon with the flag on, creationDate is read as milliseconds, so "5000"
            // gives 5. A creationDate that is not a number falls back to the current time in
            // seconds.
            if(saveCreationDateToModDate && this instanceof GeoIcon){  //if set, I assign creation date to modification date.
                try {
                    modDate = Long.parseLong( ((GeoIcon)this).creationDate )/1000;
                } catch( NumberFormatException e ) {
                    modDate = (int)Math.round(System.currentTimeMillis() / 1000.0);
                }
            }
            else {
                modDate = (int)Math.round(System.currentTimeMillis() / 1000.0); //unix timestamp
            }
        }
        values.put("MOD_DATE", modDate);



        // Rows with a positive dbId are updated, except type 6, which always takes the insert
        // branch.
        if(dbId>0 && type!=6){

            boolean rowUpdated = false;
			try {
                String sWhere = "_ID=" + dbId;
                // On sync the update applies only when the stored MOD_DATE is older than the
                // incoming one, so stale sync data matches no row and the method returns false.
                if (fromSync) {
                    sWhere += " AND MOD_DATE<" + modDate;
                }
				Uri u = ContentUris.appendId(GeoItemsContentProvider.CONTENT_URI.buildUpon(), dbId).build();
				rowUpdated = resolver.update(u, values, sWhere, null) > 0;
            } catch(SQLException e) {
            	GRMNLog.Companion.e(TAG, e, "When updating geo item got " + e.toString());
            	// A failed update returns before any sync or marker call.
            	return false;
            }
            
            if (rowUpdated) {
                res = true;

                // After an update, only UDS types 1 to 4 are announced, with code 2, and only for
                // local edits of syncable items. A missing UdsManager instance skips this
                // silently.
                final short geoType = UdsManager.getItemType(this);
               
                if (!fromSync && isSyncable() && 
                		(geoType == 3 || geoType == 2 || geoType == 1 || geoType == 4) ) {
                    final UdsManager manager = UdsManager.instance;
                    if (manager != null) {
                        manager.syncObject(uuid, geoType, (short) 2, modDate);
                    }
                }
                // Type 0 markers are keyed by the icon's UV resource name and type 1 by the photo
                // resource. The one-marker JSON array goes to UpdateMarkers.
                if (type == 0 || type == 1) {
                    // Mirror the marker in the UV middleware
                    Markers markers = new Markers();
                    String identifyUnique = type==0? UVResource.forId(getIconResId(), true).getIdName() : UVResource.Photo.getIdName();
                    Marker markerData = new Marker(getPosition().x, getPosition().y, uuid, identifyUnique, getName(), "");

                    markerData.isPhoto = type==1;
                    markers.add(markerData);
                    String markerString = new Gson().toJson(markers);
                    UVMiddleware.UpdateMarkers(markerString);
                }
            }
        }
        else {
            Uri insertUri;
			try {
				insertUri = resolver.insert(GeoItemsContentProvider.CONTENT_URI, values);
				// The new row id is the last segment of the returned URI. A null URI or a
				// non-numeric segment throws and is caught below as a failed insert.
				dbId = Integer.parseInt(insertUri.getLastPathSegment());

	            boolean isTrack = (this instanceof TrackItem);
	             
	            // Tracks are never announced here, nor are items whose UDS type is -1 or 3; all
	            // others are sent with code 1.
	            if (!fromSync && !isTrack) {
					short udsTypeId = UdsManager.getItemType(this);
					
					if (udsTypeId != -1 && udsTypeId != 3 && isSyncable()) {
		                final UdsManager manager = UdsManager.instance;
		                if (manager != null ) {
		                	manager.syncObject(uuid, udsTypeId, (short) 1, modDate);
		                }
	             	}
				}

	            if (type == 0 || type == 1) {
	                // Mirror the marker in the UV middleware
	                Markers markers = new Markers();
	                String identifyUnique = type==0? UVResource.forId(getIconResId(), type == 1).getIdName() : UVResource.Photo.getIdName()/*user photo*/;
	                Marker markerData = new Marker(getPosition().x, getPosition().y, uuid, identifyUnique, getName(), "");
	                markers.add(markerData);
	                markerData.isPhoto = type==1;
	                String markerString = new Gson().toJson(markers);
	                UVMiddleware.CreateMarkers(markerString);
	            }
            } catch(Exception e) {
                // Any exception in this branch returns false, including one from the sync or
                // marker calls made after the row was already inserted.
                DataClassHashHelpers.logException(e, new StringBuilder("When inserting geoitem got "), TAG, e);
                return false;
            }
            res = true;

		}
		
		return res;
	}

	public boolean deleteFromDatabase(Context context, int type, boolean fromSync) {
		// A negative dbId means there is no row; it counts as success and touches nothing.
		if (dbId>=0) {
			String sWhere = "_ID=" + dbId;
			int affected = context.getContentResolver().delete(GeoItemsContentProvider.CONTENT_URI, sWhere, null);
            GRMNLog.Companion.d(TAG, String.format("Removed %d row(s) for item type %s ", affected, this.getClass().getSimpleName()));

			// If zero rows were removed, the method returns false with no marker or sync side
			// effects.
			if (affected > 0) {
                final boolean isLandItemType = type == 0; //only landitems
                final boolean isPhoto = type == 1;
                // Only types 0 and 1 have UV markers to remove. The marker is identified by
                // position, uuid and resource name, with no label.
                if(isLandItemType || isPhoto){
                    // Remove the marker from the UV middleware
                    Markers markers = new Markers();
                    String identifyUnique = isLandItemType? UVResource.forId(getIconResId(), true).getIdName() : UVResource.Photo.getIdName()/*user photo*/;
                    Marker markerData = new Marker(getPosition().x, getPosition().y, uuid, identifyUnique, "", "");
                    markerData.isPhoto = isPhoto;
                    markers.add(markerData);
                    String markerString = new Gson().toJson(markers);
                    UVMiddleware.DeleteMarkers(markerString);
                }
				if (!fromSync) {
					// A local delete needs a uuid to be announced. Without one the method returns
					// false even though the row is already gone.
					if (uuid == null || uuid.isEmpty()) {
						GRMNLog.Companion.error( TAG, "Error trying to sync object without uuiid!!!" );
						return false;
					}

					short udsTypeId = UdsManager.getItemType( this );
                    final UdsManager manager = UdsManager.instance;
					if( manager != null && udsTypeId != -1 ) {
						// Code 3 is sent with the current time in seconds instead of modDate.
						manager.syncObject( uuid, udsTypeId, (short) 3, System.currentTimeMillis()/1000.0 );
						return true;
					}
				}

                return true;
            }
            return false;
        }

        return true;
	}
	
	/**
	 * Appends " (1)", " (2)" and so on to the original name until no row of the same TYPE has that
	 * NAME. With "Buoy" and "Buoy (1)" taken, it queries "Buoy", then "Buoy (1)", then "Buoy (2)",
	 * and keeps the last. The item's own saved row also counts as a match. A null cursor leaves
	 * duplicate at its previous value.
	 */
	public final void makeUniqueName(Context context) {
		boolean duplicate = false;
		String newName = getName();
		int count = 1;

		do {
			ContentResolver resolver = context.getContentResolver();
			Cursor items = resolver.query(GeoItemsContentProvider.CONTENT_URI, new String[] { "NAME" }, "NAME=? AND TYPE=?", new String[] { newName, Integer.toString(getType()) }, null);
			if (items != null) {
				duplicate = items.getCount() > 0;
				items.close();
			}
			
			if (duplicate)
				newName = getName() + " (" + count + ")";
			++count;
		} while (duplicate == true);
		
		setName(newName);
	}

	public static final class GeoItem implements BaseColumns {
	}

	public static final class Types {
	}

    public static final class SubTypes {
    }

    public Point getPosition() {
		return new Point(position);
	}
	
	/**
	 * Kept through code shrinking so these getters stay reachable by name.
	 */
	@Keep
	public int getX() {
		return position.x;
	}
	
	@Keep
	public int getY() {
		return position.y;
	}

	@Keep
	public double getAltitude() {
		return altitude;
	}
	
	@Keep
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	@Keep
	public String getUuid() {		
		return uuid;
	}
	
	public int getType() {
		return -1;
	}
	
	public int getIconResId() {
		return -1;
	}
	
	public int getSubType() {
		return -1;
	}
	
	public final String getSymbol() {
		// When the sym extra is missing, the cache stays empty and the extra is read again on the
		// next call.
		if (symbol == null || symbol.length() == 0) {
			symbol = getExtraString("sym");
		}
		
		return symbol;
	}

	public String getExtendedInfos() {
		return "";
	}

	public final String getExtraString( String key ) {
		// Returns "" when extras is null or the key is absent. Non-string values come back as
		// their text, so a stored false reads as "false".
		if( extras != null ) {
			try {
				return extras.getString(key);
			} catch (JSONException e) {
				//do nothing
			}
		}

		return "";
	}
	
	public final JSONObject getExtras() {
		// The empty object is not stored, so keys put into it never reach the item.
		return (extras == null) ? new JSONObject() : extras;
	}
	
	public final void putExtra(String key, Object value) {
		if (extras == null) extras = new JSONObject();
		
		try {
			extras.put(key, value);
		} catch (JSONException e) {
			GRMNLog.Companion.e(TAG, e, String.format("Problem setting color extra key: %s=%s : %s", key, value, e.toString()));
		}
	}
	
	public final boolean isRestored() {
		// True only if the restored extra reads as "true", ignoring case; an absent extra means
		// false.
		return Boolean.parseBoolean(getExtraString("restored"));
	}

	@Override
	public final boolean equals(Object o) {
		if ( this == o) return true;
		// Equality and hashCode depend only on the exact class and the uuid, so two unsaved items
		// of one class with empty uuids are equal.
		if ( o == null || getClass() != o.getClass() ) return false;

		GeoItems geoItems = (GeoItems) o;

		return uuid != null ? uuid.equals( geoItems.uuid ) : geoItems.uuid == null;

	}

	@Override
	public final int hashCode() {
		return uuid != null ? uuid.hashCode() : 0;
	}

	public boolean delete(Context context) {
		return deleteFromDatabase(context, getType(), false);
	}

	/** Stores the item (insert or update); the name the screens call it by. */
	public boolean commitOnDb(Context context) {
		return saveItem(context, false);
	}

	/** Deletes the item's row; the name the screens call it by. */
	public boolean removeFromDb(Context context) {
		return delete(context);
	}

	public final void syncModified() {
		// Announces the item with code 1 and its current modDate when its UDS type is not -1 and
		// it is syncable, without writing the database.
		short udsTypeId = UdsManager.getItemType(this);
		if( udsTypeId != -1 && isSyncable()) {
            final UdsManager manager = UdsManager.instance;
            if (manager != null) {
                manager.syncObject(uuid, udsTypeId, (short) 1, modDate);
            }
        }
	}

	public final float distanceTo( Point pt ) {
		// Distance comes from NavManager, between this item's position and pt.
		return NavManager.syncGetDistance( this.position.x, this.position.y, pt.x, pt.y);
	}

	public void copyFrom(GeoItems item) {
		// Takes over the other item's data only when both share a dbId; position and dbId stay as
		// they are. extras becomes the same JSONObject instance, so later putExtra calls on either
		// item affect both. A mismatch is reported and nothing changes.
		if (item.dbId == dbId) {
			name = item.name;
			uuid =  item.uuid;
			modDate =  item.modDate;
			extras = item.extras;
			altitude = item.altitude;
			iconName = item.iconName;
			symbol = item.symbol;
			label = item.label;
			key = item.key;
			selvirexName = item.selvirexName;
		} else {
			CoroutineGuard.reportError("You can update a GeoItems only with a new one having same dbID") ;
		}
	}

	public String toGpx(GpxFormat format) {
		return GpxParser.toGpxString( this,format );
	}

	static class EmptySaveDataState implements RouteGeoItem.SaveDataState {
	}
}
