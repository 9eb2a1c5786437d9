package it.brinotor.posidonia.compose.cells.data

class AccessoryImageIcon : AccessoryCell() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality depends only on type; any two icons compare equal.
        return other is AccessoryImageIcon
    }

    // Hashing is unsupported and always fails.
    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String = "AccessoryImageIcon(image=null)"
}
