/*
 * Serves marker and route rows from the SQLite database "Markers.db", schema version 3, through
 * the Android ContentProvider API. The UriMatcher turns the path into a code. Code 100 (WAYPOINT)
 * selects route_details. Code 101 (RETRIEVEPOINT) selects, for queries only, markers joined with
 * route details. Code 103 (DELETALL) empties both tables on delete. Insert, update and delete
 * otherwise use markers, as does query for any code other than 100 and 101. Each operation opens
 * the database through DatabaseHelper, turns off write-ahead logging, picks its table and, after a
 * change, notifies resolver observers.
 */
package it.brinotor.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import it.brinotor.appcommons.Constants;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

public class GeoItemsContentProvider extends ContentProvider {

    private static final String LOG_TAG = "GeoItemsContentProvider";

    /**
     * Column names callers can pass as a query projection; query itself uses whatever projection
     * it receives.
     */
    public final static String[] PROJECTION = new String[]{
            "ICON_NAME",
            "SUB_TYPE",
            "TYPE",
            "_id",
            "NAME",
            "X",
            "Y",
            "EXTENDED_INFOS",
            "UUID",
            "MOD_DATE",
    };

    /**
     * The authority in these URIs must match the one registered with uriMatcher, or match returns
     * NO_MATCH and the markers table is used.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://it.brinotor.singleAppMarineLakesHD.GeoItemsContentProvider");
    public static final Uri WAYPOINT_URI = Uri.parse("content://it.brinotor.singleAppMarineLakesHD.GeoItemsContentProvider/WAYPOINT");
    public static final Uri RETRIEVEPOINT_URI = Uri.parse("content://it.brinotor.singleAppMarineLakesHD.GeoItemsContentProvider/RETRIEVEPOINT");

    /**
     * The instance initializer registers the four paths; the integer codes 100 to 103 are the
     * values the operations below compare against.
     */
    public final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    {
        uriMatcher.addURI("it.brinotor.singleAppMarineLakesHD.GeoItemsContentProvider", "WAYPOINT", 100);
        uriMatcher.addURI("it.brinotor.singleAppMarineLakesHD.GeoItemsContentProvider", "RETRIEVEPOINT", 101);
        uriMatcher.addURI("it.brinotor.singleAppMarineLakesHD.GeoItemsContentProvider", "DELETEROUTE", 102);
        uriMatcher.addURI("it.brinotor.singleAppMarineLakesHD.GeoItemsContentProvider", "DELETALL", 103);
    }

    public SQLiteDatabase database;

    public DatabaseHelper dbHelper;

