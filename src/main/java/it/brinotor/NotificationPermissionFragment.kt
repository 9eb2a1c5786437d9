/*
 * Asks for the POST_NOTIFICATIONS permission and then opens MainActivity and finishes the host,
 * whatever the user chooses. The primary button launches the request, and the plain button skips
 * it. The launcher callback ignores whether permission was granted and goes straight to the same
 * navigation.
 */
package it.brinotor

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import it.brinotor.resources.databinding.NotificationPermissionFragmentLayoutBinding

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
class NotificationPermissionFragment : Fragment() {

    private var binding: NotificationPermissionFragmentLayoutBinding? = null
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = NotificationPermissionFragmentLayoutBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registration happens before the fragment is started, which the Activity Result API
        // requires; the grant result is discarded.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { _ ->
            launchMainAndFinish()
        }

        binding!!.primaryButton.setOnClickListener {
            // Below Android 13 this check fails, so the primary button does nothing there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        binding!!.plainButton.setOnClickListener {
            launchMainAndFinish()
        }
    }

    private fun launchMainAndFinish() {
        // Disabling both buttons stops a second tap from starting MainActivity again while
        // navigation is under way.
        binding!!.primaryButton.isEnabled = false
        binding!!.plainButton.isEnabled = false
        val intent = Intent(
            activity,
            MainActivity::class.java
        ).apply {
            // If MainActivity is already in the task, the activities above it are cleared instead
            // of a second instance being stacked.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        startActivity(intent)
        // When the fragment is detached, activity is null and the finish call is skipped.
        activity?.finish()
    }
}
