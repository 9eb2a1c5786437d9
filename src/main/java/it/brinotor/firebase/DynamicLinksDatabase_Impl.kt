/*
 * Room database implementation for the single dynamiclink table. It supplies the versioned open
 * delegate and an invalidation tracker that watches that table, and it declares no auto-migrations
 * or type converters for DynamicLinkDao. Open delegates start the tracker through the companion
 * function once a connection opens.
 */
package it.brinotor.firebase

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import java.util.Collections
import kotlin.reflect.KClass

internal class DynamicLinksDatabase_Impl : DynamicLinksDatabase() {

  protected override fun createOpenDelegate(): RoomOpenDelegateMarker {
    return DynamicLinksDatabaseOpenDelegate(this)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    // With no shadow or view tables, only writes to dynamiclink notify observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "dynamiclink")
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList()

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> =
      HashSet()

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _daoMap: MutableMap<KClass<*>, List<KClass<*>>> = HashMap()
    // DynamicLinkDao is registered with an empty converter list, so Room needs no TypeConverters
    // for it.
    _daoMap.put(DynamicLinkDao::class, Collections.emptyList())
    return _daoMap
  }

  public override fun clearAllTables() {
    // The false flag says the table has no foreign keys, matching the empty foreign-key set used
    // in schema validation.
    super.performClear(false, "dynamiclink")
  }

  companion object {
    // Lets the open delegates reach the protected tracker initialisation
    fun internalInitInvalidationTracker(db: DynamicLinksDatabase_Impl?, connection: SQLiteConnection) {
      // db must be non-null; the !! throws NullPointerException otherwise.
      db!!.internalInitInvalidationTracker(connection)
    }
  }
}
