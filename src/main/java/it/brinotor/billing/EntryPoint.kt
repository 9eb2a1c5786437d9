/*
 * BillingContent starts My subscriptions for MAIN_MENU and DFP_MY_SUBS, the chartplotter prompt
 * for INVITATION_TO_PURCHASE_PLOTTER, and the store for the rest.
 */
package it.brinotor.billing

/**
 * Where the subscription store was opened from; passed to BillingActivity as a Serializable extra
 * and used to pick the product sort order and the analytics source.
 */
enum class EntryPoint {
    MAIN_MENU,
    MENU,
    TOP_BANNER,
    INVITATION_TO_PURCHASE,
    INVITATION_TO_PURCHASE_PLOTTER,
    CHART_DOWNLOAD,
    EXPIRING_REMINDER,
    EXPIRED_REMINDER,
    DFP_STORE,
    DFP_MY_SUBS
}
