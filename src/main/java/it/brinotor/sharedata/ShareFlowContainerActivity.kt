/*
 * Hosts the share flow as a standalone activity. The intent carries style, mode and item ids,
 * which a lazily built factory passes into ShareFlowFragment together with new repository and
 * controller instances. The factory is installed before super.onCreate so a restored fragment is
 * rebuilt with the same dependencies. A new fragment is added only on a fresh start. A fragment
 * result, or a back press that the view model does not handle, closes the activity.
 */
package it.brinotor.sharedata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.commit
import it.brinotor.BrinotorApplication
import it.brinotor.account.ProductManager
import it.brinotor.billing.usecase.UserSubscriptionStatusUseCase
import it.brinotor.firebase.ShareFlowLogger
import it.brinotor.hd.DialogActivity
import it.brinotor.nativelib.marineconnections.ConnectionsControllerImpl
import it.brinotor.nativelib.marineconnections.ShareControllerSdk
import kotlinx.coroutines.Dispatchers
import it.brinotor.singleAppMarineLakesHD.R

private const val ARG_SHARE_FLOW_STYLE = "ARG_SHARE_FLOW_STYLE"
private const val ARG_SHARE_FLOW_MODE = "ARG_SHARE_FLOW_MODE"
private const val ARG_ITEM_IDS = "ARG_ITEM_IDS"
private const val SHARE_FLOW_FRAGMENT_TAG = "SHARE_FLOW_FRAGMENT_TAG"

class ShareFlowContainerActivity : DialogActivity() {

    private val lazyFirst = lazy {
        // An intent without this extra makes the cast throw; createIntent always sets it.
        intent.getSerializableExtra(ARG_SHARE_FLOW_STYLE) as ShareFlowStyle
    }
    private val lazySecond = lazy {
        intent.getSerializableExtra(ARG_SHARE_FLOW_MODE) as ShareFlowMode
    }
    private val lazyThird = lazy {
        // A missing array becomes an empty one, because DEFAULT_VALUE is 0.
        intent.getLongArrayExtra(ARG_ITEM_IDS) ?: LongArray(DEFAULT_VALUE)
    }
    private val subscriptionStatusUseCase: UserSubscriptionStatusUseCase =
        BrinotorApplication.instance.getUserSubscriptionStatusUseCase()

    /**
     * Built on first use in onCreate, when the activity can already supply itself and its cache
     * directory.
     */
    private val fragmentFactoryLazy = lazy {
        ShareFlowContainerFragmentFactory(
            lazyFirst.value,
            lazySecond.value,
            lazyThird.value,
            ConnectionsControllerImpl(),
            ConnectivityRepositoryImpl(),
            ShareFlowConsentsRepositoryImpl(ProductManager.INSTANCE.consentsManager),
            ShareFlowSubscriptionRepositoryImpl(subscriptionStatusUseCase),
            ShareOtherOptionsImpl(this),
            ShareControllerSdk(cacheDir.absolutePath, Dispatchers.IO),
            ShareFlowInvitationToPurchaseImpl(),
            ShareFlowLogger(),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, which restores saved fragments through this factory;
        // without it, ShareFlowFragment could not be rebuilt with its constructor arguments.
        supportFragmentManager.fragmentFactory =
            fragmentFactoryLazy.value

        super.onCreate(savedInstanceState)
        // If app start-up has not begun, the flow is not shown and setup stops here.
        if (!BrinotorApplication.initStarted) {
            handleAppNotInitialized()
            return
        }
        setContentView(R.layout.activity_share_flow_container)

        // On a fresh start the fragment is created and added under the tag; after recreation, the
        // restored fragment is looked up instead.
        val fragment =
            if (savedInstanceState == null) {
                fragmentFactoryLazy.value.createFragment()
                    .also {
                        supportFragmentManager.commit {
                            add(
                                R.id.container,
                                it,
                                SHARE_FLOW_FRAGMENT_TAG
                            )
                        }
                    }
            } else
                supportFragmentManager.findFragmentByTag(SHARE_FLOW_FRAGMENT_TAG)

        fragment?.let {
            // Any result posted under SHARE_FLOW_RESULT_KEY ends the activity, and its contents
            // are ignored.
            it.setFragmentResultListener(ShareFlowFragment.SHARE_FLOW_RESULT_KEY) { _, _ ->
                finish()
            }
        }

        onBackPressedDispatcher.addCallback(this) {
            val shareFlowFragment =
                supportFragmentManager.findFragmentByTag(SHARE_FLOW_FRAGMENT_TAG) as? ShareFlowFragment
            // handleBack returns true when the view model consumed the back step. A false result,
            // or no ShareFlowFragment under the tag, finishes the activity.
            if (shareFlowFragment?.viewModel?.handleBack() != true) {
                finish()
            }
        }
    }

    companion object {

        fun createIntent(
            context: Context,
            style: ShareFlowStyle,
            mode: ShareFlowMode,
            list: ArrayList<Long>
        ): Intent {
            val intent = Intent(
                context,
                ShareFlowContainerActivity::class.java,
            )
            intent.putExtra(ARG_SHARE_FLOW_STYLE, style)
            intent.putExtra(ARG_SHARE_FLOW_MODE, mode)
            intent.putExtra(ARG_ITEM_IDS, list.toLongArray())

            return intent
        }

        private const val DEFAULT_VALUE = 0
    }

}
