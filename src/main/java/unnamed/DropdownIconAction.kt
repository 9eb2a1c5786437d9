/*
 * Does nothing for every index; the number only tells the callers apart.
 */
package unnamed

/**
 * A tap that needs no action of its own (4: the keep-screen-on row, whose switch does the work,
 * and the sample cards; 0: the sample sheet; 5: a list card; 29: a full-screen sheet's row).
 */
class DropdownIconAction(private val index: Int) : () -> Unit {
    override fun invoke() {}
}
