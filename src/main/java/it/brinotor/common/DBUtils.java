/*
 * Maps rows of the items content provider to GeoItems objects and answers lookups by id, uuid,
 * type and name. Every lookup queries GeoItemsContentProvider.CONTENT_URI. Full rows go through
 * geoItemFromCursor, which reads the shared columns, parses EXTENDED_INFOS as JSON and picks the
 * concrete class by TYPE. Lookups that need only identity read just _id, TYPE and UUID into an
 * ItemRef. The many alias methods forward to a few core ones, and each query closes its cursor in
 * a finally block. backupDatabase copies the database file byte for byte.
 */
package it.brinotor.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.talbenor.utils.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import it.brinotor.BrinotorApplication;
import it.brinotor.photoManagement.GeoPhoto;
import it.brinotor.providers.GeoItemsContentProvider;
import it.brinotor.resources.R;
import it.brinotor.utils.GRMNLog;
import uv.middleware.UVResource;

/**
 * Reads the user's items (markers, photos, routes, tracks, favourites) back from the items
 * database and builds the matching GeoItems class from each row. TYPE codes: 0 marker, 1 photo,
 * 2 route (7 a looping one), 3 track, 4 favourite.
 */
public final class DBUtils {

    private static final String TAG = "DBUtils";
    private static final Uri URI = GeoItemsContentProvider.CONTENT_URI;

    /** The id and type of a stored row, without building its item. */
    public static final class ItemRef {
        public final int id;
        public final int type;
        /**
         * The uuid is read with str, so a missing or NULL UUID becomes an empty string.
         */
        public final String uuid;

        ItemRef(int id, int type, String uuid) {
            this.id = id;
            this.type = type;
            this.uuid = uuid;
        }
    }

    private DBUtils() {
    }

    // ---- rows to items

