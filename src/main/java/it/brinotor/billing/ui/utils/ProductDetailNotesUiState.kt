/*
 * Holds which kind of notes the product detail screen shows and which caption resource it uses,
 * alongside any annotated extra notes. The secondary constructor maps the screen type, product
 * status and purchase flags to a ProductDetailNotesType through typeFor, and to a caption through
 * captionFor. additionalNotes passes through unchanged.
 */
package it.brinotor.billing.ui.utils

import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString

import it.brinotor.billing.model.ProductStatus
import it.brinotor.billing.navigation.ProductsScreenType
import it.brinotor.singleAppMarineLakesHD.R

data class ProductDetailNotesUiState(
    val type: ProductDetailNotesType,
    @StringRes val textRes: Int? = null,
    val additionalNotes: AnnotatedString? = null,
) {
    constructor(
        type: ProductsScreenType,
        status: ProductStatus,
        isLegacy: Boolean,
        isAutoRenewable: Boolean,
        hasNoCaption: Boolean,
        isPurchasedFromStore: Boolean,
        additionalNotes: AnnotatedString?,
        isTrial: Boolean
    ) : this(
        type = typeFor(
            type = type,
            status = status,
            isPurchasedFromStore = isPurchasedFromStore,
            isTrial = isTrial
        ),
        textRes = captionFor(
            status = status,
            isLegacy = isLegacy,
            isAutoRenewable = isAutoRenewable,
            hasNoCaption = hasNoCaption,
            isPurchasedFromStore = isPurchasedFromStore
        ),
        additionalNotes = additionalNotes,
    )

    companion object {

        private fun captionFor(
            status: ProductStatus,
            isLegacy: Boolean,
            isAutoRenewable: Boolean,
            hasNoCaption: Boolean,
            isPurchasedFromStore: Boolean
        ): Int? {
            // hasNoCaption overrides every status.
            if (hasNoCaption) return null

            return when (status) {
                // Order matters for ACTIVE: legacy wins over a store purchase, which wins over the
                // non-renewable case. For example, an ACTIVE product that is not legacy, was
                // bought from the store and does not renew gets the app store management caption.
                ProductStatus.ACTIVE -> when {
                    isLegacy -> null
                    isPurchasedFromStore -> R.string.manage_your_subscription_through_the_app_store_or_website
                    !isAutoRenewable -> R.string.not_autorenewable_product_details_caption_content
                    else -> R.string.product_details_caption_content
                }

                ProductStatus.EXPIRED ->
                    if (isLegacy) null
                    else R.string.product_details_caption_content

                ProductStatus.NOT_PURCHASED -> R.string.product_details_caption_content
                ProductStatus.UNKNOWN -> null
            }
        }

        private fun typeFor(
            type: ProductsScreenType,
            status: ProductStatus,
            isPurchasedFromStore: Boolean,
            isTrial: Boolean
        ): ProductDetailNotesType {
            // An active store purchase is checked before isTrial, so an ACTIVE trial bought from
            // the store still gets HIGHLIGHTED or MAIN notes. CURRENT_MAIL_PROMPT is never
            // produced here. Because HIGHLIGHTED reads textRes, an active legacy store purchase
            // gets a type whose caption is null, and so it renders nothing.
            return when {
                (isPurchasedFromStore && status == ProductStatus.ACTIVE) ->
                    if (type == ProductsScreenType.ListWithProductDetails) {
                        ProductDetailNotesType.HIGHLIGHTED_NOTES
                    } else {
                        ProductDetailNotesType.MAIN_NOTES
                    }
                isTrial -> ProductDetailNotesType.TRIAL_NOTES
                else -> ProductDetailNotesType.ADDITIONAL_NOTES
            }
        }

    }
}
