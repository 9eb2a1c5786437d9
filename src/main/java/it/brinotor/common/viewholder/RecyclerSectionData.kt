/*
 * A section number and its label; -1 marks an unset counter.
 */
package it.brinotor.common.viewholder

data class RecyclerSectionData(
    val sectionCounter: Int = -1,
    val sectionLabel: String = ""
)
