/*
 * Hosts a tabbed pager of screensaver categories. Each category list from ScreensaversViewModel
 * becomes a new ScreenSaverPagerAdapter, whose pages are children of this fragment. The pager's
 * page selections go into the activity-scoped NavigationViewModel's pageIndex. List pages watch
 * pageIndex to load their feeds lazily. Observers are registered in onActivityCreated, after the
 * view and binding exist.
 */
package com.braririx.vpnhub.screensaver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.databinding.TabPagerBinding
import com.braririx.vpnhub.ui.navigation.NavigationViewModel
import javax.inject.Inject

class ScreenSaverTabsFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: ScreensaversViewModel
    private lateinit var sharedViewModel: NavigationViewModel
    private var binding: TabPagerBinding? = null
    private var pagerAdapter: ScreenSaverPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireContext().applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ScreensaversViewModel::class.java)
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(NavigationViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<TabPagerBinding>(
            inflater,
            R.layout.fragment_main_screensavers,
            container,
            false
        )
        this.binding = binding
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        return binding.root
    }

    private fun observeCategories() {
        // Every emission builds a fresh adapter and links it to the pager and tab strip again.
        viewModel.screenSaverCategories.observe(
            viewLifecycleOwner
        ) { categories ->
            pagerAdapter = ScreenSaverPagerAdapter(
                childFragmentManager,
                categories
            )
            binding!!.viewPager.adapter = pagerAdapter
            binding!!.tabLayout.setViewPager(binding!!.viewPager)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // ViewPager calls this when the selected page changes. Each list page compares this
            // shared value with its own position.
            override fun onPageSelected(position: Int) {
                sharedViewModel.pageIndex.value = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // A fixed value of 3 is written to tabPosition each time the view is created.
        viewModel.tabPosition.value = 3
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so viewLifecycleOwner and the binding are both ready when
        // categories arrive.
        observeCategories()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view tree is not held while the fragment lives on.
        binding = null
    }
}
