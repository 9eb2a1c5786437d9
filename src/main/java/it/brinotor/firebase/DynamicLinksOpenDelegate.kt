/*
 * A second Room open delegate with the same dynamiclink table creation, drop, migration hooks and
 * schema validation as DynamicLinksDatabaseOpenDelegate. It is built with version 0 and no
 * identity hashes, and it holds no database reference. The protected constructor means only
 * subclasses can create it.
 */
package it.brinotor.firebase

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class DynamicLinksOpenDelegate protected constructor() : RoomOpenDelegate(0, null, null) {

  public override fun createAllTables(connection: SQLiteConnection) {
    // The composite primary key gives one row per shortUrl/longUrl pair.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `dynamiclink` (`shortUrl` TEXT NOT NULL, `longUrl` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`shortUrl`, `longUrl`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    // Stores the identity hash under the fixed row id, replacing any earlier value.
    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0b337d1af9912c9c8e346db18411275')")
  }

  public override fun dropAllTables(connection: SQLiteConnection) {
    connection.execSQL("DROP TABLE IF EXISTS `dynamiclink`")
  }

  public override fun onCreate(connection: SQLiteConnection) {
  }

  public override fun onOpen(connection: SQLiteConnection) {
    DynamicLinksDatabase_Impl.internalInitInvalidationTracker(null, connection)
  }

  public override fun onPreMigrate(connection: SQLiteConnection): Unit {
    dropFtsSyncTriggers(connection)
  }

  public override fun onPostMigrate(connection: SQLiteConnection): Unit {
  }

  public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    val _columnsDynamicLinkPair: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // Key positions 1 and 2 follow the PRIMARY KEY order; timeStamp's 0 marks it as outside the
    // key.
    _columnsDynamicLinkPair.put("shortUrl", TableInfo.Column("shortUrl", "TEXT", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsDynamicLinkPair.put("longUrl", TableInfo.Column("longUrl", "TEXT", true, 2, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsDynamicLinkPair.put("timeStamp", TableInfo.Column("timeStamp", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysDynamicLinkPair: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesDynamicLinkPair: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoDynamicLinkPair: TableInfo = TableInfo("dynamiclink", _columnsDynamicLinkPair,
        _foreignKeysDynamicLinkPair, _indicesDynamicLinkPair)
    val _existingDynamicLinkPair: TableInfo = TableInfo.read(connection, "dynamiclink")
    // Any difference in columns, foreign keys or indices between the expected and the read table
    // fails validation, and the message prints both.
    if (!_infoDynamicLinkPair.equals(_existingDynamicLinkPair)) {
      return ValidationResult(false,
          """
          |dynamiclink(it.brinotor.firebase.DynamicLinkPair).
          | Expected:
          |""".trimMargin() + _infoDynamicLinkPair + """
          |
          | Found:
          |""".trimMargin() + _existingDynamicLinkPair)
    }
    return ValidationResult(true, null)
  }
}
