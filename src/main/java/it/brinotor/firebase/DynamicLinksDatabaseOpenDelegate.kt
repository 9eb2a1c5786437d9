/*
 * Room open delegate for the dynamic-links database at schema version 1. It creates and drops the
 * dynamiclink table, stores the schema identity hash, and checks that the table on disk matches
 * the expected columns. Room calls createAllTables for a fresh database, calls onOpen after
 * opening, and calls the migrate hooks around migrations. onOpen hands the connection to the
 * database's invalidation tracker through the companion helper of DynamicLinksDatabase_Impl, which
 * is why the delegate keeps the db reference.
 */
package it.brinotor.firebase

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class DynamicLinksDatabaseOpenDelegate : RoomOpenDelegate {
  private lateinit var db: DynamicLinksDatabase_Impl

  /**
   * The first hash string is the same value createAllTables writes into room_master_table, so the
   * two must change together.
   */
  public constructor(db: DynamicLinksDatabase_Impl) : super(1, "a0b337d1af9912c9c8e346db18411275",
      "99552303d4749bf06ac0062053327098") {
    this.db = db
  }

  public override fun createAllTables(connection: SQLiteConnection) {
    // The composite primary key allows one row per shortUrl/longUrl pair, so the same short URL
    // may appear with different long URLs.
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
    // This starts change tracking for the dynamiclink table on every open, so observers of queries
    // hear about later writes.
    DynamicLinksDatabase_Impl.internalInitInvalidationTracker(db, connection)
  }

  public override fun onPreMigrate(connection: SQLiteConnection): Unit {
    dropFtsSyncTriggers(connection)
  }

  public override fun onPostMigrate(connection: SQLiteConnection): Unit {
  }

  public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    val _columnsDynamicLinkPair: MutableMap<String, TableInfo.Column> = HashMap(3)
    // Key positions 1 and 2 follow the PRIMARY KEY(shortUrl, longUrl) order; timeStamp's 0 marks
    // it as outside the key.
    _columnsDynamicLinkPair.put("shortUrl", TableInfo.Column("shortUrl", "TEXT", true, 1, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsDynamicLinkPair.put("longUrl", TableInfo.Column("longUrl", "TEXT", true, 2, null,
        TableInfo.CREATED_FROM_ENTITY))
    _columnsDynamicLinkPair.put("timeStamp", TableInfo.Column("timeStamp", "INTEGER", true, 0, null,
        TableInfo.CREATED_FROM_ENTITY))
    // No foreign keys or indices are expected, so any present on disk makes validation fail.
    val _foreignKeysDynamicLinkPair: MutableSet<TableInfo.ForeignKey> = HashSet(0)
    val _indicesDynamicLinkPair: MutableSet<TableInfo.Index> = HashSet(0)
    val _infoDynamicLinkPair: TableInfo = TableInfo("dynamiclink", _columnsDynamicLinkPair,
        _foreignKeysDynamicLinkPair, _indicesDynamicLinkPair)
    val _existingDynamicLinkPair: TableInfo = TableInfo.read(connection, "dynamiclink")
    // Any difference between the expected and the read table info fails validation, and the
    // message prints both for comparison.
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
