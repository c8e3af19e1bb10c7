/*
 * Shows one category page of a pager as a list and loads its feed only when that page is first
 * selected. Arguments give the category and the page position. The adapter is built once in
 * onCreate and attached to each new RecyclerView. The activity-scoped NavigationViewModel shares
 * pageIndex with the tabs fragment, which writes it on page selection. Its observer is registered
 * in onActivityCreated, after the view and binding exist.
 */
package com.braririx.vpnhub.screensaver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.databinding.ServerListBinding
import com.braririx.vpnhub.model.ScreenSaverItem
import com.braririx.vpnhub.model.ScreenSaverItemCategory
import com.braririx.vpnhub.paging.FeedViewModel
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import com.braririx.vpnhub.ui.navigation.NavigationViewModel
import javax.inject.Inject

class ScreenSaverListFragment : Fragment(R.layout.fragment_list) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var dataRepository: ProxyRepository
    private lateinit var viewModel: FeedViewModel
    private lateinit var sharedViewModel: NavigationViewModel
    private var binding: ServerListBinding? = null
    private lateinit var screenSaverItemsAdapter: ScreenSaverAdapter
    private lateinit var screenSaverItemCategory: ScreenSaverItemCategory
    private var position: Int = 0
    /**
     * Lives on the fragment instance, not the view, so a page whose view is rebuilt does not load
     * its feed again.
     */
    private var loaded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireContext().applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        // The keys "cat" and "position" must match those written in newInstance.
        screenSaverItemCategory = requireArguments().getSerializable("cat") as ScreenSaverItemCategory
        position = requireArguments().getInt("position")
        loaded = false
        // The feed view model is scoped to this fragment, so each page has its own; the navigation
        // view model is scoped to the activity, so all pages and the tabs fragment share one.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(FeedViewModel::class.java)
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(NavigationViewModel::class.java)
        screenSaverItemsAdapter =
            ScreenSaverAdapter(dataRepository, object :
                OnScreenSaverItemClickListener {
                // Assumes the host activity is NavigationActivity; any other host would fail the
                // cast on click.
                override fun onScreenSaverItemClick(screenSaverItem: ScreenSaverItem) {
                    (requireActivity() as NavigationActivity).openScreenSaver(
                        screenSaverItemCategory,
                        screenSaverItem
                    )
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<ServerListBinding>(
            inflater,
            R.layout.fragment_list,
            container,
            false
        )
        this.binding = binding
        binding.lifecycleOwner = this
        // The binding variable named adapter is given the view model, and it is set again after
        // the load starts.
        binding.setAdapter(viewModel)
        binding.executePendingBindings()
        return binding.root
    }

    // The feed of this page is loaded only once, when its page is first selected
    private fun observeSharedViewModel() {
        // Bound to the view's lifecycle, so the observer is removed with the view and added again
        // when the view is rebuilt. LiveData then replays the current index: with pageIndex 2, the
        // page at position 2 loads and the page at position 0 waits until it is selected.
        sharedViewModel.pageIndex.observe(viewLifecycleOwner, Observer { pageIndex: Int? ->
            if (position == pageIndex) {
                // pageIndex fires on every selection and every replay, so this guard keeps the
                // feed request and its observers to one per instance.
                if (!loaded) {
                    viewModel.loadFeed(screenSaverItemCategory.link)
                    loaded = true
                    binding!!.setAdapter(viewModel)
                    // These observers are bound to the fragment, as the adapter is, so they outlive
                    // view recreation.
                    viewModel.pagedList.observe(this) { screenSaverItems ->
                        screenSaverItemsAdapter.submitList(
                            screenSaverItems
                        )
                    }
                    viewModel.listLoadingState.observe(this) { loadingState ->
                        screenSaverItemsAdapter.setLoadingState(loadingState)
                    }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is non-null only between onCreateView and onDestroyView, which covers this
        // call.
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = screenSaverItemsAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so viewLifecycleOwner is available for the observer.
        observeSharedViewModel()
    }

    override fun onDestroy() {
        // The list's ads are released when the page goes for good, before the superclass runs.
        screenSaverItemsAdapter.destroyAds()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the detached view tree is not held between onDestroyView and a new
        // onCreateView.
        binding = null
    }

    companion object {
        /**
         * The arguments Bundle is kept by the framework and given back when the fragment is
         * re-created, so category and position survive a re-creation.
         */
        @JvmStatic
        fun newInstance(
            screenSaverItemCategory: ScreenSaverItemCategory,
            position: Int
        ): ScreenSaverListFragment {
            val fragment = ScreenSaverListFragment()
            val args = Bundle()
            args.putSerializable("cat", screenSaverItemCategory)
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }
}
