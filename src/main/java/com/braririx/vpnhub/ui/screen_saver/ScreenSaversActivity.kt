/*
 * Hosts a ViewPager2 of ScreenSaverFragment pages for the category passed as "ref", starting at a
 * given position. The adapter is created only when the item list from ScreenSaverListViewModel is
 * non-empty and the shared NativeAdManager either already has ads or has reported a load or no ad.
 * setupPager is called from both the list observer and the ad callbacks and checks both conditions
 * itself. Each page change is written to the activity-scoped NavigationViewModel, which the
 * fragments observe to decide which page loads. The wallpaper picker result with request code 111
 * clears the session flag and opens CongratActivity.
 */
package com.braririx.vpnhub.ui.screen_saver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.ads.NativeAdManager
import com.braririx.vpnhub.ads.NativeAdWrapper
import com.braririx.vpnhub.databinding.ScreenSaversBinding
import com.braririx.vpnhub.base.activity.BaseActivity
import com.braririx.vpnhub.model.ScreenSaverItem
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.ui.congrat.CongratActivity
import com.braririx.vpnhub.ui.navigation.NavigationViewModel
import javax.inject.Inject

class ScreenSaversActivity : BaseActivity() {

    companion object Launcher {
        /**
         * onCreate requires "ref" and finishes without it. "position" defaults to 0 when absent.
         */
        fun createIntent(context: Context, ref: String, position: Int): Intent {
            val intent = Intent(context, ScreenSaversActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("ref", ref)
            return intent
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var dataRepository: ProxyRepository

    private var position: Int = 0
    private var items: List<ScreenSaverItem> = emptyList()
    private lateinit var viewModel: ScreenSaverListViewModel
    /**
     * Ensures the adapter is set only once, even if the list observer and ad callbacks fire
     * repeatedly.
     */
    private var pagerInitialized = false
    private var adReady = false
    private lateinit var binding: ScreenSaversBinding
    private lateinit var sharedViewModel: NavigationViewModel
    lateinit var adManager: NativeAdManager

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code used in ScreenSaverFragment.launchLiveWallpaper, whatever the
        // result code.
        if (requestCode == 111) {
            App.sessionActive = false
            startActivity(Intent(this@ScreenSaversActivity, CongratActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        (applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_savers)

        if (!intent.hasExtra("ref")) {
            finish()
            return
        }

        setResult(RESULT_OK)

        // A saved position wins over the intent extra, so recreation returns to the last selected
        // page.
        position = savedInstanceState?.getInt("position")
            ?: intent.getIntExtra("position", 0)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ScreenSaverListViewModel::class.java)
        viewModel.setCategory(intent.getStringExtra("ref")!!)
        sharedViewModel = ViewModelProviders.of(this).get(NavigationViewModel::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_screen_savers)
        binding.setLifecycleOwner(this)
        binding.setActivity(this)
        binding.setScreenSaverViewModel(viewModel)
        binding.executePendingBindings()

        val app = applicationContext as App
        // Creates the app-wide manager lazily. ScreenSaverFragment later reads this same instance
        // from App.
        if (app.nativeAdManager == null) {
            app.nativeAdManager = NativeAdManager(dataRepository, applicationContext, null)
        }
        adManager = app.nativeAdManager!!
        adManager.setListener(object : NativeAdManager.Callback {
            override fun onAdLoaded(nativeAdWrapper: NativeAdWrapper) {
                adReady = true
                setupPager()
            }

            override fun onAdUnavailable() {
                adReady = true
                setupPager()
            }
        })
        // With ads already cached the pager can open as soon as the list arrives. Otherwise it
        // waits for one of the callbacks above.
        if (adManager.hasAds()) {
            adReady = true
        } else {
            adManager.fetchAd(true)
        }

        // Keeps one page on each side created, so neighbouring fragments exist before they are
        // selected.
        binding.pager.offscreenPageLimit = 1

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                this@ScreenSaversActivity.position = position
                // Fragments compare this index with their item's realPosition to decide whether to
                // load.
                sharedViewModel.getPageIndex().value = this@ScreenSaversActivity.position
            }
        })

        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // adManager may be unset when onCreate finished early for a missing "ref".
        if (::adManager.isInitialized) adManager.setListener(null)
    }

    private fun setupPager() {
        if (items.isNotEmpty() && adReady && !pagerInitialized) {
            pagerInitialized = true
            binding.pager.apply {
                adapter = ScreenSaverPagerAdapter(this@ScreenSaversActivity, items)
            }
            // Jumping without animation selects the page, which fires onPageSelected and publishes
            // the index to the fragments.
            binding.pager.setCurrentItem(position, false)
        }
    }

    private fun observeViewModel() {
        viewModel.getScreenSaversLiveData().observe(this, Observer { screenSavers ->
            if (items.isNotEmpty() && adReady) {
                viewModel.getState().value = 3
            }
            // A null list becomes empty, so setupPager does nothing.
            items = screenSavers ?: emptyList()
            setupPager()
        })

        // Loading starts after the observer is registered.
        viewModel.load()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", position)
    }
}
