/*
 * Binds one DynamicLinkPair into Room's insert statement for the dynamiclink table, filling
 * placeholders 1 to 3 with shortUrl, longUrl and timeStamp.
 */
package it.brinotor.firebase

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

internal class DynamicLinkDaoInsertAdapter : EntityInsertAdapter<DynamicLinkPair>() {
  /**
   * When a row with the same shortUrl and longUrl key exists, it is replaced rather than rejected.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `dynamiclink` (`shortUrl`,`longUrl`,`timeStamp`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: DynamicLinkPair) {
    statement.bindText(1, entity.shortUrl)
    statement.bindText(2, entity.longUrl)
    statement.bindLong(3, entity.timeStamp)
  }
}
