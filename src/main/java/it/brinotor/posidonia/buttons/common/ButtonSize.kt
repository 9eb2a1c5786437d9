/*
 * Each Size carries the attribute number in value and the height in heightDp. fromValue finds a
 * constant by that number rather than by its order, so fromValue(1).heightDp() is 40.
 */
package it.brinotor.posidonia.buttons.common

/**
 * Height of a posidonia button, chosen by the `posidoniaButtonSize` attribute (0 large, 1 medium,
 * 2 small).
 */
class ButtonSize(val size: Size) {

    enum class Size(val value: Int, val heightDp: Int) {
        Large(0, 48),
        Medium(1, 40),
        Small(2, 32);

        companion object {
            /**
             * An unknown value gives the large size.
             */
            fun fromValue(value: Int): ButtonSize =
                ButtonSize(entries.firstOrNull { it.value == value } ?: Large)
        }
    }

    fun heightDp(): Int = size.heightDp
}
