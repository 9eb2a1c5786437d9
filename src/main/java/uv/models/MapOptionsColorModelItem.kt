/*
 * One color as alpha, blue, green and red integers, compared by value.
 */
package uv.models

data class MapOptionsColorModelItem(

    val alpha: Int,
    val blue: Int,
    val green: Int,
    val red: Int
)
