/*
 * Runs nothing for any number: 24 is matched only to do nothing, and other numbers fall through
 * the when.
 */
package unnamed

/**
 * A title-bar action chosen by number. 24: the search page's close icon, which has nothing of its
 * own to do (the menu closes the page).
 */
class DefaultPagerPageCount(private val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            24 -> Unit
        }
    }
}
