/*
 * Decides whether an incoming Uri is a supported app link. isSupportedLink first requires a listed
 * host, a path containing the boating segment and a type query parameter, then checks what each
 * type needs. A track session needs sessionId, a created request needs at least one requestId, and
 * accepted requests and shared items need nothing more.
 */
package it.brinotor.firebase

import android.net.Uri

class DynamicLinksHelper {

    /** The kinds of link, named by the link's type parameter. */
    enum class UrlType { TRACK_SESSION, REQUEST_CREATED, REQUEST_ACCEPTED, SHARE_ITEM }

    companion object {
        @JvmStatic
        fun isSupportedLink(link: Uri?): Boolean {
            return if (isMarineBoatingUrl(link) && link != null && link.getQueryParameter("type") != null) {

                if (hasUrlType(link, UrlType.TRACK_SESSION) && link.getQueryParameter("sessionId") != null) {
                    true
                } else if (hasUrlType(link, UrlType.REQUEST_CREATED)) {
                    val requestIds = link.getQueryParameters("requestId")
                    // Any requestId value counts, even an empty one, because only the list's
                    // presence and size are checked.
                    requestIds != null && requestIds.isNotEmpty()
                } else if (hasUrlType(link, UrlType.REQUEST_ACCEPTED) || hasUrlType(link, UrlType.SHARE_ITEM)) {
                    true
                } else {
                    // Reached when the type matches none of the four names, or when TRACK_SESSION
                    // has no sessionId.
                    false
                }
            } else {
                false
            }
        }

        fun isMarineBoatingUrl(uri: Uri?): Boolean {
            val host = uri?.host?.lowercase()
            val path = (uri?.path ?: "").lowercase()

            // The host must match a listed host ignoring case, but the path only has to contain
            // /apps/boating somewhere; for example, /en/apps/boating/x passes.
            return if (host != null && host in Constants.marineHosts && path.contains("/apps/boating".lowercase())) {
                true
            } else {
                false
            }
        }

        fun isNonHttpScheme(link: Uri): Boolean {
            // A null scheme counts as non-HTTP, because a null scheme equals neither string.
            return !link.scheme.equals("http", ignoreCase = true) && !link.scheme.equals("https", ignoreCase = true)
        }

        private fun hasUrlType(link: Uri, urlType: UrlType): Boolean {
            if (isMarineBoatingUrl(link)) {
                // The type must equal the enum name exactly, case included; for example,
                // type=share_item fails.
                return (link.getQueryParameter("type") == urlType.name)
            } else
                return false
        }

        object Constants{
            val marineHosts = listOf(
                "links.example",
                "links-test.example",
                "links-stage.example"
            )
        }
    }


    interface UniversalLinkCallback
}
