/*
 * Runs the app's main screen, a three-tab bar whose selected index picks which fragment fills the
 * container and which title is shown. Tab switches, back presses and `resetToMainTab` all end in
 * `showCurrentFragment`, which reuses a fragment found by its tab tag or creates one. An
 * interstitial ad is preloaded when the repository allows it. `openScreenSaver`,
 * `showInterstitialIfReady` and the ad listener share `currentScreen`, which records where the ad
 * was triggered so `DisableInterActivity` can be told afterwards. Creation also schedules the
 * hourly alarm and enables the boot receiver, and resuming may show the rating dialog once.
 */
package com.braririx.vpnhub.ui.navigation

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.tabs.TabLayout
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.alarm.AlarmScheduler
import com.braririx.vpnhub.databinding.NavigationBinding
import com.braririx.vpnhub.model.ScreenSaverItem
import com.braririx.vpnhub.model.ScreenSaverItemCategory
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.base.activity.BaseActivity
import com.braririx.vpnhub.estimate.EstimateDialogFragment
import com.braririx.vpnhub.screens.favorites.FavoritesFragment
import com.braririx.vpnhub.proxy.HomeFragment
import com.braririx.vpnhub.screensaver.ScreenSaverTabsFragment
import com.braririx.vpnhub.ui.inter_no_click.DisableInterActivity
import com.braririx.vpnhub.ui.screen_saver.ScreenSaversActivity
import com.braririx.vpnhub.ads.AdHelper
import com.braririx.vpnhub.ads.InterstitialListener
import javax.inject.Inject

class NavigationActivity : BaseActivity() {
    private lateinit var binding: NavigationBinding
    /**
     * One ad helper serves the whole activity: it is set up in `onCreate`, reused by
     * `showInterstitialIfReady`, and reset in `onDestroy`.
     */
    private val adManager = AdHelper(false)

    /**
     * Tab index 0 to 2, also used via `toString()` as the fragment tag and back-stack name.
     */
    private var selectedTab = 0
    /**
     * True only during the 2000 ms window after a first back press on tab 0.
     */
    private var backPressedOnce = false
    /**
     * Either "main" or "screen_saver"; the ad listener passes it to `DisableInterActivity` and
     * then resets it.
     */
    private var currentScreen = "main"

    @Inject
    lateinit var dataRepository: ProxyRepository

