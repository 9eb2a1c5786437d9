package unnamed

import androidx.lifecycle.Observer
import it.brinotor.publicprofile.PublicProfile
import it.brinotor.publicprofile.PublicProfileInfoFragment

/**
 * Observer of the public-profile info page (the number names the page that installs it): each profile that
 * arrives is shown on it.
 */
class ProfileUpdateHandler(private val fragment: PublicProfileInfoFragment, private val page: Int) : Observer<PublicProfile?> {
    override fun onChanged(value: PublicProfile?) {
        value?.let { fragment.showProfile(it) }
    }
}
