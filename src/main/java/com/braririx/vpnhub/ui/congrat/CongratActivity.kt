/*
 * Screen that waits on an optional interstitial and an optional native ad before playing a
 * congratulation animation, then moves to a follow-up state on back press. loadAds starts both ad
 * paths. Each path marks its flag and calls showCongratIfReady on success, failure or skip, or at
 * once when the repository disables it, so whichever finishes last moves binding.state from 0 to
 * 1. The injected repository decides which ads run, and the AdHelper is told of visibility changes
 * and reset on destroy.
 */
package com.braririx.vpnhub.ui.congrat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.databinding.DataBindingUtil
import com.google.android.gms.ads.nativead.NativeAd
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.base.activity.BaseActivity
import com.braririx.vpnhub.databinding.CongratActivityBinding
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.ui.inter_no_click.DisableInterActivity
import com.braririx.vpnhub.ads.AdHelper
import com.braririx.vpnhub.ads.InterstitialListener
import com.braririx.vpnhub.ads.NativeAdListener
import com.braririx.vpnhub.ads.NativeAdModel
import javax.inject.Inject

class CongratActivity : BaseActivity(), NativeAdListener, InterstitialListener {

    private var nativeAdReady = false
    private var interstitialReady = false
    private val adManager = AdHelper(false)

    private lateinit var binding: CongratActivityBinding

    fun showNextState() {
        binding.state = 2
    }

    // Shows the congratulation screen once both the interstitial and the native ad steps are done
    private fun showCongratIfReady() {
        // Checked after every flag change; the first call with both flags set switches to state 1.
        if (interstitialReady && nativeAdReady) {
            adManager.onResume(this)
            binding.state = 1
            binding.congratAnimation.playAnimation()
        }
    }

    /**
     * Field-injected in onCreate; it must be set before loadAds reads the ad statuses.
     */
    @Inject
    lateinit var dataRepository: ProxyRepository

    private fun loadAds() {
        if (dataRepository.hasInterStatus()) {
            adManager.loadInterstitial(
                this,
                object : InterstitialListener {
                    // Ready and skipped both count as done, so an interstitial that doesn't show
                    // never blocks the screen.
                    override fun onAdReady() {
                        interstitialReady = true
                        showCongratIfReady()
                    }

                    override fun onAdResumed() {
                        super.onAdResumed()
                        // When the repository reports the interstitial loaded,
                        // DisableInterActivity opens 50 ms after the ad resumes, posted on the
                        // current thread's looper.
                        if (dataRepository.isInterLoaded()) {
                            val handler = Handler(Looper.myLooper()!!)
                            handler.postDelayed(
                                {
                                    startActivity(
                                        DisableInterActivity.createIntent(this@CongratActivity, "last")
                                    )
                                },
                                50
                            )
                        }
                    }

                    override fun onAdDismissed() {
                        super.onAdDismissed()
                    }

                    override fun onAdSkipped() {
                        interstitialReady = true
                        showCongratIfReady()
                    }
                }
            )
        } else {
            // Interstitials are disabled, so that step counts as done at once.
            interstitialReady = true
            showCongratIfReady()
        }
        if (dataRepository.hasNativeStatus()) {
            adManager.loadNative(
                this,
                object : NativeAdListener {
                    override fun onNativeLoaded(nativeAd: NativeAd) {
                        binding.viewModel =
                            NativeAdModel(nativeAd, dataRepository.isNativeLoaded(), 1)
                        nativeAdReady = true
                        showCongratIfReady()
                    }

                    // A failed native ad still counts as done, so the congrat state can appear.
                    override fun onNativeFailed() {
                        nativeAdReady = true
                        showCongratIfReady()
                    }
                }
            )
        } else {
            nativeAdReady = true
            showCongratIfReady()
        }
    }

    override fun onBackPressed() {
        // Back is ignored while loading (state 0); from state 1 it advances to 2, and only from
        // state 2 does it finish.
        if (binding.state == 1) {
            showNextState()
        } else if (binding.state == 2) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_congrat)
        binding.lifecycleOwner = this
        binding.setActivity(this)
        // State 0 is the waiting state until both ad steps report done.
        binding.state = 0
        binding.executePendingBindings()
        loadAds()
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager.reset()
        // Releases the native ad held by the binding's view model; the model is null when no
        // native ad loaded.
        binding.viewModel?.nativeAd?.destroy()
    }

    override fun onPause() {
        super.onPause()
        adManager.onVisibilityChanged(false, this)
    }

    override fun onResume() {
        super.onResume()
        adManager.onVisibilityChanged(true, this)
        // Replays the animation each time the screen returns to the foreground.
        binding.congratAnimation.playAnimation()
    }
}
