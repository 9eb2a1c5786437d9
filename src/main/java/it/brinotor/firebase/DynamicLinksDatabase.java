/*
 * Declares a Room database at schema version 1 with DynamicLinkPair as its only entity.
 */
package it.brinotor.firebase;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {DynamicLinkPair.class}, version = 1)
public abstract class DynamicLinksDatabase extends RoomDatabase {

}