    /**
     * This is an inner class because it reads the provider's context, which the platform attaches
     * before calling onCreate. It must therefore be built there and not in a field initializer.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper() {
            super(GeoItemsContentProvider.this.getContext(),
                    "Markers.db",
                    null,
                    3);
        }

        /**
         * Reads the raw resource fully in 1024-char chunks, splits the text on ';', trims each
         * piece, and runs each non-empty piece with ';' added back. Scripts therefore must not
         * contain ';' inside literals or trigger bodies. If reading fails, the error is logged and
         * whatever text was read still runs.
         */
        public final void runScriptResource(SQLiteDatabase db, int resourceId) {
            Resources res = GeoItemsContentProvider.this.getContext().getResources();
            InputStreamReader script_reader = new InputStreamReader(res.openRawResource(resourceId));
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = script_reader.read(buffer)) > 0) {
                    writer.write(buffer, 0, n);
                }
            }
            catch (IOException e) {
                GRMNLog.Companion.logException(LOG_TAG, e, "Error reading script " + res.getResourceName(resourceId));
            }
            try {
                script_reader.close();
            } catch (IOException e) {
                res.getResourceName(resourceId);
                Constants.Companion.reportError();
            }

            // statements in the script are separated by ';'
            String[] queries = writer.toString().split(";");
            try {
                writer.close();
            }
            catch (IOException e) {
            }

            for (String query : queries) {
                query = query.trim();
                if (query.length() > 0) {
                    db.execSQL(query + ";");
                }
            }
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            GRMNLog.Companion.d(LOG_TAG, "Creating db");
            runScriptResource(db, R.raw.create_markers_db);
        }

        /**
         * The steps are cumulative and ordered. A version 1 database runs the version 2 script and
         * then the version 3 script, while a version 2 database runs only the version 3 script.
         */
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            GRMNLog.Companion.d(LOG_TAG, String.format("Upgrading db versione from %d to %d", oldVersion, newVersion));
            if (oldVersion < 2) {
                runScriptResource(db, R.raw.upgrade_markers_db_to_version_2);
            }
            if (oldVersion < 3) {
                runScriptResource(db, R.raw.upgrade_markers_db_to_version_3);
            }
        }

    }

    /**
     * Code 103 clears both tables and returns the summed row count, without sending a change
     * notification. Other codes delete matching rows from one table. Any exception yields 0, and
     * observers are notified only when at least one row was removed.
     */
    @Override
    public final int delete(Uri uri, String where, String[] selectionArgs) {
        int count = 0;
        int uriType = uriMatcher.match(uri);

        database = dbHelper.getWritableDatabase();
        database.disableWriteAheadLogging();
        String table = "markers";
        if (uriType == 100){
            table = "route_details";
        }
        if(uriType == 103){
            GRMNLog.Companion.e(LOG_TAG, "Buckle your seatbelt, Dorothy, 'cause database is going bye-bye!..");
            count = database.delete("markers", null, null);
            count += database.delete("route_details", null, null);
            return count;
        }

        try{
            count = database.delete(table, where, selectionArgs);

            GRMNLog.Companion.log(LOG_TAG, String.format("Removed %d row(s) from '%s'", count, table));
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }catch (Exception e){
            return 0;
        }

        return count;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        int uriType = uriMatcher.match(uri);
        String table = "markers";
        if (uriType == 100){
            table = "route_details";
        }

        database = dbHelper.getWritableDatabase();
        database.disableWriteAheadLogging();

        // SQLiteDatabase.insert returns -1 on failure, which leads to the SQLException below. The
        // returned URI is CONTENT_URI plus the row id whichever table was used; for example, row
        // 42 gives ".../GeoItemsContentProvider/42".
        long  rowID = database.insert(table, "", values);
        if (rowID > 0) {
            Uri _uri = ContentUris.appendId(CONTENT_URI.buildUpon(), rowID).build();
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * SQLiteOpenHelper opens the database lazily, so onCreate or onUpgrade only run on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    @Override
    public final boolean onCreate() {

        dbHelper = new GeoItemsContentProvider.DatabaseHelper();
        dbHelper.setWriteAheadLoggingEnabled(false);
        return (dbHelper == null) ? false : true;
    }

    /**
     * Returns null if the database cannot be opened. Code 101 reads from the join, so projection
     * and selection columns may need table prefixes when names clash.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = null;

        try {
            db = this.dbHelper.getReadableDatabase();
            db.disableWriteAheadLogging();
        }
        catch(SQLiteException sqlExc) {
            GRMNLog.Companion.logException(LOG_TAG, sqlExc, "DB exc on making query : " + sqlExc.toString());
            return null;
        }

        String tableName = null;
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case 100:
                tableName = "route_details";
                break;
            case 101:
                tableName = "Markers JOIN ROUTE_DETAILS ON (Markers._id = ROUTE_DETAILS.WAYPOINT_ID)";
                break;
            default:
                tableName = "markers";
        }
        qb.setTables(tableName);

        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the URI lets notifyChange calls from insert, update and delete reach
        // observers of this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        if (cursor instanceof SQLiteCursor){
            // A larger window lets more or bigger rows fit per page than the platform default.
            CursorWindow window = new CursorWindow(null, 10485760L /* 10 mb */);
            ((SQLiteCursor) cursor).setWindow(window);
        }
        return cursor;

    }

    /**
     * Writes to route_details for code 100 and to markers otherwise. It notifies observers of the
     * given URI only when at least one row changed.
     */
    @Override
    public final int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = null;

        db = this.dbHelper.getReadableDatabase();
        db.disableWriteAheadLogging();
        String table = "markers";
        if (uriMatcher.match(uri) == 100){
            table = "route_details";
        }
        count = db.update(table, values, where, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }
}
