/*
 * Holds the link enums and a top-level function that opens a web address in an external viewer.
 * LinkDestination resolves its address from resources each time it is read, through the
 * application context. launchUrl logs the request and then starts an ACTION_VIEW intent.
 */
package it.brinotor

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.GRMNLog

/** The screen element a link is opened from. */
enum class LinkSource { PRIVACY_POLICY_WHATSNEW }

/** The flow a link is opened from. */
enum class LinkFrom { PRIVACY_POLICY_WHATSNEW }

/** Pages the app links to; the addresses are string resources. */
enum class LinkDestination(private val urlRes: Int) {
    PRIVACY_POLICY(R.string.privacy_settings_privacy_policy_link);

    /**
     * Only the resource id is stored; the text is looked up on every read, so the application
     * context must be ready when linkUrl is read.
     */
    val linkUrl: String
        get() = BrinotorApplication.getContext().getString(urlRes)
}

/**
 * Opens [url] in the browser, from [activity] when there is one (else as a new task of [context]).
 * [title] names the page; [source] and [from] say where the link was tapped and are logged.
 */
fun launchUrl(
    context: Context,
    title: String,
    activity: FragmentActivity?,
    source: LinkSource,
    url: String,
    from: LinkFrom,
    inApp: Boolean,
) {
    GRMNLog.d("launchUrl", "$title $url from $source/$from inApp=$inApp")
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    try {
        // An activity starts the page within its own task; any other context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    } catch (e: ActivityNotFoundException) {
        // When no app handles the address, the error is logged and the call returns normally, so
        // the caller gets no signal that nothing opened.
        GRMNLog.e("launchUrl", e, "No browser for $url")
    }
}
