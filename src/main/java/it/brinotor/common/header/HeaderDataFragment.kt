/*
 * Shows a header for the selected item: an editable title, a subtitle, share-related labels and a
 * nested VisibilityWidgetFragment child placed in visibility_widget_container. Header data comes
 * from a HeaderDataViewModel built on the injected repository. loadData asks the view model to
 * reload, and the observer set in onViewCreated copies each result into the views. Lifecycle order
 * matters here. onCreate installs the child fragment factory before restoring state, onCreateView
 * builds the binding by hand, and onViewCreated wires listeners, attaches or recovers the child
 * and registers a local broadcast receiver. onDestroyView undoes the receiver registration and the
 * binding, and title edits leave through nameChangedListener when the title loses focus.
 */
package it.brinotor.common.header

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import com.google.android.flexbox.FlexboxLayout
import it.brinotor.BrinotorApplication
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.resources.databinding.HeaderDataFragmentBinding
import it.brinotor.sharedata.ConnectivityRepositoryImpl
import it.brinotor.sharedata.ShareUpdateController
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.ErrorReporter
import unnamed.KeyListener
import unnamed.RegexInputFilter

/**
 * Takes its dependencies through the constructor, so the framework can recreate it only through a
 * FragmentFactory such as HeaderDataFragmentFactory; selectedId here is just the initial value of
 * the mutable property below.
 */
