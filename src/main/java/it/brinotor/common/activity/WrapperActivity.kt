package it.brinotor.common.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import it.brinotor.BrinotorApplication
import it.brinotor.common.bottomsheet.BottomsheetBasePage
import it.brinotor.hd.DialogActivity
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.GRMNLog

/**
 * Hosts a fragment whose class name is passed through the intent extras.
 * The extras are handed to the fragment as its arguments.
 */
class WrapperActivity : DialogActivity() {

    /* @property fragmentClassName String The absolute classname of the fragment to show */
    private var fragmentClassName: String? = null

    /* @property fragmentArguments Bundle The arguments to pass to the fragment */
    private var fragmentArguments: Bundle? = null

    /* @property fragment Fragment The fragment created and shown */
    private var fragment: BottomsheetBasePage? = null

    private val logTag: String = "WrapperActivity"

    /**
     * When the activity is created, creates the fragment passed through the intent arguments and
     * shows it.
     *
     * @param savedInstanceState Bundle? saved state passed on to the superclass.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops before inflating the layout, so nothing below runs until the application has begun
        // initialising.
        if (!BrinotorApplication.initStarted) {
            handleAppNotInitialized()
            return
        }
        setContentView(R.layout.wrapper_activity_layout)

        intent?.extras?.let { args ->
            this.fragmentArguments = args
            args.getString("fragment_package_name")?.let { className ->
                this.fragmentClassName = className
            }

        } ?: this.finish()

        // Any failure here, including a missing class name, an unknown class or no public
        // no-argument constructor, is rethrown as FragmentNotSupportedException.
        try {
            val newFragment = Class.forName(this.fragmentClassName!!).newInstance()
            // A class that is not both a BottomsheetBasePage and a Fragment leaves fragment null,
            // and the activity then finishes below.
            if (newFragment is BottomsheetBasePage && newFragment is Fragment) {
                // The whole extras bundle, including the class-name key, becomes the fragment's
                // arguments.
                newFragment.arguments = this.fragmentArguments
                this.fragment = newFragment
            }
        } catch (e: Exception) {
            GRMNLog.log(logTag, "FRAGMENT NOT SUPPORTED BY WrapperActivity")
            throw FragmentNotSupportedException()
        }
        if (this.fragment == null) {
            this.finish()
        } else {
            setupDialogLayout()
            supportFragmentManager.commit {

                replace(R.id.wrapper_fragment_container, fragment!! as Fragment, null)
            }
        }
        // Pads the content by the system bar insets so it is not drawn under them; the insets are
        // returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    /**
     * Lets the hosted fragment populate the options menu.
     *
     * @param menu Menu?
     * @return Boolean true if the Menu has been created, false otherwise.
     */
    final override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Menu items come only from the hosted fragment, which must already be set.
        return if (menu != null) {
            (fragment!! as Fragment).onCreateOptionsMenu(menu, menuInflater)
            true
        } else
            false
    }

    /**
     * The fragment is asked first, so it takes priority over the home button.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if ((this.fragment!! as Fragment).onOptionsItemSelected(item)) {
            /* The hosted fragment handled the item: close the wrapper */
            this.finish()
            return true
        }

        if (item.itemId == android.R.id.home) {
            /* When the back button (left arrow) is pressed from the toolbar it is handled here */
            this.onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object{
        const val DEFAULT_VALUE: Int = 0
    }
}
