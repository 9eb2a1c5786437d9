/*
 * Has five values, one for each kind of note block, used to pick which text a product detail
 * renders.
 */
package it.brinotor.billing.ui.utils

/** Which block ProductDetailNotes shows. */
enum class ProductDetailNotesType {
    HIGHLIGHTED_NOTES,
    MAIN_NOTES,
    ADDITIONAL_NOTES,
    CURRENT_MAIL_PROMPT,
    TRIAL_NOTES
}
