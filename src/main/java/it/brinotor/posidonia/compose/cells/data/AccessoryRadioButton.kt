package it.brinotor.posidonia.compose.cells.data

class AccessoryRadioButton : AccessoryCell() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality depends only on type, so every radio button equals every other.
        return other is AccessoryRadioButton
    }

    // Hashing is unsupported and always fails.
    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String =
        "AccessoryRadioButton(isSelected=false, enabled=false, onClick=null)"
}