    /**
     * Injection comes before `super.onCreate` so the lateinit repository is set before anything
     * below reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)

        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_navigation)
        binding.lifecycleOwner = this
        binding.setActivity(this)
        binding.executePendingBindings()

        // Instantiate the view model in the activity scope
        val viewModel: NavigationViewModel = ViewModelProviders.of(this).get(NavigationViewModel::class.java)

        // The listener is installed and an interstitial preloaded only when the repository reports
        // an interstitial status; otherwise the ad calls elsewhere find nothing loaded.
        if (dataRepository.hasInterStatus()) {
            adManager.setListener(object : InterstitialListener {
                override fun onAdResumed() {
                    super.onAdResumed()
                    if (dataRepository.isInterLoaded()) {
                        startActivity(DisableInterActivity.createIntent(this@NavigationActivity, currentScreen))
                        // Resetting right after use means a later ad not started from
                        // `openScreenSaver` reports "main".
                        currentScreen = "main"
                    }
                }
            })

            adManager.loadInterstitial(this, null)
        }

        // ui
        setupTabs()
        // TabLayout selects the first tab added automatically, so selecting tab 0 in `setupTabs`
        // is a reselect that the listener ignores; this call shows the first fragment instead.
        showCurrentFragment()

        // schedule alarm
        val ctx = applicationContext
        AlarmScheduler.scheduleHourlyAlarm(ctx)
        AlarmScheduler.enableBootReceiver(ctx)
    }


    override fun onResume() {
        super.onResume()

        // The flag is cleared before the dialog is shown, so it appears at most once, and never on
        // the first launch (count 1).
        if (dataRepository.shouldRate()) {
            if (dataRepository.getLaunchCount() > 1) {
                dataRepository.setRate(false)
                showRateDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also drops the app-wide native ad manager, so it must be recreated before other screens
        // use it.
        adManager.reset()
        (applicationContext as App).nativeAdManager?.clearAds()
        (applicationContext as App).nativeAdManager = null
    }

    // private
    private fun setupTabs() {
        val tabsIcons = arrayOf(
            R.drawable.ic_paintbucket,
            R.drawable.ic_flash_circle,
            R.drawable.ic_setting
        )

        // Tab positions equal icon indices, so tab 1 gets `ic_flash_circle`.
        for (i in 0..2) {
            addTab(i, tabsIcons[i])
        }
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab.position
                showCurrentFragment()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        binding.tabs.getTabAt(selectedTab)!!.select()
    }

    private fun addTab(index: Int, icon: Int) {
        // `getTabAt(index)` finds the new tab only because tabs are appended in order, starting
        // from an empty layout.
        binding.tabs.addTab(binding.tabs.newTab())
        val tab = binding.tabs.getTabAt(index)
        val view = layoutInflater.inflate(R.layout.item_navigation, null, false)
        tab!!.setCustomView(view)
        tab.setIcon(ContextCompat.getDrawable(this, icon))
    }

    private fun showRateDialog() {
        EstimateDialogFragment().show(supportFragmentManager, EstimateDialogFragment.TAG)
    }

    private fun showCurrentFragment() {
        val tabTag = selectedTab.toString()
        val fragmentManager = supportFragmentManager
        var fragment = fragmentManager.findFragmentByTag(tabTag)

        // A fragment already in the manager under this tag is reused, which keeps its state
        // between tab switches.
        if (fragment == null) {
            Log.d(TAG, "$tabTag not found, creating a new one.")

            // Tag "0" and any other value fall to the screen-saver tabs, so tab 0 shows
            // wallpapers.
            fragment = when (tabTag) {
                "1" -> HomeFragment()
                "2" -> FavoritesFragment()
                else -> ScreenSaverTabsFragment()
            }
        } else {
            Log.d(TAG, "$tabTag found.")
        }

        val resStringId: Int
        // For example, tab 1 gives the "vpn" title with the logo shown, while tab 0 gives
        // "wallpapers" with the logo hidden.
        when (tabTag) {
            "1" -> {
                resStringId = R.string.vpn
                binding.logo.visibility = View.VISIBLE
            }
            "2" -> {
                resStringId = R.string.settings
                binding.logo.visibility = View.VISIBLE
            }
            else -> {
                resStringId = R.string.wallpapers
                binding.logo.visibility = View.GONE
            }
        }
        binding.setTitle(getString(resStringId))

        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment, tabTag)
        // Each switch adds a back-stack entry, but `onBackPressed` never calls super, so the back
        // key does not pop these entries.
        transaction.addToBackStack(tabTag)
        transaction.commit()
    }

    fun resetToMainTab() {
        selectedTab = 0
        binding.tabs.getTabAt(selectedTab)?.select()
        showCurrentFragment()
    }

    /**
     * Request code 999 is what makes `onActivityResult` offer an interstitial when the
     * screen-saver screen returns.
     */
    fun openScreenSaver(category: ScreenSaverItemCategory, item: ScreenSaverItem) {
        startActivityForResult(
            ScreenSaversActivity.createIntent(this, category.link, item.realPosition),
            999
        )

        // `showInterstitialIfReady` resets `currentScreen` to "main" first, so "screen_saver" is
        // set only after it returns true.
        if (showInterstitialIfReady()) {
            if (dataRepository.isInterLoaded()) {
                currentScreen = "screen_saver"
            }
        }
    }

    /**
     * Returns true when a loaded interstitial was handed to `onResume`, and, when allowed, starts
     * loading the next one right away.
     */
    fun showInterstitialIfReady(): Boolean {
        currentScreen = "main"
        var shown = false

        if (adManager.isInterstitialLoaded()) {
            adManager.onResume(this)
            shown = true
        }

        if (dataRepository.hasInterStatus()) {
            adManager.setResumed(false)
            adManager.loadInterstitial(this, null)
        }

        return shown
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            999 -> showInterstitialIfReady()
            else -> {
                val tabTag = selectedTab.toString()
                val fragment = supportFragmentManager.findFragmentByTag(tabTag)
                // Any other result goes to the fragment of the current tab, found by the same tag
                // used when it was added.
                fragment?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // From tabs 1 or 2, back returns to tab 0; only on tab 0 does the double-press exit apply.
        if ((selectedTab == 2) || (selectedTab == 1)) {
            resetToMainTab()
        } else {
            if (backPressedOnce) {
                finish()
            } else {
                backPressedOnce = true
                Toast.makeText(this, R.string.navigation_press_twice, Toast.LENGTH_SHORT).show()
                // Posted on the main looper, so the flag is cleared on the UI thread two seconds
                // after the first press.
                Handler(Looper.getMainLooper()).postDelayed({
                    backPressedOnce = false
                }, 2000)
            }
        }
    }

    companion object {
        private val TAG = NavigationActivity::class.java.simpleName
    }
}
