/*
 * Hosts a screen whose fragment is built by DeviceLimitFragmentFactory from the device-limit
 * controller's url, a web view client and a JS bridge. The bridge callbacks switch to the main
 * thread and pick the next step: check the limit again, show a network error dialog, or log out
 * and open CasLoginActivity. All of these routes end in restartOrShowLimit, which either shows a
 * progress dialog while checkDeviceLimit waits for the controller, or opens MainActivity and
 * finishes. Back presses are swallowed, so the screen closes only through these routes.
 */
package it.brinotor.devicelimit

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.evvetro.core.internal.CoreActivity
import it.brinotor.MainActivity
import it.brinotor.BrinotorApplication
import it.brinotor.account.AccountController
import it.brinotor.account.AccountManager
import it.brinotor.account.CasLoginActivity
import it.brinotor.appcommons.ConnectionState
import it.brinotor.appcommons.Constants
import it.brinotor.common.OrientationUtils
import it.brinotor.dialog.createNetErrorDialog
import it.brinotor.dialog.createProgressDialog
import it.brinotor.singleAppMarineLakesHD.R
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceLimitActivity : CoreActivity() {
    /**
     * Registered while the activity is being constructed. Whatever result the login screen
     * returns, the callback goes straight on to MainActivity.
     */
    val casLoginLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { restartOrShowLimit(false) }
    /**
     * The lambdas and the bridge capture this activity, so their callbacks act on this instance.
     */
    val fragmentFactory = DeviceLimitFragmentFactory(
        BrinotorApplication.instance.deviceLimitController.value.url,
        webViewClient = DeviceLimitClient(
            onMainProcessGone = { didCrash -> DeviceLimitUtils.onWebViewKilled(this, didCrash) },
            onLimitLoginFailed = { DeviceLimitUtils.callback621loginKo(this) }),
        jsBridge = DeviceLimitJsBridge(object: DeviceLimitInterface {
            override fun onDeviceListUpdated(deletedIds: String) {
                // Each callback moves to the main dispatcher before it shows toasts or dialogs or
                // starts navigation.
                CoroutineScope(Dispatchers.Main).launch {
                    BrinotorApplication.eventLogger.logEvent("device_limit_replace")
                    showDebugToast("JSInterface: Device list updated. Deleted $deletedIds")
                    // Passing true checks the limit again rather than leaving at once, so the user
                    // stays here if the limit is still reached.
                    restartOrShowLimit(true)
                }
            }

            override fun onError(code: Int, message: String) {
                CoroutineScope(Dispatchers.Main).launch {
                    showDebugToast("JSInterface: Received error $code: $message")
                    // The network dialog appears only for code 1001 while the connection state is
                    // not ACTIVE_ONLINE, and its action finishes this screen. Every other case
                    // goes on to MainActivity, including 1000 and 1001 while online.
                    if (code == 1001 && Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
                        createNetErrorDialog(
                            this@DeviceLimitActivity, false
                        ) { finish() }
                    } else {
                        if (code == 1000) showDebugToast("Set cookies failed.")
                        restartOrShowLimit(false)
                    }
                }
            }

            override fun onLogout() {
                CoroutineScope(Dispatchers.Main).launch {
                    showDebugToast("JSInterface: Logout")
                    AccountManager.getInstance()
                    AccountManager.logout(
                        true
                    )
                    AccountController.getInstance().let {
                        // The login result comes back through casLoginLauncher, which always goes
                        // on to MainActivity.
                        val intent = Intent(
                            this@DeviceLimitActivity,
                            CasLoginActivity::class.java
                        )
                        intent.putExtra("GO_TO_MAIN", false)
                        intent.putExtra("SKIP_NICKNAME_REQUEST", true)
                        intent.putExtra(
                            "fragment_mode",
                            1001
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        casLoginLauncher.launch(intent)
                    }
                }
            }
        })
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is set before super.onCreate so that fragments restored from saved state are
        // also built by it.
        supportFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
        OrientationUtils.applyOrientation(this)
        setContentView(R.layout.generic_layout)
        // The fragment is replaced on every onCreate, so a restored fragment gives way to a newly
        // built one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragmentFactory.instantiate(ClassLoader.getSystemClassLoader(), DeviceLimitFragment::class.java.name))
            .commit()
        onBackPressedDispatcher.addCallback(this) {
            // Back presses are consumed without leaving this screen
        }
    }

    /**
     * With true, the progress dialog stays up until the check returns. If the limit is reached,
     * the dialog is dismissed and the user stays here. Otherwise the method calls itself with
     * false. With false, it starts MainActivity and finishes this activity.
     */
    fun restartOrShowLimit(updateStatus: Boolean) {
        when (updateStatus) {
            true -> createProgressDialog(this).let {
                it.show()
                checkDeviceLimit { maxDevicesReached -> if (maxDevicesReached) it.dismiss() else restartOrShowLimit(false) }
            }
            else -> startActivity(Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }).also { finish() }
        }
    }

    /**
     * Toasts appear only when Constants.isNotStore() is true.
     */
    fun showDebugToast(message: String) {
        if (Constants.isNotStore()) Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Runs on the IO dispatcher and blocks on a one-count latch until the listener reports. If
         * no report arrives within 10 seconds, maxDevicesReached stays false and the callback gets
         * false, so the caller goes on to MainActivity. The callback always runs on the main
         * thread.
         */
        fun checkDeviceLimit(callback: (Boolean) -> Unit) {
            CoroutineScope(Dispatchers.IO).launch {
                val cdl = CountDownLatch(1)
                var maxDevicesReached = false
                BrinotorApplication.instance.deviceLimitController.value.setListener { reached ->
                    maxDevicesReached = reached
                    cdl.countDown()
                }
                // Wait at most 10 seconds for the controller to report the limit state
                cdl.await(10, TimeUnit.SECONDS)
                withContext(Dispatchers.Main) {
                    callback.invoke(maxDevicesReached)
                }
            }
        }
    }
}
