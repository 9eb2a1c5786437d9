package unnamed

/**
 * Refuses a state the code cannot go on from, with an IllegalArgumentException.
 */
object ErrorLog {
    @JvmStatic
    fun log(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}
