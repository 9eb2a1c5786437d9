/*
 * Hosts ReportAbuseFragment in a dialog-style activity. onCreate builds the report page URL from
 * the build's site and the device locale, reads the publisher GUID from the intent, takes a JWT,
 * and gives all three to a ReportAbuseFragmentFactory. The fragment is added only on first
 * creation; after recreation the fragment manager restores it.
 */
package it.brinotor.publicprofile

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import it.brinotor.appcommons.Constants
import it.brinotor.hd.DialogActivity
import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.ViewAction
import java.util.Locale

class ReportAbuseDialogActivity : DialogActivity() {

    companion object {
        const val defaultResult = Activity.RESULT_CANCELED
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // An absent extras bundle or GUID key yields an empty string.
        val publisherGuid = intent.extras?.getString("GUID", "") ?: ""
        val token = SSOAuthController.getJWT(SSOAuthController.JWT_CLIENT_ID.BRINOTOR_MOBILE)
        // toLanguageTag gives forms such as "en-US" for the locale query parameter.
        val language = Locale.getDefault().toLanguageTag()
        val site = if (Constants.isNotStore()) "community-stage" else "community"
        // The factory must be set before super.onCreate, which restores saved fragments through
        // it.
        supportFragmentManager.fragmentFactory = ReportAbuseFragmentFactory(
            "https://$site.example/embed/reportAbuse?locale=$language",
            publisherGuid,
            token!!
        )
        super.onCreate(savedInstanceState)

        FrameLayout(this).layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // make sure we create a new instance only when the activity is created the first time
        if (savedInstanceState == null) {
            val reportAbuseFragment = supportFragmentManager.fragmentFactory.instantiate(
                ClassLoader.getSystemClassLoader(),
                ReportAbuseFragment::class.java.name
            ) as ReportAbuseFragment
            supportFragmentManager.beginTransaction().apply {
                replace(android.R.id.content, reportAbuseFragment)
                commit()
            }
        }
        // Runs on every creation, so the background and insets listener are reapplied after
        // recreation.
        findViewById<View?>(android.R.id.content)
            ?.apply {
                setBackgroundColor(getColor(R.color.common_primary_background))
                ViewCompat.setOnApplyWindowInsetsListener(this, ViewAction(12))
            }
    }

}
