/*
 * Builds a SQL selection from the item type and the search text and runs it on the items content
 * provider. matchesFilter then checks the rows of such a cursor one at a time against a set of
 * ids.
 */
package it.brinotor.digitalSearch;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Set;

import it.brinotor.providers.GeoItemsContentProvider;

/**
 * Reads the saved items of one kind (the TYPE column of the items provider: 0 markers, 2 routes,
 * 3 tracks, 4 favourites) whose name contains a text.
 */
public class GeoItemsQueryHelper {

    /** The TYPE the rows must have; below 0 every type is read. */
    public int tableType = -1;

    /** Rows of tableType whose name contains text (any name when text is empty), in sortOrder. */
    public Cursor query(Context context, String text, String sortOrder) {
        // For example, tableType 2 and text "bay" give "TYPE=CAST(? AS INTEGER) AND NAME LIKE ?"
        // with args "2" and "%bay%". With tableType -1 and empty text the selection is null, and
        // every row comes back.
        StringBuilder selection = new StringBuilder();
        ArrayList<String> args = new ArrayList<>();
        if (tableType >= 0) {
            // Selection args are bound as strings; the cast makes the type compare as an integer.
            selection.append("TYPE=CAST(? AS INTEGER)");
            args.add(String.valueOf(tableType));
        }
        if (text != null && !text.isEmpty()) {
            if (selection.length() > 0) selection.append(" AND ");
            selection.append("NAME LIKE ?");
            // The text is wrapped in % on both sides, so it matches anywhere in the name; a % or _
            // inside the text keeps its LIKE meaning.
            args.add("%" + text + "%");
        }
        return query(context, selection.length() == 0 ? null : selection.toString(),
                args.toArray(new String[0]), sortOrder);
    }

    /** Rows of the items provider, with the columns the item readers need. */
    public static Cursor query(Context context, String selection, String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(GeoItemsContentProvider.CONTENT_URI, GeoItemsContentProvider.PROJECTION,
                selection, selectionArgs, sortOrder);
    }

    /** True when no ids are given or the row's id is one of them. */
    public static boolean matchesFilter(Cursor c, Set filterIds) {
        if (filterIds == null || filterIds.isEmpty()) return true;
        // The _id column is read as an int, so the set must hold Integer values for contains to
        // match.
        return filterIds.contains(c.getInt(c.getColumnIndexOrThrow("_id")));
    }
}
