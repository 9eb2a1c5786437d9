/*
 * Startup-style screen that hosts NotificationPermissionFragment. onCreate resets the step,
 * inflates the startup layout through view binding, starts the background fade, locks orientation
 * and places the fragment in fragment_container with a fade-in. binding has to be set before
 * startBackgroundAnimation runs, because that method reads binding.startupBackground.
 */
package it.brinotor

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import com.evvetro.core.internal.CoreActivity
import it.brinotor.common.OrientationUtils
import it.brinotor.resources.databinding.StartupLayoutBinding
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.Animator

class NotificationPermissionActivity : CoreActivity() {

    companion object {
        private const val INITIAL_STEP = 0
    }

    private lateinit var binding: StartupLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Runs on every creation, recreation included, so the step always starts from INITIAL_STEP
        // (0).
        setCurrentStep(INITIAL_STEP) //Force initialStep

        // Inflate the layout
        val inflatedView = layoutInflater.inflate(R.layout.startup_layout, null, false)


        // Bind the views using the binding class
        binding = StartupLayoutBinding.bind(inflatedView)
        setContentView(binding.root)

        // Must stay after the binding assignment above, since the animation targets a bound view.
        startBackgroundAnimation()
        OrientationUtils.lockOrientation(this)

        val notificationPermissionFragment = NotificationPermissionFragment()

        supportFragmentManager.beginTransaction().apply {
            // Enter and exit share the same fade-in, and pop transitions have no animation (0).
            setCustomAnimations(
                R.anim.startup_content_fade_in,// enter
                R.anim.startup_content_fade_in, // exit
                0, // popEnter
                0 // popExit
            )
            replace(R.id.fragment_container, notificationPermissionFragment)
            commit()
        }
    }

    private fun startBackgroundAnimation() {
        val track = binding.startupBackground

        AnimationUtils.loadAnimation(this, R.anim.startup_background_fade_in).apply {
            // Add listener to handle completion
            setAnimationListener(Animator.setAnimationToView({ binding.startupBackground.visibility = View.GONE }, null))
            // Start the animation
            track.startAnimation(this)
        }
    }

}
