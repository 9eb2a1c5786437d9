/*
 * Marks an empty Room data access interface that declares no query methods yet.
 */
package it.brinotor.firebase;

import androidx.room.Dao;

@Dao
public interface DynamicLinkDao {

}
