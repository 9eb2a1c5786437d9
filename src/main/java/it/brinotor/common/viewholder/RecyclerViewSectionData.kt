/*
 * Collects section entries in the given order and counts them. toString prints one "counter ->
 * label" line per section.
 */
package it.brinotor.common.viewholder

class RecyclerViewSectionData(vararg datas: RecyclerSectionData) {
    val sections: ArrayList<RecyclerSectionData> = ArrayList<RecyclerSectionData>()

    val sectionCount: Int

    init {
        datas.forEach {
            sections.add(
                it
            )
        }

        // With no arguments the count is -1, not 0, while sections stays empty; three entries give
        // 3.
        sectionCount = if(datas.isEmpty()) -1 else datas.size
    }

    override fun toString(): String {
        var retValue = "sections: ${sections.size} \n[\n"
        sections.forEach {
            retValue = "${retValue}${it.sectionCounter} -> ${it.sectionLabel}\n"
        }
        retValue = "${retValue}]"

        return retValue
    }

}