class HeaderDataFragment constructor(
        private val nameChangedListener: NameChangedInterface,
        private val repository: HeaderDataRepository,
        selectedId: Long,
        private val shareController: ShareController,
        val connectivityRepository: ConnectivityRepositoryImpl,
        private val visibilityWidgetIdProvider: () -> Unit,
        private val visibilityWidgetViewModelProvider: (() -> Unit)? = null,
        private val shareControllerProvider: (() -> Unit)? = null,
        private val sharedRouteViewModel: SharedRouteViewModel? = null
) : Fragment() {

    /**
     * Created lazily on first access and scoped to this fragment, so it outlives configuration
     * changes; the factory ignores modelClass and builds HeaderDataViewModel from the repository
     * only when no instance exists yet.
     */
    private val viewModel by viewModels<HeaderDataViewModel>(
            factoryProducer = {
                object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        // The cast holds because this factory is only asked for
                        // HeaderDataViewModel by the viewModels call above.
                        @Suppress("UNCHECKED_CAST")
                        return HeaderDataViewModel(
                                repository
                        ) as T
                    }
                }
            }
    )

    /**
     * Non-null from onCreateView until onDestroyView, and the many binding!! uses rely on that;
     * assigning selectedId a value other than -1 while no child widget is held therefore needs a
     * live view.
     */
    @JvmField var binding: HeaderDataFragmentBinding? = null

    /**
     * Assigned in onCreate; onViewCreated reads its fields to build the first child widget, so
     * reading it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var visibilityWidgetFactory: VisibilityWidgetFragmentFactory
    /**
     * The child currently shown in visibility_widget_container; used to push id changes into it
     * and to refresh it after a share broadcast.
     */
    @JvmField var visibilityWidgetFragment: VisibilityWidgetFragment? = null

    /**
     * Built once per fragment instance and reapplied to each new title view in onViewCreated.
     */
    private val keyListener = KeyListener(this)
    private val inputFilters = arrayOf<InputFilter>(RegexInputFilter(this, 1))
    /**
     * Three cases follow. With a child held, setting 42 sets its trackId and viewModel.itemId to
     * 42 and calls update(). With no child, setting 42 adds a new widget for 42. With no child,
     * setting -1 removes the tagged widget if one exists. loadData runs after every case.
     */
    var selectedId: Long = selectedId
        set(selectedId) {
            field = selectedId
            val widget = visibilityWidgetFragment
            // An existing child is retargeted in place rather than replaced, so its fragment state
            // is kept.
            if(widget != null) {
                widget.trackId = selectedId
                widget.viewModel.apply {
                    itemId = widget.trackId
                }.update()
            } else {
                field = selectedId
                // -1L is treated as "no selection", which gets no widget.
                if(field != -1L) {
                    VisibilityWidgetFragmentFactory(
                            field,
                            connectivityRepository,
                            shareController,
                            visibilityWidgetIdProvider
                    )
                    visibilityWidgetFragment =
                            VisibilityWidgetFragment(
                                    field,
                                    connectivityRepository,
                                    shareController,
                                    visibilityWidgetIdProvider
                            )
                    // The class-name tag is what onViewCreated and the removal branch below use to
                    // find this child again.
                    childFragmentManager.beginTransaction().apply {
                        add(binding!!.visibilityWidgetContainer.id, visibilityWidgetFragment!!, VisibilityWidgetFragment::class.java.name)
                        commit()
                    }
                } else {
                    // The lookup goes by tag because visibilityWidgetFragment is null in this
                    // branch.
                    val fragment = childFragmentManager.findFragmentByTag(VisibilityWidgetFragment::class.java.name)
                    if(
                            fragment != null
                    ) {
                            childFragmentManager.beginTransaction().apply {
                                remove(fragment)
                                commit()
                        }
                    }
                }
            }
            // The header is reloaded whichever branch ran, so title and subtitle follow the new
            // id.
            loadData()
        }

    /**
     * Registered for "SHARE_COMPLETED_ACTION" in onViewCreated and unregistered in onDestroyView,
     * so it reacts only while a view exists, reloading the header and refreshing the child
     * widget's data.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadData()
            visibilityWidgetFragment?.viewModel?.update()
        }
    }

    /**
     * Returns nothing; results reach the views through the viewModel.data observer set up in
     * onViewCreated.
     */
    fun loadData() {
        viewModel.retrieveData()
    }

    /**
     * Asks the application-wide ShareUpdateController to refresh sharing for the current
     * selectedId, passing shareNow through. A CONTINUE result does nothing, and ROUTE_NOT_STORED
     * sends a message to ErrorReporter.i.
     */
    fun share(shareNow: Boolean) {
        (BrinotorApplication.instance.shareUpdateControllerLazy.value as ShareUpdateController).refreshShare(selectedId, requireActivity(), shareNow) { action ->
            when(action) {
                is ShareAction.CONTINUE -> {}
                is ShareAction.ROUTE_NOT_STORED -> ErrorReporter.i("Route is not stored")
            }
        }
    }

    /**
     * The factory must be in place before super.onCreate, because that call restores child
     * fragments from saved state, and the manager then builds VisibilityWidgetFragment through
     * this factory with constructor arguments instead of by default no-argument construction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        visibilityWidgetFactory =
                VisibilityWidgetFragmentFactory(
                        selectedId,
                        connectivityRepository,
                        shareController,
                        visibilityWidgetIdProvider
                )

        childFragmentManager.fragmentFactory = visibilityWidgetFactory

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.header_data_fragment, container, false)
        // Every required view is looked up the same way; if any is absent, a message naming its
        // resource is built for ErrorReporter.j and null is returned, so the fragment gets no view
        // and onViewCreated is not called.
        val bgPaddingView =
                ViewBindings.findChildViewById<View>(view, R.id.bg_padding_view)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.bg_padding_view)}")
                        return null
                    }
        val editTitleButton =
                ViewBindings.findChildViewById<ImageButton>(view, R.id.edit_title_button)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.edit_title_button)}")
                        return null
                    }
        val flexContainer =
                ViewBindings.findChildViewById<FlexboxLayout>(view, R.id.flex_container)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.flex_container)}")
                        return null
                    }
        val flexContainer2 =
                ViewBindings.findChildViewById<FlexboxLayout>(view, R.id.flex_container2)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.flex_container2)}")
                        return null
                    }
        val headerDataLabelAction =
                ViewBindings.findChildViewById<TextView>(view, R.id.header_data_label_action)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.header_data_label_action)}")
                        return null
                    }
        val headerDataOldVersionShareActionText =
                ViewBindings.findChildViewById<TextView>(view, R.id.header_data_old_version_share_action_text)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.header_data_old_version_share_action_text)}")
                        return null
                    }
        val headerDataOldVersionShareContainer =
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.header_data_old_version_share_container)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.header_data_old_version_share_container)}")
                        return null
                    }
        val headerDataOldVersionShareText =
                ViewBindings.findChildViewById<TextView>(view, R.id.header_data_old_version_share_text)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.header_data_old_version_share_text)}")
                        return null
                    }
        val headerDataWarningLabel =
                ViewBindings.findChildViewById<TextView>(view, R.id.header_data_warning_label)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.header_data_warning_label)}")
                        return null
                    }
        val subTitle =
                ViewBindings.findChildViewById<TextView>(view, R.id.sub_title)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.sub_title)}")
                        return null
                    }
        val title =
                ViewBindings.findChildViewById<EditText>(view, R.id.title)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.title)}")
                        return null
                    }
        val titleContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.title_container)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.title_container)}")
                        return null
                    }
        val visibilityWidgetContainer =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.visibility_widget_container)
                    ?: run {
                        ErrorReporter.j("Missing required view with ID: ${
                            view.resources.getResourceName(R.id.visibility_widget_container)}")
                        return null
                    }
        // Arguments follow the binding constructor's order; the cast assumes the layout root is a
        // ConstraintLayout.
        binding =
                HeaderDataFragmentBinding(
                        view as ConstraintLayout,
                        bgPaddingView,
                        editTitleButton,
                        flexContainer,
                        flexContainer2,
                        headerDataLabelAction,
                        headerDataOldVersionShareActionText,
                        headerDataOldVersionShareContainer,
                        headerDataOldVersionShareText,
                        headerDataWarningLabel,
                        subTitle,
                        title,
                        titleContainer,
                        visibilityWidgetContainer
                )
        // With no sharedRouteViewModel, neither observer is installed and both containers keep
        // their layout visibility. When one is given, an empty or null text hides flexContainer2,
        // while "abc" shows it with that label. The observers are bound to viewLifecycleOwner, so
        // they stop before binding is cleared.
        sharedRouteViewModel?.text?.observe(viewLifecycleOwner, {
            binding!!.flexContainer2.isVisible = !it.isNullOrEmpty()
            binding!!.headerDataLabelAction.text = it
        })
        sharedRouteViewModel?.flag?.observe(viewLifecycleOwner, {
            binding!!.headerDataOldVersionShareContainer.isVisible = it
        })
        return binding!!.root
    }

    /**
     * Clearing binding drops references to the destroyed views, and the receiver is removed so
     * broadcasts no longer reload a header that has no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each emission overwrites the title text, including any edit in progress, and hides the
        // subtitle when the type is empty.
        viewModel.data.observe(viewLifecycleOwner, Observer {
            with(binding!!) {
                title.setText(it.name)
                subTitle.text = it.type
                subTitle.isVisible = it.type.isNotEmpty()
            }
        })
        // Called after the observer is attached so the freshly loaded data lands in this view.
        loadData()

        with(binding!!) {
            // The edit button enables and focuses the title, then asks the input method to show
            // the keyboard for it.
            editTitleButton.setOnClickListener {
                title.isEnabled = true
                title.requestFocus()

                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(title, InputMethodManager.SHOW_IMPLICIT)
            }

            // The new name is reported only when the title loses focus, carrying the full text,
            // not on each keystroke; the title stays enabled afterwards.
            title.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    nameChangedListener.onNameChanged(title.text.toString())
                }
            }

            title.setOnKeyListener(keyListener)
            title.filters = inputFilters
            // OR-ing in the underline flag keeps the other paint flags already set.
            headerDataOldVersionShareActionText.paintFlags = headerDataOldVersionShareActionText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Same refresh as share(true): an immediate share for the current selectedId.
            headerDataOldVersionShareActionText.setOnClickListener {
                (BrinotorApplication.instance.shareUpdateControllerLazy.value as ShareUpdateController).refreshShare(selectedId, requireActivity(), true) { action ->
                    when(action) {
                        is ShareAction.CONTINUE -> {}
                        is ShareAction.ROUTE_NOT_STORED -> ErrorReporter.i("Route is not stored")
                    }
                }
            }
        }

        // On a fresh start with no tagged child, a widget is built from the factory's values and
        // added. Otherwise the existing child is adopted; after a restore, the manager has already
        // recreated it through the factory, and the cast expects it to be present.
        if(savedInstanceState == null) {
            if(childFragmentManager.findFragmentByTag(VisibilityWidgetFragment::class.java.name) == null) {
                visibilityWidgetFragment = VisibilityWidgetFragment(
                        visibilityWidgetFactory.trackId,
                        visibilityWidgetFactory.connectivityRepository,
                        visibilityWidgetFactory.shareController,
                        visibilityWidgetFactory.onDetailsClick
                )
                childFragmentManager.beginTransaction().apply {
                    add(binding!!.visibilityWidgetContainer.id, visibilityWidgetFragment!!, VisibilityWidgetFragment::class.java.name)
                    commit()
                }
            } else {
                visibilityWidgetFragment = childFragmentManager.findFragmentByTag(VisibilityWidgetFragment::class.java.name) as VisibilityWidgetFragment
            }
        } else {
            visibilityWidgetFragment = childFragmentManager.findFragmentByTag(VisibilityWidgetFragment::class.java.name) as VisibilityWidgetFragment
        }

        // Registered last, once the child widget is known, so a broadcast's update() call reaches
        // it.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, IntentFilter("SHARE_COMPLETED_ACTION"));
    }

    companion object {}
}
