/*
 * Each entry keeps its address private and hands it out through getUrl.
 */
package it.brinotor.billing.utils

/** Web pages for chartplotter (MFD) subscriptions, which are bought and managed on the website. */
enum class MfdLink(private val url: String) {
    BRINOTOR_MY_SUBSCRIPTIONS("https://marinecharts.example/my-subscriptions");

    fun getUrl(): String = url
}
