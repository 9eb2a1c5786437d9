/*
 * Maps subscription-related UI actions to analytics event names and sends them through the
 * application-wide event logger. Banner, subscribe-tap, onboarding-expiry and reminder actions
 * each resolve to fixed event names, some with a parameter or a bundle that carries the entry
 * point as its source. Entry points without a mapping log nothing.
 */
package it.brinotor.firebase

import androidx.core.os.bundleOf
import it.brinotor.BrinotorApplication
import it.brinotor.billing.EntryPoint
import it.brinotor.firebase.analytics.Event

class AutoRenewableLogger : AutoRenewableLoggerInterface {

    fun logEvent(eventName: String) =
        BrinotorApplication.eventLogger.logEvent(eventName)

    // banner logging
    fun logBannerShown(entryPoint: EntryPoint, shown: Boolean) {
        when (entryPoint) {
            // For TOP_BANNER, shown=false means the shop-now tap rather than the banner being
            // displayed; the other entry points ignore shown.
            EntryPoint.TOP_BANNER -> if (shown) {
                logEvent("top_banner_shown")
            } else {
                logEvent("top_banner_shop_now")
            }
            EntryPoint.INVITATION_TO_PURCHASE -> logEvent("invitation_purchase_shown")
            // The menu entry logs a generic menu tap with item_name set to subscriptions, not a
            // banner event.
            EntryPoint.MENU -> BrinotorApplication.eventLogger.logEventWithParam(
                "menu_item_tap",
                "item_name",
                "subscriptions"
            )
            else -> {}
        }
    }


    // product detail subscribe tap
    fun logSubscribeTap(entryPoint: EntryPoint) {
        // Unmapped entry points give an empty label, and the isNotEmpty check then skips logging
        // entirely.
        val tapSource = when (entryPoint) {
            EntryPoint.TOP_BANNER -> "top_banner"
            EntryPoint.INVITATION_TO_PURCHASE -> "invitation_to_purchase"
            EntryPoint.MENU -> "menu"
            EntryPoint.INVITATION_TO_PURCHASE_PLOTTER -> Event.PremiumFeature.PLOTTER_SYNC.eventName
            EntryPoint.EXPIRING_REMINDER, EntryPoint.EXPIRED_REMINDER -> "expiration_reminder"
            EntryPoint.DFP_STORE, EntryPoint.DFP_MY_SUBS -> "ads_banner"
            else -> ""
        }

        if (tapSource.isNotEmpty()) {
            val bundle = bundleOf("source" to tapSource)
            BrinotorApplication.eventLogger.logEventWithBundle(
                "product_detail_subscribe_button",
                bundle
            )
        }
    }

    /**
     * Not expired and not subscribed logs nothing; for example, expired=false and subscribed=true
     * gives only the expiring-manage event.
     */
    fun logOnboardingExpiry(expired: Boolean, subscribed: Boolean) {
        if (expired) {
            if (subscribed) logEvent("onboarding_product_expired_subscribe")
            else logEvent("onboarding_product_expired_shown")
        } else if (subscribed) {
            logEvent("onboarding_product_expiring_manage")
        }
    }

    // expiry reminder buttons
    fun onReminderNotNowClick() = logEvent("expiration_reminder_not_now")

    fun onReminderManageClick() = logEvent("expiration_reminder_manage")
}
