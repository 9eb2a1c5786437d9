/*
 * A resizable list of color entries; every override hands straight to ArrayList, so lookups and
 * removals match entries by data-class equality, comparing all four channel values.
 */
package uv.models

class FishingRangesColorsModel : ArrayList<MapOptionsColorModelItem>() {
    override fun remove(element: MapOptionsColorModelItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): MapOptionsColorModelItem {
        return super.removeAt(index)
    }

    override fun contains(element: MapOptionsColorModelItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: MapOptionsColorModelItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: MapOptionsColorModelItem): Int {
        return super.lastIndexOf(element)
    }
}
