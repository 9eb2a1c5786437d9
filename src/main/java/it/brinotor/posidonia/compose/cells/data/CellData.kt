/*
 * Cell model that pairs the center content with an optional right accessory, which defaults to
 * null.
 */
package it.brinotor.posidonia.compose.cells.data

data class CellData(
        val centerContent: MainContent,
        val rightContent: AccessoryCell? = null
) {
    override fun toString(): String =
            "CellData(leftContent=null, centerContent=$centerContent, rightContent=$rightContent)"
}
