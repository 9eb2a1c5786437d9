package it.brinotor.posidonia.compose.cells.data

data class AccessorySwitch(val isChecked: Boolean, val onCheckedChange: (Boolean) -> Unit) :
    AccessoryCell() {

    // The switch is always enabled; the flag still takes part in the hash.
    override fun hashCode(): Int {
        // Example: isChecked=false gives (1237*31 + 1231)*31 = 1226918 before adding the callback
        // hash.
        val result = (isChecked.hashCode() * 31 + true.hashCode()) * 31
        return onCheckedChange.hashCode() + result
    }

    override fun toString(): String =
        "AccessorySwitch(isChecked=$isChecked, enabled=true, onCheckedChange=$onCheckedChange)"
}
