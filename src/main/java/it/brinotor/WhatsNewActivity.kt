/*
 * Shows the what's-new screen. Creation turns off the SHOW_WHATS_NEW onboarding flag, fades the
 * background, locks orientation and copies the whats_new_content string array into the fragment's
 * arguments under ARG_POSITION. It then places WhatsNewFragment in fragment_container, entering
 * and exiting with a fade-in.
 */
package it.brinotor

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import com.evvetro.core.internal.CoreActivity
import it.brinotor.common.OrientationUtils
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.Animator

class WhatsNewActivity : CoreActivity() {

    companion object {
        private const val INITIAL_STEP = 0
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Inflate the layout
        setContentView(R.layout.startup_layout)

        val startupBackground = findViewById<AppCompatImageView>(R.id.startup_background)

        AnimationUtils.loadAnimation(this, R.anim.startup_background_fade_in).apply {
            this.setAnimationListener(Animator.setAnimationToView({ startupBackground.visibility = View.GONE }, null))
            startupBackground.startAnimation(this)
        }

        // The flag is cleared as soon as the screen is created, so any way of leaving it still
        // counts as shown.
        NavSharedPreferencesHelper.setOnBoarding("SHOW_WHATS_NEW", false)

        OrientationUtils.lockOrientation(this)

        // putStringArrayList needs an ArrayList, so the resource array is copied into one.
        val stringsList = ArrayList<String>()
        resources.getStringArray(R.array.whats_new_content).forEach {
            stringsList.add(it)
        }

        val whatsNewFragment = WhatsNewFragment().apply {
            arguments = Bundle().apply {
                // WhatsNewFragment bullets entries 0 to 2, so this array needs at least three
                // items.
                putStringArrayList(ARG_POSITION, stringsList)
            }
        }

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.startup_content_fade_in,// enter
                R.anim.startup_content_fade_in, // exit
                0, // popEnter
                0 // popExit
            )
            replace(R.id.fragment_container, whatsNewFragment)
            commit()
        }
    }
}
