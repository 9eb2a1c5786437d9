/*
 * Describes the progress of a route operation as progress out of total, with a title and a flag
 * for when the amount is unknown.
 */
package it.brinotor.enm.datamodel

data class RouteWaiter(val progress: Int, val total: Int, val title: String, val indeterminate: Boolean) {

    // Hash and text use the order title, indeterminate, progress, total
    override fun hashCode(): Int {
        // The generated equals uses the same four fields, so equal instances still hash alike.
        var result = title.hashCode()
        result = result * 31 + indeterminate.hashCode()
        result = result * 31 + progress.hashCode()
        return result * 31 + total.hashCode()
    }

    override fun toString(): String =
        "RouteWaiter(title=$title, indeterminate=$indeterminate, progress=$progress, total=$total)"
}
