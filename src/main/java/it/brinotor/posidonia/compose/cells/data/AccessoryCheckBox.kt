package it.brinotor.posidonia.compose.cells.data

class AccessoryCheckBox : AccessoryCell() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality depends only on type, so every instance equals every other one.
        return other is AccessoryCheckBox
    }

    // Hashing is unsupported and always fails.
    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String =
        "AccessoryCheckBox(isChecked=false, enabled=false, onCheckedChange=null)"
}
