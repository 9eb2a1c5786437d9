package unnamed

import it.brinotor.SplashActivity

/**
 * An action of the launcher screen, chosen by [action]: 0 closes it (the OK of the fatal start
 * error dialog).
 */
class SplashActionListener(private val activity: SplashActivity, private val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> activity.finish()
        }
    }
}
