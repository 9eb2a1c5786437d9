/*
 * Callback that opens the detail view for one shared-from item.
 */
package it.brinotor.sharedata

interface OpenItemDetailInterface {

    fun openItemDetail(item: SharedFromContract.SharedFromItem)

}