    private static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // A missing column or SQL NULL gives an empty string, never null, so callers need no null
        // check.
        return i < 0 || c.isNull(i) ? "" : c.getString(i);
    }

    private static int integer(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // A missing or NULL value gives 0, so a row without TYPE is built as a marker through case
        // 0.
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            // Text that does not parse yields a new object with no keys, so every opt lookup below
            // falls back to its default.
            return new JSONObject();
        }
    }

    /** Builds the item of the cursor's current row, by its TYPE. */
    public static GeoItems geoItemFromCursor(Cursor c) {
        int id = integer(c, "_id");
        int type = integer(c, "TYPE");
        int x = integer(c, "X");
        int y = integer(c, "Y");
        String name = str(c, "NAME");
        String ext = str(c, "EXTENDED_INFOS");
        String iconName = str(c, "ICON_NAME");
        JSONObject extras = json(ext);
        GeoItems item;
        switch (type) {
            case 0: {
                // The iconId from the JSON wins, and the icon name is only the fallback.
                // getIdFromIconName still runs every time, because Java evaluates arguments before
                // the call.
                int iconId = extras.optInt("iconId", UVResource.getIdFromIconName(iconName));
                GeoIcon icon = new GeoIcon(x, y, id, iconId, name, extras.optString("creationDate", ""));
                icon.loadJson(ext);
                item = icon;
                break;
            }
            case 1: {
                GeoPhoto photo = new GeoPhoto(x, y, id, extras.optInt("iconId", UVResource.Photo.getId()), name);
                photo.loadJson(ext);
                item = photo;
                break;
            }
            case 2:
            // Code 7 shares the route branch, so both route codes come back as RouteGeoItem.
            case 7: {
                RouteGeoItem route = new RouteGeoItem(id);
                route.position = new android.graphics.Point(x, y);
                route.loadFromString(ext);
                route.setName(name);
                item = route;
                break;
            }
            case 3: {
                TrackItem track = new TrackItem(id);
                track.setName(name);
                track.position = new android.graphics.Point(x, y);
                // the track's file is found by its uuid
                track.uuid = str(c, "UUID");
                track.loadExtras(ext);
                item = track;
                break;
            }
            case 4: {
                // The first entry of the url array goes to the constructor and the rest are added
                // afterwards. For example, [a, b, c] passes a and then adds b and c. With no
                // array, nothing more is added.
                JSONArray urls = extras.optJSONArray("url");
                String url = urls != null && urls.length() > 0 ? urls.optString(0) : "";
                NavItem nav = new NavItem(x, y, id, name, extras.optString("category", ""), extras.optInt("categoryId", -1), url, -1);
                if (urls != null)
                    for (int i = 1; i < urls.length(); i++) nav.addUrl(urls.optString(i));
                item = nav;
                break;
            }
            default:
                // Unknown TYPE codes still give a generic item, so a query never drops a row
                // because of its type.
                item = new GeoItems(x, y, id);
                item.name = name;
                item.extras = extras;
        }
        // These fields are set for every type after the switch, so this uuid overrides any value a
        // branch set.
        item.uuid = str(c, "UUID");
        item.modDate = c.getLong(Math.max(0, c.getColumnIndex("MOD_DATE")));
        item.iconName = iconName;
        return item;
    }

    public static GeoIcon markerFromCursor(Cursor c) {
        // The cast throws ClassCastException when the row holds another TYPE, so callers must
        // already know the row's type.
        return (GeoIcon) geoItemFromCursor(c);
    }

    public static TrackItem trackFromCursor(Cursor c) {
        return (TrackItem) geoItemFromCursor(c);
    }

    public static TrackItem readTrackItem(Cursor c) {
        return trackFromCursor(c);
    }

    public static RouteGeoItem routeFromCursor(Cursor c, Context context) {
        return (RouteGeoItem) geoItemFromCursor(c);
    }

    public static NavItem readNavItem(Cursor c) {
        return (NavItem) geoItemFromCursor(c);
    }

    /** The id and type of the cursor's current row. */
    public static ItemRef getGeoItem(Cursor c) {
        // Reads only three columns, so it works on the narrow projections used by the identity
        // lookups below.
        return new ItemRef(integer(c, "_id"), integer(c, "TYPE"), str(c, "UUID"));
    }

    // ---- queries

    private static List<GeoItems> query(Context context, String where, String[] args, String order) {
        // Failures are logged and the rows read so far are returned, so callers get a possibly
        // shorter list rather than an exception.
        List<GeoItems> items = new ArrayList<>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(URI, GeoItemsContentProvider.PROJECTION, where, args, order);
            while (c != null && c.moveToNext())
                items.add(geoItemFromCursor(c));
        } catch (Exception e) {
            GRMNLog.Companion.e(TAG, e, "Query " + where + " failed: " + e);
        } finally {
            if (c != null) c.close();
        }
        return items;
    }

    private static GeoItems first(Context context, String where, String... args) {
        List<GeoItems> items = query(context, where, args, null);
        // When several rows match, the first row the provider returns is used, since no order is
        // asked for.
        return items.isEmpty() ? null : items.get(0);
    }

    /** The item stored under dbId, or null. */
    public static GeoItems getGeoItem(Context context, int dbId) {
        return first(context, "_id=?", String.valueOf(dbId));
    }

    public static GeoItems getItem(Context context, int dbId) {
        return getGeoItem(context, dbId);
    }

    public static GeoItems getItemById(Context context, int dbId) {
        return getGeoItem(context, dbId);
    }

    public static GeoItems getGeoItemById(Context context, int dbId) {
        return getGeoItem(context, dbId);
    }

    /** The item of the given type with the given uuid, or null. Routes match both route types. */
    public static GeoItems getGeoItem(int type, Context context, String uuid) {
        if (type == 2)
            return first(context, "UUID=? AND (TYPE=2 OR TYPE=7)", uuid);
        return first(context, "UUID=? AND TYPE=?", uuid, String.valueOf(type));
    }

    public static GeoItems getItem(int type, Context context, String uuid) {
        return getGeoItem(type, context, uuid);
    }

    public static GeoIcon getGeoIcon(Context context, int dbId) {
        GeoItems item = getGeoItem(context, dbId);
        // A row of another type gives null here instead of a cast error.
        return item instanceof GeoIcon ? (GeoIcon) item : null;
    }

    public static GeoIcon getIcon(Context context, int dbId) {
        return getGeoIcon(context, dbId);
    }

    public static RouteGeoItem getRouteGeoItem(Context context, int dbId) {
        GeoItems item = getGeoItem(context, dbId);
        return item instanceof RouteGeoItem ? (RouteGeoItem) item : null;
    }

    public static RouteGeoItem getRouteById(Context context, int dbId) {
        return getRouteGeoItem(context, dbId);
    }

    public static RouteGeoItem getRoute(Context context, int dbId) {
        return getRouteGeoItem(context, dbId);
    }

    public static RouteGeoItem getRouteByName(String name) {
        // The type filter makes the cast hold, and a null result stays null through it.
        GeoItems item = first(BrinotorApplication.getContext(), "NAME=? AND (TYPE=2 OR TYPE=7)", name);
        return (RouteGeoItem) item;
    }

    public static TrackItem getTrackItem(Context context, int dbId) {
        GeoItems item = getGeoItem(context, dbId);
        return item instanceof TrackItem ? (TrackItem) item : null;
    }

    /** The items of the given ids that still exist, in the order asked. */
    public static GeoItems[] getGeoItemsById(Context context, Integer[] ids) {
        List<GeoItems> items = new ArrayList<>();
        for (Integer id : ids) {
            // Ids with no row are skipped, so the array can be shorter than ids. For example, {3,
            // 9} with 9 deleted gives one item.
            GeoItems item = getGeoItem(context, id);
            if (item != null) items.add(item);
        }
        return items.toArray(new GeoItems[0]);
    }

    public static ImmutableList<GeoItems> getItemsByType(Context context, int type) {
        // Rows are ordered by _id and copied into an ImmutableList. getMarkers returns the same
        // rows as a plain mutable list.
        return ImmutableList.copyOf(query(context, "TYPE=?", new String[]{String.valueOf(type)}, "_id"));
    }

    public static List<GeoItems> getMarkers(Context context, int type) {
        return query(context, "TYPE=?", new String[]{String.valueOf(type)}, "_id");
    }

    /** The tracks whose uuid is a key of the map, ordered by the map's values. */
    public static Vector<TrackItem> tracksByUuid(Context context, HashMap<String, Integer> order) {
        List<TrackItem> tracks = new ArrayList<>();
        // All tracks are loaded and filtered in memory, and tracks whose uuid is not a key are
        // left out. The sort follows the map's values: {u1: 2, u2: 1} gives u2, then u1.
        for (GeoItems item : query(context, "TYPE=3", null, null)) {
            if (order.containsKey(item.uuid)) tracks.add((TrackItem) item);
        }
        Collections.sort(tracks, (a, b) -> Integer.compare(order.get(a.uuid), order.get(b.uuid)));
        return new Vector<>(tracks);
    }

    public static ItemRef getMetaItem(Context context, int dbId) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(URI, new String[]{"_id", "TYPE", "UUID"}, "_id=?", new String[]{String.valueOf(dbId)}, null);
            // There is no catch here, unlike refByUuid: a provider exception reaches the caller,
            // but the cursor is still closed.
            return c != null && c.moveToFirst() ? getGeoItem(c) : null;
        } finally {
            if (c != null) c.close();
        }
    }

    private static ItemRef refByUuid(Context context, String where, String... args) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(URI, new String[]{"_id", "TYPE", "UUID"}, where, args, null);
            return c != null && c.moveToFirst() ? getGeoItem(c) : null;
        } catch (Exception e) {
            GRMNLog.Companion.e(TAG, e, "Lookup failed: " + e);
            return null;
        } finally {
            if (c != null) c.close();
        }
    }

    /** The dbId of the row with that uuid, or -1. */
    public static int getIdByUuid(Context context, String uuid) {
        // A null uuid skips the query and gives -1.
        ItemRef ref = uuid == null ? null : refByUuid(context, "UUID=?", uuid);
        return ref == null ? -1 : ref.id;
    }

    /** The dbId of the row of that type with that uuid, or -1. Routes match both route types. */
    public static int findIdByUuid(int type, Context context, String uuid) {
        if (uuid == null) return -1;
        // Routes follow the same rule as getGeoItem by type: 2 covers both route codes.
        ItemRef ref = type == 2 ? refByUuid(context, "UUID=? AND (TYPE=2 OR TYPE=7)", uuid)
                : refByUuid(context, "UUID=? AND TYPE=?", uuid, String.valueOf(type));
        return ref == null ? -1 : ref.id;
    }

    public static int getPhotoId(Context context, String uuid) {
        return findIdByUuid(1, context, uuid);
    }

    /** dbId and TYPE of the row with that uuid; -1 and -1 when there is none. */
    public static Pair<Integer, Short> getIdAndType(Context context, String uuid) {
        ItemRef ref = uuid == null ? null : refByUuid(context, "UUID=?", uuid);
        // TYPE is narrowed to short to fit the Pair's type, and codes 0 to 7 fit without loss.
        return ref == null ? new Pair<>(-1, (short) -1) : new Pair<>(ref.id, (short) ref.type);
    }

    public static int countItems(Context context, int type) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(URI, new String[]{"_id"}, "TYPE=?", new String[]{String.valueOf(type)}, null);
            // A null cursor counts as zero items.
            return c == null ? 0 : c.getCount();
        } finally {
            if (c != null) c.close();
        }
    }

    /** A photo's creation time in milliseconds; its last change when none is recorded. */
    public static long getTimestamp(Context context, int dbId) {
        GeoItems item = getGeoItem(context, dbId);
        if (item == null) return 0;
        // A GeoIcon with a positive creation time uses that time. Every other item falls back to
        // modDate scaled by 1000 from seconds to milliseconds, so 1700 becomes 1700000. A missing
        // item gives 0.
        if (item instanceof GeoIcon && ((GeoIcon) item).getCreationTime() > 0)
            return ((GeoIcon) item).getCreationTime();
        return item.modDate * 1000L;
    }

    // ---- names

    /** True when no other row of the type, other than excludeId, has that name. */
    public static boolean isNameAvailable(Context context, String name, int type, int excludeId) {
        Cursor c = null;
        try {
            // The row with excludeId is left out, so an item keeping its own current name does not
            // count as a clash.
            c = context.getContentResolver().query(URI, new String[]{"_id"}, "NAME=? AND TYPE=? AND _id<>?",
                    new String[]{name, String.valueOf(type), String.valueOf(excludeId)}, null);
            // A null cursor is taken as no clash, so the name counts as free.
            return c == null || c.getCount() == 0;
        } finally {
            if (c != null) c.close();
        }
    }

    private static int nameRes(int type) {
        switch (type) {
            case 1:
                return R.string.photo;
            case 2:
            case 7:
                return R.string.route;
            case 3:
                return R.string.track;
            // Types not listed here, favourites included, all use the marker name.
            default:
                return R.string.marker;
        }
    }

    /** "Marker 1", "Marker 2"...: the first numbered name of the type that is not taken. */
    public static String getNewItemName(Context context, int type) {
        String base = context.getString(nameRes(type));
        // Tries base 1, base 2 and so on, with one query each, and has no upper bound. If the
        // names ending in 1 and 2 are taken, the result ends in 3.
        for (int n = 1; ; n++) {
            String name = base + " " + n;
            if (isNameAvailable(context, name, type, -1)) return name;
        }
    }

    public static String createMarkerName(Context context, int type) {
        return getNewItemName(context, type);
    }

    public static String generateItemName(Context context, int type) {
        return getNewItemName(context, type);
    }

    public static String getDefaultItemName(Context context, int type) {
        return getNewItemName(context, type);
    }

    // ---- backup

    /** Copies the items database into dir, as Markers.db. */
    public static boolean backupDatabase(Context context, String dir) {
        // Reads the database file directly, not through the provider, so the backup is the raw
        // file under the same name.
        File db = context.getDatabasePath("Markers.db");
        if (!db.exists()) return false;
        File target = new File(dir, db.getName());
        // Missing target folders are created. If that fails, the backup returns false before any
        // file is opened.
        if (!target.getParentFile().exists() && !target.getParentFile().mkdirs()) return false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(db);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            GRMNLog.Companion.e(TAG, e, "Database backup failed: " + e);
            return false;
        } finally {
            // Both streams are closed on every path out of the try.
            Utils.closeSafe(in);
            Utils.closeSafe(out);
        }
    }
}
