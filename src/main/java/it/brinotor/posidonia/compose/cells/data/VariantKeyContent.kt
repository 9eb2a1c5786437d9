/*
 * Main content of two texts: the generated equals compares only these texts, while hashCode also
 * folds in two fixed color constants.
 */
package it.brinotor.posidonia.compose.cells.data

import it.brinotor.singleAppMarineLakesHD.R

data class VariantKeyContent(
    val mainText: String,
    val labelText: String
) : MainContent() {

    // The fixed text colors take part in the hash.
    override fun hashCode(): Int {
        // The constants are the same for every instance, so objects that are equal by text still
        // hash alike.
        var result = mainText.hashCode()
        result = result * 31 + R.color.primary_font_color.hashCode()
        result = result * 31 + labelText.hashCode()
        return result * 31 + R.color.secondary_font_color.hashCode()
    }

    /**
     * The numbers printed here are literals; only the two texts vary.
     */
    override fun toString(): String =
        "VariantKeyContent(mainText=$mainText, mainTextColorId=2131100524, labelText=$labelText" +
            ", labelTextColorId=2131100544)"
}
